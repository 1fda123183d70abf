// Stand-in for the game's ClickType: the kinds of menu clicks; written from the mod's callers.
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP, QUICK_MOVE, SWAP, CLONE, THROW, QUICK_CRAFT, PICKUP_ALL
}
