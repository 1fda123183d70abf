// Stand-in for the game's MoverType: plain enum; written from the mod's callers.
package net.minecraft.world.entity;

public enum MoverType {
    SELF, PLAYER, PISTON, SHULKER_BOX, SHULKER
}
