// Stand-in for the game's WallTorchBlock: a torch on a wall, facing out of it; written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The game's class also picks FACING from the clicked wall and breaks the torch when that wall
 * goes; this class defines neither.
 */
public class WallTorchBlock extends TorchBlock {
    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;

    public WallTorchBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.getValue(FACING)) {
            case SOUTH -> Block.box(5.5, 3, 0, 10.5, 13, 5);
            case WEST -> Block.box(11, 3, 5.5, 16, 13, 10.5);
            case EAST -> Block.box(0, 3, 5.5, 5, 13, 10.5);
            default -> Block.box(5.5, 3, 11, 10.5, 13, 16);
        };
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }
}
