package com.ixtaro.skyrimcraft.world;

import com.ixtaro.skyrimcraft.item.JewelryItem;
import com.ixtaro.skyrimcraft.network.ActionMessage;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.equipment.Equippable;

/**
 * Inventory-screen actions sent by the client for a given slot. Equip
 * wears jewelry and armour, consumes food and potions, and otherwise
 * swaps the item into the selected hotbar slot; drop throws one item
 * or the whole stack.
 */
public final class InventoryActions {
    private InventoryActions() {
    }

    /**
     * A missing "slot" defaults to -1, which valid rejects, so the action is ignored.
     */
    public static void register() {
        ActionMessage.register("inv_equip", (player, data) ->
                equip(player, data.getIntOr("slot", -1)));
        ActionMessage.register("inv_drop", (player, data) ->
                drop(player, data.getIntOr("slot", -1), data.getBooleanOr("all", false)));
    }

    /**
     * Rejects indexes outside the inventory and empty slots, so no action works on nothing.
     */
    private static boolean valid(ServerPlayer player, int slot) {
        return slot >= 0
                && slot < player.getInventory().getContainerSize()
                && !player.getInventory().getItem(slot).isEmpty();
    }

    private static void equip(ServerPlayer player, int slot) {
        if (!valid(player, slot) || player.isSpectator()) return;
        Inventory inv = player.getInventory();
        ItemStack stack = inv.getItem(slot);
        if (stack.getItem() instanceof JewelryItem) {
            // jewelry goes through the held-item equip path: swap it into
            // the selected slot, equip from the main hand, then swap back
            int sel = inv.getSelectedSlot();
            ItemStack held = inv.getItem(sel);
            // If slot is the selected slot, both swaps leave the inventory unchanged and the jewel
            // is equipped from where it is.
            inv.setItem(sel, stack);
            inv.setItem(slot, held);
            Jewelry.equip(player, InteractionHand.MAIN_HAND);
            // Jewelry.equip takes one piece from the hand; what remains of the stack goes back to
            // the original slot, and the held item returns to the selected slot.
            ItemStack rest = inv.getItem(sel);
            inv.setItem(sel, inv.getItem(slot));
            inv.setItem(slot, rest);
            return;
        }
        Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
        if (equippable != null && equippable.slot() != EquipmentSlot.MAINHAND
                && equippable.slot().getType() != EquipmentSlot.Type.ANIMAL_ARMOR
                && equippable.slot().getType() != EquipmentSlot.Type.SADDLE) {
            // armour and elytra move into the matching body slot, the
            // piece already worn coming out into the vacated slot
            EquipmentSlot target = equippable.slot();
            ItemStack worn = player.getItemBySlot(target);
            // A copy goes on the body, and the piece worn before, possibly empty, takes the
            // inventory slot.
            player.setItemSlot(target, stack.copy());
            inv.setItem(slot, worn);
            return;
        }
        Consumable consumable = stack.get(DataComponents.CONSUMABLE);
        if (consumable != null
                && (stack.has(DataComponents.POTION_CONTENTS) || stack.has(DataComponents.FOOD))) {
            // food and potions are consumed straight from their slot
            ItemStack result = stack.finishUsingItem(player.level(), player);
            // If consuming emptied the stack, the result takes the slot. Otherwise the result goes
            // into the inventory, or is dropped when there is no room.
            if (result != stack) {
                if (stack.isEmpty()) {
                    inv.setItem(slot, result);
                } else if (!result.isEmpty() && !inv.add(result)) {
                    player.drop(result, false, Prediction.SERVER_ONLY);
                }
            }
            return;
        }
        int sel = inv.getSelectedSlot();
        // Swapping the selected slot with itself would change nothing.
        if (slot == sel) return;
        ItemStack held = inv.getItem(sel);
        inv.setItem(sel, stack);
        inv.setItem(slot, held);
    }

    private static void drop(ServerPlayer player, int slot, boolean all) {
        if (!valid(player, slot) || player.isSpectator()) return;
        ItemStack stack = player.getInventory().removeItem(
                slot, all ? 4096 : 1);
        if (!stack.isEmpty()) {
            player.drop(stack, false, Prediction.SERVER_ONLY);
        }
    }
}
