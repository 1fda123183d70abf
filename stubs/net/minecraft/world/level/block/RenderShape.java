// Stand-in for the game's RenderShape: whether a block is drawn from its model; written from the mod's callers.
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE, MODEL
}
