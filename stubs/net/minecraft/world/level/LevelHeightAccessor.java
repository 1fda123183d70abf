// Stand-in for the game's LevelHeightAccessor: the vertical extent of a level; written from the mod's callers.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    /** Number of block rows, from getMinY() to getMaxY() inclusive. */
    int getHeight();

    int getMinY();

    default int getMaxY() {
        return getMinY() + getHeight() - 1;
    }

    default boolean isOutsideBuildHeight(int y) {
        return y < getMinY() || y > getMaxY();
    }

    default boolean isInsideBuildHeight(int y) {
        return !isOutsideBuildHeight(y);
    }
}
