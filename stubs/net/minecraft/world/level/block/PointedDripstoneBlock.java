// Stand-in for the game's PointedDripstoneBlock: a dripstone spike pointing up or down; written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DripstoneThickness;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Nothing here checks support, sets thickness from neighbouring spikes, falls, grows or drips, as
 * the game's block does.
 */
public class PointedDripstoneBlock extends Block {
    public static final EnumProperty<Direction> TIP_DIRECTION = BlockStateProperties.VERTICAL_DIRECTION;
    public static final EnumProperty<DripstoneThickness> THICKNESS = BlockStateProperties.DRIPSTONE_THICKNESS;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    public PointedDripstoneBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(TIP_DIRECTION, Direction.UP)
                .setValue(THICKNESS, DripstoneThickness.TIP).setValue(WATERLOGGED, false));
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // These columns are not moved by the block's random horizontal offset, which the game's
        // version applies to the same shapes.
        return switch (state.getValue(THICKNESS)) {
            case TIP_MERGE -> Block.column(6, 0, 16);
            case TIP -> state.getValue(TIP_DIRECTION) == Direction.DOWN ? Block.column(6, 5, 16) : Block.column(6, 0, 11);
            case FRUSTUM -> Block.column(8, 0, 16);
            case MIDDLE -> Block.column(10, 0, 16);
            case BASE -> Block.column(12, 0, 16);
        };
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(TIP_DIRECTION, THICKNESS, WATERLOGGED);
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }
}
