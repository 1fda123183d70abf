/*
 * Defines the fixed catalogue of spells as an enum, each constant carrying a lowercase id, a
 * school, a cost, a cooldown and a continuous flag. The nested School enum pairs each school with
 * a chat formatting and a packed RGB colour, and builds its translatable name from the constant
 * name. Spell names and descriptions are translation keys built from the id, so every id needs
 * matching lang entries. byIndex maps any integer, negatives included, onto declaration order, so
 * the order of the constants decides which spell an index selects.
 */
package com.ixtaro.skyrimcraft.magic;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

import java.util.Locale;

/**
 * A castable spell: an identifier plus school, spell cost, cooldown and whether it is
 * cast continuously.
 */
public enum Spell {

    /**
     * Declaration order is significant: byIndex and ordinal() both follow it, so inserting or
     * reordering constants shifts which spell every index selects. The continuous spells here are
     * FLAMES, FROSTBITE, SPARKS, HEALING and LIGHTNING_STORM, and all five share a cooldown of 4.
     */
    FLAMES("flames", School.DESTRUCTION, 3, 4, true),
    FROSTBITE("frostbite", School.DESTRUCTION, 3, 4, true),
    SPARKS("sparks", School.DESTRUCTION, 4, 4, true),
    FIREBOLT("firebolt", School.DESTRUCTION, 20, 12, false),
    ICE_SPIKE("ice_spike", School.DESTRUCTION, 25, 14, false),
    LIGHTNING_BOLT("lightning_bolt", School.DESTRUCTION, 30, 16, false),
    FIREBALL("fireball", School.DESTRUCTION, 60, 30, false),
    HEALING("healing", School.RESTORATION, 3, 4, true),
    FAST_HEALING("fast_healing", School.RESTORATION, 40, 30, false),
    TURN_UNDEAD("turn_undead", School.RESTORATION, 50, 60, false),
    /**
     * The only constant with a cost of 0.
     */
    EQUILIBRIUM("equilibrium", School.RESTORATION, 0, 20, false),
    OAKFLESH("oakflesh", School.ALTERATION, 30, 40, false),
    STONEFLESH("stoneflesh", School.ALTERATION, 60, 40, false),
    CANDLELIGHT("candlelight", School.ALTERATION, 15, 20, false),
    DETECT_LIFE("detect_life", School.ALTERATION, 40, 40, false),
    TRANSMUTE("transmute", School.ALTERATION, 30, 20, false),
    INVISIBILITY("invisibility", School.ILLUSION, 80, 100, false),
    CALM("calm", School.ILLUSION, 40, 40, false),
    CONJURE_FAMILIAR("conjure_familiar", School.CONJURATION, 50, 100, false),
    SOUL_TRAP("soul_trap", School.CONJURATION, 40, 20, false),
    FLAME_CLOAK("flame_cloak", School.DESTRUCTION, 55, 60, false),
    FROST_CLOAK("frost_cloak", School.DESTRUCTION, 55, 60, false),
    LIGHTNING_CLOAK("lightning_cloak", School.DESTRUCTION, 70, 60, false),
    FIRE_RUNE("fire_rune", School.DESTRUCTION, 50, 30, false),
    FROST_RUNE("frost_rune", School.DESTRUCTION, 50, 30, false),
    LIGHTNING_RUNE("lightning_rune", School.DESTRUCTION, 60, 30, false),
    FIRE_STORM("fire_storm", School.DESTRUCTION, 140, 200, false),
    BLIZZARD("blizzard", School.DESTRUCTION, 150, 300, false),
    /**
     * Unlike FIRE_STORM and BLIZZARD, this storm spell is continuous, with the low cooldown of the
     * other continuous spells.
     */
    LIGHTNING_STORM("lightning_storm", School.DESTRUCTION, 12, 4, true),
    LESSER_WARD("lesser_ward", School.RESTORATION, 25, 30, false),
    STEADFAST_WARD("steadfast_ward", School.RESTORATION, 55, 40, false),
    TELEKINESIS("telekinesis", School.ALTERATION, 25, 15, false),
    PARALYZE("paralyze", School.ALTERATION, 85, 60, false),
    MASS_PARALYSIS("mass_paralysis", School.ALTERATION, 160, 300, false),
    DRAGONHIDE("dragonhide", School.ALTERATION, 180, 600, false),
    MUFFLE("muffle", School.ILLUSION, 25, 40, false),
    FEAR("fear", School.ILLUSION, 40, 40, false),
    FRENZY("frenzy", School.ILLUSION, 60, 60, false),
    BOUND_SWORD("bound_sword", School.CONJURATION, 30, 100, false),
    BOUND_BOW("bound_bow", School.CONJURATION, 40, 100, false),
    RAISE_ZOMBIE("raise_zombie", School.CONJURATION, 45, 100, false),
    FLAME_ATRONACH("flame_atronach", School.CONJURATION, 55, 120, false),
    FROST_ATRONACH("frost_atronach", School.CONJURATION, 75, 120, false),
    STORM_ATRONACH("storm_atronach", School.CONJURATION, 95, 120, false),
    HEAL_OTHER("heal_other", School.RESTORATION, 25, 10, false),
    GRAND_HEALING("grand_healing", School.RESTORATION, 90, 60, false),
    GUARDIAN_CIRCLE("guardian_circle", School.RESTORATION, 150, 600, false),
    REANIMATE_CORPSE("reanimate_corpse", School.CONJURATION, 40, 100, false),
    DEAD_THRALL("dead_thrall", School.CONJURATION, 150, 200, false),
    CLAIRVOYANCE("clairvoyance", School.ILLUSION, 5, 40, false),
    WATERBREATHING("waterbreathing", School.ALTERATION, 25, 40, false),
    DETECT_DEAD("detect_dead", School.ALTERATION, 40, 40, false),
    ASH_SHELL("ash_shell", School.ALTERATION, 70, 60, false),
    CONJURE_DREMORA_LORD("conjure_dremora_lord", School.CONJURATION, 120, 120, false),
    BOUND_BATTLEAXE("bound_battleaxe", School.CONJURATION, 45, 100, false),
    CONJURE_BONEMAN("conjure_boneman", School.CONJURATION, 70, 120, false),
    CONJURE_MISTMAN("conjure_mistman", School.CONJURATION, 70, 120, false),
    HARMONY("harmony", School.ILLUSION, 150, 600, false);

