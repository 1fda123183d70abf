/*
 * Computes a gold value for an item stack in two stages. The base comes from a fixed table of
 * known items or, failing that, a heuristic estimate; enchantments, rarity and wear then adjust
 * it. The fixed table is filled on the first value call. estimate works from the item's registry
 * path and components: attack and armor modifiers weighted by a material value matched from the
 * path, then nutrition, tags and a chain of path-substring rules in which the first match decides.
 * A filled item recurses on its unfilled counterpart.
 */
package com.ixtaro.skyrimcraft.util;

import com.ixtaro.skyrimcraft.registry.ModBeta;
import com.ixtaro.skyrimcraft.registry.ModItems;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * A best-effort gold value for any item — overrides, enchantments, rarity and durability
 * applied on top of a value estimated from the item's own attributes and nutrition.
 */
public final class ItemValues {

    private ItemValues() {
    }

    /**
     * A fixed entry replaces the estimate, but the stack still gets the enchantment, rarity and
     * durability adjustments in value.
     */
    private static final Map<Item, Integer> FIXED = new HashMap<>();

    /** item-path fragments to a base material value used when estimating gear from attributes */
    private static final String[][] MATERIALS = {
            {"daedric", "1000"}, {"dragonbone", "900"}, {"dragonscale", "800"}, {"dragonplate", "850"},
            {"ebony", "600"}, {"stalhrim", "650"}, {"glass", "400"}, {"elven", "280"}, {"dwarven", "220"},
            {"orcish", "180"}, {"steel", "120"}, {"netherite", "700"}, {"diamond", "350"}, {"golden", "60"},
            {"iron", "90"}, {"chainmail", "80"}, {"hide", "60"}, {"nightingale", "500"}, {"shrouded", "450"},
            {"imperial", "110"}, {"stormcloak", "70"}, {"fur_", "50"}, {"mage_", "150"}, {"fine_", "100"},
            {"leather", "40"}, {"stone", "10"}, {"wooden", "5"}
    };

    /**
     * Fills the table on the first call only; later calls return at once because the map is no
     * longer empty.
     */
    private static void fixed() {
        if (!FIXED.isEmpty()) {
            return;
        }
        FIXED.put(ModItems.SEPTIM.get(), 1);
        FIXED.put(Items.EMERALD, 12);
        FIXED.put(Items.DIAMOND, 150);
        FIXED.put(Items.NETHERITE_INGOT, 800);
        FIXED.put(Items.GOLD_INGOT, 50);
        FIXED.put(Items.IRON_INGOT, 7);
        FIXED.put(Items.COPPER_INGOT, 3);
        FIXED.put(Items.AMETHYST_SHARD, 30);
        FIXED.put(Items.LAPIS_LAZULI, 15);
        FIXED.put(Items.ENCHANTED_GOLDEN_APPLE, 1500);
        FIXED.put(Items.GOLDEN_APPLE, 120);
        FIXED.put(Items.TOTEM_OF_UNDYING, 2000);
        FIXED.put(Items.ELYTRA, 3000);
        FIXED.put(Items.BOOK, 10);
        FIXED.put(Items.ENCHANTED_BOOK, 150);
        FIXED.put(ModItems.LOCKPICK.get(), 3);
        FIXED.put(ModItems.SWEETROLL.get(), 2);
    }

    public static int value(final ItemStack stack) {
        if (stack.isEmpty()) {
            return 0;
        }
        fixed();
        Item item = stack.getItem();
        Integer f = FIXED.get(item);
        double v = f != null ? f : estimate(stack);

        // Each enchantment adds 60 gold per level before rarity scaling. For example, Sharpness
        // III plus Unbreaking II adds 300.
        ItemEnchantments ench = stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
        for (Object2IntMap.Entry<Holder<Enchantment>> e : ench.entrySet()) {
            v += 60.0 * e.getIntValue();
        }
        // Rarity multiplies the whole sum, including the enchantment gold.
        v *= switch (stack.getRarity()) {
            case UNCOMMON -> 1.5;
            case RARE -> 2.5;
            case EPIC -> 4.0;
            default -> 1.0;
        };
        if (stack.isDamageableItem() && stack.getMaxDamage() > 0) {
            // Value falls linearly from full when undamaged to 40% at maximum damage. At half
            // damage the factor is 0.4+0.6*0.5=0.7.
            v *= 0.4 + 0.6 * (1.0 - (double) stack.getDamageValue() / stack.getMaxDamage());
        }
        // Rounds, then floors at 1, so a non-empty stack is never worth zero.
        return (int) Math.max(1, Math.round(v));
    }

