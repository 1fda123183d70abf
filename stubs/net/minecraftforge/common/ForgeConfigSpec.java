// Stand-in for Forge's ForgeConfigSpec: typed values with defaults, ranges and comments, held in memory; written from the mod's callers.
package net.minecraftforge.common;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

/**
 * A config description built with {@link Builder}. Values throw {@link IllegalStateException} on
 * {@code get()} until the loader has loaded the spec (after the mod registered it). Loading gives
 * every value its default, then reads {@code <config dir>/<file name>} if that file exists
 * (plain TOML: {@code [section]} headers and {@code key = value} lines); a value that is invalid or
 * out of range there is corrected to its default, as Forge does.
 */
public final class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {
    /** Where loaded configs are read from; the launcher may point it elsewhere. */
    public static Path configDir = Path.of("config");

    private final Map<List<String>, ConfigValue<?>> values;
    private final Map<List<String>, String> comments;
    private ModConfig config;
    private boolean loaded;

    private ForgeConfigSpec(Map<List<String>, ConfigValue<?>> values, Map<List<String>, String> comments) {
        this.values = values;
        this.comments = comments;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public synchronized void acceptConfig(ModConfig config) {
        this.config = config;
        for (ConfigValue<?> value : values.values()) {
            value.reset();
        }
        loaded = true;
        if (config != null) {
            readFile(configDir.resolve(config.getFileName()));
        }
    }

    @Override
    public synchronized void unload() {
        loaded = false;
    }

    /** Every value by its dotted path, in definition order. */
    public Map<String, ConfigValue<?>> getValues() {
        Map<String, ConfigValue<?>> out = new LinkedHashMap<>();
        values.forEach((path, value) -> out.put(String.join(".", path), value));
        return Collections.unmodifiableMap(out);
    }

    /** The comment of a value or section, or null. */
    public String getComment(String path) {
        return comments.get(split(path));
    }

    public ModConfig getConfig() {
        return config;
    }

    /** Writing the file is not rebuilt: values live in memory. */
    public void save() {
    }

    /**
     * Reads only a plain subset of TOML, unlike the full TOML parser Forge uses. Keys are split on
     * every dot, with no quoted keys. A value line with a trailing # comment cannot be read, so
     * that entry keeps its default. Single-quoted and multi-line strings are not recognised.
     */
    private void readFile(Path file) {
        // A missing file only leaves the defaults in memory here, while Forge writes a new file
        // filled with them.
        if (!Files.isRegularFile(file)) {
            return;
        }
        List<String> lines;
        try {
            lines = Files.readAllLines(file);
        } catch (IOException e) {
            return;
        }
        List<String> section = List.of();
        for (String raw : lines) {
            String line = raw.strip();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                section = split(line.substring(1, line.length() - 1).strip());
                continue;
            }
            int eq = line.indexOf('=');
            if (eq < 0) {
                continue;
            }
            List<String> path = new ArrayList<>(section);
            path.addAll(split(line.substring(0, eq).strip()));
            ConfigValue<?> value = values.get(path);
            if (value != null) {
                value.readText(line.substring(eq + 1).strip());
            }
        }
    }

    static List<String> split(String path) {
        return List.of(path.split("\\."));
    }

    /** Builds a spec: push/pop sections, comment, then define values. */
    public static final class Builder {
        private final Map<List<String>, ConfigValue<?>> values = new LinkedHashMap<>();
        private final Map<List<String>, String> comments = new LinkedHashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        private String comment;
        private final List<ConfigValue<?>> pending = new ArrayList<>();

        public Builder() {
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder comment(String... comment) {
            this.comment = String.join("\n", comment);
            return this;
        }

        /**
         * The key is dropped here, while Forge records it as the translation key of the next value
         * defined.
         */
        public Builder translation(String key) {
            return this;
        }

        /**
         * Ignored here, while Forge marks the next value as needing a world restart.
         */
        public Builder worldRestart() {
            return this;
        }

        /**
         * Ignored here, while Forge marks the next value as needing a game restart.
         */
        public Builder gameRestart() {
            return this;
        }

        public Builder push(String path) {
            return push(split(path));
        }

        public Builder push(List<String> path) {
            currentPath.addAll(path);
            if (comment != null) {
                comments.put(List.copyOf(currentPath), comment);
                comment = null;
            }
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > currentPath.size()) {
                throw new IllegalArgumentException("Attempted to pop " + count + " elements when we only had: " + currentPath);
            }
            for (int i = 0; i < count; i++) {
                currentPath.remove(currentPath.size() - 1);
            }
            return this;
        }

