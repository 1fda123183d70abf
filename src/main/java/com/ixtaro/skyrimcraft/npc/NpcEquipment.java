/*
 * Outfits a mob for its NPC role. equip first empties its armor and hand slots, then picks gear by
 * role, then sets the drop chance of every equipment slot to zero. armor() reads a per-set list of
 * pieces, weapon() looks items up by tier and type, and dyed() builds colored leather. Many roles
 * draw from the given RandomSource for their armor set, helmet, weapon type or shield, so one role
 * can come out differently between calls. Roles without a case keep only the emptied slots.
 */
package com.ixtaro.skyrimcraft.npc;

import com.ixtaro.skyrimcraft.item.SkyrimMaterials;
import com.ixtaro.skyrimcraft.registry.ModBeta;
import com.ixtaro.skyrimcraft.registry.ModItems;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.RegistryObject;

/** Hands NPCs the armor and weapons that fit their role. */
public final class NpcEquipment {

    private NpcEquipment() {}

    /**
     * Every random choice is one nextBoolean or nextInt call on r, so the same seeded source and
     * role always produce the same outfit.
     */
    public static void equip(Mob m, NpcRole role, RandomSource r) {
        // Clearing has to come before the switch. A slot that a case leaves alone then ends up
        // empty instead of keeping gear from an earlier call: a guard equipped again as MINER
        // loses its armor and shield and holds only an iron pickaxe.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.isArmor() || slot == EquipmentSlot.MAINHAND || slot == EquipmentSlot.OFFHAND) {
                m.setItemSlot(slot, ItemStack.EMPTY);
            }
        }
        switch (role) {
            case GUARD -> {
                // Guards get no leggings, because the third flag is false. They carry a steel
                // sword or war axe at even odds. The shield relies on an entry under "steel" in
                // ModBeta.SHIELDS, since the result is unwrapped directly.
                armor(m, SkyrimMaterials.ArmorSet.STEEL, true, true, false, true);
                m.setItemSlot(EquipmentSlot.MAINHAND, weapon(SkyrimMaterials.WeaponTier.STEEL,
                        r.nextBoolean() ? SkyrimMaterials.WeaponType.SWORD : SkyrimMaterials.WeaponType.WAR_AXE));
                m.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack((ItemLike) ModBeta.SHIELDS.get("steel").get()));
            }
            case HOUSECARL -> {
                armor(m, SkyrimMaterials.ArmorSet.STEEL, true, true, true, true);
                m.setItemSlot(EquipmentSlot.MAINHAND, weapon(SkyrimMaterials.WeaponTier.STEEL, SkyrimMaterials.WeaponType.SWORD));
                // Housecarls wear the full steel set and carry the plain vanilla shield rather
                // than a ModBeta one.
                m.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.SHIELD));
            }
            case MERCENARY -> {
                // The armor set and the helmet are two separate coin flips, so about one mercenary
                // in four wears hide with no helmet (0.5 × 0.5).
                SkyrimMaterials.ArmorSet set = r.nextBoolean() ? SkyrimMaterials.ArmorSet.HIDE : SkyrimMaterials.ArmorSet.STEEL;
                armor(m, set, r.nextBoolean(), true, true, true);
                SkyrimMaterials.WeaponType[] types = {SkyrimMaterials.WeaponType.WAR_AXE, SkyrimMaterials.WeaponType.GREATSWORD,
                        SkyrimMaterials.WeaponType.SWORD, SkyrimMaterials.WeaponType.MACE};
                // nextInt(4) returns 0 to 3, so each of the four weapon types is equally likely.
                // The array order only decides which index maps to which type.
                m.setItemSlot(EquipmentSlot.MAINHAND, weapon(SkyrimMaterials.WeaponTier.STEEL, types[r.nextInt(types.length)]));
            }
            case BLACKSMITH, ORC_SMITH -> m.setItemSlot(EquipmentSlot.CHEST,
                    new ItemStack(Items.LEATHER_CHESTPLATE));  // apron
            case ORC_WARRIOR -> {
                armor(m, SkyrimMaterials.ArmorSet.ORCISH, r.nextBoolean(), true, true, true);
                SkyrimMaterials.WeaponType[] types = {SkyrimMaterials.WeaponType.WAR_AXE, SkyrimMaterials.WeaponType.WARHAMMER,
                        SkyrimMaterials.WeaponType.BATTLEAXE, SkyrimMaterials.WeaponType.MACE};
                m.setItemSlot(EquipmentSlot.MAINHAND, weapon(SkyrimMaterials.WeaponTier.ORCISH, types[r.nextInt(types.length)]));
            }
            case ORC_CHIEF -> {
                armor(m, SkyrimMaterials.ArmorSet.ORCISH, true, true, true, true);
                m.setItemSlot(EquipmentSlot.MAINHAND, weapon(SkyrimMaterials.WeaponTier.ORCISH, SkyrimMaterials.WeaponType.WARHAMMER));
            }
            case KHAJIIT_GUARD -> {
                armor(m, SkyrimMaterials.ArmorSet.ELVEN, false, true, true, true);
                m.setItemSlot(EquipmentSlot.MAINHAND, weapon(SkyrimMaterials.WeaponTier.ELVEN,
                        r.nextBoolean() ? SkyrimMaterials.WeaponType.SWORD : SkyrimMaterials.WeaponType.DAGGER));
            }
            case MINER, MINE_OWNER -> m.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_PICKAXE));
            case MILL_OWNER -> m.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_AXE));
            case SOVNGARDE_HERO -> {
                // The armor may be DRAGONSCALE, but the weapon tier is STEEL either way.
                armor(m, r.nextBoolean() ? SkyrimMaterials.ArmorSet.STEEL : SkyrimMaterials.ArmorSet.DRAGONSCALE, r.nextBoolean(), true, true, true);
                m.setItemSlot(EquipmentSlot.MAINHAND, weapon(SkyrimMaterials.WeaponTier.STEEL,
                        r.nextBoolean() ? SkyrimMaterials.WeaponType.GREATSWORD : SkyrimMaterials.WeaponType.BATTLEAXE));
            }
            case COMPANION, HARBINGER -> {
                // || binds tighter than ?:. HARBINGER therefore always gets STEEL and draws no
                // boolean for it, while COMPANION gets STEEL or HIDE at even odds. The helmet is a
                // further separate flip for both roles.
                armor(m, role == NpcRole.HARBINGER || r.nextBoolean() ? SkyrimMaterials.ArmorSet.STEEL : SkyrimMaterials.ArmorSet.HIDE,
                        r.nextBoolean(), true, true, true);
                SkyrimMaterials.WeaponType[] types = {SkyrimMaterials.WeaponType.GREATSWORD, SkyrimMaterials.WeaponType.SWORD,
                        SkyrimMaterials.WeaponType.BATTLEAXE, SkyrimMaterials.WeaponType.WAR_AXE};
                // Only the chosen branch of ?: is evaluated. HARBINGER always gets a greatsword
                // and draws no index from r, even though the types array is still built.
                m.setItemSlot(EquipmentSlot.MAINHAND, weapon(SkyrimMaterials.WeaponTier.STEEL,
                        role == NpcRole.HARBINGER ? SkyrimMaterials.WeaponType.GREATSWORD : types[r.nextInt(types.length)]));
            }
            case THIEF -> {
                // THIEF skips armor(). It gets vanilla leather chest and boots colored with fixed
                // RGB values through dyed(), and no helmet or leggings.
                m.setItemSlot(EquipmentSlot.CHEST, dyed(Items.LEATHER_CHESTPLATE, 0x3A3328));
                m.setItemSlot(EquipmentSlot.FEET, dyed(Items.LEATHER_BOOTS, 0x2A241C));
                m.setItemSlot(EquipmentSlot.MAINHAND, weapon(SkyrimMaterials.WeaponTier.STEEL, SkyrimMaterials.WeaponType.DAGGER));
            }
            case THIEVES_GUILDMASTER -> {
                armor(m, SkyrimMaterials.ArmorSet.NIGHTINGALE, false, true, true, true);
                m.setItemSlot(EquipmentSlot.MAINHAND, weapon(SkyrimMaterials.WeaponTier.ELVEN, SkyrimMaterials.WeaponType.DAGGER));
            }
            case ASSASSIN, BROTHERHOOD_SPEAKER -> {
                armor(m, SkyrimMaterials.ArmorSet.SHROUDED, true, true, true, true);
                m.setItemSlot(EquipmentSlot.MAINHAND, weapon(SkyrimMaterials.WeaponTier.ELVEN, SkyrimMaterials.WeaponType.DAGGER));
            }
            case IMPERIAL_SOLDIER, IMPERIAL_LEGATE -> {
                armor(m, SkyrimMaterials.ArmorSet.IMPERIAL, true, true, true, true);
                m.setItemSlot(EquipmentSlot.MAINHAND, weapon(SkyrimMaterials.WeaponTier.STEEL, SkyrimMaterials.WeaponType.SWORD));
                m.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack((ItemLike) ModBeta.SHIELDS.get("imperial").get()));
            }
            case STORMCLOAK_SOLDIER, STORMCLOAK_OFFICER -> {
                armor(m, SkyrimMaterials.ArmorSet.STORMCLOAK, true, true, true, true);
                m.setItemSlot(EquipmentSlot.MAINHAND, weapon(SkyrimMaterials.WeaponTier.STEEL,
                        r.nextBoolean() ? SkyrimMaterials.WeaponType.WAR_AXE : SkyrimMaterials.WeaponType.SWORD));
                // Stormcloaks carry the "hide" shield only half the time. Otherwise the off hand
                // stays empty from the clearing loop.
                if (r.nextBoolean()) m.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack((ItemLike) ModBeta.SHIELDS.get("hide").get()));
            }
            // Mages get no weapon, and only ARCH_MAGE gets the helmet of the MAGE set.
            case COLLEGE_MAGE, ARCH_MAGE -> armor(m, SkyrimMaterials.ArmorSet.MAGE, role == NpcRole.ARCH_MAGE, true, true, true);
            case JARL, STEWARD, BARD -> armor(m, SkyrimMaterials.ArmorSet.FINE, false, true, true, true);
            // Any other role keeps the empty armor and hand slots left by the first loop.
            default -> { }
        }
        // Never drop what we hand out.
        for (EquipmentSlot slot : EquipmentSlot.values()) m.setDropChance(slot, 0.0F);
    }

    /**
     * Pieces are read by fixed position: 0 helmet, 1 chest, 2 legs, 3 boots. The list in
     * ModItems.ARMOR for the set must therefore hold those pieces in that order for every flag
     * that is true. A false flag leaves its slot as it was; it does not clear it.
     */
    public static void armor(Mob m, SkyrimMaterials.ArmorSet set, boolean hasHelm, boolean hasChest, boolean hasLegs, boolean hasBoots) {
        List<RegistryObject<Item>> pieces = ModItems.ARMOR.get(set);
        if (hasHelm) m.setItemSlot(EquipmentSlot.HEAD, new ItemStack((ItemLike) pieces.get(0).get()));
        if (hasChest) m.setItemSlot(EquipmentSlot.CHEST, new ItemStack((ItemLike) pieces.get(1).get()));
        if (hasLegs) m.setItemSlot(EquipmentSlot.LEGS, new ItemStack((ItemLike) pieces.get(2).get()));
        if (hasBoots) m.setItemSlot(EquipmentSlot.FEET, new ItemStack((ItemLike) pieces.get(3).get()));
    }

    /**
     * Returns a single stack of item whose DYED_COLOR component holds rgb as a packed 0xRRGGBB
     * int.
     */
    public static ItemStack dyed(Item item, int rgb) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.DYED_COLOR, new DyedItemColor(rgb));
        return stack;
    }

    /**
     * Looks up by tier first, then by type, in ModItems.WEAPONS, and unwraps the result without a
     * check. Every pair used in equip must be registered, for example (ELVEN, DAGGER), which
     * KHAJIIT_GUARD, THIEVES_GUILDMASTER, ASSASSIN and BROTHERHOOD_SPEAKER all use.
     */
    public static ItemStack weapon(SkyrimMaterials.WeaponTier tier, SkyrimMaterials.WeaponType type) {
        return new ItemStack((ItemLike) ModItems.WEAPONS.get(tier).get(type).get());
    }
}
