// Stand-in for the game's ItemStackRenderState: the item a renderer will show (nothing is drawn).
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemStackRenderState {
    private ItemStack stack = ItemStack.EMPTY;
    private ItemDisplayContext displayContext = ItemDisplayContext.NONE;

    public void clear() {
        stack = ItemStack.EMPTY;
    }

    public void set(ItemStack stack, ItemDisplayContext context) {
        this.stack = stack.copy();
        this.displayContext = context;
    }

    public ItemStack stack() {
        return stack;
    }

    public ItemDisplayContext displayContext() {
        return displayContext;
    }

    public boolean isEmpty() {
        return stack.isEmpty();
    }

    public void submit(PoseStack pose, SubmitNodeCollector collector, int lightCoords, int overlayCoords,
                       int outlineColor) {
        if (!stack.isEmpty()) {
            // Signals the collector with no pose, light or colour data; the game submits each
            // model layer.
            collector.submitItem();
        }
    }
}