        private <V extends ConfigValue<?>> V add(String path, V value) {
            if (values.containsKey(value.path)) {
                throw new IllegalArgumentException("Config value " + String.join(".", value.path) + " defined twice");
            }
            values.put(value.path, value);
            if (comment != null) {
                comments.put(value.path, comment);
                comment = null;
            }
            pending.add(value);
            return value;
        }

        private List<String> fullPath(String path) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(split(path));
            return List.copyOf(full);
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            Objects.requireNonNull(defaultValue, "Default value can not be null");
            Class<?> clazz = defaultValue.getClass();
            return define(path, defaultValue, o -> o != null && clazz.isAssignableFrom(o.getClass()));
        }

        public <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> validator) {
            return define(path, () -> defaultValue, validator);
        }

        public <T> ConfigValue<T> define(String path, Supplier<T> defaultSupplier, Predicate<Object> validator) {
            return add(path, new ConfigValue<>(fullPath(path), defaultSupplier, validator));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(path, new BooleanValue(fullPath(path), () -> defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            checkRange(path, defaultValue, min, max);
            return add(path, new IntValue(fullPath(path), () -> defaultValue, min, max));
        }

        public LongValue defineInRange(String path, long defaultValue, long min, long max) {
            checkRange(path, defaultValue, min, max);
            return add(path, new LongValue(fullPath(path), () -> defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            checkRange(path, defaultValue, min, max);
            return add(path, new DoubleValue(fullPath(path), () -> defaultValue, min, max));
        }

        private static <C extends Comparable<C>> void checkRange(String path, C value, C min, C max) {
            if (min.compareTo(max) > 0) {
                throw new IllegalArgumentException("Range min must be less than max for " + path);
            }
            if (value.compareTo(min) < 0 || value.compareTo(max) > 0) {
                throw new IllegalArgumentException("Default value " + value + " of " + path + " is outside " + min + " ~ " + max);
            }
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            return defineEnum(path, defaultValue, defaultValue.getDeclaringClass().getEnumConstants());
        }

        @SafeVarargs
        public final <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue, V... acceptable) {
            return add(path, new EnumValue<>(fullPath(path), () -> defaultValue, defaultValue.getDeclaringClass(),
                    List.of(acceptable)));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue,
                Predicate<Object> elementValidator) {
            List<? extends T> copy = List.copyOf(defaultValue);
            return add(path, new ConfigValue<List<? extends T>>(fullPath(path), () -> copy,
                    o -> o instanceof List<?> list && !list.isEmpty() && list.stream().allMatch(elementValidator)));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
                Predicate<Object> elementValidator) {
            List<? extends T> copy = List.copyOf(defaultValue);
            return add(path, new ConfigValue<List<? extends T>>(fullPath(path), () -> copy,
                    o -> o instanceof List<?> list && list.stream().allMatch(elementValidator)));
        }

        public ForgeConfigSpec build() {
            if (!currentPath.isEmpty()) {
                throw new IllegalStateException("Cannot build a spec with unpopped sections: " + currentPath);
            }
            ForgeConfigSpec spec = new ForgeConfigSpec(new LinkedHashMap<>(values), new LinkedHashMap<>(comments));
            for (ConfigValue<?> value : pending) {
                value.spec = spec;
            }
            pending.clear();
            return spec;
        }
    }

    /** One value of a spec. */
    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        private final Supplier<T> defaultSupplier;
        private final Predicate<Object> validator;
        ForgeConfigSpec spec;
        private T value;

        ConfigValue(List<String> path, Supplier<T> defaultSupplier, Predicate<Object> validator) {
            this.path = path;
            this.defaultSupplier = defaultSupplier;
            this.validator = validator;
        }

        public List<String> getPath() {
            return path;
        }

        public T getDefault() {
            return defaultSupplier.get();
        }

        /** The value; throws {@link IllegalStateException} before the config is loaded. */
        @Override
        public T get() {
            checkLoaded();
            return value;
        }

        /** Sets the value in memory (Forge also writes it to the file). */
        public void set(T value) {
            checkLoaded();
            this.value = value;
        }

        /**
         * Does nothing here, while Forge saves the spec's config file.
         */
        public void save() {
        }

        /**
         * Does nothing because get() reads the field directly, while Forge drops a cached value so
         * the next get() reads the config again.
         */
        public void clearCache() {
        }

        private void checkLoaded() {
            if (spec == null) {
                throw new IllegalStateException("Cannot get config value without assigned Config object present");
            }
            if (!spec.isLoaded()) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
        }

        void reset() {
            value = getDefault();
        }

        /** Whether a raw value is acceptable for this entry. */
        public boolean test(Object raw) {
            return validator.test(raw);
        }

        /** Reads a TOML literal; an unreadable or invalid one leaves the default. */
        @SuppressWarnings("unchecked")
        void readText(String text) {
            Object parsed = parse(text);
            if (parsed != null && test(parsed)) {
                value = (T) parsed;
            }
        }

        /**
         * A list is split at every comma, so a quoted element that holds a comma is broken into
         * several elements, which then fail most validators; a TOML parser keeps it as one
         * element.
         */
        Object parse(String text) {
            if (text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
                return text.substring(1, text.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\");
            }
            if (text.startsWith("[") && text.endsWith("]")) {
                String inner = text.substring(1, text.length() - 1).strip();
                List<Object> out = new ArrayList<>();
                if (!inner.isEmpty()) {
                    for (String part : inner.split(",")) {
                        out.add(parse(part.strip()));
                    }
                }
                return out;
            }
            if (text.equals("true") || text.equals("false")) {
                return Boolean.parseBoolean(text);
            }
            try {
                return Integer.parseInt(text);
            } catch (NumberFormatException ignored) {
            }
            try {
                return Long.parseLong(text);
            } catch (NumberFormatException ignored) {
            }
            try {
                return Double.parseDouble(text);
            } catch (NumberFormatException ignored) {
            }
            return null;
        }

        @Override
        public String toString() {
            return String.join(".", path) + "=" + (spec != null && spec.isLoaded() ? value : "<not loaded>");
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, Supplier<Boolean> defaultSupplier) {
            super(path, defaultSupplier, o -> o instanceof Boolean);
        }

        public boolean getAsBoolean() {
            return get();
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(List<String> path, Supplier<Integer> defaultSupplier, int min, int max) {
            super(path, defaultSupplier, o -> o instanceof Number n && n.doubleValue() == n.intValue()
                    && n.intValue() >= min && n.intValue() <= max);
            this.min = min;
            this.max = max;
        }

        @Override
        Object parse(String text) {
            Object o = super.parse(text);
            return o instanceof Long l && l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE ? (Object) l.intValue() : o;
        }

        public int getAsInt() {
            return get();
        }

        public int getMin() {
            return min;
        }

        public int getMax() {
            return max;
        }
    }

    public static class LongValue extends ConfigValue<Long> {
        private final long min;
        private final long max;

        LongValue(List<String> path, Supplier<Long> defaultSupplier, long min, long max) {
            super(path, defaultSupplier, o -> (o instanceof Long || o instanceof Integer)
                    && ((Number) o).longValue() >= min && ((Number) o).longValue() <= max);
            this.min = min;
            this.max = max;
        }

        @Override
        void readText(String text) {
            Object o = parse(text);
            if (test(o)) {
                set(((Number) o).longValue());
            }
        }

        public long getAsLong() {
            return get();
        }

        public long getMin() {
            return min;
        }

        public long getMax() {
            return max;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min;
        private final double max;

        DoubleValue(List<String> path, Supplier<Double> defaultSupplier, double min, double max) {
            super(path, defaultSupplier, o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max);
            this.min = min;
            this.max = max;
        }

        @Override
        void readText(String text) {
            Object o = parse(text);
            if (test(o)) {
                set(((Number) o).doubleValue());
            }
        }

        public double getAsDouble() {
            return get();
        }

        public double getMin() {
            return min;
        }

        public double getMax() {
            return max;
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        private final Class<T> clazz;

        EnumValue(List<String> path, Supplier<T> defaultSupplier, Class<T> clazz, List<T> acceptable) {
            super(path, defaultSupplier, o -> o != null && acceptable.stream()
                    .anyMatch(e -> e == o || e.name().equalsIgnoreCase(String.valueOf(o))));
            this.clazz = clazz;
        }

        @Override
        void readText(String text) {
            Object o = parse(text);
            if (test(o)) {
                set(Enum.valueOf(clazz, Arrays.stream(clazz.getEnumConstants())
                        .filter(e -> e.name().equalsIgnoreCase(String.valueOf(o))).findFirst().orElseThrow().name()));
            }
        }

        public Class<T> getEnumClass() {
            return clazz;
        }
    }
}
