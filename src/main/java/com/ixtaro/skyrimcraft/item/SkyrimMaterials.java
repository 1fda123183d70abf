/*
 * Defines the weapon and armor tiers. Each enum constant builds its vanilla ToolMaterial or
 * ArmorMaterial once, in its constructor. Repair ingredients come from item tags in the mod's
 * namespace, made by itemTag, and armor visuals come from equipment asset keys, made by asset.
 * defense turns four per-piece values into the armor-type map, and mask reuses it for a helm-only
 * material.
 */
package com.ixtaro.skyrimcraft.item;

import com.ixtaro.skyrimcraft.SkyrimCraft;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAsset;
import net.minecraft.world.item.equipment.EquipmentAssets;
import net.minecraft.world.level.block.Block;

/** Tool and armor material definitions for the Skyrim weapon and armor tiers, plus their equipment asset keys. */
public final class SkyrimMaterials {
    /**
     * The class holds only static definitions and cannot be instantiated.
     */
    private SkyrimMaterials() {}

    /** An item tag in the mod's namespace. */
    public static TagKey<Item> itemTag(String path) { return TagKey.create(Registries.ITEM, SkyrimCraft.id(path)); }

    // ===== Weapons =====

    public enum WeaponTier {
        /**
         * The arguments are, in order: id, blocks the tool cannot mine, durability, mining speed,
         * attack damage bonus, enchantability and bow multiplier.
         */
        STEEL("steel", BlockTags.INCORRECT_FOR_IRON_TOOL, 450, 6.5f, 2.5f, 12, 1.15f),
        ORCISH("orcish", BlockTags.INCORRECT_FOR_IRON_TOOL, 550, 6.5f, 3.0f, 10, 1.25f),
        DWARVEN("dwarven", BlockTags.INCORRECT_FOR_IRON_TOOL, 700, 7.0f, 3.5f, 12, 1.35f),
        ELVEN("elven", BlockTags.INCORRECT_FOR_IRON_TOOL, 650, 7.5f, 3.5f, 18, 1.45f),
        GLASS("glass", BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 900, 8.0f, 4.0f, 16, 1.6f),
        EBONY("ebony", BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 1600, 8.5f, 5.0f, 12, 1.8f),
        DAEDRIC("daedric", BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 2200, 9.0f, 6.0f, 15, 2.0f),
        DRAGONBONE("dragonbone", BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 2400, 9.0f, 6.5f, 15, 2.1f);

        public final String id;
        public final ToolMaterial material;
        /** Damage multiplier for this tier's bows. */
        public final float bowMultiplier;

        /**
         * The repair tag is derived from the id, so STEEL is repaired by items in "repairs_steel".
         */
        WeaponTier(String id, TagKey<net.minecraft.world.level.block.Block> incorrect, int uses, float speed, float attackDamage, int enchantment, float bowMultiplier) {
            this.id = id;
            this.material = new ToolMaterial(incorrect, uses, speed, attackDamage, enchantment, itemTag("repairs_" + id));
            this.bowMultiplier = bowMultiplier;
        }
    }

    /**
     * Each type has a damage value, an attack-speed offset and an axe flag. Only WAR_AXE and
     * BATTLEAXE set the axe flag to true.
     */
    public enum WeaponType {
        DAGGER("dagger", 1.0f, -1.6f, false),
        SWORD("sword", 3.0f, -2.4f, false),
        WAR_AXE("war_axe", 4.0f, -2.7f, true),
        MACE("mace", 4.5f, -2.9f, false),
        GREATSWORD("greatsword", 5.5f, -3.0f, false),
        BATTLEAXE("battleaxe", 6.5f, -3.2f, true),
        WARHAMMER("warhammer", 7.5f, -3.4f, false);

        public final String id;
        public final float damage;
        public final float speed;
        public final boolean axe;

        WeaponType(String id, float damage, float speed, boolean axe) {
            this.id = id;
            this.damage = damage;
            this.speed = speed;
            this.axe = axe;
        }

        /**
         * Only GREATSWORD, BATTLEAXE and WARHAMMER are two-handed. This is separate from the axe
         * flag, so BATTLEAXE is both.
         */
        public boolean twoHanded() { return this == GREATSWORD || this == BATTLEAXE || this == WARHAMMER; }
    }

    // ===== Armor =====

