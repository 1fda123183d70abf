// Stand-in for the game's MerchantMenu: the trading menu with a merchant's offers; written from the mod's callers.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantMenu extends AbstractContainerMenu {
    private final Merchant trader;
    /**
     * A plain container here: the game's merchant container fills the third slot with the selected
     * offer's result whenever the payment changes, while this one leaves that slot empty.
     */
    private final SimpleContainer payment = new SimpleContainer(3);

    public MerchantMenu(int containerId, Inventory inventory, Merchant trader) {
        super(MenuType.MERCHANT, containerId);
        this.trader = trader;
        addSlot(new Slot(payment, 0, 136, 37));
        addSlot(new Slot(payment, 1, 162, 37));
        addSlot(new Slot(payment, 2, 220, 37) {
            @Override public boolean mayPlace(ItemStack stack) { return false; }
        });
        addStandardInventorySlots(inventory, 108, 84);
    }

    public Merchant getTrader() { return trader; }

    public MerchantOffers getOffers() { return trader.getOffers(); }

    /** Not part of the game's API (the result slot does this): makes the trade once with the payment slots. */
    public boolean trade(int offerIndex, Player player) {
        MerchantOffers offers = getOffers();
        if (offerIndex < 0 || offerIndex >= offers.size()) return false;
        MerchantOffer offer = offers.get(offerIndex);
        if (offer.isOutOfStock()) return false;
        ItemStack a = payment.getItem(0);
        ItemStack b = payment.getItem(1);
        if (!offer.take(a, b)) return false;
        ItemStack result = offer.assemble();
        trader.notifyTrade(offer);
        if (!player.getInventory().add(result)) player.drop(result, false);
        return true;
    }

    /** Selecting an offer: the payment slots go back to the inventory, then its costs move in from the inventory. */
    public void tryMoveItems(int offerIndex) {
        if (offerIndex < 0 || offerIndex >= getOffers().size()) return;
        MerchantOffer offer = getOffers().get(offerIndex);
        for (int s = 0; s < 2; s++) {
            ItemStack back = payment.removeItemNoUpdate(s);
            if (!back.isEmpty()) moveItemStackTo(back, 3, slots.size(), false);
            ItemStack cost = s == 0 ? offer.getCostA() : offer.getCostB();
            for (int i = 3; i < slots.size() && !cost.isEmpty() && payment.getItem(s).getCount() < cost.getCount(); i++) {
                ItemStack have = slots.get(i).getItem();
                if (!ItemStack.isSameItem(have, cost)) continue;
                ItemStack moved = have.split(cost.getCount() - payment.getItem(s).getCount());
                if (payment.getItem(s).isEmpty()) payment.setItem(s, moved);
                else payment.getItem(s).grow(moved.getCount());
            }
        }
    }

    public SimpleContainer getPayment() { return payment; }

    @Override public boolean stillValid(Player player) { return trader.stillValid(player); }

    /**
     * Shift-clicking moves nothing here; the game's menu moves the result into the inventory and
     * moves stacks between the inventory, the hotbar and the payment slots.
     */
    @Override public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }

    @Override public void removed(Player player) {
        super.removed(player);
        trader.setTradingPlayer(null);
        for (int i = 0; i < 2; i++) {
            ItemStack stack = payment.removeItemNoUpdate(i);
            if (!stack.isEmpty() && !player.getInventory().add(stack)) player.drop(stack, false);
        }
    }
}
