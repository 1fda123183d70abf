// Stand-in for the game's ItemEnchantments: the enchantments on a stack with their levels; written from the mod's callers.
package net.minecraft.world.item.enchantment;

import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntLinkedOpenHashMap;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(new Object2IntLinkedOpenHashMap<>());

    private final Object2IntLinkedOpenHashMap<Holder<Enchantment>> enchantments;

    ItemEnchantments(Object2IntLinkedOpenHashMap<Holder<Enchantment>> enchantments) {
        this.enchantments = enchantments;
    }

    public int getLevel(Holder<Enchantment> enchantment) { return enchantments.getInt(enchantment); }

    public Set<Holder<Enchantment>> keySet() { return java.util.Collections.unmodifiableSet(enchantments.keySet()); }

    public Set<Object2IntMap.Entry<Holder<Enchantment>>> entrySet() {
        return java.util.Collections.unmodifiableSet(enchantments.object2IntEntrySet());
    }

    public int size() { return enchantments.size(); }

    public boolean isEmpty() { return enchantments.isEmpty(); }

    public void addToTooltip(Consumer<Component> lines) {
        // Lines come out in the map's insertion order in this stub; the game first lists
        // enchantments in the order of its tooltip-order tag and then the rest.
        for (Object2IntMap.Entry<Holder<Enchantment>> e : enchantments.object2IntEntrySet()) {
            lines.accept(Enchantment.getFullname(e.getKey(), e.getIntValue()));
        }
    }

    @Override public boolean equals(Object o) { return o instanceof ItemEnchantments other && enchantments.equals(other.enchantments); }

    @Override public int hashCode() { return enchantments.hashCode(); }

    @Override public String toString() { return "ItemEnchantments{" + enchantments + "}"; }

    /** Not part of the game's API (it uses a codec): enchantment ids to levels. */
    public static Tag save(ItemEnchantments enchantments) {
        CompoundTag tag = new CompoundTag();
        for (Object2IntMap.Entry<Holder<Enchantment>> e : enchantments.enchantments.object2IntEntrySet()) {
            e.getKey().unwrapKey().ifPresent(key -> tag.putInt(key.identifier().toString(), e.getIntValue()));
        }
        return tag;
    }

    /** Reads what {@link #save} wrote, looking the ids up where Item.componentContext points. */
    public static ItemEnchantments load(Tag tag) {
        Mutable out = new Mutable(EMPTY);
        HolderGetter.Provider context = Item.componentContext.get();
        if (context == null || !(tag instanceof CompoundTag compound)) return EMPTY;
        HolderGetter<Enchantment> lookup = context.lookupOrThrow(Registries.ENCHANTMENT);
        for (String key : compound.keySet()) {
            Identifier id = Identifier.tryParse(key);
            if (id == null) continue;
            lookup.get(ResourceKey.create(Registries.ENCHANTMENT, id))
                    .ifPresent(h -> out.set(h, compound.getIntOr(key, 1)));
        }
        return out.toImmutable();
    }

    public static class Mutable {
        private final Object2IntLinkedOpenHashMap<Holder<Enchantment>> enchantments;

        public Mutable(ItemEnchantments from) {
            this.enchantments = new Object2IntLinkedOpenHashMap<>(from.enchantments);
        }

        public void set(Holder<Enchantment> enchantment, int level) {
            if (level <= 0) enchantments.removeInt(enchantment);
            else enchantments.put(enchantment, Math.min(level, Enchantment.MAX_LEVEL));
        }

        public void upgrade(Holder<Enchantment> enchantment, int level) {
            if (level > 0) enchantments.merge(enchantment, Math.min(level, Enchantment.MAX_LEVEL), Integer::max);
        }

        public void removeIf(Predicate<Holder<Enchantment>> predicate) { enchantments.keySet().removeIf(predicate); }

        public int getLevel(Holder<Enchantment> enchantment) { return enchantments.getOrDefault(enchantment, 0); }

        public Set<Holder<Enchantment>> keySet() { return enchantments.keySet(); }

        public ItemEnchantments toImmutable() { return new ItemEnchantments(new Object2IntLinkedOpenHashMap<>(enchantments)); }
    }

}
