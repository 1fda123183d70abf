package com.ixtaro.skyrimcraft.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A dead dragon's skull, left at the front of its bone remains (DragonRemains.place) and facing
 * the way the dragon fell. Decoration only.
 */
public class DragonRemainsBlock extends Block {

    /** The same property as HorizontalDirectionalBlock.FACING, which DragonRemains sets. */
    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;

    /** A low skull, a little short of a full block. */
    private static final VoxelShape SHAPE = Block.column(16.0, 0.0, 12.0);

    public DragonRemainsBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Placed by hand, the skull looks back at whoever placed it.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
