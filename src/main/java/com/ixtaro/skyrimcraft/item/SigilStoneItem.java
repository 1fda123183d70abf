package com.ixtaro.skyrimcraft.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The Sigil Stone taken from the top of an Oblivion gate's tower. It does nothing when used: it is
 * the trophy of a closed gate, and merchants buy it.
 */
public class SigilStoneItem extends Item {

    public SigilStoneItem(Properties properties) {
        super(properties);
    }

    /** The stone always glows. */
    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }
}
