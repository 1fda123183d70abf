// Stand-in for the game's GlobalPos: a dimension and a position; written from the mod's callers.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record GlobalPos(ResourceKey<Level> dimension, BlockPos pos) {
    public static GlobalPos of(ResourceKey<Level> dimension, BlockPos pos) {
        return new GlobalPos(dimension, pos);
    }

    public boolean isCloseEnough(ResourceKey<Level> dimension, BlockPos pos, int distance) {
        return this.dimension.equals(dimension) && this.pos.distChessboard(pos) <= distance;
    }

    @Override
    public String toString() {
        return dimension + " " + pos;
    }
}
