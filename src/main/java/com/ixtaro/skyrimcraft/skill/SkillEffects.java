package com.ixtaro.skyrimcraft.skill;

import com.ixtaro.skyrimcraft.SkyrimCraft;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Applies perk effects that work through player attributes, and only replaces a modifier
 * when its value changes, so no {@code AttributeModifier} is rebuilt needlessly.
 */
public final class SkillEffects {

    private static final Identifier LEVEL_HEALTH = SkyrimCraft.id("level_health");
    private static final Identifier ARMOR_PERKS = SkyrimCraft.id("perk_armor");
    private static final Identifier ARMOR_WEIGHT = SkyrimCraft.id("armor_weight");
    private static final Identifier UNHINDERED = SkyrimCraft.id("perk_unhindered");
    private static final Identifier KNOCKBACK = SkyrimCraft.id("perk_knockback");
    private static final Identifier ATTACK_SPEED = SkyrimCraft.id("perk_attack_speed");
    private static final Identifier REACH = SkyrimCraft.id("perk_reach");
    private static final Identifier SNEAK_SPEED = SkyrimCraft.id("perk_sneak_speed");
    private static final Identifier RANGER = SkyrimCraft.id("perk_ranger");

    private SkillEffects() {
    }

    /**
     * Recomputes every modifier from the current state, so calling it again with nothing changed
     * alters no modifier. Server only. Values such as held weapon and drawing are sampled now and
     * stay until the next call.
     */
    public static void refresh(Player player) {
        if (player.level().isClientSide()) {
            return;
        }
        // Level up banked health — the Health branch of each level-up choice.
        float oldMax = player.getMaxHealth();
        AttributeInstance health = player.getAttribute(Attributes.MAX_HEALTH);
        // For example, 3 health choices * 2 = 6 extra max health.
        double bonus = SkillData.bonusHealth(player) * SkillData.HEALTH_PER_CHOICE;
        if (health != null) {
            AttributeModifier current = health.getModifier(LEVEL_HEALTH);
            if (bonus == 0) {
                health.removeModifier(LEVEL_HEALTH);
            } else if (current == null || current.amount() != bonus) {
                // Unlike the others, this modifier is permanent, so it is saved with the player.
                health.addOrReplacePermanentModifier(
                        new AttributeModifier(LEVEL_HEALTH, bonus, AttributeModifier.Operation.ADD_VALUE));
            }
        }
        // Removing a max-HP boost can leave current HP above the new ceiling; clamp it back into range.
        if (player.getHealth() > player.getMaxHealth()) {
            player.setHealth(player.getMaxHealth());
        }
        // If the ceiling dropped and health ended at zero or below, keep the player alive.
        if (player.getMaxHealth() < oldMax && player.getHealth() <= 0) {
            player.setHealth(1.0f);
        }

        // Piece counts are compared against 4 to detect a full set.
        int heavy = Gear.pieces(player, Gear.Weight.HEAVY);
        int light = Gear.pieces(player, Gear.Weight.LIGHT);

        // Armour bonus scaled by the Heavy/Light pieces worn, plus full-set perks.
        double armorBonus = 0;
        if (heavy > 0) {
            // With Juggernaut rank 2 and 3 heavy pieces: 0.1 * 2 * 3 / 4 = 0.15, i.e. +15% of
            // total armour.
            armorBonus += 0.1 * SkillData.rank(player, Perk.JUGGERNAUT) * heavy / 4.0;
            if (heavy == 4 && SkillData.has(player, Perk.WELL_FITTED)) {
                armorBonus += 0.25;
            }
        }
        if (light > 0) {
            armorBonus += 0.1 * SkillData.rank(player, Perk.AGILE_DEFENDER) * light / 4.0;
            if (light == 4 && SkillData.has(player, Perk.CUSTOM_FIT)) {
                armorBonus += 0.25;
            }
            if (light == 4 && SkillData.has(player, Perk.MATCHING_SET) && Gear.matchingSet(player)) {
                armorBonus += 0.25;
            }
        }
        set(player, Attributes.ARMOR, ARMOR_PERKS, armorBonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

        // Heavy-armour speed penalty (cancelled by Conditioning), applied per worn heavy piece.
        double weight = SkillData.has(player, Perk.CONDITIONING) ? 0.0 : -0.015 * heavy;
        set(player, Attributes.MOVEMENT_SPEED, ARMOR_WEIGHT, weight, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);

        // Unhindered: full light set gives +8% movement speed.
        set(player, Attributes.MOVEMENT_SPEED, UNHINDERED,
                light == 4 && SkillData.has(player, Perk.UNHINDERED) ? 0.08 : 0.0,
                AttributeModifier.Operation.ADD_MULTIPLIED_BASE);

        // Tower of Strength: full heavy set resists knockback.
        set(player, Attributes.KNOCKBACK_RESISTANCE, KNOCKBACK,
                heavy == 4 && SkillData.has(player, Perk.TOWER_OF_STRENGTH) ? 0.5 : 0.0,
                AttributeModifier.Operation.ADD_VALUE);

        // Weapon perks follow what is held: Fighting Stance and Dual Flurry add attack speed
        // with one-handed weapons, Champion's Stance adds reach with two-handed ones.
        ItemStack main = player.getMainHandItem();
        Gear.WeaponKind kind = Gear.weapon(main);
        double attackSpeed = 0.0;
        if (kind.oneHanded()) {
            if (SkillData.has(player, Perk.FIGHTING_STANCE)) {
                attackSpeed += 0.1;
            }
            if (SkillData.has(player, Perk.DUAL_FLURRY)
                    && Gear.weapon(player.getOffhandItem()).oneHanded()) {
                attackSpeed += 0.2;
            }
        }
        set(player, Attributes.ATTACK_SPEED, ATTACK_SPEED, attackSpeed, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        set(player, Attributes.ENTITY_INTERACTION_RANGE, REACH,
                kind.twoHanded && SkillData.has(player, Perk.CHAMPIONS_STANCE) ? 0.75 : 0.0,
                AttributeModifier.Operation.ADD_VALUE);

        // Silence: faster movement while sneaking.
        set(player, Attributes.SNEAKING_SPEED, SNEAK_SPEED,
                SkillData.has(player, Perk.SILENCE) ? 0.35 : 0.0, AttributeModifier.Operation.ADD_VALUE);

        // Ranger: faster movement while drawing a ranged weapon.
        boolean drawing = player.isUsingItem() && Gear.isRanged(player.getUseItem());
        set(player, Attributes.MOVEMENT_SPEED, RANGER,
                drawing && SkillData.has(player, Perk.RANGER) ? 1.5 : 0.0,
                AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
    }

    private static void set(Player player, Holder<Attribute> attribute, Identifier id, double amount,
                            AttributeModifier.Operation op) {
        AttributeInstance instance = player.getAttribute(attribute);
        if (instance == null) {
            return;
        }
        // A zero amount removes the modifier instead of keeping a no-op entry.
        if (amount == 0) {
            instance.removeModifier(id);
            return;
        }
        AttributeModifier current = instance.getModifier(id);
        // The operation is compared as well, so the same id with a different operation is
        // replaced.
        if (current == null || current.amount() != amount || current.operation() != op) {
            // Transient: these are recomputed and re-applied on every refresh.
            instance.addOrUpdateTransientModifier(new AttributeModifier(id, amount, op));
        }
    }
}
