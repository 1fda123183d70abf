// Stand-in for Forge's IForgeRegistry: a view of one of the game's registries; written from the mod's callers.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** Forge's face of a built-in registry: ids to values and back. */
public interface IForgeRegistry<V> extends Iterable<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    Identifier getRegistryName();

    /** The game registry this one wraps. */
    Registry<V> getVanillaRegistry();

    void register(String key, V value);

    void register(Identifier key, V value);

    boolean containsKey(Identifier key);

    boolean containsValue(V value);

    boolean isEmpty();

    V getValue(Identifier key);

    Identifier getKey(V value);

    Optional<ResourceKey<V>> getResourceKey(V value);

    Set<Identifier> getKeys();

    Collection<V> getValues();

    Set<Map.Entry<ResourceKey<V>, V>> getEntries();

    Optional<Holder<V>> getHolder(ResourceKey<V> key);

    Optional<Holder<V>> getHolder(Identifier location);

    Optional<Holder<V>> getHolder(V value);
}
