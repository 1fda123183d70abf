// Stand-in for the game's AbstractContainerMenu: an open menu with its slots and the carried stack; written from the mod's callers.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;

    private final @Nullable MenuType<?> menuType;
    public final int containerId;
    public final NonNullList<Slot> slots = NonNullList.create();
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    /** The player's inventory (27 slots) and hotbar (9 slots) below a menu. */
    protected void addStandardInventorySlots(Container inventory, int left, int top) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col + row * 9 + 9, left + col * 18, top + row * 18));
        }
        for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col, left + col * 18, top + 58));
    }

    public Slot getSlot(int index) { return slots.get(index); }

    public NonNullList<ItemStack> getItems() {
        NonNullList<ItemStack> items = NonNullList.create();
        for (Slot slot : slots) items.add(slot.getItem());
        return items;
    }

    /**
     * Empty in this stub; the game's version sends each changed slot, data value and the carried
     * stack to the menu's listeners and the client.
     */
    public void broadcastChanges() {}

    public abstract boolean stillValid(Player player);

    public abstract ItemStack quickMoveStack(Player player, int index);

    public ItemStack getCarried() { return carried; }

    public void setCarried(ItemStack stack) { this.carried = stack; }

    /** Closing: the carried stack goes back to the player (or is dropped). */
    public void removed(Player player) {
        if (!carried.isEmpty()) {
            if (!player.getInventory().add(carried)) player.drop(carried, false);
            carried = ItemStack.EMPTY;
        }
    }

    /** A click on a slot: pick up, put down, swap or (shift) move, as the game does for plain clicks. */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        if (type == ClickType.QUICK_MOVE) {
            if (slotId < 0 || slotId >= slots.size()) return;
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && ItemStack.isSameItem(getSlot(slotId).getItem(), moved)) {
                moved = quickMoveStack(player, slotId);
            }
            return;
        }
        // Only PICKUP and QUICK_MOVE do anything in this stub; SWAP, CLONE, THROW, QUICK_CRAFT and
        // PICKUP_ALL return with no effect, whereas the game handles each of them.
        if (type != ClickType.PICKUP) return;
        ClickAction action = button == 0 ? ClickAction.PRIMARY : ClickAction.SECONDARY;
        if (slotId == SLOT_CLICKED_OUTSIDE) {
            if (!carried.isEmpty()) {
                player.drop(action == ClickAction.PRIMARY ? carried : carried.split(1), true);
                if (action == ClickAction.PRIMARY) carried = ItemStack.EMPTY;
            }
            return;
        }
        if (slotId < 0 || slotId >= slots.size()) return;
        Slot slot = getSlot(slotId);
        ItemStack here = slot.getItem();
        if (!carried.isEmpty() && carried.overrideStackedOnOther(slot, action, player)) return;
        if (here.isEmpty()) {
            if (!carried.isEmpty()) {
                int n = action == ClickAction.PRIMARY ? carried.getCount() : 1;
                carried = slot.safeInsert(carried, n);
            }
        } else if (slot.mayPickup(player)) {
            if (carried.isEmpty()) {
                int n = action == ClickAction.PRIMARY ? here.getCount() : (here.getCount() + 1) / 2;
                carried = slot.remove(n);
                slot.onTake(player, carried);
            } else if (ItemStack.isSameItemSameComponents(here, carried)) {
                int n = action == ClickAction.PRIMARY ? carried.getCount() : 1;
                carried = slot.safeInsert(carried, n);
            } else if (slot.mayPlace(carried) && carried.getCount() <= slot.getMaxStackSize(carried)) {
                ItemStack old = here;
                slot.set(carried);
                carried = old;
            }
        }
        slot.setChanged();
    }

    /** Moves a stack into the slot range [start, end), merging first; true if anything moved. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        List<Integer> order = new ArrayList<>();
        for (int i = start; i < end; i++) order.add(i);
        if (reverse) java.util.Collections.reverse(order);
        for (int i : order) {
            if (stack.isEmpty()) break;
            Slot slot = slots.get(i);
            ItemStack here = slot.getItem();
            if (!here.isEmpty() && ItemStack.isSameItemSameComponents(stack, here)) {
                int room = slot.getMaxStackSize(here) - here.getCount();
                int n = Math.min(room, stack.getCount());
                if (n > 0) {
                    here.grow(n);
                    stack.shrink(n);
                    slot.setChanged();
                    moved = true;
                }
            }
        }
        // The game fills only the first empty slot that accepts the stack and then stops; this
        // loop keeps filling empty slots until the stack is used up.
        for (int i : order) {
            if (stack.isEmpty()) break;
            Slot slot = slots.get(i);
            if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                int n = Math.min(slot.getMaxStackSize(stack), stack.getCount());
                slot.setByPlayer(stack.split(n));
                moved = true;
            }
        }
        return moved;
    }

}
