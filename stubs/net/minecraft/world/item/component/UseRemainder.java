// Stand-in for the game's UseRemainder: what a consumed item leaves behind (e.g. a bottle); written from the mod's callers.
package net.minecraft.world.item.component;

import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;

public record UseRemainder(ItemStack convertInto) {
    /** After a use: gives the remainder when the stack shrank (as the result, or through extras). */
    public ItemStack convertIntoRemainder(ItemStack result, int countBefore, boolean infiniteMaterials, Consumer<ItemStack> extras) {
        if (infiniteMaterials || result.getCount() >= countBefore) return result;
        ItemStack remainder = convertInto.copy();
        if (result.isEmpty()) return remainder;
        extras.accept(remainder);
        return result;
    }
}
