// Stand-in for the game's InventoryMenu: the player's own inventory menu (always open underneath); written from the mod's callers.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    public static final int CONTAINER_ID = 0;
    /**
     * The game's menu puts the crafting result, crafting grid and armour first, so its inventory
     * starts at 9 and its hotbar at 36; here only those 36 slots exist, from 0.
     */
    public static final int INV_SLOT_START = 0;
    public static final int INV_SLOT_END = 27;
    public static final int USE_ROW_SLOT_START = 27;
    public static final int USE_ROW_SLOT_END = 36;

    public final boolean active;
    private final Player owner;

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, CONTAINER_ID);
        this.active = active;
        this.owner = owner;
        addStandardInventorySlots(inventory, 8, 84);
    }

    @Override public boolean stillValid(Player player) { return true; }

    /** Shift-click moves between the main inventory and the hotbar. */
    @Override public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack before = stack.copy();
        boolean moved = index < INV_SLOT_END
                ? moveItemStackTo(stack, USE_ROW_SLOT_START, USE_ROW_SLOT_END, false)
                : moveItemStackTo(stack, INV_SLOT_START, INV_SLOT_END, false);
        if (!moved) return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        return before;
    }

    public Player getOwner() { return owner; }
}
