package com.ixtaro.skyrimcraft.util;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Small item helpers shared by the rewards, shops and crafting code. */
public final class Items2 {
    private Items2() {}

    /**
     * Puts a stack into the player's inventory and drops whatever does not fit in front of them.
     * The caller's stack is left untouched (a copy is inserted), so it can still be named or
     * shown afterwards.
     */
    public static void give(Player player, ItemStack stack) {
        if (stack.isEmpty()) return;
        ItemStack rest = stack.copy();
        // add() merges into matching stacks first, then empty slots, and shrinks rest by what fit.
        player.getInventory().add(rest);
        if (!rest.isEmpty()) {
            // Tossed in front of the player like a dropped item; false records no thrower.
            player.drop(rest, false);
        }
    }
}
