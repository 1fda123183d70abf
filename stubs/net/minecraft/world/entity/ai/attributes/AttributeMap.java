// Stand-in for the game's AttributeMap: an entity's attribute instances, made from its type's supplier; written from the mod's callers.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import org.jetbrains.annotations.Nullable;

public class AttributeMap {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Set<AttributeInstance> dirty = new HashSet<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
    }

    public @Nullable AttributeInstance getInstance(Holder<Attribute> attribute) {
        return attributes.computeIfAbsent(attribute, a -> supplier.createInstance(dirty::add, a));
    }

    public boolean hasAttribute(Holder<Attribute> attribute) {
        return attributes.get(attribute) != null || supplier.hasAttribute(attribute);
    }

    public boolean hasModifier(Holder<Attribute> attribute, Identifier id) {
        AttributeInstance inst = attributes.get(attribute);
        // With no instance yet, this answers false, while the game asks the type's supplier
        // instead.
        return inst != null ? inst.getModifier(id) != null : false;
    }

    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance inst = attributes.get(attribute);
        return inst != null ? inst.getValue() : supplier.getValue(attribute);
    }

    public double getBaseValue(Holder<Attribute> attribute) {
        AttributeInstance inst = attributes.get(attribute);
        return inst != null ? inst.getBaseValue() : supplier.getBaseValue(attribute);
    }

    public double getModifierValue(Holder<Attribute> attribute, Identifier id) {
        AttributeInstance inst = attributes.get(attribute);
        AttributeModifier mod = inst == null ? null : inst.getModifier(id);
        return mod == null ? 0.0 : mod.amount();
    }

    public Collection<AttributeInstance> getSyncableAttributes() {
        return attributes.values().stream().filter(i -> i.getAttribute().value().isClientSyncable()).toList();
    }

    public Set<AttributeInstance> getAttributesToUpdate() { return dirty; }

    /** A respawned body keeps the base values and permanent modifiers; transient ones are gone. */
    public void removeTransientModifiers() {
        attributes.values().forEach(inst -> inst.getModifiers().stream()
                .filter(m -> !inst.getPermanentModifiers().contains(m)).forEach(inst::removeModifier));
    }

    public void assignAllValues(AttributeMap other) {
        other.attributes.values().forEach(inst -> {
            AttributeInstance mine = getInstance(inst.getAttribute());
            if (mine != null) mine.replaceFrom(inst);
        });
    }

    public void assignBaseValues(AttributeMap other) {
        other.attributes.values().forEach(inst -> {
            AttributeInstance mine = getInstance(inst.getAttribute());
            if (mine != null) mine.setBaseValue(inst.getBaseValue());
        });
    }
}
