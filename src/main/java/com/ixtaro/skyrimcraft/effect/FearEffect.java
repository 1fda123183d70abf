package com.ixtaro.skyrimcraft.effect;

import com.ixtaro.skyrimcraft.registry.ModEffects;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

/**
 * Terror (the Dismay shout, the Fear spell, a dragon priest's gaze): a frightened creature drops
 * its target, stops fighting and runs from whoever it fears most, its last attacker or else the
 * nearest player. Players are not affected; the effect works only on mobs.
 */
public class FearEffect extends MobEffect {
    /** How far away a frightened creature tries to get, in blocks. */
    private static final double FLEE_DISTANCE = 12.0;

    static {
        // Target goals keep re-aiming a mob at its old target every tick, so clearing the target
        // is not enough: while afraid, a mob may not take a new one at all.
        LivingChangeTargetEvent.BUS.addListener(FearEffect::onChangeTarget);
    }

    public FearEffect(int color) {
        super(MobEffectCategory.HARMFUL, color);
    }

    /** Cancels (true) any new target for a frightened mob; dropping a target is always allowed. */
    private static boolean onChangeTarget(LivingChangeTargetEvent event) {
        return event.getNewTarget() != null && event.getEntity() instanceof Mob
                && event.getEntity().hasEffect(ModEffects.holder(ModEffects.FEAR));
    }

    @Override
    public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
        if (!(entity instanceof Mob mob)) {
            return true;
        }
        // Every tick, so a targeting goal that picks a target again is undone at once.
        mob.setTarget(null);
        mob.setAggressive(false);
        if (mob instanceof PathfinderMob walker && walker.getNavigation().isDone()) {
            LivingEntity threat = mob.getLastHurtByMob();
            if (threat == null || !threat.isAlive() || threat.distanceToSqr(mob) > 32 * 32) {
                threat = level.getNearestPlayer(mob, 32.0);
            }
            Vec3 away;
            if (threat != null) {
                away = mob.position().subtract(threat.position()).multiply(1, 0, 1);
            } else {
                // Nobody to flee from: bolt in a random direction.
                double a = mob.getRandom().nextDouble() * Math.PI * 2;
                away = new Vec3(Math.cos(a), 0, Math.sin(a));
            }
            if (away.lengthSqr() < 1.0E-4) {
                away = new Vec3(1, 0, 0);
            }
            away = away.normalize().scale(FLEE_DISTANCE);
            // Stronger fear runs faster: 1.3 at amplifier 0, 1.5 at amplifier 1.
            walker.getNavigation().moveTo(mob.getX() + away.x, mob.getY(), mob.getZ() + away.z, 1.3 + 0.2 * amplifier);
        }
        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int tickCount, int amplifier) {
        return true;
    }
}