    public enum ArmorSet {
        /**
         * The arguments are, in order: id, durability base, defense for boots, leggings, chest and
         * helm, enchantability, equip sound, toughness and knockback resistance. For example,
         * DRAGONPLATE gives 4, 7, 9 and 4 defense.
         */
        HIDE("hide", 7, 1, 2, 3, 1, 15, SoundEvents.ARMOR_EQUIP_LEATHER, 0.0f, 0.0f),
        STEEL("steel", 18, 2, 5, 6, 2, 10, SoundEvents.ARMOR_EQUIP_IRON, 0.5f, 0.0f),
        ORCISH("orcish", 22, 2, 5, 7, 3, 9, SoundEvents.ARMOR_EQUIP_IRON, 1.0f, 0.0f),
        DWARVEN("dwarven", 25, 3, 6, 7, 2, 10, SoundEvents.ARMOR_EQUIP_IRON, 1.5f, 0.0f),
        ELVEN("elven", 20, 2, 5, 6, 2, 20, SoundEvents.ARMOR_EQUIP_GOLD, 1.0f, 0.0f),
        GLASS("glass", 28, 3, 6, 7, 3, 18, SoundEvents.ARMOR_EQUIP_DIAMOND, 2.0f, 0.0f),
        EBONY("ebony", 33, 3, 6, 8, 3, 12, SoundEvents.ARMOR_EQUIP_NETHERITE, 2.5f, 0.05f),
        DRAGONSCALE("dragonscale", 36, 3, 6, 8, 3, 20, SoundEvents.ARMOR_EQUIP_TURTLE, 3.0f, 0.05f),
        DAEDRIC("daedric", 37, 3, 7, 9, 3, 15, SoundEvents.ARMOR_EQUIP_NETHERITE, 3.5f, 0.1f),
        DRAGONPLATE("dragonplate", 40, 4, 7, 9, 4, 15, SoundEvents.ARMOR_EQUIP_NETHERITE, 3.5f, 0.15f),
        // Themed sets.
        FUR("fur", 9, 1, 2, 3, 1, 12, SoundEvents.ARMOR_EQUIP_LEATHER, 0.0f, 0.0f),
        IMPERIAL("imperial", 16, 2, 5, 6, 2, 9, SoundEvents.ARMOR_EQUIP_IRON, 0.5f, 0.0f),
        STORMCLOAK("stormcloak", 12, 1, 3, 4, 2, 12, SoundEvents.ARMOR_EQUIP_LEATHER, 0.0f, 0.0f),
        NIGHTINGALE("nightingale", 26, 2, 4, 6, 2, 20, SoundEvents.ARMOR_EQUIP_LEATHER, 1.0f, 0.0f),
        SHROUDED("shrouded", 22, 2, 4, 5, 2, 20, SoundEvents.ARMOR_EQUIP_LEATHER, 0.5f, 0.0f),
        /**
         * MAGE and FINE have zero boot defense and FINE has zero leggings defense, so these sets
         * give little protection.
         */
        MAGE("mage", 8, 0, 1, 1, 0, 25, SoundEvents.ARMOR_EQUIP_LEATHER, 0.0f, 0.0f),
        FINE("fine", 6, 0, 0, 1, 0, 22, SoundEvents.ARMOR_EQUIP_LEATHER, 0.0f, 0.0f);

        public final String id;
        public final ArmorMaterial material;

        ArmorSet(String id, int durabilityBase, int boots, int legs, int chest, int helm, int enchantability, Holder<SoundEvent> equipSound, float toughness, float knockbackResistance) {
            this.id = id;
            // The repair tag is "repairs_<id>_armor", which keeps it apart from the weapon tag
            // "repairs_<id>". The equipment asset uses the bare id.
            this.material = new ArmorMaterial(
                    durabilityBase,
                    defense(boots, legs, chest, helm),
                    enchantability,
                    equipSound,
                    toughness,
                    knockbackResistance,
                    itemTag("repairs_" + id + "_armor"),
                    asset(id));
        }
    }

    // ===== Equipment assets =====

    /** The equipment asset key for {@code id} in the mod's namespace. */
    public static ResourceKey<EquipmentAsset> asset(String id) {
        // The key sits under EquipmentAssets.ROOT_ID with a mod-namespaced location, so "ebony"
        // names the ebony armor asset.
        return ResourceKey.create(EquipmentAssets.ROOT_ID, SkyrimCraft.id(id));
    }

    /**
     * An EnumMap keeps the entries in ArmorType order. The four given values go to their own
     * types.
     */
    static Map<ArmorType, Integer> defense(int boots, int legs, int chest, int helm) {
        Map<ArmorType, Integer> map = new EnumMap<>(ArmorType.class);
        map.put(ArmorType.BOOTS, boots);
        map.put(ArmorType.LEGGINGS, legs);
        map.put(ArmorType.CHESTPLATE, chest);
        map.put(ArmorType.HELMET, helm);
        // BODY is always chest plus 2, so a chest value of 6 gives a BODY value of 8.
        map.put(ArmorType.BODY, chest + 2);
        return map;
    }

    /** Material for a dragon priest mask: no boots, leggings or chest defense, a sturdy helm. */
    public static ArmorMaterial mask(String id) {
        // The mask passes 4 as the helm value and 0 for the rest, which gives 0 boots, leggings
        // and chest defense, 4 helmet and 2 BODY because chest is 0. It also has durability base
        // 30, enchantability 20, toughness 2.0 and one shared repair tag for every mask id.
        return new ArmorMaterial(30, defense(0, 0, 0, 4), 20, SoundEvents.ARMOR_EQUIP_GOLD, 2.0f, 0.0f, itemTag("repairs_dragon_priest_mask"), asset(id));
    }
}
