// Stand-in for the game's TargetingConditions; written from the mod's callers.
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

public class TargetingConditions {
    public static final TargetingConditions DEFAULT = forCombat();
    private final boolean isCombat;
    private double range = -1.0;
    private boolean checkLineOfSight = true;
    private boolean testInvisible = true;
    private @Nullable Selector selector;

    private TargetingConditions(boolean isCombat) {
        this.isCombat = isCombat;
    }

    public static TargetingConditions forCombat() { return new TargetingConditions(true); }

    public static TargetingConditions forNonCombat() { return new TargetingConditions(false); }

    public TargetingConditions copy() {
        TargetingConditions c = isCombat ? forCombat() : forNonCombat();
        c.range = range;
        c.checkLineOfSight = checkLineOfSight;
        c.testInvisible = testInvisible;
        c.selector = selector;
        return c;
    }

    public TargetingConditions range(double range) {
        this.range = range;
        return this;
    }

    public TargetingConditions ignoreLineOfSight() {
        this.checkLineOfSight = false;
        return this;
    }

    public TargetingConditions ignoreInvisibilityTesting() {
        this.testInvisible = false;
        return this;
    }

    public TargetingConditions selector(@Nullable Selector selector) {
        this.selector = selector;
        return this;
    }

    public boolean test(ServerLevel level, @Nullable LivingEntity looker, LivingEntity target) {
        if (looker == target) return false;
        if (!target.canBeSeenByAnyone()) return false;
        if (selector != null && !selector.test(target, level)) return false;
        if (looker == null) {
            // With no looker, this stub skips the game's check that rejects combat targets on
            // Peaceful difficulty.
            return !isCombat || (target.canBeSeenAsEnemy() && !(target instanceof Player p && (p.isCreative() || p.isSpectator())));
        }
        if (isCombat) {
            if (!looker.canAttack(target) || looker.isAlliedTo(target)) return false;
            if (target instanceof Player p && (p.isCreative() || p.isSpectator())) return false;
        }
        if (range > 0.0) {
            double r = Math.max(range * (testInvisible ? target.getVisibilityPercent(looker) : 1.0), 2.0);
            if (looker.distanceToSqr(target.getX(), target.getY(), target.getZ()) > r * r) return false;
        }
        if (checkLineOfSight && looker instanceof Mob mob && !mob.getSensing().hasLineOfSight(target)) return false;
        return true;
    }

    @FunctionalInterface
    public interface Selector {
        boolean test(LivingEntity target, ServerLevel level);
    }
}
