package com.ixtaro.skyrimcraft.skill;

import com.ixtaro.skyrimcraft.item.SkyrimMaterials;
import com.ixtaro.skyrimcraft.registry.ModItems;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ShieldItem;

/**
 * Everything "what counts as a sword/bow/armor" in one place: the weapon
 * classification map (built from {@link ModItems#WEAPONS}), bows/crossbows, and
 * armor weight / matching-set checks.
 */
public final class Gear {

    /**
     * Holds only static helpers; nothing is ever instantiated.
     */
    private Gear() {}

    // ---- weapons -----------------------------------------------------------

    public enum WeaponKind {
        /**
         * NONE means not a weapon. It is neither one- nor two-handed and has no skill.
         */
        NONE(false),
        DAGGER(false), SWORD(false), WAR_AXE(false), MACE(false),
        GREATSWORD(true), BATTLEAXE(true), WARHAMMER(true), SPEAR(true);

        public final boolean twoHanded;
        WeaponKind(boolean twoHanded) { this.twoHanded = twoHanded; }
        /**
         * NONE is listed explicitly because its twoHanded flag is false and would otherwise count
         * as one-handed.
         */
        public boolean oneHanded() { return this != NONE && !twoHanded; }
        public Skill skill() {
            // Callers get null here for NONE and must handle it.
            if (this == NONE) return null;
            return twoHanded ? Skill.TWO_HANDED : Skill.ONE_HANDED;
        }
    }

    /**
     * Built once by init(); null means not built yet.
     */
    private static Map<Item, WeaponKind> weaponKinds;
    /** item -> Skyrim set. */
    private static Map<Item, SkyrimMaterials.ArmorSet> armorSets;

    /**
     * Builds both lookup maps on the first query. ModItems entries are resolved then, not at class
     * load.
     */
    private static void init() {
        if (weaponKinds != null) return;
        Map<Item, WeaponKind> kinds = new HashMap<>();
        // An item listed under two tiers or types keeps whichever kind is put last.
        ModItems.WEAPONS.forEach((tier, byType) -> byType.forEach((type, item) ->
                kinds.put(item.get(), kindOf(type))));
        Map<Item, SkyrimMaterials.ArmorSet> sets = new HashMap<>();
        ModItems.ARMOR.forEach((set, pieces) -> pieces.forEach(piece -> sets.put(piece.get(), set)));
        armorSets = sets;
        weaponKinds = kinds; // publish last: init() checks weaponKinds != null to know init is done
    }

    /**
     * A switch expression must cover every WeaponType, so adding a constant fails to compile until
     * it gets a case here. SPEAR is reached only through vanilla items.
     */
    private static WeaponKind kindOf(SkyrimMaterials.WeaponType type) {
        return switch (type) {
            case DAGGER -> WeaponKind.DAGGER;
            case SWORD -> WeaponKind.SWORD;
            case WAR_AXE -> WeaponKind.WAR_AXE;
            case MACE -> WeaponKind.MACE;
            case GREATSWORD -> WeaponKind.GREATSWORD;
            case BATTLEAXE -> WeaponKind.BATTLEAXE;
            case WARHAMMER -> WeaponKind.WARHAMMER;
        };
    }

    /** The weapon kind of a stack. Matches our set first, then vanilla items and tags. */
    public static WeaponKind weapon(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return WeaponKind.NONE;
        init();
        // Our own mapping wins over tags, so a mod weapon that is also tagged as a sword or axe
        // keeps its mapped kind.
        WeaponKind ours = weaponKinds.get(stack.getItem());
        if (ours != null) return ours;
        if (stack.is(Items.MACE)) return WeaponKind.MACE;
        if (stack.is(Items.TRIDENT) || stack.is(ItemTags.SPEARS)) return WeaponKind.SPEAR;
        // Checked before axes, so an item in both tags counts as SWORD.
        if (stack.is(ItemTags.SWORDS)) return WeaponKind.SWORD;
        // The axes tag holds tool axes, so a plain iron axe counts as a war axe.
        if (stack.is(ItemTags.AXES)) return WeaponKind.WAR_AXE;
        return WeaponKind.NONE;
    }

    /**
     * Any subclass of BowItem or CrossbowItem counts too.
     */
    public static boolean isRanged(ItemStack stack) {
        return stack.getItem() instanceof BowItem || stack.getItem() instanceof CrossbowItem;
    }

    // ---- armor -------------------------------------------------------------

    public enum Weight { NONE, LIGHT, HEAVY }

