// Stand-in for the game's Holder: a registry entry (with its key and tags) or a plain value; written from the callers.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    boolean isBound();

    boolean is(Identifier id);

    boolean is(ResourceKey<T> key);

    boolean is(Predicate<ResourceKey<T>> predicate);

    boolean is(TagKey<T> tag);

    @Deprecated
    boolean is(Holder<T> other);

    Stream<TagKey<T>> tags();

    Optional<ResourceKey<T>> unwrapKey();

    Kind kind();

    boolean canSerializeIn(HolderOwner<T> owner);

    default String getRegisteredName() {
        return unwrapKey().map(key -> key.identifier().toString()).orElse("[unregistered]");
    }

    static <T> Holder<T> direct(T value) {
        return new Direct<>(value);
    }

    enum Kind {
        REFERENCE,
        DIRECT
    }

    record Direct<T>(T value) implements Holder<T> {
        @Override
        public boolean isBound() {
            return true;
        }

        @Override
        public boolean is(Identifier id) {
            return false;
        }

        @Override
        public boolean is(ResourceKey<T> key) {
            return false;
        }

        @Override
        public boolean is(TagKey<T> tag) {
            return false;
        }

        @Override
        public boolean is(Holder<T> other) {
            // Compares with equals here, unlike the game's Direct holder, which compares the
            // values with ==.
            return value.equals(other.value());
        }

        @Override
        public boolean is(Predicate<ResourceKey<T>> predicate) {
            return false;
        }

        @Override
        public Stream<TagKey<T>> tags() {
            return Stream.of();
        }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.empty();
        }

        @Override
        public Kind kind() {
            return Kind.DIRECT;
        }

        @Override
        public boolean canSerializeIn(HolderOwner<T> owner) {
            return true;
        }

        @Override
        public String toString() {
            return "Direct{" + value + "}";
        }
    }

    @SuppressWarnings("unchecked")
    class Reference<T> implements Holder<T> {
        private final HolderOwner<T> owner;
        private ResourceKey<T> key;
        private T value;
        private Set<TagKey<T>> tags;

        protected Reference(HolderOwner<T> owner, ResourceKey<T> key, T value) {
            this.owner = owner;
            this.key = key;
            this.value = value;
        }

        public static <T> Reference<T> createStandAlone(HolderOwner<T> owner, ResourceKey<T> key) {
            return new Reference<>(owner, key, null);
        }

        public ResourceKey<T> key() {
            if (key == null) {
                throw new IllegalStateException("Trying to access unbound value '" + value + "' from registry " + owner);
            }
            return key;
        }

        @Override
        public T value() {
            if (value == null) {
                throw new IllegalStateException("Trying to access unbound value '" + key + "' from registry " + owner);
            }
            return value;
        }

        @Override
        public boolean is(Identifier id) {
            return key().identifier().equals(id);
        }

        @Override
        public boolean is(ResourceKey<T> key) {
            return key() == key;
        }

        @Override
        public boolean is(TagKey<T> tag) {
            // With tags unbound this stub asks the owner through TagMembership or answers false,
            // unlike the game, which throws IllegalStateException.
            if (tags != null) {
                return tags.contains(tag);
            }
            return ((Object) owner) instanceof TagMembership<?> m && ((TagMembership<T>) m).isInTag(tag, this);
        }

        @Override
        public boolean is(Holder<T> other) {
            return other.is(key());
        }

        @Override
        public boolean is(Predicate<ResourceKey<T>> predicate) {
            return predicate.test(key());
        }

        @Override
        public boolean canSerializeIn(HolderOwner<T> owner) {
            return this.owner.canSerializeIn(owner);
        }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.of(key());
        }

        @Override
        public Kind kind() {
            return Kind.REFERENCE;
        }

        @Override
        public boolean isBound() {
            return key != null && value != null;
        }

        @Override
        public Stream<TagKey<T>> tags() {
            // Same fallback as is(TagKey): the game throws while tags are unbound, where this stub
            // asks the owner or gives an empty stream.
            if (tags != null) {
                return tags.stream();
            }
            return ((Object) owner) instanceof TagMembership<?> m ? ((TagMembership<T>) m).tagsOf(this) : Stream.of();
        }

        public void bindKey(ResourceKey<T> key) {
            // Rebinding to a different key is allowed in this stub, unlike the game, which throws
            // IllegalStateException when a bound key would change.
            this.key = key;
        }

        public void bindValue(T value) {
            this.value = value;
        }

        /** Fixes the tags of this holder (otherwise they are asked from its registry). */
        public void bindTags(java.util.Collection<TagKey<T>> tags) {
            this.tags = Set.copyOf(tags);
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }

    /** Stand-in: how a holder asks its registry which tags it is in. */
    interface TagMembership<T> {
        boolean isInTag(TagKey<T> tag, Holder<T> holder);

        Stream<TagKey<T>> tagsOf(Holder<T> holder);
    }
}
