// Stand-in for the game's DamageScaling: whether damage scales with difficulty; written from the mod's callers.
package net.minecraft.world.damagesource;

public enum DamageScaling {
    NEVER, WHEN_CAUSED_BY_LIVING_NON_PLAYER, ALWAYS
}
