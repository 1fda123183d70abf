package com.ixtaro.skyrimcraft.block.world;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A volcanic vent under a hot spring. Survival treats bathers above one as warm; the block itself
 * only bubbles: bubbles through the water above it, or steam when it lies open to the air.
 */
public class HotSpringVentBlock extends Block {
    public HotSpringVentBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        BlockPos above = pos.above();
        double x = pos.getX() + 0.2 + random.nextDouble() * 0.6;
        double z = pos.getZ() + 0.2 + random.nextDouble() * 0.6;
        if (!level.getFluidState(above).isEmpty()) {
            // Client-only: bubbles rising through the pool.
            level.addParticle(ParticleTypes.BUBBLE_COLUMN_UP, x, pos.getY() + 1.05, z, 0, 0.04, 0);
        } else if (level.getBlockState(above).isAir() && random.nextInt(3) == 0) {
            level.addParticle(ParticleTypes.CLOUD, x, pos.getY() + 1.1, z, 0, 0.05, 0);
        }
    }
}
