// Stand-in for the game's Enchantable: how well an item takes enchantments; written from the mod's callers.
package net.minecraft.world.item.enchantment;

public record Enchantable(int value) {}
