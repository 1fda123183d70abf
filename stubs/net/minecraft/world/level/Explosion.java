// Stand-in for the game's Explosion: what an explosion is (centre, radius, source, how it treats blocks).
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public interface Explosion {
    ServerLevel level();

    Vec3 center();

    float radius();

    @Nullable
    Entity getDirectSourceEntity();

    @Nullable
    default LivingEntity getIndirectSourceEntity() {
        // Only a living direct source counts; the game also returns a primed TNT's or projectile's
        // owner.
        Entity e = getDirectSourceEntity();
        return e instanceof LivingEntity living ? living : null;
    }

    BlockInteraction getBlockInteraction();

    default boolean canTriggerBlocks() {
        return getBlockInteraction() == BlockInteraction.TRIGGER_BLOCK;
    }

    default boolean shouldAffectBlocklikeEntities() {
        return getBlockInteraction() != BlockInteraction.KEEP;
    }

    enum BlockInteraction {
        KEEP, DESTROY, DESTROY_WITH_DECAY, TRIGGER_BLOCK
    }
}
