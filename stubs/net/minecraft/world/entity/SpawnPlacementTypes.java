// Stand-in for the game's SpawnPlacementTypes; written from the mod's callers.
package net.minecraft.world.entity;

import net.minecraft.tags.FluidTags;

public interface SpawnPlacementTypes {
    SpawnPlacementType NO_RESTRICTIONS = (level, pos, type) -> true;
    SpawnPlacementType IN_WATER = (level, pos, type) -> type != null
            && level.getFluidState(pos).is(FluidTags.WATER);
    SpawnPlacementType IN_LAVA = (level, pos, type) -> type != null && level.getFluidState(pos).is(FluidTags.LAVA);
    /**
     * Only air is checked here, while the game tests for a spawnable floor and empty-spawn blocks.
     */
    SpawnPlacementType ON_GROUND = (level, pos, type) -> type != null
            && !level.getBlockState(pos.below()).isAir() && level.getBlockState(pos).isAir()
            && level.getBlockState(pos.above()).isAir();
}
