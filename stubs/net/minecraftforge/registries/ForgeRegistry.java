// Stand-in for Forge's ForgeRegistry: IForgeRegistry over one of the game's registries; written from the mod's callers.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** Delegates to the game's {@link Registry} (looked up lazily, so class loading order does not matter). */
public final class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Supplier<Registry<V>> registry;

    @SuppressWarnings("unchecked")
    ForgeRegistry(ResourceKey<? extends Registry<V>> key, Supplier<Registry<V>> registry) {
        this.key = (ResourceKey<Registry<V>>) key;
        this.registry = registry;
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public Identifier getRegistryName() {
        return key.identifier();
    }

    @Override
    public Registry<V> getVanillaRegistry() {
        return registry.get();
    }

    @Override
    public void register(String name, V value) {
        register(Identifier.parse(name), value);
    }

    @Override
    public void register(Identifier name, V value) {
        Registry.register(getVanillaRegistry(), ResourceKey.create(key, name), value);
    }

    @Override
    public boolean containsKey(Identifier name) {
        return getVanillaRegistry().containsKey(name);
    }

    @Override
    public boolean containsValue(V value) {
        // For a defaulted registry such as blocks, vanilla getKey gives the default id for a value
        // it does not hold, so this returns true even for an unregistered value, unlike Forge,
        // which checks its own id map.
        return getVanillaRegistry().getKey(value) != null;
    }

    @Override
    public boolean isEmpty() {
        return getVanillaRegistry().keySet().isEmpty();
    }

    @Override
    public V getValue(Identifier name) {
        return getVanillaRegistry().getValue(name);
    }

    @Override
    public Identifier getKey(V value) {
        return getVanillaRegistry().getKey(value);
    }

    @Override
    public Optional<ResourceKey<V>> getResourceKey(V value) {
        return getVanillaRegistry().getResourceKey(value);
    }

    @Override
    public Set<Identifier> getKeys() {
        // A fresh copy, unlike Forge's unmodifiable view: callers may edit it, and ids registered
        // later do not show in it.
        return new LinkedHashSet<>(getVanillaRegistry().keySet());
    }

    @Override
    public Collection<V> getValues() {
        Collection<V> out = new ArrayList<>();
        for (V v : getVanillaRegistry()) {
            out.add(v);
        }
        return out;
    }

    @Override
    public Set<Map.Entry<ResourceKey<V>, V>> getEntries() {
        Map<ResourceKey<V>, V> out = new LinkedHashMap<>();
        for (Identifier id : getVanillaRegistry().keySet()) {
            out.put(ResourceKey.create(key, id), getVanillaRegistry().getValue(id));
        }
        return out.entrySet();
    }

    @Override
    public Optional<Holder<V>> getHolder(ResourceKey<V> resourceKey) {
        return getVanillaRegistry().get(resourceKey).map(h -> h);
    }

    @Override
    public Optional<Holder<V>> getHolder(Identifier location) {
        return getHolder(ResourceKey.create(key, location));
    }

    @Override
    public Optional<Holder<V>> getHolder(V value) {
        return getResourceKey(value).flatMap(this::getHolder);
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }

    @Override
    public String toString() {
        return "ForgeRegistry[" + key.identifier() + "]";
    }
}
