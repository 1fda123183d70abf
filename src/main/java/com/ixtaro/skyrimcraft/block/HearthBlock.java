package com.ixtaro.skyrimcraft.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A Hearthfire hearth: an open stone fireplace that always burns. It gives light (from its
 * properties) and warmth (Survival counts it as a heat source); it only needs to look and sound
 * like a fire.
 */
public class HearthBlock extends Block {

    public HearthBlock(Properties properties) {
        super(properties);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Client-only flames on the grate, smoke rising from them and, now and then, a crackle.
        double x = pos.getX() + 0.5, y = pos.getY() + 0.6, z = pos.getZ() + 0.5;
        for (int i = 0; i < 2; i++) {
            level.addParticle(ParticleTypes.FLAME, x + (random.nextDouble() - 0.5) * 0.5, y,
                    z + (random.nextDouble() - 0.5) * 0.5, 0, 0.01, 0);
        }
        if (random.nextInt(3) == 0) {
            level.addParticle(ParticleTypes.SMOKE, x, y + 0.4, z, 0, 0.05, 0);
        }
        if (random.nextInt(24) == 0) {
            level.playLocalSound(x, y, z, SoundEvents.FURNACE_FIRE_CRACKLE, SoundSource.BLOCKS, 0.8f, 1.0f, false);
        }
    }
}
