// Stand-in for the game's HurtByTargetGoal: targets whoever last hurt the mob, and can alert others; written from the mod's callers.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import org.jetbrains.annotations.Nullable;

public class HurtByTargetGoal extends TargetGoal {
    private static final TargetingConditions HURT_BY_TARGETING = TargetingConditions.forCombat().ignoreLineOfSight().ignoreInvisibilityTesting();
    private boolean alertSameType;
    private int timestamp;
    private final Class<?>[] toIgnoreDamage;
    private Class<?> @Nullable [] toIgnoreAlert;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, true);
        this.toIgnoreDamage = toIgnoreDamage;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        int stamp = mob.getLastHurtByMobTimestamp();
        LivingEntity attacker = mob.getLastHurtByMob();
        // This stub skips the game's check that refuses player attackers while the universal anger
        // game rule is on.
        if (stamp == timestamp || attacker == null) return false;
        for (Class<?> c : toIgnoreDamage) if (c.isAssignableFrom(attacker.getClass())) return false;
        return canAttack(attacker, HURT_BY_TARGETING);
    }

    public HurtByTargetGoal setAlertOthers(Class<?>... toIgnoreAlert) {
        this.alertSameType = true;
        this.toIgnoreAlert = toIgnoreAlert;
        return this;
    }

    @Override
    public void start() {
        mob.setTarget(mob.getLastHurtByMob());
        targetMob = mob.getTarget();
        timestamp = mob.getLastHurtByMobTimestamp();
        unseenMemoryTicks = 300;
        if (alertSameType) alertOthers();
        super.start();
    }

    protected void alertOthers() {
        double range = getFollowDistance();
        for (Mob other : mob.level().getEntitiesOfClass(mob.getClass(), mob.getBoundingBox().inflate(range, 10.0, range),
                e -> true)) {
            // This stub skips the game's check that leaves out tamed mobs whose owner differs from
            // this mob's owner.
            if (other == mob || other.getTarget() != null || mob.getLastHurtByMob() == null
                    || other.isAlliedTo(mob.getLastHurtByMob())) continue;
            boolean ignored = false;
            if (toIgnoreAlert != null) for (Class<?> c : toIgnoreAlert) if (other.getClass() == c) ignored = true;
            if (!ignored) alertOther(other, mob.getLastHurtByMob());
        }
    }

    protected void alertOther(Mob other, LivingEntity target) { other.setTarget(target); }
}
