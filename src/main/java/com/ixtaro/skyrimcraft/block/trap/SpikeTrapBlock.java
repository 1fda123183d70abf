package com.ixtaro.skyrimcraft.block.trap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.AABB;

/**
 * A wall of hidden spikes. When a trigger nearby goes off, spikes thrust out of its face (FACING)
 * and impale whatever stands in the block in front, shoving it back.
 */
public class SpikeTrapBlock extends Block implements Traps.Trap {
    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;

    /** Damage of one thrust: four hearts. */
    private static final float DAMAGE = 8.0f;

    public SpikeTrapBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public void fire(ServerLevel level, BlockPos pos, BlockState state) {
        Direction facing = state.getValue(FACING);
        BlockPos front = pos.relative(facing);
        // The spikes reach through the whole block in front of the face.
        AABB reach = new AABB(front);
        for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class, reach, LivingEntity::isAlive)) {
            if (victim.hurtServer(level, level.damageSources().generic(), DAMAGE)) {
                victim.push(facing.getStepX() * 0.5, 0.1, facing.getStepZ() * 0.5);
            }
        }
        level.playSound(null, pos, SoundEvents.PISTON_EXTEND, SoundSource.BLOCKS, 1.0f, 1.3f);
        level.sendParticles(ParticleTypes.CRIT, front.getX() + 0.5, front.getY() + 0.5, front.getZ() + 0.5,
                10, 0.3, 0.3, 0.3, 0.1);
    }
}
