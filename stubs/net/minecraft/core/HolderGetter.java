// Stand-in for the game's HolderGetter: plain; written from the callers.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface HolderGetter<T> {
    Optional<Holder.Reference<T>> get(ResourceKey<T> key);

    default Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
        return get(key).orElseThrow(() -> new IllegalStateException("Missing element " + key));
    }

    Optional<HolderSet.Named<T>> get(TagKey<T> tag);

    default HolderSet.Named<T> getOrThrow(TagKey<T> tag) {
        return get(tag).orElseThrow(() -> new IllegalStateException("Missing tag " + tag));
    }

    interface Provider {
        <T> Optional<? extends HolderGetter<T>> lookup(ResourceKey<? extends Registry<? extends T>> registryKey);

        default <T> HolderGetter<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey) {
            return this.<T>lookup(registryKey)
                    .orElseThrow(() -> new IllegalStateException("Registry " + registryKey.identifier() + " not found"));
        }

        default <T> Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
            return this.<T>lookup(key.registryKey()).flatMap(lookup -> lookup.get(key));
        }

        default <T> Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
            return this.<T>lookupOrThrow(key.registryKey()).getOrThrow(key);
        }

        default <T> Optional<HolderSet.Named<T>> get(TagKey<T> tag) {
            return this.<T>lookup(tag.registry()).flatMap(lookup -> lookup.get(tag));
        }

        default <T> HolderSet.Named<T> getOrThrow(TagKey<T> tag) {
            return this.<T>lookupOrThrow(tag.registry()).getOrThrow(tag);
        }
    }
}
