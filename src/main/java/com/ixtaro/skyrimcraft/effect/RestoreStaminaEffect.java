/*
 * Once every 20 ticks, feeds a player both saturation and stamina, each scaled by amplifier + 1;
 * other entities are left untouched.
 */
package com.ixtaro.skyrimcraft.effect;

import com.ixtaro.skyrimcraft.skill.Stamina;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;

/** Raises saturation (up to the food level) and restores stamina over time. */
public class RestoreStaminaEffect extends MobEffect {
    public RestoreStaminaEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
        if (entity instanceof Player player) {
            FoodData food = player.getFoodData();
            // Saturation is capped at the current food level: with food 10, saturation 9.8 and
            // amplifier 0, min(10.3, 10) gives 10.
            food.setSaturation(Math.min(food.getSaturationLevel() + 0.5f * (amplifier + 1), food.getFoodLevel()));
            // Stamina gain is 8 per level, so amplifier 1 passes 16 to Stamina.restore.
            Stamina.restore(player, 8f * (amplifier + 1));
        }
        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int tickCount, int amplifier) {
        return tickCount % 20 == 0;
    }
}
