/*
 * Pulses an elemental aura around the entity carrying this effect. Each pulse draws a ring of
 * element particles, then hurts every living non-player nearby that Allies.isFriendOf does not
 * count as the carrier's friend, and adds that element's secondary hit. The Element given to the
 * constructor picks the damage type, particle and secondary in three parallel switches, so a new
 * element needs a case in each.
 */
package com.ixtaro.skyrimcraft.effect;

import com.ixtaro.skyrimcraft.magic.Allies;
import com.ixtaro.skyrimcraft.magic.ModDamageTypes;
import com.ixtaro.skyrimcraft.magic.PlayerData;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Offensive cloak (per-element): damage burst around caster, element-specific secondary. */
public class CloakEffect extends MobEffect {
    public CloakEffect(Element element, int color) {
        super(MobEffectCategory.BENEFICIAL, color);
        this.element = element;
    }

    public enum Element {
        FIRE, FROST, SHOCK
    }

    private final Element element;

    @Override
    public boolean applyEffectTick(ServerLevel level, LivingEntity caster, int amplifier) {
        ResourceKey<DamageType> type = switch (element) {
            case FIRE -> ModDamageTypes.FIRE_SPELL;
            case FROST -> ModDamageTypes.FROST_SPELL;
            case SHOCK -> ModDamageTypes.SHOCK_SPELL;
        };
        SimpleParticleType spellParticle = switch (element) {
            case FIRE -> ParticleTypes.FLAME;
            case FROST -> ParticleTypes.SNOWFLAKE;
            case SHOCK -> ParticleTypes.ELECTRIC_SPARK;
        };
        // Sixteen particles sit at even 22.5-degree steps on a 1.2-block circle, each at a random
        // height 0.3 to 1.9 above the feet; for i = 4, a = π/2, which puts the particle 1.2 blocks
        // along +z.
        for (int i = 0; i < 16; i++) {
            double a = i / 16.0 * Math.PI * 2;
            level.sendParticles(spellParticle, caster.getX() + Math.cos(a) * 1.2,
                    caster.getY() + 0.3 + level.getRandom().nextDouble() * 1.6,
                    caster.getZ() + Math.sin(a) * 1.2, 1, 0, 0, 0, 0.01);
        }
        // The box grows 3.5 blocks on every side of the carrier's box, so reach is a box rather
        // than a sphere; players are always skipped.
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, caster.getBoundingBox().inflate(3.5),
                e -> e != caster && e.isAlive() && !(e instanceof Player)
                        && !Allies.isFriendOf(e, caster))) {
            // Damage is 2 + amplifier per pulse: level I (amplifier 0) deals 2, and level III
            // deals 4.
            target.hurtServer(level, ModDamageTypes.source(level, type, caster), 2f + amplifier);
            switch (element) {
                case FIRE -> target.igniteForSeconds(2);
                // Amplifier 1 for 40 ticks means Slowness II for two seconds, credited to the
                // caster.
                case FROST -> target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 1), caster);
                case SHOCK -> PlayerData.setMagickaIfPlayer(target, -3);
            }
        }
        return true;
    }

    /**
     * A pulse happens only when the count passed in is a multiple of 20, which is once a second at
     * 20 ticks per second.
     */
    @Override
    public boolean shouldApplyEffectTickThisTick(int tickCount, int amplifier) {
        return tickCount % 20 == 0;
    }
}
