// Stand-in for the game's Identifier (namespace:path): plain; written from the mod's callers.
package net.minecraft.resources;

import net.minecraft.IdentifierException;

public final class Identifier implements Comparable<Identifier> {
    public static final char NAMESPACE_SEPARATOR = ':';
    public static final String DEFAULT_NAMESPACE = "minecraft";

    /**
     * The game's identifier codec is also marked stable with .stable(), and this one is not, so
     * its results carry the default lifecycle.
     */
    public static final com.mojang.serialization.Codec<Identifier> CODEC = com.mojang.serialization.Codec.STRING
            .comapFlatMap(Identifier::read, Identifier::toString);

    private final String namespace;
    private final String path;

    private Identifier(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        if (!isValidNamespace(namespace)) {
            throw new IdentifierException("Non [a-z0-9_.-] character in namespace of location: " + namespace + ":" + path);
        }
        if (!isValidPath(path)) {
            throw new IdentifierException("Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
        }
        return new Identifier(namespace, path);
    }

    public static Identifier withDefaultNamespace(String path) {
        return fromNamespaceAndPath(DEFAULT_NAMESPACE, path);
    }

    public static Identifier parse(String text) {
        return bySeparator(text, NAMESPACE_SEPARATOR);
    }

    public static Identifier bySeparator(String text, char separator) {
        int at = text.indexOf(separator);
        if (at >= 0) {
            String path = text.substring(at + 1);
            if (at != 0) {
                return fromNamespaceAndPath(text.substring(0, at), path);
            }
            return withDefaultNamespace(path);
        }
        return withDefaultNamespace(text);
    }

    public static Identifier tryParse(String text) {
        try {
            return parse(text);
        } catch (IdentifierException e) {
            return null;
        }
    }

    public static com.mojang.serialization.DataResult<Identifier> read(String text) {
        try {
            return com.mojang.serialization.DataResult.success(parse(text));
        } catch (IdentifierException e) {
            return com.mojang.serialization.DataResult.error(() -> "Not a valid resource location: " + text + " " + e.getMessage());
        }
    }

    /** Reads an id from a command line (as the game's commands do); "Invalid ID" when it is malformed. */
    public static Identifier read(com.mojang.brigadier.StringReader reader)
            throws com.mojang.brigadier.exceptions.CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && isAllowedInIdentifier(reader.peek())) {
            reader.skip();
        }
        String text = reader.getString().substring(start, reader.getCursor());
        try {
            return parse(text);
        } catch (IdentifierException e) {
            reader.setCursor(start);
            throw CommandErrors.INVALID.createWithContext(reader);
        }
    }

    /** Made on first use, so that text classes are not loaded with every id. */
    private static final class CommandErrors {
        /**
         * This message is a fixed English literal, whereas the game builds it from the translation
         * key argument.id.invalid.
         */
        static final com.mojang.brigadier.exceptions.SimpleCommandExceptionType INVALID =
                new com.mojang.brigadier.exceptions.SimpleCommandExceptionType(
                        net.minecraft.network.chat.Component.literal("Invalid ID"));
    }

    public static Identifier tryBuild(String namespace, String path) {
        return isValidNamespace(namespace) && isValidPath(path) ? new Identifier(namespace, path) : null;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    public Identifier withPath(String newPath) {
        return fromNamespaceAndPath(namespace, newPath);
    }

    public Identifier withPath(java.util.function.UnaryOperator<String> modifier) {
        return withPath(modifier.apply(path));
    }

    public Identifier withPrefix(String prefix) {
        return withPath(prefix + path);
    }

    public Identifier withSuffix(String suffix) {
        return withPath(path + suffix);
    }

    public String toLanguageKey() {
        return namespace + "." + path;
    }

    public String toLanguageKey(String type) {
        return type + "." + toLanguageKey();
    }

    public String toLanguageKey(String type, String suffix) {
        return type + "." + toLanguageKey() + "." + suffix;
    }

    public String toShortLanguageKey() {
        return namespace.equals(DEFAULT_NAMESPACE) ? path : toLanguageKey();
    }

    public String toDebugFileName() {
        return toString().replace('/', '_').replace(':', '_');
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof Identifier id && namespace.equals(id.namespace) && path.equals(id.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public int compareTo(Identifier o) {
        int result = path.compareTo(o.path);
        return result != 0 ? result : namespace.compareTo(o.namespace);
    }

    public static boolean isAllowedInIdentifier(char c) {
        return c >= '0' && c <= '9' || c >= 'a' && c <= 'z' || c == '_' || c == ':' || c == '/' || c == '.'
                || c == '-';
    }

    public static boolean validPathChar(char c) {
        return c == '_' || c == '-' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '/' || c == '.';
    }

    public static boolean validNamespaceChar(char c) {
        return c == '_' || c == '-' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '.';
    }

    public static boolean isValidPath(String path) {
        for (int i = 0; i < path.length(); i++) {
            if (!validPathChar(path.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValidNamespace(String namespace) {
        for (int i = 0; i < namespace.length(); i++) {
            if (!validNamespaceChar(namespace.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
