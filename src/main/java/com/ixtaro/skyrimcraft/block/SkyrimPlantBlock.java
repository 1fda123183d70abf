package com.ixtaro.skyrimcraft.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A harvestable Skyrim plant: mountain flowers, berries, mushrooms, cabbage, leeks. Breaking one
 * is a harvest (Gathering counts it, Green Thumb doubles its drops), and its item is an alchemy
 * ingredient. Plants grow on soil, farmland and any solid floor (cave mushrooms grow on stone),
 * and slowly seed themselves nearby until a patch is a handful strong.
 */
public class SkyrimPlantBlock extends VegetationBlock {

    /** A tuft 12 pixels wide and 13 tall, like a vanilla flower's outline. */
    private static final VoxelShape SHAPE = Block.column(12.0, 0.0, 13.0);

    /** A patch stops spreading at this many plants of its kind within 4 blocks. */
    private static final int PATCH = 5;

    public SkyrimPlantBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected boolean mayPlaceOn(BlockState ground, BlockGetter level, BlockPos pos) {
        // Farmland is not a full block, so it is named on its own.
        return ground.is(BlockTags.DIRT) || ground.is(Blocks.FARMLAND)
                || ground.isFaceSturdy(level, pos, Direction.UP);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // One random tick in 25 tries to seed a neighbour.
        if (random.nextInt(25) != 0) return;
        int near = 0;
        for (BlockPos p : BlockPos.betweenClosed(pos.offset(-4, -1, -4), pos.offset(4, 1, 4))) {
            if (level.getBlockState(p).is(this) && ++near >= PATCH) return;
        }
        BlockPos target = pos.offset(random.nextInt(3) - 1, random.nextInt(2) - random.nextInt(2),
                random.nextInt(3) - 1);
        if (level.isEmptyBlock(target) && state.canSurvive(level, target)) {
            level.setBlock(target, state, Block.UPDATE_CLIENTS);
        }
    }
}
