package com.ixtaro.skyrimcraft.effect;

import com.ixtaro.skyrimcraft.world.Diseases;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Cures every disease the moment it is applied. The cure runs when the effect starts, not from
 * the per-tick effect loop: removing other effects while that loop walks the active effects would
 * change the collection under it.
 */
public class CureDiseaseEffect extends MobEffect {
    public CureDiseaseEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public void onEffectStarted(LivingEntity entity, int amplifier) {
        super.onEffectStarted(entity, amplifier);
        // Diseases are only tracked on players; other creatures carry nothing to cure.
        if (!entity.level().isClientSide() && entity instanceof Player player) {
            Diseases.cureAll(player);
        }
    }
}
