// Stand-in for the game's RandomStrollGoal: now and then walks to a random spot nearby; written from the mod's callers.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class RandomStrollGoal extends Goal {
    public static final int DEFAULT_INTERVAL = 120;
    protected final PathfinderMob mob;
    protected double wantedX, wantedY, wantedZ;
    protected final double speedModifier;
    protected int interval;
    protected boolean forceTrigger;
    private final boolean checkNoActionTime;

    public RandomStrollGoal(PathfinderMob mob, double speed) {
        this(mob, speed, DEFAULT_INTERVAL);
    }

    public RandomStrollGoal(PathfinderMob mob, double speed, int interval) {
        this(mob, speed, interval, true);
    }

    public RandomStrollGoal(PathfinderMob mob, double speed, int interval, boolean checkNoActionTime) {
        this.mob = mob;
        this.speedModifier = speed;
        this.interval = interval;
        this.checkNoActionTime = checkNoActionTime;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (mob.hasControllingPassenger() || mob.isVehicle() && mob.getControllingPassenger() != null) return false;
        // The checkNoActionTime flag is stored but never read here, unlike the game, which also
        // refuses to start while the mob's no-action time is 100 or more.
        if (!forceTrigger && mob.getRandom().nextInt(reducedTickDelay(interval)) != 0) return false;
        Vec3 pos = getPosition();
        if (pos == null) return false;
        wantedX = pos.x;
        wantedY = pos.y;
        wantedZ = pos.z;
        forceTrigger = false;
        return true;
    }

    protected @Nullable Vec3 getPosition() {
        // Spots are picked only at the mob's current height within ten blocks on each axis, unlike
        // the game, which also varies the height when it chooses a random spot.
        for (int i = 0; i < 10; i++) {
            double x = mob.getX() + mob.getRandom().nextInt(21) - 10;
            double z = mob.getZ() + mob.getRandom().nextInt(21) - 10;
            Vec3 v = new Vec3(x, mob.getY(), z);
            if (mob.isWithinHome(v)) return v;
        }
        return null;
    }

    @Override
    public boolean canContinueToUse() { return !mob.getNavigation().isDone() && !mob.isVehicle(); }

    @Override
    public void start() { mob.getNavigation().moveTo(wantedX, wantedY, wantedZ, speedModifier); }

    @Override
    public void stop() {
        mob.getNavigation().stop();
        super.stop();
    }

    public void trigger() { this.forceTrigger = true; }

    public void setInterval(int interval) { this.interval = interval; }
}
