package com.ixtaro.skyrimcraft.item;

import com.ixtaro.skyrimcraft.combat.Combat;
import com.ixtaro.skyrimcraft.util.Items2;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/** Soul gems in six sizes, empty and filled as separate items. A filled gem right-clicked onto an item in a slot
 *  recharges that item and is spent. */
public class SoulGemItem extends Item {

    /** Each size has a soul capacity and an enchantment power. */
    public enum Size {
        PETTY("petty", 10, 8), LESSER("lesser", 20, 14), COMMON("common", 40, 20),
        /**
         * GRAND and BLACK use Integer.MAX_VALUE as capacity. Any arithmetic that adds to that
         * capacity overflows.
         */
        GREATER("greater", 100, 26), GRAND("grand", Integer.MAX_VALUE, 30), BLACK("black", Integer.MAX_VALUE, 35);

        public final String id;
        public final int capacity;
        /** Enchantment power; also sets how much a filled gem recharges. */
        public final int enchantPower;

        Size(String id, int capacity, int enchantPower) {
            this.id = id;
            this.capacity = capacity;
            this.enchantPower = enchantPower;
        }
    }

    private final Size size;
    private final boolean filled;

    public SoulGemItem(Size size, boolean filled, Item.Properties props) {
        super(props);
        this.size = size;
        this.filled = filled;
    }

    public Size size() { return size; }
    public boolean filled() { return filled; }

    /** The stack left behind when this gem is spent; none by default. */
    public ItemStack emptied() {
        // Returning EMPTY means spend() gives nothing back.
        return ItemStack.EMPTY;
    }

    /** Whether the given stack holds a soul; by default this item's filled flag. */
    public boolean filled(ItemStack stack) {
        // Stack-aware hook; the base version ignores the stack and answers from the item's flag.
        return filled;
    }

    /** Consumes one gem and gives back its emptied stack, if any. */
    public void spend(Player player, ItemStack stack) {
        // The shrink comes first; a stack of one becomes empty here.
        stack.shrink(1);
        ItemStack empty = emptied();
        if (!empty.isEmpty()) Items2.give(player, empty);
    }

    public boolean overrideStackedOnOther(ItemStack self, Slot slot, ClickAction action, Player player) {
        // Only a right-click with a filled gem is handled. Returning false lets vanilla stacking
        // proceed.
        if (action != ClickAction.SECONDARY || !filled(self)) return false;
        // Recharge is four times the enchantment power: PETTY gives 32, BLACK gives 140.
        int amount = size.enchantPower * 4;
        // If the recharge is refused, the gem is kept and vanilla stacking continues.
        if (!com.ixtaro.skyrimcraft.combat.Combat.recharge(player, slot.getItem(), amount)) return false;
        // The gem is spent on the server only; the client only reports the click as handled.
        if (!player.level().isClientSide()) spend(player, self);
        return true;
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // Gems that are not filled glint only when vanilla would, e.g. when enchanted.
        return filled || super.isFoil(stack);   // filled gems glint
    }

    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<net.minecraft.network.chat.Component> tooltip, TooltipFlag flag) {
        tooltip.accept(net.minecraft.network.chat.Component.translatable(filled ? "tooltip.skyrimcraft.soul_gem_filled" : "tooltip.skyrimcraft.soul_gem_empty")
                .withStyle(filled ? ChatFormatting.LIGHT_PURPLE : ChatFormatting.GRAY));
        // BLACK gems get an extra line below the filled or empty line.
        if (size == Size.BLACK) tooltip.accept(net.minecraft.network.chat.Component.translatable("tooltip.skyrimcraft.black_soul_gem").withStyle(ChatFormatting.DARK_PURPLE));
    }
}
