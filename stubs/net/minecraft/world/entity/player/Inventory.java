// Stand-in for the game's player Inventory: 36 slots, then feet/legs/chest/head and the off hand kept on the player; written from the mod's callers.
package net.minecraft.world.entity.player;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.NonNullList;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SELECTION_SIZE = 9;
    public static final int SLOT_OFFHAND = 40;
    public static final int SLOT_BODY_ARMOR = 41;
    public static final int SLOT_SADDLE = 42;
    private static final EquipmentSlot[] EQUIPMENT_BY_INDEX = {
            EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD, EquipmentSlot.OFFHAND};

    public final Player player;
    private final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    private int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    public static boolean isHotbarSlot(int slot) { return slot >= 0 && slot < SELECTION_SIZE; }

    public static int getSelectionSize() { return SELECTION_SIZE; }

    public int getSelectedSlot() { return selected; }

    public void setSelectedSlot(int slot) {
        if (!isHotbarSlot(slot)) throw new IllegalArgumentException("Invalid selected slot");
        this.selected = slot;
    }

    public ItemStack getSelectedItem() { return items.get(selected); }

    public ItemStack setSelectedItem(ItemStack stack) { return items.set(selected, stack); }

    public NonNullList<ItemStack> getNonEquipmentItems() { return items; }

    @Override
    public int getContainerSize() { return INVENTORY_SIZE + EQUIPMENT_BY_INDEX.length; }

    @Override
    public boolean isEmpty() {
        for (int i = 0; i < getContainerSize(); i++) if (!getItem(i).isEmpty()) return false;
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        if (slot >= 0 && slot < INVENTORY_SIZE) return items.get(slot);
        int e = slot - INVENTORY_SIZE;
        if (e >= 0 && e < EQUIPMENT_BY_INDEX.length) return player.getItemBySlot(EQUIPMENT_BY_INDEX[e]);
        return ItemStack.EMPTY;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot >= 0 && slot < INVENTORY_SIZE) {
            items.set(slot, stack);
            return;
        }
        int e = slot - INVENTORY_SIZE;
        if (e >= 0 && e < EQUIPMENT_BY_INDEX.length) player.setItemSlot(EQUIPMENT_BY_INDEX[e], stack);
    }

    @Override
    public ItemStack removeItem(int slot, int count) {
        ItemStack stack = getItem(slot);
        if (stack.isEmpty() || count <= 0) return ItemStack.EMPTY;
        ItemStack taken = stack.split(count);
        if (stack.isEmpty()) setItem(slot, ItemStack.EMPTY);
        return taken;
    }

    public void removeItem(ItemStack stack) {
        for (int i = 0; i < getContainerSize(); i++) {
            if (getItem(i) == stack) {
                setItem(i, ItemStack.EMPTY);
                return;
            }
        }
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return stack;
    }

    /**
     * This stub counts nothing, while the game's inventory bumps the change counter that
     * getTimesChanged reports.
     */
    @Override
    public void setChanged() { }

    @Override
    public boolean stillValid(Player player) { return player.isAlive(); }

    @Override
    public void clearContent() {
        for (int i = 0; i < getContainerSize(); i++) setItem(i, ItemStack.EMPTY);
    }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }

    /**
     * The game's inventory tries the off-hand slot right after the selected slot, and this stub
     * goes straight to the 36 main slots.
     */
    public int getSlotWithRemainingSpace(ItemStack stack) {
        if (hasRemainingSpaceForItem(getSelectedItem(), stack)) return selected;
        for (int i = 0; i < items.size(); i++) if (hasRemainingSpaceForItem(items.get(i), stack)) return i;
        return -1;
    }

    private boolean hasRemainingSpaceForItem(ItemStack into, ItemStack stack) {
        return !into.isEmpty() && ItemStack.isSameItemSameComponents(into, stack) && into.isStackable()
                && into.getCount() < into.getMaxStackSize();
    }

    public int findSlotMatchingItem(ItemStack stack) {
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isEmpty() && ItemStack.isSameItemSameComponents(stack, items.get(i))) return i;
        }
        return -1;
    }

    /** Adds as much of the stack as fits (the stack shrinks by what was taken); true when all of it went in. */
    public boolean add(ItemStack stack) { return add(-1, stack); }

    public boolean add(int slot, ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (slot == -1) {
            while (!stack.isEmpty()) {
                int target = getSlotWithRemainingSpace(stack);
                if (target == -1) target = getFreeSlot();
                if (target == -1) break;
                ItemStack into = items.get(target);
                if (into.isEmpty()) {
                    int n = Math.min(stack.getCount(), stack.getMaxStackSize());
                    items.set(target, stack.copyWithCount(n));
                    stack.shrink(n);
                } else {
                    int n = Math.min(stack.getCount(), into.getMaxStackSize() - into.getCount());
                    into.grow(n);
                    stack.shrink(n);
                }
            }
            if (!stack.isEmpty() && player.hasInfiniteMaterials()) {
                stack.setCount(0);
                return true;
            }
            return stack.isEmpty();
        }
        if (getItem(slot).isEmpty()) {
            setItem(slot, stack.copyAndClear());
            return true;
        }
        return false;
    }

    public void placeItemBackInInventory(ItemStack stack) {
        add(stack);
        if (!stack.isEmpty()) player.drop(stack, false);
    }

    public int countItem(Item item) {
        int n = 0;
        for (int i = 0; i < getContainerSize(); i++) {
            ItemStack s = getItem(i);
            if (s.is(item)) n += s.getCount();
        }
        return n;
    }

    public boolean contains(ItemStack stack) {
        for (int i = 0; i < getContainerSize(); i++) {
            ItemStack s = getItem(i);
            if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)) return true;
        }
        return false;
    }

    public boolean contains(TagKey<Item> tag) {
        for (int i = 0; i < getContainerSize(); i++) if (getItem(i).is(tag)) return true;
        return false;
    }

    public boolean contains(Predicate<ItemStack> test) {
        for (int i = 0; i < getContainerSize(); i++) if (test.test(getItem(i))) return true;
        return false;
    }

    public void dropAll() {
        for (int i = 0; i < getContainerSize(); i++) {
            ItemStack s = getItem(i);
            if (!s.isEmpty()) {
                player.drop(s, true, false);
                setItem(i, ItemStack.EMPTY);
            }
        }
    }

    public List<ItemStack> getAllItems() {
        java.util.ArrayList<ItemStack> all = new java.util.ArrayList<>();
        for (int i = 0; i < getContainerSize(); i++) all.add(getItem(i));
        return all;
    }

    public void replaceWith(Inventory other) {
        for (int i = 0; i < getContainerSize(); i++) setItem(i, other.getItem(i));
        this.selected = other.selected;
    }

    /**
     * The game's inventory returns a counter that grows with each change, and this stub always
     * returns 0.
     */
    public int getTimesChanged() { return 0; }
}
