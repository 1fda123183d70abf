package com.ixtaro.skyrimcraft.item;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * Azura's Star: a grand soul gem that is never used up. A trapped soul only marks the stack as
 * filled, and spending the soul marks it empty again, so the same star is refilled forever.
 */
public class AzurasStarItem extends SoulGemItem {

    /** Custom-data key of the filled flag. */
    private static final String KEY = "azura_filled";

    public AzurasStarItem(Item.Properties props) {
        // Empty by item: whether a given star holds a soul is read from its stack.
        super(Size.GRAND, false, props);
    }

    /** Marks the star in this stack as holding a soul, or as empty. */
    public static void setFilled(ItemStack stack, boolean filled) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putBoolean(KEY, filled));
    }

    @Override
    public boolean filled(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // copyTag gives a copy, so reading never changes the stack. No data means empty.
        return data != null && data.copyTag().getBooleanOr(KEY, false);
    }

    /** The star left behind once its soul is spent: the same star, empty. */
    @Override
    public ItemStack emptied() {
        return new ItemStack(this);
    }

    /** The star stays where it is and only loses its soul. */
    @Override
    public void spend(Player player, ItemStack stack) {
        setFilled(stack, false);
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return filled(stack) || super.isFoil(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag flag) {
        boolean filled = filled(stack);
        tooltip.accept(Component.translatable(filled ? "tooltip.skyrimcraft.soul_gem_filled" : "tooltip.skyrimcraft.soul_gem_empty")
                .withStyle(filled ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.GRAY));
    }
}
