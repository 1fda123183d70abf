/*
 * Defines the top Draugr tier. It raises the base Draugr attributes, limits the rank to DEATHLORD
 * through OVERLORD, and on spawn equips a two-handed weapon plus a helmet and chestplate whose
 * materials depend on whether rank() came out as OVERLORD.
 */
package com.ixtaro.skyrimcraft.entity;

import com.ixtaro.skyrimcraft.item.SkyrimMaterials;
import com.ixtaro.skyrimcraft.registry.ModItems;

import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Deathlord: elite Draugr with ebony or daedric greatswords/battleaxes and steel or ebony armor. */
public class DraugrDeathlordEntity extends DraugrEntity {
    public DraugrDeathlordEntity(EntityType<? extends DraugrDeathlordEntity> type, Level level) {
        super(type, level);
        this.xpReward = 30;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Adding an attribute already in the base builder replaces its value, so these four
        // override the Draugr defaults.
        return DraugrEntity.createAttributes()
                .add(Attributes.MAX_HEALTH, 80)
                .add(Attributes.ATTACK_DAMAGE, 9)
                .add(Attributes.ARMOR, 10)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.6);
    }

    @Override
    protected Rank maxRank() {
        return Rank.OVERLORD;
    }

    @Override
    protected Rank minRank() {
        return Rank.DEATHLORD;
    }

    @Override
    protected void populateDefaultEquipmentSlots(RandomSource random, DifficultyInstance difficulty) {
        boolean overlord = rank() == Rank.OVERLORD;
        SkyrimMaterials.WeaponType type = random.nextBoolean()
                ? SkyrimMaterials.WeaponType.GREATSWORD : SkyrimMaterials.WeaponType.BATTLEAXE;
        // Weapon type is a coin flip; the tier is daedric only for an overlord that also wins a
        // second flip (50%), and ebony otherwise.
        this.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.WEAPONS
                .get(overlord && random.nextBoolean() ? SkyrimMaterials.WeaponTier.DAEDRIC : SkyrimMaterials.WeaponTier.EBONY)
                .get(type).get()));

        SkyrimMaterials.ArmorSet set = overlord ? SkyrimMaterials.ArmorSet.EBONY : SkyrimMaterials.ArmorSet.STEEL;
        // Only head and chest get armor here, from entries 0 and 1 of the set's list; the other
        // armor slots are not set.
        this.setItemSlot(EquipmentSlot.HEAD, new ItemStack(ModItems.ARMOR.get(set).get(0).get()));
        this.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.ARMOR.get(set).get(1).get()));
        // Every slot, including empty ones, gets an 8% drop chance.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            this.setDropChance(slot, 0.08f);
        }
    }
}
