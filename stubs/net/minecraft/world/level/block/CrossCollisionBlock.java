// Stand-in for the game's CrossCollisionBlock: a post joined to its four neighbours (fences, bars, panes); written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Unlike the game's CrossCollisionBlock, this stub does not override rotate or mirror, so NORTH,
 * EAST, SOUTH and WEST do not move when a structure is turned.
 */
public abstract class CrossCollisionBlock extends Block {
    public static final BooleanProperty NORTH = PipeBlock.NORTH;
    public static final BooleanProperty EAST = PipeBlock.EAST;
    public static final BooleanProperty SOUTH = PipeBlock.SOUTH;
    public static final BooleanProperty WEST = PipeBlock.WEST;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    private final double postWidth;
    private final double height;

    protected CrossCollisionBlock(double postWidth, double height, Properties properties) {
        super(properties);
        this.postWidth = postWidth;
        this.height = height;
        registerDefaultState(defaultBlockState().setValue(NORTH, false).setValue(EAST, false)
                .setValue(SOUTH, false).setValue(WEST, false).setValue(WATERLOGGED, false));
    }

    /**
     * One shape, with arms as wide as the post, serves here for both outline and collision, while
     * the game keeps separate arm widths and a collision height (24 for fences).
     */
    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        double lo = 8 - postWidth / 2, hi = 8 + postWidth / 2;
        VoxelShape shape = Block.box(lo, 0, lo, hi, height, hi);
        if (state.getValue(NORTH)) shape = Shapes.or(shape, Block.box(lo, 0, 0, hi, height, hi));
        if (state.getValue(SOUTH)) shape = Shapes.or(shape, Block.box(lo, 0, lo, hi, height, 16));
        if (state.getValue(WEST)) shape = Shapes.or(shape, Block.box(0, 0, lo, hi, height, hi));
        if (state.getValue(EAST)) shape = Shapes.or(shape, Block.box(lo, 0, lo, 16, height, hi));
        return shape;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(NORTH, EAST, WEST, SOUTH, WATERLOGGED);
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }
}
