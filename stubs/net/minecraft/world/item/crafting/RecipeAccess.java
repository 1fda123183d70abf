// Stand-in for the game's RecipeAccess: what a level offers for looking up recipes; written from the mod's callers.
package net.minecraft.world.item.crafting;

public interface RecipeAccess {}
