// Stand-in for the game's CollisionContext: who is colliding with a block's shape; written from the mod's callers.
package net.minecraft.world.phys.shapes;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.material.FluidState;

public interface CollisionContext {
    static CollisionContext empty() {
        return EntityCollisionContext.EMPTY;
    }

    static CollisionContext of(Entity entity) {
        return new EntityCollisionContext(entity);
    }

    static CollisionContext placementContext(Entity entity) {
        return new EntityCollisionContext(entity);
    }

    boolean isDescending();

    boolean isAbove(VoxelShape shape, BlockPos pos, boolean canAscend);

    boolean isHoldingItem(Item item);

    boolean canStandOnFluid(FluidState above, FluidState fluid);

    default boolean alwaysCollideWithFluid() {
        return false;
    }

    @Nullable
    default Entity getEntity() {
        return null;
    }
}
