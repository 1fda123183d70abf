/*
 * Once every 20 ticks, adds 5 × (amplifier + 1) magicka to a player by reading the current value
 * through PlayerData and writing back the sum.
 */
package com.ixtaro.skyrimcraft.effect;

import com.ixtaro.skyrimcraft.magic.PlayerData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Regenerates magicka over time. */
public class RestoreMagickaEffect extends MobEffect {
    public RestoreMagickaEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
        // Non-players gain nothing but keep the effect; level II (amplifier 1) gives +10 per
        // pulse.
        if (entity instanceof Player player) {
            PlayerData.setMagicka(player, PlayerData.magicka(player) + 5f * (amplifier + 1));
        }
        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int tickCount, int amplifier) {
        return tickCount % 20 == 0;
    }
}
