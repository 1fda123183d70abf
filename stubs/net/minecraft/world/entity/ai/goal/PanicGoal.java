// Stand-in for the game's PanicGoal: runs off to a random spot after being hurt or while burning; written from the mod's callers.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class PanicGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;
    protected double posX, posY, posZ;
    protected boolean isRunning;

    public PanicGoal(PathfinderMob mob, double speed) {
        this.mob = mob;
        this.speedModifier = speed;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (!shouldPanic()) return false;
        return findRandomPosition();
    }

    protected boolean shouldPanic() {
        return mob.getLastHurtByMob() != null || mob.isOnFire() || mob.isFreezing();
    }

    /**
     * Always succeeds, 5 to 9 blocks from the attacker or in a random flat direction; the game's
     * goal can fail and, when burning, seeks water first.
     */
    protected boolean findRandomPosition() {
        Vec3 away = mob.getLastHurtByMob() != null
                ? mob.position().subtract(mob.getLastHurtByMob().position()).normalize()
                : new Vec3(mob.getRandom().nextDouble() - 0.5, 0.0, mob.getRandom().nextDouble() - 0.5).normalize();
        double dist = 5 + mob.getRandom().nextInt(5);
        posX = mob.getX() + away.x * dist;
        posY = mob.getY();
        posZ = mob.getZ() + away.z * dist;
        return true;
    }

    public boolean isRunning() { return isRunning; }

    @Override
    public void start() {
        mob.getNavigation().moveTo(posX, posY, posZ, speedModifier);
        isRunning = true;
    }

    @Override
    public void stop() { isRunning = false; }

    @Override
    public boolean canContinueToUse() { return !mob.getNavigation().isDone(); }
}
