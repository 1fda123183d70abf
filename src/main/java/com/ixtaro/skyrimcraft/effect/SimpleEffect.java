package com.ixtaro.skyrimcraft.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/** Base class for simple marker effects (visual/flag only). */
public class SimpleEffect extends MobEffect {
    /**
     * No tick behaviour is overridden, so the effect acts only by being present.
     */
    public SimpleEffect(MobEffectCategory category, int color) {
        super(category, color);
    }
}
