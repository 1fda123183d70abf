// Stand-in for the game's DefaultedMappedRegistry: unknown ids give the default entry; written from the callers.
package net.minecraft.core;

import com.mojang.serialization.Lifecycle;
import java.util.Optional;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import org.jetbrains.annotations.Nullable;

public class DefaultedMappedRegistry<T> extends MappedRegistry<T> implements DefaultedRegistry<T> {
    private final Identifier defaultKey;

    public DefaultedMappedRegistry(String defaultKey, ResourceKey<? extends Registry<T>> key, Lifecycle lifecycle,
            boolean intrusiveHolders) {
        // The intrusiveHolders argument is ignored in this stub, unlike the game, which passes it
        // on to MappedRegistry.
        super(key, lifecycle);
        this.defaultKey = Identifier.parse(defaultKey);
    }

    public DefaultedMappedRegistry(String defaultKey, ResourceKey<? extends Registry<T>> key) {
        this(defaultKey, key, Lifecycle.stable(), false);
    }

    private T defaultValue() {
        return super.getValue(defaultKey);
    }

    @Override
    public int getId(@Nullable T value) {
        int id = super.getId(value);
        return id == -1 ? super.getId(defaultValue()) : id;
    }

    @Override
    public Identifier getKey(T value) {
        Identifier id = super.getKey(value);
        return id == null ? defaultKey : id;
    }

    @Override
    public T getValue(@Nullable Identifier id) {
        T value = super.getValue(id);
        return value == null ? defaultValue() : value;
    }

    @Override
    public Optional<T> getOptional(@Nullable Identifier id) {
        return Optional.ofNullable(super.getValue(id));
    }

    @Override
    public T byId(int id) {
        T value = super.byId(id);
        return value == null ? defaultValue() : value;
    }

    @Override
    public Optional<Holder.Reference<T>> getRandom(RandomSource random) {
        return super.getRandom(random).or(() -> get(defaultKey));
    }

    @Override
    public Identifier getDefaultKey() {
        return defaultKey;
    }
}
