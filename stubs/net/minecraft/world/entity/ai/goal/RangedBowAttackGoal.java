// Stand-in for the game's RangedBowAttackGoal: draws a held bow at a target in range and shoots; written from the mod's callers.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.item.BowItem;

public class RangedBowAttackGoal<T extends Mob & RangedAttackMob> extends Goal {
    private final T mob;
    private final double speedModifier;
    private int attackIntervalMin;
    private final float attackRadiusSqr;
    private int attackTime = -1;
    private int seeTime;

    public RangedBowAttackGoal(T mob, double speed, int attackIntervalMin, float attackRadius) {
        this.mob = mob;
        this.speedModifier = speed;
        this.attackIntervalMin = attackIntervalMin;
        this.attackRadiusSqr = attackRadius * attackRadius;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    public void setMinAttackInterval(int interval) { this.attackIntervalMin = interval; }

    @Override
    public boolean canUse() { return mob.getTarget() != null && isHoldingBow(); }

    protected boolean isHoldingBow() { return mob.isHolding(s -> s.getItem() instanceof BowItem); }

    @Override
    public boolean canContinueToUse() { return (canUse() || !mob.getNavigation().isDone()) && isHoldingBow(); }

    @Override
    public void start() { mob.setAggressive(true); }

    @Override
    public void stop() {
        mob.setAggressive(false);
        seeTime = 0;
        attackTime = -1;
        mob.stopUsingItem();
    }

    @Override
    public boolean requiresUpdateEveryTick() { return true; }

    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        if (target == null) return;
        double dist = mob.distanceToSqr(target.getX(), target.getY(), target.getZ());
        boolean sees = mob.getSensing().hasLineOfSight(target);
        // An unseen target resets seeTime to 0 here, unlike the game, which counts it below zero
        // for as long as the target stays unseen.
        seeTime = sees ? seeTime + 1 : 0;
        if (dist <= attackRadiusSqr && seeTime >= 20) mob.getNavigation().stop();
        else mob.getNavigation().moveTo(target, speedModifier);
        // This stub never strafes, unlike the game, which circles and backs away from a target
        // that is close.
        mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        if (mob.isUsingItem()) {
            if (!sees && seeTime < -60) {
                mob.stopUsingItem();
            } else if (sees && mob.getTicksUsingItem() >= 20) {
                mob.stopUsingItem();
                mob.performRangedAttack(target, 1.0F);
                attackTime = attackIntervalMin;
            }
        } else if (--attackTime <= 0 && seeTime >= -60) {
            mob.startUsingItem(InteractionHand.MAIN_HAND);
            if (!mob.isUsingItem()) {
                // Items here may have no use time: shoot at once.
                mob.performRangedAttack(target, 1.0F);
                attackTime = attackIntervalMin;
            }
        }
    }
}
