package com.ixtaro.skyrimcraft.block.world;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Volcanic ash lying in layers, one to eight deep: the snow layer's shape and stacking, with the
 * same LAYERS property, but ash does not melt in light or warmth.
 */
public class AshLayerBlock extends SnowLayerBlock {
    public AshLayerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Snow melts here when the block light is high; ash stays.
    }
}
