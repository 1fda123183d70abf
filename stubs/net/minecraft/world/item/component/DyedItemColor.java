// Stand-in for the game's DyedItemColor: a dyed item's RGB colour; written from the mod's callers.
package net.minecraft.world.item.component;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;

public record DyedItemColor(int rgb) {
    public static final int LEATHER_COLOR = 0xA06540;

    public static int getOrDefault(ItemStack stack, int fallback) {
        DyedItemColor color = stack.get(DataComponents.DYED_COLOR);
        return color != null ? 0xFF000000 | color.rgb() : fallback;
    }
}
