/*
 * Turns high drunkenness into nausea: every 40 ticks, amplifier 1 or more gives a hidden 100-tick
 * nausea if none is active.
 */
package com.ixtaro.skyrimcraft.effect;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

/** From amplifier 1 upward, keeps the entity nauseous. */
public class DrunkEffect extends MobEffect {
    public DrunkEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
        // Checking hasEffect first leaves a running nausea's timer alone; because 100 ticks
        // outlast the 40-tick check, a new nausea starts only after the old one ends.
        if (amplifier >= 1 && !entity.hasEffect(MobEffects.NAUSEA)) {
            entity.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 100, 0, true, false));
        }
        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int tickCount, int amplifier) {
        return tickCount % 40 == 0;
    }
}
