// Stand-in for the game's TargetGoal; written from the mod's callers.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.server.level.ServerLevel;
import org.jetbrains.annotations.Nullable;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    private final boolean mustReach;
    protected @Nullable LivingEntity targetMob;
    protected int unseenMemoryTicks = 60;
    private int unseenTicks;

    public TargetGoal(Mob mob, boolean mustSee) {
        this(mob, mustSee, false);
    }

    public TargetGoal(Mob mob, boolean mustSee, boolean mustReach) {
        this.mob = mob;
        this.mustSee = mustSee;
        this.mustReach = mustReach;
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget();
        if (target == null) target = targetMob;
        if (target == null || !mob.canAttack(target)) return false;
        if (mob.isAlliedTo(target)) return false;
        double range = getFollowDistance();
        if (mob.distanceToSqr(target) > range * range) return false;
        if (mustSee) {
            if (mob.getSensing().hasLineOfSight(target)) unseenTicks = 0;
            else if (++unseenTicks > reducedTickDelay(unseenMemoryTicks)) return false;
        }
        mob.setTarget(target);
        return true;
    }

    protected double getFollowDistance() { return mob.getAttributeValue(Attributes.FOLLOW_RANGE); }

    @Override
    public void start() { unseenTicks = 0; }

    @Override
    public void stop() {
        mob.setTarget(null);
        targetMob = null;
    }

    protected boolean canAttack(@Nullable LivingEntity target, TargetingConditions conditions) {
        if (target == null) return false;
        if (!conditions.test((ServerLevel) mob.level(), mob, target)) return false;
        // The mustReach flag is ignored here, unlike the game, which also rejects a target it
        // cannot path to.
        return mob.isWithinHome(target.blockPosition());
    }

    public TargetGoal setUnseenMemoryTicks(int ticks) {
        this.unseenMemoryTicks = ticks;
        return this;
    }
}
