// Stand-in for the game's EquipmentAsset: the key type of an equipment model; written from the mod's callers.
package net.minecraft.world.item.equipment;

public interface EquipmentAsset {}
