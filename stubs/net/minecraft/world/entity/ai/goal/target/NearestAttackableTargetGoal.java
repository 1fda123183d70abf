// Stand-in for the game's NearestAttackableTargetGoal: now and then picks the nearest fitting entity in range; written from the mod's callers.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import java.util.EnumSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.phys.AABB;
import org.jetbrains.annotations.Nullable;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    private static final int DEFAULT_RANDOM_INTERVAL = 10;
    protected final Class<T> targetType;
    protected final int randomInterval;
    protected @Nullable LivingEntity target;
    protected TargetingConditions targetConditions;

    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee) {
        this(mob, type, DEFAULT_RANDOM_INTERVAL, mustSee, false, null);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee, TargetingConditions.Selector selector) {
        this(mob, type, DEFAULT_RANDOM_INTERVAL, mustSee, false, selector);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee, boolean mustReach) {
        this(mob, type, DEFAULT_RANDOM_INTERVAL, mustSee, mustReach, null);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> type, int randomInterval, boolean mustSee, boolean mustReach,
                                       @Nullable TargetingConditions.Selector selector) {
        super(mob, mustSee, mustReach);
        this.targetType = type;
        this.randomInterval = reducedTickDelay(randomInterval);
        setFlags(EnumSet.of(Flag.TARGET));
        this.targetConditions = TargetingConditions.forCombat().range(getFollowDistance()).selector(selector);
        if (!mustSee) targetConditions.ignoreLineOfSight();
    }

    @Override
    public boolean canUse() {
        if (randomInterval > 0 && mob.getRandom().nextInt(randomInterval) != 0) return false;
        findTarget();
        return target != null;
    }

    protected AABB getTargetSearchArea(double range) {
        // The box grows by the full range vertically here, unlike the game, which grows it by only
        // 4 blocks up and down.
        return mob.getBoundingBox().inflate(range, range, range);
    }

    protected void findTarget() {
        double range = getFollowDistance();
        TargetingConditions conditions = targetConditions.copy().range(range);
        ServerLevel level = (ServerLevel) mob.level();
        // Distance is measured from the mob's feet here, unlike the game, which measures it from
        // eye height.
        target = level.getEntitiesOfClass(targetType, getTargetSearchArea(range), e -> conditions.test(level, mob, e))
                .stream().min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
    }

    @Override
    public void start() {
        mob.setTarget(target);
        super.start();
    }

    public void setTarget(@Nullable LivingEntity target) { this.target = target; }
}
