// Stand-in for the game's SimpleContainer: a fixed list of slots in memory; written from the mod's callers.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class SimpleContainer implements Container {
    private final int size;
    private final NonNullList<ItemStack> items;
    private final List<ContainerListener> listeners = new ArrayList<>();

    public SimpleContainer(int size) {
        this.size = size;
        this.items = NonNullList.withSize(size, ItemStack.EMPTY);
    }

    public SimpleContainer(ItemStack... stacks) {
        this.size = stacks.length;
        this.items = NonNullList.of(ItemStack.EMPTY, stacks);
    }

    public void addListener(ContainerListener listener) { listeners.add(listener); }

    public void removeListener(ContainerListener listener) { listeners.remove(listener); }

    @Override public int getContainerSize() { return size; }

    @Override public ItemStack getItem(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY;
    }

    public List<ItemStack> removeAllItems() {
        List<ItemStack> out = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            if (!items.get(i).isEmpty()) out.add(items.get(i));
            items.set(i, ItemStack.EMPTY);
        }
        setChanged();
        return out;
    }

    @Override public ItemStack removeItem(int slot, int amount) {
        ItemStack out = ContainerHelper.removeItem(items, slot, amount);
        if (!out.isEmpty()) setChanged();
        return out;
    }

    public ItemStack removeItemType(Item item, int amount) {
        ItemStack out = new ItemStack(item, 0);
        for (int i = size - 1; i >= 0; i--) {
            ItemStack stack = getItem(i);
            if (stack.getItem() == item) {
                int n = Math.min(amount - out.getCount(), stack.getCount());
                stack.shrink(n);
                out.grow(n);
                if (out.getCount() >= amount) break;
            }
        }
        if (!out.isEmpty()) setChanged();
        return out;
    }

    public ItemStack addItem(ItemStack stack) {
        if (stack.isEmpty()) return ItemStack.EMPTY;
        ItemStack rest = stack.copy();
        for (int i = 0; i < size && !rest.isEmpty(); i++) {
            ItemStack here = getItem(i);
            if (ItemStack.isSameItemSameComponents(here, rest)) {
                int room = Math.min(getMaxStackSize(), here.getMaxStackSize()) - here.getCount();
                int n = Math.min(room, rest.getCount());
                if (n > 0) {
                    here.grow(n);
                    rest.shrink(n);
                }
            }
        }
        for (int i = 0; i < size && !rest.isEmpty(); i++) {
            if (getItem(i).isEmpty()) {
                // The remainder is stored whole, without the size cap; the game places it through
                // setItem, which limits it to the slot's maximum and notifies listeners.
                items.set(i, rest.copyAndClear());
            }
        }
        // Listeners fire here even when nothing was added; the game notifies them only when some
        // count actually moved.
        setChanged();
        return rest.isEmpty() ? ItemStack.EMPTY : rest;
    }

    public boolean canAddItem(ItemStack stack) {
        for (ItemStack here : items) {
            if (here.isEmpty() || ItemStack.isSameItemSameComponents(here, stack) && here.getCount() < here.getMaxStackSize()) {
                return true;
            }
        }
        return false;
    }

    @Override public ItemStack removeItemNoUpdate(int slot) {
        // An out-of-range slot gives EMPTY here, where the game's list read throws.
        if (slot < 0 || slot >= size) return ItemStack.EMPTY;
        ItemStack stack = items.get(slot);
        items.set(slot, ItemStack.EMPTY);
        return stack;
    }

    @Override public void setItem(int slot, ItemStack stack) {
        // An out-of-range slot is silently ignored here, where the game's list write throws.
        if (slot < 0 || slot >= size) return;
        items.set(slot, stack);
        stack.limitSize(getMaxStackSize(stack));
        setChanged();
    }

    @Override public boolean isEmpty() {
        for (ItemStack stack : items) {
            if (!stack.isEmpty()) return false;
        }
        return true;
    }

    @Override public void setChanged() {
        for (ContainerListener listener : List.copyOf(listeners)) listener.containerChanged(this);
    }

    @Override public boolean stillValid(Player player) { return true; }

    @Override public void clearContent() {
        for (int i = 0; i < size; i++) items.set(i, ItemStack.EMPTY);
        setChanged();
    }

    public NonNullList<ItemStack> getItems() { return items; }

    public void fromItemList(ValueInput.TypedInputList<ItemStack> list) {
        clearContent();
        for (ItemStack stack : list) addItem(stack);
    }

    public void storeAsItemList(ValueOutput.TypedOutputList<ItemStack> list) {
        for (int i = 0; i < size; i++) {
            ItemStack stack = getItem(i);
            if (!stack.isEmpty()) list.add(stack);
        }
    }

    @Override public String toString() { return items.stream().filter(s -> !s.isEmpty()).toList().toString(); }
}
