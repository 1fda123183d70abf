package com.ixtaro.skyrimcraft.block.trap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * A dart launcher set into a wall. When a trigger nearby goes off it shoots a dart out of its
 * face, along FACING, across the room.
 */
public class DartTrapBlock extends Block implements Traps.Trap {
    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;

    public DartTrapBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Set by hand, the launcher aims back at whoever placed it.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public void fire(ServerLevel level, BlockPos pos, BlockState state) {
        Direction facing = state.getValue(FACING);
        // The dart starts just outside the launcher's face, at the middle of the block.
        double x = pos.getX() + 0.5 + facing.getStepX() * 0.7;
        double y = pos.getY() + 0.5;
        double z = pos.getZ() + 0.5 + facing.getStepZ() * 0.7;
        Arrow dart = new Arrow(level, x, y, z, new ItemStack(Items.ARROW), null);
        // Speed 1.5 with a little spread; 3 base damage; darts stay in the walls.
        dart.shoot(facing.getStepX(), 0.02, facing.getStepZ(), 1.5f, 2.0f);
        dart.setBaseDamage(3.0);
        dart.pickup = AbstractArrow.Pickup.DISALLOWED;
        level.addFreshEntity(dart);
        level.playSound(null, pos, SoundEvents.ARROW_SHOOT, SoundSource.BLOCKS, 1.0f, 1.4f);
        level.sendParticles(ParticleTypes.SMOKE, x, y, z, 3, 0.05, 0.05, 0.05, 0.01);
    }
}
