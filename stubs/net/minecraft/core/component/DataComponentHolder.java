// Stand-in for the game's DataComponentHolder: something that carries data components; written from the mod's callers.
package net.minecraft.core.component;

import org.jetbrains.annotations.Nullable;

public interface DataComponentHolder {
    DataComponentMap getComponents();

    default @Nullable <T> T get(DataComponentType<? extends T> type) { return getComponents().get(type); }

    default <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        return getComponents().getOrDefault(type, fallback);
    }

    default boolean has(DataComponentType<?> type) { return getComponents().has(type); }
}
