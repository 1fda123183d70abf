// Stand-in for the game's EntityCollisionContext: a collision context for an entity, or for nobody; written from the mod's callers.
package net.minecraft.world.phys.shapes;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.material.FluidState;

public class EntityCollisionContext implements CollisionContext {
    static final CollisionContext EMPTY = new EntityCollisionContext(null);

    @Nullable
    private final Entity entity;

    protected EntityCollisionContext(@Nullable Entity entity) {
        this.entity = entity;
    }

    @Override
    public boolean isDescending() {
        return entity != null && entity.isDescending();
    }

    @Override
    public boolean isAbove(VoxelShape shape, BlockPos pos, boolean canAscend) {
        if (entity == null) return false;
        double top = shape.isEmpty() ? pos.getY() : pos.getY() + shape.max(net.minecraft.core.Direction.Axis.Y);
        return entity.getY() > top - 1.0E-5;
    }

    @Override
    public boolean isHoldingItem(Item item) {
        return entity instanceof LivingEntity living && living.getMainHandItem().is(item);
    }

    @Override
    public boolean canStandOnFluid(FluidState above, FluidState fluid) {
        // This stub always returns false. In the game, a living entity that can stand on the fluid
        // gets true.
        return false;
    }

    @Override
    @Nullable
    public Entity getEntity() {
        return entity;
    }
}
