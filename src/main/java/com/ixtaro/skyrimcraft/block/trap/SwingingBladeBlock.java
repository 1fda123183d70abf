package com.ixtaro.skyrimcraft.block.trap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.AABB;

/**
 * A pendulum blade hung from a chain over a barrow corridor. It swings without end, pivoting on
 * AXIS, so its edge sweeps across the corridor, at right angles to AXIS. FRAME is where it is in
 * its arc (0 and 4 the two high ends, 2 the bottom) and PHASE the way it is travelling (0 toward
 * 4, 1 back toward 0). Each time it passes the bottom it cuts everything in the two blocks below
 * it, across the corridor's width.
 */
public class SwingingBladeBlock extends Block {
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;
    public static final IntegerProperty FRAME = IntegerProperty.create("frame", 0, 4);
    public static final IntegerProperty PHASE = IntegerProperty.create("phase", 0, 1);

    /** Ticks between frames: a swing from end to end takes 4 × 3 = 12 ticks. */
    private static final int STEP = 3;
    /** Damage of one cut: three and a half hearts. */
    private static final float DAMAGE = 7.0f;

    public SwingingBladeBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
                .setValue(AXIS, Direction.Axis.X).setValue(FRAME, 0).setValue(PHASE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AXIS, FRAME, PHASE);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // A blade set by hand starts swinging at once.
        if (!oldState.is(this)) {
            level.scheduleTick(pos, this, STEP);
        }
    }

    /**
     * Blades built with the barrow get no placement call, so a random tick sets them going; once
     * going, each swing step schedules the next.
     */
    @Override
    protected boolean isRandomlyTicking(BlockState state) {
        return true;
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!level.getBlockTicks().hasScheduledTick(pos, this)) {
            level.scheduleTick(pos, this, STEP);
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int frame = state.getValue(FRAME);
        int phase = state.getValue(PHASE);
        // Step along the arc and turn round at either end.
        frame += phase == 0 ? 1 : -1;
        if (frame >= 4) {
            frame = 4;
            phase = 1;
        } else if (frame <= 0) {
            frame = 0;
            phase = 0;
        }
        level.setBlock(pos, state.setValue(FRAME, frame).setValue(PHASE, phase), Block.UPDATE_CLIENTS);
        if (frame == 2) {
            cut(level, pos, state.getValue(AXIS), phase);
        }
        level.scheduleTick(pos, this, STEP);
    }

    /** The blade passes the bottom of its arc: everything under it is cut and thrown aside. */
    private static void cut(ServerLevel level, BlockPos pos, Direction.Axis axis, int phase) {
        // The sweep covers this column and one block to either side across the corridor, from two
        // blocks below the blade up to the blade itself.
        boolean alongX = axis == Direction.Axis.X;
        AABB sweep = new AABB(pos.getX() - (alongX ? 0 : 1), pos.getY() - 2, pos.getZ() - (alongX ? 1 : 0),
                pos.getX() + 1 + (alongX ? 0 : 1), pos.getY() + 1, pos.getZ() + 1 + (alongX ? 1 : 0));
        // The blade travels toward +z (or +x) in phase 0 and back in phase 1.
        double push = phase == 0 ? 0.6 : -0.6;
        boolean hit = false;
        for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class, sweep, LivingEntity::isAlive)) {
            if (victim.hurtServer(level, level.damageSources().generic(), DAMAGE)) {
                victim.push(alongX ? 0 : push, 0.2, alongX ? push : 0);
                hit = true;
            }
        }
        level.playSound(null, pos, hit ? SoundEvents.PLAYER_ATTACK_STRONG : SoundEvents.PLAYER_ATTACK_SWEEP,
                SoundSource.BLOCKS, 0.5f, 0.7f);
    }
}
