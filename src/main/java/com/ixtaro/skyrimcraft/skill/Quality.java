/*
 * Stamps a smithing quality tier onto an item stack and reads it back. The tier is stored three
 * ways on the stack: an integer under a custom-data key, an attribute modifier whose id is the
 * same for every tier, and a styled lore line. apply stamps a tier once, taking it from a Smithing
 * level through tierFor. temper first strips the old modifier, lore line and key, then stamps a
 * higher tier, so both paths end in applyTier. The kind of bonus depends on the item: a weapon by
 * Gear's test, then equippable armor, then pickaxe, shovel or hoe tags.
 */
package com.ixtaro.skyrimcraft.skill;

import com.ixtaro.skyrimcraft.SkyrimCraft;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.ItemLore;

/**
 * Forged gear gets a quality tier derived from your Smithing level, baked into
 * the item as an attribute bonus, a lore line and a custom data entry.
 */
public final class Quality {
    private Quality() {}

    /**
     * has only checks that this key is present, while tier reads the integer stored under it.
     */
    private static final String KEY = "skyrimcraft_quality";
    /**
     * Every tier uses this one id, which lets temper find and drop the previous bonus by id before
     * adding the new one.
     */
    private static final Identifier MODIFIER = SkyrimCraft.id("smithing_quality");

    // 0 none, 1 fine, 2 superior, 3 exquisite, 4 flawless, 5 epic
    private static final String[] NAMES =
            {"", "Fine", "Superior", "Exquisite", "Flawless", "Epic"};
    /**
     * Indexed by tier, like NAMES; both arrays must keep six entries so that tiers 1 to 5 stay in
     * range.
     */
    private static final net.minecraft.ChatFormatting[] COLORS = {
            net.minecraft.ChatFormatting.WHITE, net.minecraft.ChatFormatting.WHITE,
            net.minecraft.ChatFormatting.GREEN, net.minecraft.ChatFormatting.AQUA,
            net.minecraft.ChatFormatting.LIGHT_PURPLE, net.minecraft.ChatFormatting.GOLD
    };

    /** Smithing level → quality tier (the "cap" of what your forge can produce). */
    public static int tierFor(int smithingLevel) {
        // Thresholds are inclusive: level 80 gives 4 but level 79 gives 3. Any level under 40,
        // even a negative one, gives 1, so stamping always produces at least Fine.
        if (smithingLevel >= 100) return 5;
        if (smithingLevel >= 80) return 4;
        if (smithingLevel >= 60) return 3;
        if (smithingLevel >= 40) return 2;
        return 1;
    }

    public static boolean has(ItemStack stack) {
        var data = stack.get(DataComponents.CUSTOM_DATA);
        return data != null && data.copyTag().contains(KEY);
    }

    /** The quality-tier display name ("Fine".."Epic") with its tier color. */
    public static Component name(int tier) {
        // The clamp keeps the array index in range: 0 shows as Fine and 9 shows as Epic.
        tier = Math.max(1, Math.min(5, tier));
        return Component.translatableWithFallback("quality.skyrimcraft." + NAMES[tier].toLowerCase(), NAMES[tier])
                .withStyle(COLORS[tier]);
    }

    /** Read back the forged quality tier (0 = none). */
    public static int tier(ItemStack stack) {
        var data = stack.get(DataComponents.CUSTOM_DATA);
        // An item with no custom data, or with no key, reads as 0.
        return data == null ? 0 : data.copyTag().getIntOr(KEY, 0);
    }

