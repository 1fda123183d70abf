// Stand-in for the game's MultifaceBlock: a thin growth on any of the six faces (glow lichen); written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
 * Faces are never removed here when the block they cling to goes. The game's block drops such a
 * face on a neighbour update, and turns to air when no face is left.
 */
public class MultifaceBlock extends Block {
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    public MultifaceBlock(Properties properties) {
        super(properties);
        BlockState state = defaultBlockState();
        for (Direction d : Direction.values()) state = state.setValue(getFaceProperty(d), false);
        registerDefaultState(state.setValue(WATERLOGGED, false));
    }

    public static BooleanProperty getFaceProperty(Direction direction) {
        return PipeBlock.PROPERTY_BY_DIRECTION.get(direction);
    }

    public static boolean hasFace(BlockState state, Direction direction) {
        BooleanProperty property = getFaceProperty(direction);
        return state.getValueOrElse(property, false);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        VoxelShape shape = Shapes.empty();
        if (hasFace(state, Direction.DOWN)) shape = Shapes.or(shape, Block.column(16, 0, 1));
        if (hasFace(state, Direction.UP)) shape = Shapes.or(shape, Block.column(16, 15, 16));
        if (hasFace(state, Direction.NORTH)) shape = Shapes.or(shape, Block.box(0, 0, 0, 16, 16, 1));
        if (hasFace(state, Direction.SOUTH)) shape = Shapes.or(shape, Block.box(0, 0, 15, 16, 16, 16));
        if (hasFace(state, Direction.WEST)) shape = Shapes.or(shape, Block.box(0, 0, 0, 1, 16, 16));
        if (hasFace(state, Direction.EAST)) shape = Shapes.or(shape, Block.box(15, 0, 0, 16, 16, 16));
        return shape;
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.empty();
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        for (Direction d : Direction.values()) builder.add(getFaceProperty(d));
        builder.add(WATERLOGGED);
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }
}
