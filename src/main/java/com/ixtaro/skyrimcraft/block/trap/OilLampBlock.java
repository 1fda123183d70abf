package com.ixtaro.skyrimcraft.block.trap;

import com.ixtaro.skyrimcraft.registry.ModWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * An oil lamp hung on a chain over a barrow's oil slick. Shoot it or strike it and it falls,
 * shatters and lights the oil below, burning whatever stands in it.
 */
public class OilLampBlock extends Block {
    /** A small lamp in the middle of the block. */
    private static final VoxelShape SHAPE = Block.column(8.0, 2.0, 12.0);
    /** How far below the lamp a slick can be. */
    private static final int FALL = 10;

    public OilLampBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected void onProjectileHit(Level level, BlockState state, BlockHitResult hit, Projectile projectile) {
        if (level instanceof ServerLevel server) {
            drop(server, hit.getBlockPos());
        }
    }

    @Override
    protected void attack(BlockState state, Level level, BlockPos pos, Player player) {
        if (level instanceof ServerLevel server && !player.isCreative()) {
            drop(server, pos);
        }
    }

    /** The lamp falls: it is gone, and the first oil slick straight below it catches fire. */
    public static void drop(ServerLevel level, BlockPos pos) {
        level.removeBlock(pos, false);
        level.playSound(null, pos, SoundEvents.GLASS_BREAK, SoundSource.BLOCKS, 1.0f, 1.0f);
        for (int dy = 1; dy <= FALL; dy++) {
            BlockPos below = pos.below(dy);
            BlockState s = level.getBlockState(below);
            if (s.is(ModWorld.OIL_SLICK.get())) {
                OilSlickBlock.ignite(level, below);
                return;
            }
            if (!s.isAir() && !s.is(ModWorld.OIL_LAMP.get())) {
                // Landed on something else: only a splash of flame.
                level.sendParticles(ParticleTypes.FLAME, below.getX() + 0.5, below.getY() + 1.1, below.getZ() + 0.5,
                        12, 0.3, 0.1, 0.3, 0.02);
                return;
            }
        }
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Client-only: the flame in the lamp.
        if (random.nextInt(2) == 0) {
            level.addParticle(ParticleTypes.SMALL_FLAME, pos.getX() + 0.5, pos.getY() + 0.6, pos.getZ() + 0.5, 0, 0.005, 0);
        }
    }
}
