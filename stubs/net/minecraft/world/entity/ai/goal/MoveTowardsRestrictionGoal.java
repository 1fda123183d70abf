// Stand-in for the game's MoveTowardsRestrictionGoal: walks back toward home when outside it; written from the mod's callers.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;

public class MoveTowardsRestrictionGoal extends Goal {
    private final PathfinderMob mob;
    private final double speedModifier;

    public MoveTowardsRestrictionGoal(PathfinderMob mob, double speed) {
        this.mob = mob;
        this.speedModifier = speed;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() { return !mob.isWithinHome(); }

    @Override
    public boolean canContinueToUse() { return !mob.getNavigation().isDone(); }

    /**
     * Heads for the home centre; the game's goal instead picks a random spot toward home.
     */
    @Override
    public void start() {
        BlockPos home = mob.getHomePosition();
        mob.getNavigation().moveTo(home.getX() + 0.5, home.getY(), home.getZ() + 0.5, speedModifier);
    }
}
