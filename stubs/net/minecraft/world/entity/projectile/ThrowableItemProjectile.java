// Stand-in for the game's ThrowableItemProjectile: a thrown projectile drawn as an item; written from the mod's callers.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class ThrowableItemProjectile extends ThrowableProjectile implements ItemSupplier {
    /**
     * This is a plain field here, whereas the game keeps the stack in synched entity data, so
     * clients in this stub never receive it.
     */
    private ItemStack item = ItemStack.EMPTY;

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, double x, double y, double z,
                                      Level level, ItemStack stack) {
        super(type, x, y, z, level);
        setItem(stack);
    }

    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity owner, Level level,
                                      ItemStack stack) {
        super(type, owner, level);
        setItem(stack);
    }

    public void setItem(ItemStack stack) { this.item = stack.copyWithCount(1); }

    public ItemStack getItem() { return item.isEmpty() ? new ItemStack(getDefaultItem()) : item; }

    protected abstract Item getDefaultItem();
}
