// Stand-in for the game's BellAttachType: how a bell hangs; written from the mod's callers.
package net.minecraft.world.level.block.state.properties;

import java.util.Locale;

import net.minecraft.util.StringRepresentable;

public enum BellAttachType implements StringRepresentable {
    FLOOR, CEILING, SINGLE_WALL, DOUBLE_WALL;

    @Override
    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }

    @Override
    public String toString() {
        return getSerializedName();
    }
}
