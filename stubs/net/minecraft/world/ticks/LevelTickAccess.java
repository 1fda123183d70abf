// Stand-in for the game's LevelTickAccess: which scheduled ticks are waiting in a level.
package net.minecraft.world.ticks;

import net.minecraft.core.BlockPos;

public interface LevelTickAccess<T> {
    boolean hasScheduledTick(BlockPos pos, T type);

    /** Whether the tick is due this very game tick. */
    default boolean willTickThisTick(BlockPos pos, T type) {
        return false;
    }

    static <T> LevelTickAccess<T> empty() {
        return (pos, type) -> false;
    }
}
