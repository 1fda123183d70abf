// Stand-in for the game's ResourceKey: an id inside a registry, interned; written from the mod's callers.
package net.minecraft.resources;

import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import net.minecraft.core.Registry;

public final class ResourceKey<T> {
    /**
     * Holds interned keys strongly, so they are never released, while the game keeps this map with
     * weak values.
     */
    private static final ConcurrentMap<InternKey, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();

    private static final Identifier ROOT_REGISTRY_NAME = Identifier.withDefaultNamespace("root");

    private final Identifier registryName;
    private final Identifier identifier;

    private ResourceKey(Identifier registryName, Identifier identifier) {
        this.registryName = registryName;
        this.identifier = identifier;
    }

    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier id) {
        return create(registry.identifier, id);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(Identifier name) {
        return create(ROOT_REGISTRY_NAME, name);
    }

    @SuppressWarnings("unchecked")
    private static <T> ResourceKey<T> create(Identifier registryName, Identifier id) {
        return (ResourceKey<T>) VALUES.computeIfAbsent(new InternKey(registryName, id),
                k -> new ResourceKey<>(k.registry, k.id));
    }

    public boolean isFor(ResourceKey<? extends Registry<?>> registry) {
        return registryName.equals(registry.identifier());
    }

    @SuppressWarnings("unchecked")
    public <E> Optional<ResourceKey<E>> cast(ResourceKey<? extends Registry<E>> registry) {
        return isFor(registry) ? Optional.of((ResourceKey<E>) this) : Optional.empty();
    }

    public Identifier identifier() {
        return identifier;
    }

    public Identifier location() {
        return identifier;
    }

    public Identifier registry() {
        return registryName;
    }

    public ResourceKey<Registry<T>> registryKey() {
        return createRegistryKey(registryName);
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registryName + " / " + identifier + "]";
    }

    private record InternKey(Identifier registry, Identifier id) {
    }
}
