package com.ixtaro.skyrimcraft.item;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/** A bow that shoots like vanilla, but scales the base damage of every arrow it looses by its tier's multiplier. */
public class SkyrimBowItem extends BowItem {

    /** Multiplier on the arrow's base damage. */
    private final float damageMultiplier;

    public SkyrimBowItem(float damageMultiplier, Item.Properties props) {
        super(props);
        this.damageMultiplier = damageMultiplier;
    }

    /**
     * Base damage is replaced, not scaled, so any earlier base value is discarded. A multiplier of
     * 1.45 gives a base of 2.9.
     */
    @Override
    public net.minecraft.world.entity.projectile.arrow.AbstractArrow customArrow(net.minecraft.world.entity.projectile.arrow.AbstractArrow arrow) {
        arrow.setBaseDamage(2.0 * damageMultiplier);   // vanilla's base is 2.0 and the velocity ramp supplies the rest
        return arrow;
    }

    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<net.minecraft.network.chat.Component> tooltip, TooltipFlag flag) {
        // The multiplier shows as a whole percentage; %.0f rounds, so 1.45 shows as "145%".
        tooltip.accept(net.minecraft.network.chat.Component.translatable("tooltip.skyrimcraft.bow_damage",
                String.format("%.0f%%", damageMultiplier * 100)).withStyle(ChatFormatting.DARK_GREEN));
    }
}
