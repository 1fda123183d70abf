// Stand-in for the game's AvoidEntityGoal: runs directly away from the nearest entity of a class; written from the mod's callers.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
    protected final PathfinderMob mob;
    private final double walkSpeedModifier;
    private final double sprintSpeedModifier;
    protected @Nullable T toAvoid;
    protected final float maxDist;
    protected final Class<T> avoidClass;
    protected final Predicate<LivingEntity> avoidPredicate;
    protected final Predicate<LivingEntity> predicateOnAvoidEntity;

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDist, double walkSpeed, double sprintSpeed) {
        this(mob, avoidClass, e -> true, maxDist, walkSpeed, sprintSpeed, e -> true);
    }

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDist, double walkSpeed, double sprintSpeed,
                           Predicate<LivingEntity> predicateOnAvoidEntity) {
        this(mob, avoidClass, e -> true, maxDist, walkSpeed, sprintSpeed, predicateOnAvoidEntity);
    }

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, Predicate<LivingEntity> avoidPredicate, float maxDist,
                           double walkSpeed, double sprintSpeed, Predicate<LivingEntity> predicateOnAvoidEntity) {
        this.mob = mob;
        this.avoidClass = avoidClass;
        this.avoidPredicate = avoidPredicate;
        this.maxDist = maxDist;
        this.walkSpeedModifier = walkSpeed;
        this.sprintSpeedModifier = sprintSpeed;
        this.predicateOnAvoidEntity = predicateOnAvoidEntity;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // The game's goal also needs a valid combat target in sight and a random flee spot not
        // nearer the threat, failing otherwise; here any live match suffices.
        toAvoid = mob.level().getEntitiesOfClass(avoidClass, mob.getBoundingBox().inflate(maxDist, 3.0, maxDist),
                        e -> e.isAlive() && avoidPredicate.test(e) && predicateOnAvoidEntity.test(e))
                .stream().min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
        return toAvoid != null;
    }

    @Override
    public boolean canContinueToUse() { return !mob.getNavigation().isDone(); }

    @Override
    public void start() {
        Vec3 away = mob.position().subtract(toAvoid.position());
        // Here the mob flees 8 blocks straight away, and a zero offset flees along +X.
        if (away.lengthSqr() < 1.0E-4) away = new Vec3(1, 0, 0);
        Vec3 to = mob.position().add(away.normalize().scale(8.0));
        mob.getNavigation().moveTo(to.x, to.y, to.z, walkSpeedModifier);
    }

    @Override
    public void stop() { toAvoid = null; }

    @Override
    public void tick() {
        if (toAvoid != null) {
            mob.getNavigation().setSpeedModifier(mob.distanceToSqr(toAvoid) < 49.0 ? sprintSpeedModifier : walkSpeedModifier);
        }
    }
}
