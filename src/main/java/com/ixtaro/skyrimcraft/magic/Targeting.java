package com.ixtaro.skyrimcraft.magic;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Server-side aiming for spells, shouts and artifacts: what a caster is looking at. Blocks stop
 * the eye ray; entities are tested against their bounding boxes.
 */
public final class Targeting {
    private Targeting() {}

    /**
     * Living entities other than {@code from} within {@code range} of its eyes whose centre lies
     * inside the look cone of half-angle {@code halfAngleDeg}, nearest first. A wall does not stop
     * the cone, so a shout carries round a corner the way a voice would.
     */
    public static List<LivingEntity> cone(LivingEntity from, double range, double halfAngleDeg) {
        Vec3 eye = from.getEyePosition();
        Vec3 look = from.getLookAngle().normalize();
        // The cosine of the half-angle; an entity is inside when the angle to its centre is
        // smaller, that is when the cosine is larger.
        double minCos = Math.cos(Math.toRadians(halfAngleDeg));
        List<LivingEntity> out = new ArrayList<>();
        for (LivingEntity e : from.level().getEntitiesOfClass(LivingEntity.class,
                from.getBoundingBox().inflate(range), e -> e != from && e.isAlive() && !e.isSpectator())) {
            Vec3 to = e.getBoundingBox().getCenter().subtract(eye);
            double dist = to.length();
            // An entity overlapping the eye counts as in front; otherwise the angle decides.
            if (dist > range) continue;
            if (dist < 1.0E-4 || to.scale(1.0 / dist).dot(look) >= minCos) out.add(e);
        }
        out.sort(Comparator.comparingDouble(e -> e.distanceToSqr(from)));
        return out;
    }

    /**
     * The first living entity on the eye ray within {@code range}, or null. Blocks in the way cut
     * the ray short.
     */
    @Nullable
    public static LivingEntity ray(LivingEntity from, double range) {
        Vec3 eye = from.getEyePosition();
        Vec3 end = blockEnd(from, range);
        LivingEntity best = null;
        double bestDist = Double.MAX_VALUE;
        AABB search = new AABB(eye, end).inflate(1.0);
        for (LivingEntity e : from.level().getEntitiesOfClass(LivingEntity.class, search,
                e -> e != from && e.isAlive() && !e.isSpectator() && e.isPickable())) {
            // A slightly grown box makes small targets easier to hit, as the vanilla pick does.
            AABB box = e.getBoundingBox().inflate(0.3);
            Optional<Vec3> hit = box.contains(eye) ? Optional.of(eye) : box.clip(eye, end);
            if (hit.isPresent()) {
                double d = eye.distanceToSqr(hit.get());
                if (d < bestDist) {
                    bestDist = d;
                    best = e;
                }
            }
        }
        return best;
    }

    /** The block the caster looks at within {@code range}, else the point {@code range} ahead. */
    public static Vec3 lookPoint(LivingEntity from, double range) {
        return blockEnd(from, range);
    }

    /** Where the eye ray ends: the block hit, or the full range when nothing is in the way. */
    private static Vec3 blockEnd(LivingEntity from, double range) {
        Vec3 eye = from.getEyePosition();
        Vec3 end = eye.add(from.getLookAngle().normalize().scale(range));
        HitResult hit = from.level().clip(new ClipContext(eye, end,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, from));
        return hit.getType() == HitResult.Type.MISS ? end : hit.getLocation();
    }
}
