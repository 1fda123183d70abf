/*
 * Defines the standing stones a player can hold, each with attribute modifiers, bonus magicka and
 * a magicka regeneration multiplier, and applies those modifiers to a player. apply first removes
 * both of this enum's modifier IDs from six attributes. It then adds the given stone under
 * MODIFIER_ID and the player's secondary stone from PlayerData under MODIFIER_ID_2, so repeated
 * calls replace bonuses rather than stack them. byIndex maps an ordinal back to a stone.
 */
package com.ixtaro.skyrimcraft.magic;

import com.ixtaro.skyrimcraft.SkyrimCraft;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

/**
 * Constant order defines the indices byIndex accepts, so inserting or reordering constants changes
 * which stone an index means.
 */
public enum StandingStone {
    /**
     * ADD_MULTIPLIED_BASE 0.15 adds 15% of the base value, so a base attack of 1.0 becomes 1.15
     * before other modifiers.
     */
    WARRIOR("warrior", List.of(mod(Attributes.ATTACK_DAMAGE, 0.15, AttributeModifier.Operation.ADD_MULTIPLIED_BASE)), 0, 1.0f),
    MAGE("mage", List.of(), 0, 1.5f),
    THIEF("thief", List.of(mod(Attributes.MOVEMENT_SPEED, 0.1, AttributeModifier.Operation.ADD_MULTIPLIED_BASE), mod(Attributes.LUCK, 2.0, AttributeModifier.Operation.ADD_VALUE)), 0, 1.0f),
    LORD("lord", List.of(mod(Attributes.ARMOR, 4.0, AttributeModifier.Operation.ADD_VALUE), mod(Attributes.KNOCKBACK_RESISTANCE, 0.1, AttributeModifier.Operation.ADD_VALUE)), 0, 1.0f),
    LADY("lady", List.of(), 0, 1.25f),
    STEED("steed", List.of(mod(Attributes.MOVEMENT_SPEED, 0.15, AttributeModifier.Operation.ADD_MULTIPLIED_BASE), mod(Attributes.STEP_HEIGHT, 0.5, AttributeModifier.Operation.ADD_VALUE)), 0, 1.0f),
    /**
     * Atronach adds 50 bonus magicka and halves regeneration (0.5), with no attribute changes.
     */
    ATRONACH("atronach", List.of(), 50, 0.5f),
    LOVER("lover", List.of(mod(Attributes.ATTACK_DAMAGE, 0.05, AttributeModifier.Operation.ADD_MULTIPLIED_BASE), mod(Attributes.MOVEMENT_SPEED, 0.05, AttributeModifier.Operation.ADD_MULTIPLIED_BASE)), 10, 1.1f),
    APPRENTICE("apprentice", List.of(), 0, 2.0f),
    RITUAL("ritual", List.of(), 0, 1.0f),
    SERPENT("serpent", List.of(), 0, 1.0f),
    SHADOW("shadow", List.of(), 0, 1.0f),
    TOWER("tower", List.of(), 0, 1.0f),
    AETHERIAL("aetherial", List.of(), 0, 1.0f);

    public final String id;
    public final List<AttrMod> modifiers;
    public final int bonusMagicka;
    public final float magickaRegenMultiplier;
    /**
     * Two IDs let the primary and secondary modifiers sit on the same attribute. With one ID,
     * addOrUpdateTransientModifier would overwrite the first, so Steed and Thief, which both
     * change movement speed, would keep only one bonus.
     */
    public static final Identifier MODIFIER_ID = SkyrimCraft.id("standing_stone");
    public static final Identifier MODIFIER_ID_2 = SkyrimCraft.id("standing_stone_2");

    StandingStone(String id, List<AttrMod> modifiers, int bonusMagicka, float regen) {
        this.id = id;
        this.modifiers = modifiers;
        this.bonusMagicka = bonusMagicka;
        this.magickaRegenMultiplier = regen;
    }

    public Component displayName() { return Component.translatable("stone.skyrimcraft." + id); }
    public Component description() { return Component.translatable("stone.skyrimcraft." + id + ".desc"); }

    public record AttrMod(Holder<Attribute> attribute, double amount, AttributeModifier.Operation operation) {}

    private static AttrMod mod(Holder<Attribute> attr, double amount, AttributeModifier.Operation op) {
        return new AttrMod(attr, amount, op);
    }

    /**
     * A null stone only clears the modifiers and then adds the secondary stone's.
     */
    public static void apply(Player player, StandingStone stone) {
        // This list must name every attribute any stone modifies, or a replaced stone's modifier
        // would survive the reset.
        for (Holder<Attribute> attr : List.of(Attributes.ATTACK_DAMAGE, Attributes.MOVEMENT_SPEED, Attributes.LUCK,
                Attributes.ARMOR, Attributes.KNOCKBACK_RESISTANCE, Attributes.STEP_HEIGHT)) {
            AttributeInstance inst = player.getAttribute(attr);
            if (inst != null) {
                inst.removeModifier(MODIFIER_ID);
                inst.removeModifier(MODIFIER_ID_2);
            }
        }
        add(player, stone, MODIFIER_ID);
        StandingStone secondary = PlayerData.secondStone(player);
        // A secondary equal to the primary is skipped so its bonuses aren't doubled; add ignores a
        // null secondary.
        if (secondary != stone) add(player, secondary, MODIFIER_ID_2);
    }

    private static void add(Player player, StandingStone stone, Identifier id) {
        if (stone == null) return;
        for (AttrMod mod : stone.modifiers) {
            AttributeInstance inst = player.getAttribute(mod.attribute());
            // Transient modifiers aren't written to save data, so they exist only after apply has
            // run. Attributes the player lacks are skipped.
            if (inst != null) inst.addOrUpdateTransientModifier(
                    new AttributeModifier(id, mod.amount(), mod.operation()));
        }
    }

    /**
     * Returns null for a negative or out-of-range index.
     */
    public static StandingStone byIndex(int index) {
        return index >= 0 && index < values().length ? values()[index] : null;
    }
}
