// Stand-in for the game's ChargedProjectiles: what a loaded crossbow holds; written from the mod's callers.
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ChargedProjectiles {
    public static final ChargedProjectiles EMPTY = new ChargedProjectiles(List.of());

    private final List<ItemStack> items;

    private ChargedProjectiles(List<ItemStack> items) { this.items = items; }

    public static ChargedProjectiles of(ItemStack stack) { return new ChargedProjectiles(List.of(stack.copy())); }

    public static ChargedProjectiles of(List<ItemStack> stacks) {
        List<ItemStack> copies = new ArrayList<>();
        for (ItemStack s : stacks) copies.add(s.copy());
        return new ChargedProjectiles(List.copyOf(copies));
    }

    public boolean contains(Item item) {
        for (ItemStack s : items) if (s.is(item)) return true;
        return false;
    }

    public List<ItemStack> getItems() {
        List<ItemStack> copies = new ArrayList<>();
        for (ItemStack s : items) copies.add(s.copy());
        return copies;
    }

    public boolean isEmpty() { return items.isEmpty(); }

    @Override public boolean equals(Object o) {
        return o instanceof ChargedProjectiles other && ItemStack.listMatches(items, other.items);
    }

    /**
     * Hashes only the number of stacks, so lists of the same size collide; the game hashes the
     * stacks themselves, matching what equals compares.
     */
    @Override public int hashCode() { return items.size(); }
}
