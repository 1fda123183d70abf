// Stand-in for the game's Half: upper or lower half of stairs and trapdoors; written from the mod's callers.
package net.minecraft.world.level.block.state.properties;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

public enum Half implements StringRepresentable {
    TOP, BOTTOM;

    @Override
    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }

    @Override
    public String toString() {
        return getSerializedName();
    }
}
