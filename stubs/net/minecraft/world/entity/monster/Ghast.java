// Stand-in for the game's Ghast: a plain hostile flying mob (it does not shoot here); written from the mod's callers.
package net.minecraft.world.entity.monster;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * Adds no goals, unlike the game's Ghast, which drifts about, watches players and targets them.
 */
public class Ghast extends Mob implements Enemy {
    public Ghast(EntityType<? extends Ghast> type, Level level) {
        super(type, level);
        this.xpReward = Enemy.XP_REWARD_MEDIUM;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 10.0)
                .add(Attributes.FOLLOW_RANGE, 100.0)
                .add(Attributes.CAMERA_DISTANCE, 8.0)
                .add(Attributes.FLYING_SPEED, 0.06);
    }

    @Override
    public boolean isNoGravity() { return true; }

    @Override
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) { return false; }
}
