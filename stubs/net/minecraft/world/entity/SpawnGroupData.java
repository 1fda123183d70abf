// Stand-in for the game's SpawnGroupData: marker interface; written from the mod's callers.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
