// Stand-in for the game's ServerExplosion: hurts living entities near the centre (the game's falloff, no cover); blocks are left alone.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/**
 * Unlike the game's explosion, this stub knocks nothing back, sets no fire and plays no sound or
 * particles. Entities that are not living, such as dropped items, are never touched.
 */
public class ServerExplosion implements Explosion {
    private final ServerLevel level;
    @Nullable
    private final Entity source;
    private final DamageSource damageSource;
    private final Vec3 center;
    private final float radius;
    private final BlockInteraction blockInteraction;

    public ServerExplosion(ServerLevel level, @Nullable Entity source, @Nullable DamageSource damageSource,
                           Vec3 center, float radius, BlockInteraction blockInteraction) {
        this.level = level;
        this.source = source;
        this.damageSource = damageSource != null ? damageSource : level.damageSources().explosion(source, source);
        this.center = center;
        this.radius = radius;
        this.blockInteraction = blockInteraction;
    }

    /** Hurts every living entity within twice the radius: the closer, the more (the game's formula, full exposure). */
    public void explode() {
        double reach = radius * 2.0;
        AABB box = new AABB(center.x - reach - 1, center.y - reach - 1, center.z - reach - 1,
                center.x + reach + 1, center.y + reach + 1, center.z + reach + 1);
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, box)) {
            if (e.ignoreExplosion(this)) {
                continue;
            }
            double dist = Math.sqrt(e.distanceToSqr(center)) / reach;
            if (dist > 1.0) {
                continue;
            }
            double impact = 1.0 - dist;
            float amount = (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0);
            e.hurtServer(level, damageSource, amount);
        }
    }

    @Override
    public ServerLevel level() {
        return level;
    }

    @Override
    public Vec3 center() {
        return center;
    }

    @Override
    public float radius() {
        return radius;
    }

    @Override
    @Nullable
    public Entity getDirectSourceEntity() {
        return source;
    }

    @Override
    public BlockInteraction getBlockInteraction() {
        return blockInteraction;
    }
}
