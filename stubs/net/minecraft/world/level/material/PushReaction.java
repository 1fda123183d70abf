// Stand-in for the game's PushReaction: what a piston does to a block; written from the mod's callers.
package net.minecraft.world.level.material;

public enum PushReaction {
    NORMAL, DESTROY, BLOCK, IGNORE, PUSH_ONLY
}
