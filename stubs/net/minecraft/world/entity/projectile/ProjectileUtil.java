// Stand-in for the game's ProjectileUtil: hit tests along a motion, and arrows for mobs; written from the mod's callers.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    /** Steps along the entity's motion in quarter blocks: the first entity (by predicate) or solid block met. */
    public static HitResult getHitResultOnMoveVector(Entity projectile, Predicate<Entity> canHit) {
        // Unlike the game, which ray-traces blocks with a clip context and then searches entities
        // along the whole path, this stub samples points in quarter-block steps and counts any
        // non-air block with no fluid as a hit, whatever its collision shape.
        Vec3 from = projectile.position();
        Vec3 motion = projectile.getDeltaMovement();
        Level level = projectile.level();
        double length = motion.length();
        int steps = Math.max(1, (int) Math.ceil(length / 0.25));
        for (int i = 1; i <= steps; i++) {
            Vec3 at = from.add(motion.scale((double) i / steps));
            AABB box = projectile.getBoundingBox().move(at.subtract(projectile.position())).inflate(0.3);
            for (Entity e : level.getEntities(projectile, box, canHit)) {
                return new EntityHitResult(e, at);
            }
            BlockPos pos = BlockPos.containing(at);
            if (!level.getBlockState(pos).isAir() && level.getBlockState(pos).getFluidState().isEmpty()) {
                Direction face = nearest(-motion.x, -motion.y, -motion.z);
                return new BlockHitResult(at, face, pos, false);
            }
        }
        Vec3 end = from.add(motion);
        return BlockHitResult.miss(end, nearest(motion.x, motion.y, motion.z), BlockPos.containing(end));
    }

    private static Direction nearest(double x, double y, double z) {
        double ax = Math.abs(x), ay = Math.abs(y), az = Math.abs(z);
        if (ay >= ax && ay >= az) return y >= 0 ? Direction.UP : Direction.DOWN;
        if (ax >= az) return x >= 0 ? Direction.EAST : Direction.WEST;
        return z >= 0 ? Direction.SOUTH : Direction.NORTH;
    }

    public static @Nullable EntityHitResult getEntityHitResult(Entity shooter, Vec3 from, Vec3 to, AABB box,
                                                               Predicate<Entity> filter, double maxDistanceSqr) {
        Entity best = null;
        Vec3 bestAt = null;
        double bestDist = maxDistanceSqr;
        for (Entity e : shooter.level().getEntities(shooter, box, filter)) {
            AABB bb = e.getBoundingBox().inflate(e.getPickRadius());
            Optional<Vec3> clip = bb.clip(from, to);
            if (bb.contains(from)) {
                if (bestDist >= 0.0) {
                    best = e;
                    bestAt = clip.orElse(from);
                    bestDist = 0.0;
                }
            } else if (clip.isPresent()) {
                double d = from.distanceToSqr(clip.get());
                if (d < bestDist || bestDist == 0.0) {
                    best = e;
                    bestAt = clip.get();
                    bestDist = d;
                }
            }
        }
        return best == null ? null : new EntityHitResult(best, bestAt);
    }

    public static AbstractArrow getMobArrow(LivingEntity shooter, ItemStack arrowStack, float velocity, @Nullable ItemStack weapon) {
        ArrowItem arrowItem = (ArrowItem) (arrowStack.getItem() instanceof ArrowItem ? arrowStack.getItem() : Items.ARROW);
        AbstractArrow arrow = arrowItem.createArrow(shooter.level(), arrowStack, shooter, weapon);
        arrow.setBaseDamageFromMob(velocity);
        return arrow;
    }

    public static InteractionHand getWeaponHoldingHand(LivingEntity entity, Item item) {
        return entity.getMainHandItem().is(item) ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
    }

    public static InteractionHand getWeaponHoldingHand(LivingEntity entity, Predicate<Item> test) {
        return test.test(entity.getMainHandItem().getItem()) ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
    }
}