    /** Spell schools, each with a chat format and an RGB colour. */
    public enum School {
        /**
         * The colour is packed as 0xRRGGBB with no alpha byte, for example 0xD0402A holds red 208,
         * green 64 and blue 42.
         */
        DESTRUCTION(ChatFormatting.RED, 0xD0402A),
        RESTORATION(ChatFormatting.YELLOW, 0xE8D25A),
        ALTERATION(ChatFormatting.GREEN, 0x5BAF4A),
        ILLUSION(ChatFormatting.LIGHT_PURPLE, 0xB45ADC),
        CONJURATION(ChatFormatting.AQUA, 0x4AA8D8);

        public final ChatFormatting format;
        public final int color;

        School(ChatFormatting format, int color) {
            this.format = format;
            this.color = color;
        }

        /** The school's translatable display name, {@code school.skyrimcraft.<name>}. */
        public Component displayName() {
            // Locale.ROOT keeps the lowercasing independent of the default locale, so DESTRUCTION
            // always yields school.skyrimcraft.destruction. This key comes from name(), whereas
            // Spell builds its keys from the separate id field.
            return Component.translatable(
                    "school.skyrimcraft." + this.name().toLowerCase(Locale.ROOT));
        }
    }

    /**
     * Drives the translation keys; it matches the lowercased constant name in every constant, but
     * the constructor does not enforce that.
     */
    public final String id;
    public final School school;
    /**
     * Stored as given with no range check.
     */
    public final int cost;
    public final int cooldown;
    /** Whether the spell is cast continuously rather than once. */
    public final boolean continuous;

    Spell(String id, School school, int cost, int cooldown, boolean continuous) {
        this.id = id;
        this.school = school;
        this.cost = cost;
        this.cooldown = cooldown;
        this.continuous = continuous;
    }

    /** The spell's display name, lang key {@code spell.skyrimcraft.<id>}. */
    public Component displayName() {
        // For example, FIREBOLT gives the key spell.skyrimcraft.firebolt.
        return Component.translatable("spell.skyrimcraft." + id);
    }

    /** The spell's tooltip description, lang key {@code spell.skyrimcraft.<id>.desc}. */
    public Component description() {
        // For example, ICE_SPIKE gives the key spell.skyrimcraft.ice_spike.desc.
        return Component.translatable(
                "spell.skyrimcraft." + id + ".desc");
    }

    /**
     * Returns the spell at the given index, wrapping around in both directions.
     * @param index any index, taken modulo the number of spells
     * @return the spell at that position
     */
    public static Spell byIndex(int index) {
        // values() returns a new array on each call, so this allocates every time.
        Spell[] values = values();
        // floorMod keeps the result in 0 to length minus 1 even for negative input, where % would
        // give a negative index. With 58 constants, byIndex(-1) gives floorMod(-1, 58) = 57, which
        // is HARMONY, and byIndex(58) gives 0, which is FLAMES.
        return values[Math.floorMod(index, values.length)];
    }
}
