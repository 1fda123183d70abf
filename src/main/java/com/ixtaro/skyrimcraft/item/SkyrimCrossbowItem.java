/*
 * A crossbow that changes each projectile it fires. customArrow sets the base damage to 2.0 times
 * the multiplier and sets the boolean "skyrim_crossbow" flag in persistent data. The tooltip shows
 * the multiplier as a percentage plus a grey crossbow line.
 */
package com.ixtaro.skyrimcraft.item;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/** A crossbow that scales the base damage of its bolts by a multiplier and marks them as crossbow-fired. */
public class SkyrimCrossbowItem extends CrossbowItem {

    private final float damageMultiplier;

    public SkyrimCrossbowItem(float damageMultiplier, Item.Properties props) {
        super(props);
        this.damageMultiplier = damageMultiplier;
    }

    public net.minecraft.world.entity.projectile.arrow.AbstractArrow customArrow(net.minecraft.world.entity.projectile.arrow.AbstractArrow arrow) {
        // The base damage is 2.0 times the multiplier, so a multiplier of 1.5 gives 3.0.
        arrow.setBaseDamage(2.0 * damageMultiplier);
        // Marks the projectile as loosed from a crossbow.
        arrow.getPersistentData().putBoolean("skyrim_crossbow", true);
        return arrow;
    }

    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<net.minecraft.network.chat.Component> tooltip, TooltipFlag flag) {
        // The "%.0f%%" format rounds the multiplier times 100 to a whole number, so 1.35 shows as
        // "135%".
        tooltip.accept(net.minecraft.network.chat.Component.translatable("tooltip.skyrimcraft.bow_damage",
                String.format("%.0f%%", damageMultiplier * 100)).withStyle(ChatFormatting.DARK_GREEN));
        // This second line is always added, after the damage line.
        tooltip.accept(net.minecraft.network.chat.Component.translatable("tooltip.skyrimcraft.crossbow").withStyle(ChatFormatting.GRAY));
    }
}
