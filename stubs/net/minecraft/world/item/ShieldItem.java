// Stand-in for the game's ShieldItem: blocks while held up (through its BLOCKS_ATTACKS component); written from the mod's callers.
package net.minecraft.world.item;

public class ShieldItem extends Item {
    public ShieldItem(Item.Properties properties) {
        super(properties);
    }
}
