// Stand-in for the game's loot context parameter set: the kind of loot roll (chest, entity, block...).
package net.minecraft.world.level.storage.loot.parameters;

public record LootContextParamSet(String name) {
}
