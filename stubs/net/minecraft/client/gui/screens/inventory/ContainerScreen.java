// Stand-in for the game's ContainerScreen: a chest-like menu (the menus a server opens for the player).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ContainerScreen extends AbstractContainerScreen<AbstractContainerMenu> {
    public ContainerScreen(AbstractContainerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageHeight = 222;
        this.inventoryLabelY = imageHeight - 94;
    }
}