    public static final EquipmentSlot[] ARMOR_SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
    };

    /**
     * Skyrim-style. Light = hide, elven, glass, dragonscale, fur, stormcloak,
     *   nightingale, shrouded, vanilla leather/chainmail/turtle, and other mods' armor
     * Heavy = our remaining sets and vanilla iron/golden/diamond/netherite/copper armor
     * None = cloth (mage armor, fine clothes), nothing worn, non-armor items
     */
    public static Weight weight(ItemStack stack) {
        // Vacant slots come in as empty stacks and weigh NONE.
        if (stack.isEmpty()) return Weight.NONE;
        init();
        SkyrimMaterials.ArmorSet set = armorSets.get(stack.getItem());
        if (set != null) {
            return switch (set) {
                case HIDE, ELVEN, GLASS, DRAGONSCALE, FUR, STORMCLOAK, NIGHTINGALE, SHROUDED -> Weight.LIGHT;
                case MAGE, FINE -> Weight.NONE;
                // Any set not listed above, including sets added later, is heavy.
                default -> Weight.HEAVY;
            };
        }
        var id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // Every item outside the minecraft namespace that is not in armorSets lands here,
        // including this mod's own non-set items.
        if (!id.getNamespace().equals("minecraft")) {
            // another mod's armor: real armor items count as light armor
            var eq = stack.get(DataComponents.EQUIPPABLE);
            return eq != null && eq.slot().isArmor() ? Weight.LIGHT : Weight.NONE;
        }
        String path = id.getPath();
        // These three prefixes give LIGHT without the slot check used below.
        if (path.startsWith("leather_") || path.startsWith("chainmail_") || path.startsWith("turtle_")) return Weight.LIGHT;
        if (path.startsWith("iron_") || path.startsWith("golden_") || path.startsWith("diamond_")
                || path.startsWith("netherite_") || path.startsWith("copper_")) {
            // only items equippable in an armor slot count, not tools of the same material
            var eq = stack.get(DataComponents.EQUIPPABLE);
            return eq != null && eq.slot().isArmor() ? Weight.HEAVY : Weight.NONE;
        }
        return Weight.NONE;
    }

    /**
     * Counts armor slots whose item has exactly this weight, from 0 to 4. With NONE, empty slots
     * and cloth both count.
     */
    public static int pieces(Player player, Weight weight) {
        int n = 0;
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            if (weight(player.getItemBySlot(slot)) == weight) n++;
        }
        return n;
    }

    /**
     * Any item in an armor slot makes this false, even cloth or a non-armor item.
     */
    public static boolean wearsNoArmor(Player player) {
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            if (!player.getItemBySlot(slot).isEmpty()) return false;
        }
        return true;
    }

    /**
     * All four slots filled with the same material. "Same" is the item id with
     * its last "_" segment cut off (e.g. "minecraft:iron").
     */
    public static boolean matchingSet(Player player) {
        String materialPrefix = null;
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            ItemStack stack = player.getItemBySlot(slot);
            if (stack.isEmpty()) return false;
            var id = BuiltInRegistries.ITEM.getKey(stack.getItem());
            String path = id.getPath();
            // E.g. minecraft:iron_helmet becomes minecraft:iron. A path with no '_', or only a
            // leading one, is kept whole.
            int cut = path.lastIndexOf('_');
            String prefix = id.getNamespace() + ":" + (cut > 0 ? path.substring(0, cut) : path);
            if (materialPrefix == null) {
                materialPrefix = prefix;
            } else if (!materialPrefix.equals(prefix)) {
                return false;
            }
        }
        return true;
    }

    // ---- smithing anything --------------------------------------------------

    /** First entry of each row is the perk id, the rest are item id prefixes it covers. */
    private static final String[][] SMITHING_PREFIXES = {
            {"dragon_armor", "dragonbone", "dragonscale", "dragonplate"},
            {"daedric_smithing", "daedric", "netherite"},
            {"ebony_smithing", "ebony"},
            {"glass_smithing", "glass"},
            {"orcish_smithing", "orcish"},
            {"dwarven_smithing", "dwarven", "copper"},
            {"advanced_armors", "diamond"},
            {"elven_smithing", "elven", "golden"},
            {"steel_smithing", "steel", "iron", "hide", "leather", "chainmail",
                    "long", "hunting", "wooden", "stone", "bow", "crossbow", "shield"},
    };

    /**
     * Everything Smith Anything can forge/temper: weapons, bows, crossbows,
     * shields, every mod's equippable armor, plus pickaxes, shovels and hoes.
     */
    public static boolean isSmithable(ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (weapon(stack) != WeaponKind.NONE || isRanged(stack) || stack.getItem() instanceof ShieldItem) {
            return true;
        }
        var eq = stack.get(DataComponents.EQUIPPABLE);
        if (eq != null && eq.slot().isArmor()) return true;
        return stack.is(ItemTags.PICKAXES) || stack.is(ItemTags.SHOVELS) || stack.is(ItemTags.HOES);
    }

    /** The smithing perk matching this item, or null. */
    public static Perk smithingPerk(ItemStack stack) {
        // Smithable items whose path matches no prefix also give null.
        if (!isSmithable(stack)) return null;
        // Only the path is compared, so another mod's iron_... item maps like vanilla iron. Rows
        // are tried top to bottom and the first match wins.
        String path = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
        for (String[] row : SMITHING_PREFIXES) {
            for (int i = 1; i < row.length; i++) {
                // The '_' guard keeps "iron" from matching ironwood_sword, while a bare id like
                // bow matches exactly.
                if (path.startsWith(row[i] + "_") || path.equals(row[i])) {
                    return Perk.byId(row[0]);
                }
            }
        }
        return null;
    }
}
