package com.ixtaro.skyrimcraft.block.trap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A barrow's pressure plate. Any living creature stepping on it (creative and spectator players
 * excepted) sets off the traps around it: the darts in the walls to either side, the spikes, the
 * rockfall overhead.
 */
public class TrapTriggerBlock extends Block {
    /** How far the plate reaches: the flanking walls of a barrow room and its ceiling. */
    public static final int RANGE = 7;

    /** A plate one pixel high, a pixel in from each edge. */
    private static final VoxelShape SHAPE = Block.column(14.0, 0.0, 1.0);
    /** Taller than the plate, so a creature standing on it is also inside it. */
    private static final VoxelShape TREAD = Block.column(14.0, 0.0, 3.0);

    public TrapTriggerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected VoxelShape getEntityInsideCollisionShape(BlockState state, BlockGetter level, BlockPos pos, Entity entity) {
        return TREAD;
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity,
                                InsideBlockEffectApplier effectApplier, boolean intersects) {
        press(level, pos, entity);
    }

    @Override
    public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
        press(level, pos, entity);
        super.stepOn(level, pos, state, entity);
    }

    private static void press(Level level, BlockPos pos, Entity entity) {
        if (!(level instanceof ServerLevel server) || !(entity instanceof LivingEntity)) return;
        if (entity instanceof Player p && (p.isCreative() || p.isSpectator())) return;
        if (Traps.triggerFrom(server, pos, RANGE)) {
            server.playSound(null, pos, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 0.6f, 0.5f);
        }
    }
}
