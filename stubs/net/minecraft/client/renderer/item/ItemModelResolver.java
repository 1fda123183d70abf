// Stand-in for the game's ItemModelResolver: fills an item render state with the stack (models are not loaded).
package net.minecraft.client.renderer.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class ItemModelResolver {
    public void updateForTopItem(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context,
                                 @Nullable Level level, @Nullable LivingEntity owner, int seed) {
        // Level, owner and seed go unused; the game instead fills the state with the item model's
        // layers.
        state.clear();
        if (!stack.isEmpty()) {
            state.set(stack, context);
        }
    }

    public void updateForLiving(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context,
                                LivingEntity entity) {
        updateForTopItem(state, stack, context, entity.level(), entity, entity.getId());
    }

    public void updateForNonLiving(ItemStackRenderState state, ItemStack stack, ItemDisplayContext context,
                                   net.minecraft.world.entity.Entity entity) {
        updateForTopItem(state, stack, context, entity.level(), null, entity.getId());
    }
}
