/*
 * Defines the six puzzle symbols and the block-state property shared by the pillar, glyph-stone
 * and claw-ring blocks. The lowercase ids serve as saved state names and as translation-key
 * suffixes.
 */
package com.ixtaro.skyrimcraft.block.puzzle;

import net.minecraft.network.chat.Component;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/** The six symbols used by the puzzle blocks. */
public enum Symbol implements StringRepresentable {
    BEAR("bear"),
    WOLF("wolf"),
    EAGLE("eagle"),
    SNAKE("snake"),
    WHALE("whale"),
    DRAGON("dragon");

    public static final EnumProperty<Symbol> PROPERTY = EnumProperty.create("symbol", Symbol.class);

    public final String id;

    Symbol(String id) {
        this.id = id;
    }

    @Override
    public String getSerializedName() {
        return id;
    }

    public Symbol next() {
        Symbol[] values = values();
        // Wraps at the end: DRAGON at ordinal 5 gives (5 + 1) % 6 = 0, which is BEAR.
        return values[(ordinal() + 1) % values.length];
    }

    public Component displayName() {
        return Component.translatable("symbol.skyrimcraft." + id);
    }

    public static Symbol byIndex(int index) {
        Symbol[] values = values();
        // floorMod keeps any int in range, so -1 maps to DRAGON and 7 maps to WOLF.
        return values[Math.floorMod(index, values.length)];
    }
}
