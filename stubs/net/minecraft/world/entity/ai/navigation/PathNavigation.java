// Stand-in for the game's PathNavigation: no path finding; it steers the mob straight at its goal; written from the mod's callers.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    protected double speedModifier;
    private @Nullable Vec3 goal;
    private @Nullable Entity goalEntity;
    private boolean canOpenDoors;
    private boolean canFloat;
    private boolean canPassDoors = true;
    private int stuckTicks;
    private double lastDistance = Double.MAX_VALUE;

    protected PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        this.goal = new Vec3(x, y, z);
        this.goalEntity = null;
        this.speedModifier = speed;
        this.stuckTicks = 0;
        this.lastDistance = Double.MAX_VALUE;
        // This always returns true, even for a goal that cannot be reached, unlike the game, which
        // returns false when it finds no path.
        return true;
    }

    /**
     * The accuracy argument is ignored.
     */
    public boolean moveTo(double x, double y, double z, int accuracy, double speed) {
        return moveTo(x, y, z, speed);
    }

    public boolean moveTo(Entity entity, double speed) {
        moveTo(entity.getX(), entity.getY(), entity.getZ(), speed);
        this.goalEntity = entity;
        return true;
    }

    public boolean moveTo(BlockPos pos, double speed) {
        return moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, speed);
    }

    public void setSpeedModifier(double speed) { this.speedModifier = speed; }

    public void stop() {
        this.goal = null;
        this.goalEntity = null;
    }

    public boolean isDone() { return goal == null; }

    public boolean isInProgress() { return goal != null; }

    public boolean isStuck() { return stuckTicks > 60; }

    public @Nullable BlockPos getTargetPos() { return goal == null ? null : BlockPos.containing(goal); }

    public void tick() {
        if (goal == null) return;
        if (goalEntity != null) {
            if (!goalEntity.isAlive() || goalEntity.level() != mob.level()) {
                stop();
                return;
            }
            goal = goalEntity.position();
        }
        double dx = goal.x - mob.getX();
        double dy = goal.y - mob.getY();
        double dz = goal.z - mob.getZ();
        double reach = Math.max(mob.getBbWidth() * 0.75, 0.5);
        double horiz = Math.sqrt(dx * dx + dz * dz);
        if (horiz < reach && (canFly() ? Math.abs(dy) < 1.0 : Math.abs(dy) < 1.5)) {
            stop();
            return;
        }
        if (horiz >= lastDistance - 1.0E-3) stuckTicks++;
        else stuckTicks = 0;
        lastDistance = horiz;
        if (stuckTicks > 100) {
            stop();
            return;
        }
        mob.getMoveControl().setWantedPosition(goal.x, goal.y, goal.z, speedModifier);
    }

    protected boolean canFly() { return false; }

    /**
     * Any block below that is not air counts here, unlike the game, which requires a solid block.
     */
    public boolean isStableDestination(BlockPos pos) { return !level.getBlockState(pos.below()).isAir(); }

    public void setCanOpenDoors(boolean can) { this.canOpenDoors = can; }
    public boolean canOpenDoors() { return canOpenDoors; }
    public void setCanFloat(boolean can) { this.canFloat = can; }
    public boolean canFloat() { return canFloat; }
    public void setCanPassDoors(boolean can) { this.canPassDoors = can; }
    public boolean canPassDoors() { return canPassDoors; }
    /**
     * This does nothing here, and recomputePath below does nothing too.
     */
    public void setMaxVisitedNodesMultiplier(float multiplier) { }
    public void recomputePath() { }
}
