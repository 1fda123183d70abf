/*
 * Surrounds the carrier with a wide freezing storm. Every 10 ticks it scatters snowflake
 * particles, then hits each living non-player in range that Allies.isFriendOf does not count as
 * the carrier's friend with frost spell damage, slowness and freezing.
 */
package com.ixtaro.skyrimcraft.effect;

import com.ixtaro.skyrimcraft.magic.Allies;
import com.ixtaro.skyrimcraft.magic.ModDamageTypes;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Freezing storm around the caster; damage scales with the amplifier. */
public class StormEffect extends MobEffect {
    public StormEffect(int color) {
        super(MobEffectCategory.BENEFICIAL, color);
    }

    @Override
    public boolean applyEffectTick(ServerLevel level, LivingEntity caster, int amplifier) {
        RandomSource r = level.getRandom();
        for (int i = 0; i < 40; i++) {
            // Particles land 2 to 11 blocks out at a random angle and 0 to 4 blocks up, so the
            // inner two blocks stay free of snow.
            double dist = 2 + r.nextDouble() * 9;
            double a = r.nextDouble() * Math.PI * 2;
            level.sendParticles(ParticleTypes.SNOWFLAKE, caster.getX() + Math.cos(a) * dist,
                    caster.getY() + r.nextDouble() * 4, caster.getZ() + Math.sin(a) * dist, 1, 0.2, -0.2, 0.2, 0.05);
        }
        // inflate(11) matches the outer particle radius, but the box's corners reach past that
        // circle, and the box also catches targets inside the clear centre.
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, caster.getBoundingBox().inflate(11),
                e -> e != caster && e.isAlive() && !(e instanceof Player)
                        && !Allies.isFriendOf(e, caster))) {
            // Damage is 3 + 2 × amplifier: amplifier 0 deals 3, and amplifier 2 deals 7.
            target.hurtServer(level, ModDamageTypes.source(level, ModDamageTypes.FROST_SPELL, caster), 3f + amplifier * 2f);
            // Amplifier 2 for 40 ticks means Slowness III for two seconds.
            target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 2), caster);
            // Each pulse adds 20 frozen ticks, and the result never exceeds 300.
            target.setTicksFrozen(Math.min(target.getTicksFrozen() + 20, 300));
        }
        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int tickCount, int amplifier) {
        return tickCount % 10 == 0;
    }
}
