// Stand-in for the game's AbstractContainerScreen: a menu's slots drawn (recorded) at their places; a click on a
// slot runs the menu's click (left = pick up/place, right = split; shift-left = quick move).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected final Inventory playerInventory;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;
    protected int titleLabelX = 8;
    protected int titleLabelY = 6;
    protected int inventoryLabelX = 8;
    protected int inventoryLabelY;
    protected final Component playerInventoryTitle;

    protected AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.menu = menu;
        this.playerInventory = playerInventory;
        this.playerInventoryTitle = Component.translatableWithFallback("container.inventory", "Inventory");
        this.inventoryLabelY = imageHeight - 94;
    }

    public T getMenu() {
        return menu;
    }

    public int getGuiLeft() {
        return leftPos;
    }

    public int getGuiTop() {
        return topPos;
    }

    public int getXSize() {
        return imageWidth;
    }

    public int getYSize() {
        return imageHeight;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        graphics.text(font, title, leftPos + titleLabelX, topPos + titleLabelY, 0xFF404040, false);
        graphics.text(font, playerInventoryTitle, leftPos + inventoryLabelX, topPos + inventoryLabelY, 0xFF404040,
                false);
        for (Slot slot : menu.slots) {
            graphics.item(slot.getItem(), leftPos + slot.x, topPos + slot.y);
        }
        if (!menu.getCarried().isEmpty()) {
            graphics.item(menu.getCarried(), mouseX - 8, mouseY - 8);
        }
        Slot hovered = slotAt(mouseX, mouseY);
        if (hovered != null && hovered.hasItem() && menu.getCarried().isEmpty()) {
            graphics.setTooltipForNextFrame(font, hovered.getItem(), mouseX, mouseY);
        }
    }

    @Nullable
    protected Slot slotAt(double x, double y) {
        for (Slot slot : menu.slots) {
            double sx = leftPos + slot.x;
            double sy = topPos + slot.y;
            if (x >= sx - 1 && x < sx + 17 && y >= sy - 1 && y < sy + 17) {
                return slot;
            }
        }
        return null;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (super.mouseClicked(event, doubleClick)) {
            return true;
        }
        Slot slot = slotAt(event.x(), event.y());
        if (slot == null || minecraft.player == null || (event.button() != 1 && event.button() != 3)) {
            return false;
        }
        // Maps this stub's buttons 1 and 3 to the menu's 0 and 1; the game passes its own left 0
        // and right 1 through unchanged.
        int button = event.button() == 1 ? 0 : 1;
        ClickType type = event.hasShiftDown() ? ClickType.QUICK_MOVE : ClickType.PICKUP;
        var player = minecraft.serverPlayer() != null ? minecraft.serverPlayer() : minecraft.player;
        // Runs the menu click directly, preferring the server player; the game sends it through
        // the game mode, and also handles drag splitting, double clicks, middle clicks and hotbar
        // keys, which this stub does not.
        menu.clicked(menu.slots.indexOf(slot), button, type, player);
        return true;
    }

    @Override
    public void onClose() {
        if (minecraft.serverPlayer() != null) {
            minecraft.serverPlayer().closeContainer();
        }
        super.onClose();
    }
}
