package com.ixtaro.skyrimcraft.effect;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/** Heals over time, like regeneration but at a steady once-a-second pace. */
public class RestoreHealthEffect extends MobEffect {
    public RestoreHealthEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
        // One health point (half a heart) per level each pulse: amplifier 0 heals 1, amplifier 1
        // heals 2. Any living entity is healed, not only players.
        if (entity.getHealth() < entity.getMaxHealth()) {
            entity.heal(1.0f * (amplifier + 1));
        }
        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int tickCount, int amplifier) {
        // Once a second, every 20 ticks.
        return tickCount % 20 == 0;
    }
}
