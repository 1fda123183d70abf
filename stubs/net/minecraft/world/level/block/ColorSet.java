// Stand-in for the game's per-colour block sets (Blocks.WOOL.pick(DyeColor) and the like): one block per dye colour; written from the mod's callers.
package net.minecraft.world.level.block;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.world.item.DyeColor;

public final class ColorSet<T> {
    private final Map<DyeColor, T> byColor = new EnumMap<>(DyeColor.class);

    public ColorSet(Function<DyeColor, T> factory) {
        for (DyeColor color : DyeColor.values()) byColor.put(color, factory.apply(color));
    }

    /** The member of the given colour. */
    public T pick(DyeColor color) {
        return byColor.get(color);
    }

    public Collection<T> values() {
        return byColor.values();
    }

    public boolean contains(Object value) {
        return byColor.containsValue(value);
    }
}
