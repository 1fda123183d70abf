// Stand-in for the game's ClickAction: left (primary) or right (secondary) click in a menu; written from the mod's callers.
package net.minecraft.world.inventory;

public enum ClickAction {
    PRIMARY, SECONDARY
}
