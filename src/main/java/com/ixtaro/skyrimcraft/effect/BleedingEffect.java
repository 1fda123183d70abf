package com.ixtaro.skyrimcraft.effect;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/**
 * An open wound: steady damage once a second while it lasts. Unlike poison it can kill. Creatures
 * without blood (constructs) refuse the effect themselves (SkyrimCreature.canBeAffected).
 */
public class BleedingEffect extends MobEffect {
    public BleedingEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
        // One point per level each pulse: amplifier 0 deals 1, amplifier 1 deals 2. The generic
        // source has no attacker, so the bleeding never draws aggression on its own.
        entity.hurtServer(level, level.damageSources().generic(), 1.0f + amplifier);
        // A few dark red drops at mid-height.
        level.sendParticles(new DustParticleOptions(0x8A0303, 1.0f), entity.getX(), entity.getY(0.5), entity.getZ(),
                4, entity.getBbWidth() * 0.3, entity.getBbHeight() * 0.2, entity.getBbWidth() * 0.3, 0.0);
        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int tickCount, int amplifier) {
        // Once a second, every 20 ticks.
        return tickCount % 20 == 0;
    }
}
