package com.ixtaro.skyrimcraft.block.trap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.AABB;

/**
 * A loose ceiling over a trap plate. The first time a trigger nearby goes off, the rocks come
 * down: everything in the 3×3 column below, down to the floor, is struck and dazed, and rubble is
 * left on the floor. After that the ceiling is SPENT.
 */
public class RockfallTrapBlock extends Block implements Traps.Trap {
    public static final BooleanProperty SPENT = BooleanProperty.create("spent");

    /** Damage of the falling rocks: five hearts. */
    private static final float DAMAGE = 10.0f;
    /** How far down the rocks can fall looking for a floor. */
    private static final int DROP = 12;

    public RockfallTrapBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(SPENT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(SPENT);
    }

    @Override
    public void fire(ServerLevel level, BlockPos pos, BlockState state) {
        if (state.getValue(SPENT)) return;
        level.setBlock(pos, state.setValue(SPENT, true), Block.UPDATE_ALL);

        // The floor under the trap: the first non-air block below it.
        int floor = pos.getY() - 1;
        while (floor > pos.getY() - DROP && level.getBlockState(new BlockPos(pos.getX(), floor, pos.getZ())).isAir()) {
            floor--;
        }
        AABB zone = new AABB(pos.getX() - 1, floor, pos.getZ() - 1, pos.getX() + 2, pos.getY(), pos.getZ() + 2);
        for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class, zone, LivingEntity::isAlive)) {
            victim.hurtServer(level, level.damageSources().generic(), DAMAGE);
            // Dazed: Slowness II for 3 seconds.
            victim.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 1));
        }

        BlockState rock = Blocks.GRAVEL.defaultBlockState();
        level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, rock), pos.getX() + 0.5, pos.getY() - 0.5,
                pos.getZ() + 0.5, 60, 1.0, 1.5, 1.0, 0.1);
        level.playSound(null, pos, SoundEvents.STONE_BREAK, SoundSource.BLOCKS, 1.5f, 0.5f);
        level.playSound(null, pos, SoundEvents.ANVIL_LAND, SoundSource.BLOCKS, 0.8f, 0.4f);

        // Rubble: a few gravel blocks on the floor, never on top of a creature.
        RandomSource random = level.getRandom();
        for (int i = 0; i < 4; i++) {
            BlockPos spot = new BlockPos(pos.getX() + random.nextInt(3) - 1, floor + 1, pos.getZ() + random.nextInt(3) - 1);
            if (level.getBlockState(spot).isAir() && !level.getBlockState(spot.below()).isAir()
                    && level.getEntitiesOfClass(LivingEntity.class, new AABB(spot)).isEmpty()) {
                level.setBlock(spot, rock, Block.UPDATE_ALL);
            }
        }
    }
}
