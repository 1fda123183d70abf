// Stand-in for the game's WallBlock: a wall post with its four sides; written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.WallSide;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Holds a wall with a post and four sides, but nothing works out connections from neighbours, so
 * the sides stay as they were set.
 */
public class WallBlock extends Block {
    public static final BooleanProperty UP = BlockStateProperties.UP;
    public static final EnumProperty<WallSide> EAST = BlockStateProperties.EAST_WALL;
    public static final EnumProperty<WallSide> NORTH = BlockStateProperties.NORTH_WALL;
    public static final EnumProperty<WallSide> SOUTH = BlockStateProperties.SOUTH_WALL;
    public static final EnumProperty<WallSide> WEST = BlockStateProperties.WEST_WALL;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    public WallBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(UP, true).setValue(NORTH, WallSide.NONE)
                .setValue(EAST, WallSide.NONE).setValue(SOUTH, WallSide.NONE).setValue(WEST, WallSide.NONE)
                .setValue(WATERLOGGED, false));
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        VoxelShape shape = state.getValue(UP) ? Block.column(8, 0, 16) : Shapes.empty();
        // LOW and TALL both give an arm 14 pixels high here, whereas the game raises a TALL side
        // to full height.
        if (state.getValue(NORTH) != WallSide.NONE) shape = Shapes.or(shape, Block.box(5, 0, 0, 11, 14, 8));
        if (state.getValue(SOUTH) != WallSide.NONE) shape = Shapes.or(shape, Block.box(5, 0, 8, 11, 14, 16));
        if (state.getValue(WEST) != WallSide.NONE) shape = Shapes.or(shape, Block.box(0, 0, 5, 8, 14, 11));
        if (state.getValue(EAST) != WallSide.NONE) shape = Shapes.or(shape, Block.box(8, 0, 5, 16, 14, 11));
        return shape;
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        VoxelShape shape = getShape(state, level, pos, context);
        if (shape.isEmpty()) return shape;
        net.minecraft.world.phys.AABB b = shape.bounds();
        // Collision is one box over the whole outline, raised to 1.5 blocks. For example, north
        // and east arms with no post give x 5/16 to 1 and z 0 to 11/16, which also fills the
        // corner between the arms, unlike the game's wall.
        return Shapes.create(b.minX, b.minY, b.minZ, b.maxX, 1.5, b.maxZ);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(UP, NORTH, EAST, WEST, SOUTH, WATERLOGGED);
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }
}
