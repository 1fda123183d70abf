// Stand-in for the game's ItemAttributeModifiers: the attribute modifiers an item gives in its slots; written from the mod's callers.
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public record ItemAttributeModifiers(List<Entry> modifiers) {
    public static final ItemAttributeModifiers EMPTY = new ItemAttributeModifiers(List.of());

    public ItemAttributeModifiers {
        modifiers = List.copyOf(modifiers);
    }

    public static Builder builder() { return new Builder(); }

    public ItemAttributeModifiers withModifierAdded(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlotGroup slot) {
        List<Entry> out = new ArrayList<>();
        for (Entry e : modifiers) {
            if (!e.matches(attribute, modifier.id())) out.add(e);
        }
        out.add(new Entry(attribute, modifier, slot));
        return new ItemAttributeModifiers(out);
    }

    public void forEach(EquipmentSlotGroup slot, BiConsumer<Holder<Attribute>, AttributeModifier> action) {
        for (Entry e : modifiers) if (e.slot().equals(slot)) action.accept(e.attribute(), e.modifier());
    }

    public void forEach(EquipmentSlot slot, BiConsumer<Holder<Attribute>, AttributeModifier> action) {
        for (Entry e : modifiers) if (e.slot().test(slot)) action.accept(e.attribute(), e.modifier());
    }

    /** The attribute's value in that slot, starting from base, with the modifiers applied in order. */
    public double compute(Holder<Attribute> attribute, double base, EquipmentSlot slot) {
        double value = base;
        for (Entry e : modifiers) {
            if (!e.slot().test(slot) || !e.attribute().equals(attribute)) continue;
            double amount = e.modifier().amount();
            value += switch (e.modifier().operation()) {
                case ADD_VALUE -> amount;
                case ADD_MULTIPLIED_BASE -> amount * base;
                case ADD_MULTIPLIED_TOTAL -> amount * value;
            };
        }
        return value;
    }

    public record Entry(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlotGroup slot) {
        public boolean matches(Holder<Attribute> attribute, net.minecraft.resources.Identifier id) {
            return this.attribute.equals(attribute) && modifier.is(id);
        }
    }

    public static final class Builder {
        private final List<Entry> entries = new ArrayList<>();

        public Builder add(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlotGroup slot) {
            entries.add(new Entry(attribute, modifier, slot));
            return this;
        }

        public ItemAttributeModifiers build() { return new ItemAttributeModifiers(entries); }
    }
}
