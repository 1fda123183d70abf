// Stand-in for the game's ItemLike: anything that names an item; written from the mod's callers.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
