// Stand-in for the game's OwnableEntity; written from the mod's callers.
package net.minecraft.world.entity;

import org.jetbrains.annotations.Nullable;

public interface OwnableEntity {
    @Nullable EntityReference<LivingEntity> getOwnerReference();

    default @Nullable LivingEntity getOwner() {
        EntityReference<LivingEntity> ref = getOwnerReference();
        return ref == null ? null : ref.getEntity(((Entity) this).level(), LivingEntity.class);
    }
}
