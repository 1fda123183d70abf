// Stand-in for the game's TranslatableContents: English text from the lang files, %s and %1$s arguments.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.locale.Language;

public final class TranslatableContents implements ComponentContents {
    public static final Object[] NO_ARGS = new Object[0];
    private static final Pattern FORMAT_PATTERN = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

    private final String key;
    private final String fallback;
    private final Object[] args;

    public TranslatableContents(String key, String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args == null ? NO_ARGS : args;
    }

    public String getKey() {
        return key;
    }

    public String getFallback() {
        return fallback;
    }

    public Object[] getArgs() {
        return args;
    }

    @Override
    public void appendText(StringBuilder builder) {
        // Resolves the key and fills in the arguments again on every call; the game caches the
        // filled-in parts per language.
        String format = Language.getInstance().getOrDefault(key, fallback != null ? fallback : key);
        StringBuilder out = new StringBuilder();
        if (decompose(format, out)) {
            builder.append(out);
        } else {
            builder.append(format);
        }
    }

    /** Fills the format in; false if it has a bad placeholder (the game then shows the raw text). */
    private boolean decompose(String format, StringBuilder out) {
        Matcher matcher = FORMAT_PATTERN.matcher(format);
        int next = 0;
        int pos = 0;
        while (matcher.find(pos)) {
            int start = matcher.start();
            int end = matcher.end();
            out.append(format, pos, start);
            String type = matcher.group(2);
            String whole = format.substring(start, end);
            if ("%".equals(type) && "%%".equals(whole)) {
                out.append('%');
            } else if ("s".equals(type)) {
                String index = matcher.group(1);
                int i = index != null ? Integer.parseInt(index) - 1 : next++;
                if (i < 0 || i >= args.length) {
                    return false;
                }
                out.append(argText(args[i]));
            } else {
                return false;
            }
            pos = end;
        }
        out.append(format.substring(pos));
        return true;
    }

    /**
     * Reduces a component argument to plain text, so its style and its siblings' styles are lost;
     * the game inserts the component itself and keeps them.
     */
    private static String argText(Object arg) {
        if (arg instanceof Component component) {
            return component.getString();
        }
        return String.valueOf(arg);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TranslatableContents t && key.equals(t.key) && Objects.equals(fallback, t.fallback)
                && Arrays.equals(args, t.args);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, fallback) * 31 + Arrays.hashCode(args);
    }

    @Override
    public String toString() {
        return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
    }
}