    /**
     * Temper an item up to {@code tier} — the Smith Anything upgrade. Replaces
     * our quality modifier (never stacks) and rewrites the quality line.
     * Returns false if the item already has that tier or better.
     */
    public static boolean temper(ItemStack stack, int tier) {
        tier = Math.max(1, Math.min(5, tier));
        // An equal or lower target returns before anything is changed, so a refused temper leaves
        // the stack untouched. For example, an item at tier 3 tempered to 3 returns false.
        if (tier(stack) >= tier) return false;
        var prior = stack.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
        var kept = new java.util.ArrayList<ItemAttributeModifiers.Entry>();
        for (var e : prior.modifiers()) {
            if (!e.modifier().id().equals(MODIFIER)) kept.add(e); // replace, never double
        }
        stack.set(DataComponents.ATTRIBUTE_MODIFIERS, new ItemAttributeModifiers(kept));
        var lore = stack.get(DataComponents.LORE);
        if (lore != null) {
            var lines = new java.util.ArrayList<Component>();
            for (var c : lore.lines()) {
                // drop the previous quality line whatever its English/translated string
                boolean qualityLine = false;
                // Compares against both the English fallback and the current translation, because
                // the stored line's string depends on the language. Starts at 1 to skip the empty
                // name.
                for (int i = 1; i < NAMES.length; i++) {
                    if (c.getString().equals(NAMES[i]) || c.getString().equals(
                            Component.translatable("quality.skyrimcraft." + NAMES[i].toLowerCase()).getString())) {
                        qualityLine = true;
                    }
                }
                if (!qualityLine) lines.add(c);
            }
            // Only runs when lore already exists; applyTier adds the new line either way.
            stack.set(DataComponents.LORE, new ItemLore(lines));
        }
        CustomData.update(DataComponents.CUSTOM_DATA, stack,
                tag -> tag.remove(KEY));
        applyTier(stack, tier);
        return true;
    }

    public static void apply(ItemStack stack, int smithingLevel) {
        // Never raises an existing tier; upgrading goes through temper.
        if (has(stack)) return; // don't re-stamp quality on something already forged
        int tier = tierFor(smithingLevel);
        applyTier(stack, tier);
    }

    private static void applyTier(ItemStack stack, int tier) {
        var modifiers = stack.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
        var equippable = stack.get(DataComponents.EQUIPPABLE);
        // The weapon check runs first, so a weapon that is also equippable gets only the damage
        // bonus. At tier 3 this gives +1.5 attack damage, armor gets +1.2 and tools +6.0 mining
        // efficiency. Items matching no branch still receive the key and the lore line.
        if (Gear.weapon(stack) != Gear.WeaponKind.NONE) {
            modifiers = modifiers.withModifierAdded(Attributes.ATTACK_DAMAGE,
                    new AttributeModifier(MODIFIER, 0.5 * tier, AttributeModifier.Operation.ADD_VALUE),
                    EquipmentSlotGroup.MAINHAND);
        } else if (equippable != null && equippable.slot().isArmor()) {
            modifiers = modifiers.withModifierAdded(Attributes.ARMOR,
                    new AttributeModifier(MODIFIER, 0.4 * tier, AttributeModifier.Operation.ADD_VALUE),
                    EquipmentSlotGroup.bySlot(equippable.slot()));
        } else if (stack.is(ItemTags.PICKAXES) || stack.is(ItemTags.SHOVELS) || stack.is(ItemTags.HOES)) {
            modifiers = modifiers.withModifierAdded(Attributes.MINING_EFFICIENCY,
                    new AttributeModifier(MODIFIER, 2.0 * tier, AttributeModifier.Operation.ADD_VALUE),
                    EquipmentSlotGroup.MAINHAND);
        }
        stack.set(DataComponents.ATTRIBUTE_MODIFIERS, modifiers);
        // tier is not clamped here; the callers supply 1 to 5, through tierFor or temper's clamp.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putInt(KEY, tier));
        var lore = stack.getOrDefault(DataComponents.LORE, ItemLore.EMPTY);
        stack.set(DataComponents.LORE, lore.withLineAdded(
                Component.translatableWithFallback("quality.skyrimcraft." + NAMES[tier].toLowerCase(), NAMES[tier])
                        .withStyle(COLORS[tier], net.minecraft.ChatFormatting.ITALIC)));
    }
}
