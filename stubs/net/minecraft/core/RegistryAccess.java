// Stand-in for the game's RegistryAccess: every registry of a world (built-in plus data ones); written from the callers.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    Frozen EMPTY = new ImmutableRegistryAccess(List.of()).freeze();

    @Override
    <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> key);

    @Override
    default <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>lookup(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    Stream<RegistryEntry<?>> registries();

    @Override
    default Stream<ResourceKey<? extends Registry<?>>> listRegistryKeys() {
        return registries().map(RegistryEntry::key);
    }

    default Frozen freeze() {
        Map<ResourceKey<? extends Registry<?>>, Registry<?>> map = new LinkedHashMap<>();
        registries().forEach(e -> map.put(e.key(), e.value().freeze()));
        return new ImmutableRegistryAccess(map).freeze();
    }

    /** Every built-in registry (BuiltInRegistries.REGISTRY). */
    static Frozen fromRegistryOfRegistries(Registry<? extends Registry<?>> registries) {
        return new Frozen() {
            @SuppressWarnings("unchecked")
            @Override
            public <T> Optional<Registry<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
                Registry<Registry<T>> all = (Registry<Registry<T>>) registries;
                return Optional.ofNullable(all.getValue(key.identifier()));
            }

            @SuppressWarnings({"unchecked", "rawtypes"})
            @Override
            public Stream<RegistryEntry<?>> registries() {
                return registries.stream().map(r -> new RegistryEntry(r.key(), r));
            }

            @Override
            public Frozen freeze() {
                return this;
            }
        };
    }

    static Frozen builtIn() {
        return fromRegistryOfRegistries(BuiltInRegistries.REGISTRY);
    }

    record RegistryEntry<T>(ResourceKey<? extends Registry<T>> key, Registry<T> value) {
    }

    interface Frozen extends RegistryAccess {
    }

    class ImmutableRegistryAccess implements RegistryAccess {
        private final Map<ResourceKey<? extends Registry<?>>, Registry<?>> registries;

        public ImmutableRegistryAccess(List<? extends Registry<?>> registries) {
            this.registries = new LinkedHashMap<>();
            for (Registry<?> registry : registries) {
                this.registries.put(registry.key(), registry);
            }
        }

        public ImmutableRegistryAccess(Map<? extends ResourceKey<? extends Registry<?>>, ? extends Registry<?>> registries) {
            this.registries = new LinkedHashMap<>(registries);
        }

        public ImmutableRegistryAccess(Stream<RegistryEntry<?>> registries) {
            this.registries = new LinkedHashMap<>();
            registries.forEach(e -> this.registries.put(e.key(), e.value()));
        }

        @SuppressWarnings("unchecked")
        @Override
        public <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> key) {
            return Optional.ofNullable((Registry<E>) registries.get(key));
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public Stream<RegistryEntry<?>> registries() {
            return registries.entrySet().stream().map(e -> new RegistryEntry(e.getKey(), e.getValue()));
        }

        @Override
        public Frozen freeze() {
            // This gives a Frozen view without calling freeze on the registries it holds; the
            // game's ImmutableRegistryAccess uses the default freeze, which freezes each one.
            ImmutableRegistryAccess self = this;
            return new Frozen() {
                @Override
                public <T> Optional<Registry<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
                    return self.lookup(key);
                }

                @Override
                public Stream<RegistryEntry<?>> registries() {
                    return self.registries();
                }

                @Override
                public Frozen freeze() {
                    return this;
                }
            };
        }
    }
}