    private static double estimate(final ItemStack stack) {
        String path = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
        ItemAttributeModifiers mods = stack.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
        double attack = 0;
        double armor = 0;
        for (ItemAttributeModifiers.Entry e : mods.modifiers()) {
            // All attack damage modifiers are summed, and armor and toughness are pooled into one
            // figure.
            if (e.attribute().equals(Attributes.ATTACK_DAMAGE)) attack += e.modifier().amount();
            if (e.attribute().equals(Attributes.ARMOR) || e.attribute().equals(Attributes.ARMOR_TOUGHNESS)) {
                armor += e.modifier().amount();
            }
        }
        double material = 0;
        // The first fragment found wins, so earlier MATERIALS entries take priority when a path
        // contains several fragments.
        for (String[] m : MATERIALS) {
            if (path.contains(m[0])) {
                material = Double.parseDouble(m[1]);
                break;
            }
        }
        if (attack > 0 || armor > 0) {
            double base = attack * 6.0 + armor * 9.0;
            // With a matched material, the larger of the stat base and a material-scaled figure is
            // used. For example, 8 armor with daedric gives max(72, 1000*(0.25+8/12)), about 917.
            return material > 0 ? Math.max(base, material * (0.25 + armor / 12.0 + attack / 20.0)) : base;
        }

        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food != null) {
            // For example, nutrition 6 and saturation 7.2 give 1+3+1.44=5.44.
            return 1.0 + food.nutrition() * 0.5 + food.saturation() * 0.2;
        }
        if (stack.is(ItemTags.LOGS) || stack.is(ItemTags.PLANKS)) {
            return 1;
        }
        if (path.contains("soul_gem")) {
            // Size words are tested in this order, so the first one present sets the value; a soul
            // gem with none of them is worth 25.
            return path.contains("grand") ? 400 : path.contains("greater") ? 200
                    : path.contains("common") ? 100 : path.contains("lesser") ? 50
                    : path.contains("black") ? 600 : 25;
        }
        // Looks up the same namespace with "filled_" removed; if no such item exists it falls back
        // to the item itself, which the next check treats as having no counterpart.
        Item unfilled = BuiltInRegistries.ITEM.getOptional(BuiltInRegistries.ITEM.getKey(stack.getItem())
                .withPath(path.replace("filled_", ""))).orElse(stack.getItem());
        if (path.contains("filled") && unfilled != stack.getItem()) {
            // A filled item is worth twice its empty form.
            return 2.0 * estimate(new ItemStack(unfilled));
        }
        if (path.contains("ingot")) {
            // Ingots take an eighth of the material value, so a dwarven path gives 27.5; ingots
            // with no material get 10.
            return material > 0 ? material / 8.0 : 10;
        }
        if (path.startsWith("flawless_")) {
            return path.contains("diamond") ? 400 : (path.contains("emerald") || path.contains("sapphire")) ? 300 : 200;
        }
        if (path.startsWith("flawed_")) {
            return path.contains("diamond") ? 200 : (path.contains("emerald") || path.contains("sapphire")) ? 120 : 60;
        }
        for (String gem : ModBeta.GEM_TYPES) {
            // The gem name must appear as an underscore-delimited segment inside the path. Rings
            // are valued at 300 and necklaces at 450.
            if ((path.endsWith("_ring") || path.endsWith("_necklace")) && path.contains("_" + gem + "_")) {
                return path.endsWith("_ring") ? 300 : 450;
            }
        }
        if (path.endsWith("_shield")) {
            return material > 0 ? material * 0.5 : 40;
        }
        // Padding the path with underscores matches "ring" only as a whole segment, so a path like
        // "string" doesn't count.
        if (("_" + path + "_").contains("_ring_") || path.contains("necklace") || path.contains("amulet") || path.contains("circlet")) {
            return 120;
        }
        if (path.contains("gem") || path.contains("ruby") || path.contains("sapphire") || path.contains("emerald")
                || path.contains("garnet") || path.contains("amethyst")) {
            return 100;
        }
        if (path.contains("spell_tome") || path.startsWith("tome")) {
            return 80;
        }
        if (path.contains("potion") || path.contains("poison")) {
            return 35;
        }
        // This check comes after the jewelry, gem, tome and potion rules, so a path matching any
        // of those takes that earlier value instead.
        if (path.contains("mask")) {
            return 1500;
        }
        if (path.contains("staff")) {
            return 300;
        }
        if (path.contains("scroll")) {
            return 60;
        }
        // Any item left over is worth 25 if it can't stack and 2 if it can.
        return stack.getMaxStackSize() == 1 ? 25 : 2;
    }
}
