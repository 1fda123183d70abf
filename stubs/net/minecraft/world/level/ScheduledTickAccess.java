// Stand-in for the game's ScheduledTickAccess: asks for a block's tick after a delay; written from the callers.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

public interface ScheduledTickAccess {
    /** The block at pos gets its tick after delay game ticks, if it is still that block then. */
    void scheduleTick(BlockPos pos, Block block, int delay);

    default void scheduleTick(BlockPos pos, Fluid fluid, int delay) {
        // Fluids do not flow in the stand-in.
    }
}
