package com.ixtaro.skyrimcraft.block.trap;

import com.ixtaro.skyrimcraft.registry.ModWorld;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A slick of lamp oil on a barrow floor. It slows walkers (its speed factor) and burns: anything
 * on fire that touches it, a falling oil lamp, or lava sets the whole connected slick ablaze.
 */
public class OilSlickBlock extends Block {
    /** A film one pixel thick. */
    private static final VoxelShape SHAPE = Block.column(16.0, 0.0, 1.0);
    /** The most slick blocks one fire spreads over. */
    private static final int MAX_SPREAD = 256;

    public OilSlickBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity,
                                InsideBlockEffectApplier effectApplier, boolean intersects) {
        // A burning creature (or a burning arrow) lights the oil.
        if (level instanceof ServerLevel server && entity.isOnFire()) {
            ignite(server, pos);
        }
    }

    /**
     * Sets the slick at {@code start}, and every slick block joined to it (side by side or one
     * step up or down), on fire. Creatures standing in it catch fire too.
     */
    public static void ignite(ServerLevel level, BlockPos start) {
        Block slick = ModWorld.OIL_SLICK.get();
        if (!level.getBlockState(start).is(slick)) return;
        Set<BlockPos> seen = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        queue.add(start.immutable());
        seen.add(start.immutable());
        int burned = 0;
        while (!queue.isEmpty() && burned < MAX_SPREAD) {
            BlockPos p = queue.poll();
            burned++;
            BlockState fire = Blocks.FIRE.defaultBlockState();
            level.setBlock(p, fire.canSurvive(level, p) ? fire : Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            level.sendParticles(ParticleTypes.FLAME, p.getX() + 0.5, p.getY() + 0.2, p.getZ() + 0.5, 4, 0.3, 0.1, 0.3, 0.02);
            for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class, new AABB(p).expandTowards(0, 1, 0))) {
                victim.igniteForSeconds(6);
            }
            for (BlockPos n : BlockPos.betweenClosed(p.offset(-1, -1, -1), p.offset(1, 1, 1))) {
                if (!seen.contains(n) && level.getBlockState(n).is(slick)) {
                    BlockPos next = n.immutable();
                    seen.add(next);
                    queue.add(next);
                }
            }
        }
        level.playSound(null, start, SoundEvents.FIRECHARGE_USE, SoundSource.BLOCKS, 1.0f, 0.8f);
    }
}
