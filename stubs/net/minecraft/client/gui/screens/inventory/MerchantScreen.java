// Stand-in for the game's MerchantScreen: the offers listed down the screen's left edge, 11 px a row (cost -> result);
// a left click on an offer selects it (its costs move from the inventory into the payment slots) and trades once.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;

public class MerchantScreen extends AbstractContainerScreen<MerchantMenu> {
    public MerchantScreen(MerchantMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 276;
    }

    private static String stack(ItemStack stack) {
        return stack.getCount() + " " + stack.getHoverName().getString();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        int y = 5;
        for (MerchantOffer offer : menu.getOffers()) {
            String cost = stack(offer.getCostA()) + (offer.getCostB().isEmpty() ? "" : " + " + stack(offer.getCostB()));
            graphics.text(font, cost + " -> " + stack(offer.getResult()) + (offer.isOutOfStock() ? " (out)" : ""),
                    5, y, 0xFFFFFFFF, false);
            y += 11;
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        int row = (int) Math.floor((event.y() - 5) / 11);
        if (event.button() == 1 && event.x() < leftPos && event.y() >= 5
                && row < menu.getOffers().size() && minecraft.serverPlayer() != null) {
            menu.tryMoveItems(row);
            menu.trade(row, minecraft.serverPlayer());
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }
}
