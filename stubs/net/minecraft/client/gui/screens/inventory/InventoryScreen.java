// Stand-in for the game's InventoryScreen: the player's inventory menu (survival inventory).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.InventoryMenu;

public class InventoryScreen extends AbstractContainerScreen<InventoryMenu> {
    public InventoryScreen(Player player) {
        // The client player shares the server player's inventory, so the screen works on the server player's menu.
        super(player instanceof net.minecraft.client.player.LocalPlayer local ? local.serverPlayer().inventoryMenu : player.inventoryMenu,
                player.getInventory(), Component.translatableWithFallback("container.crafting", "Crafting"));
        this.titleLabelX = 97;
    }

    @Override
    public void onClose() {
        minecraft.gui.setScreen(null);
    }

    /** The entity model in a box, turned toward the mouse (not drawn). */
    public static void extractEntityInInventoryFollowsMouse(GuiGraphicsExtractor graphics, int x0, int y0, int x1,
                                                            int y1, int size, float offsetY, float mouseX,
                                                            float mouseY, LivingEntity entity) {
    }
}
