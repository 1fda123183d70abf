/*
 * Defines the ten playable races, each with a string id, fallback English texts, one major skill
 * and a list of minor skills. The display methods build translation keys from the prefix
 * "race.skyrimcraft." plus the id and fall back to the stored text when no translation exists.
 * skillBonus turns the major and minor skills into a flat level bonus. byIndex and byId turn an
 * ordinal or a stored id back into a constant, or null when nothing matches.
 */
package com.ixtaro.skyrimcraft.race;

import com.ixtaro.skyrimcraft.skill.Skill;

import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * The playable races: one major skill at +10, five minors at +5.
 * Each has a unique power.
 */
public enum Race {
    /**
     * Constant order matters because byIndex looks races up by ordinal, so reordering or inserting
     * a constant changes which race a given index means. Arguments run: id, name, description,
     * power name, power description, major skill, minor skills.
     */
    NORD("nord", "Nord", "Children of the sky, at home in the cold. Resist frost by half.",
            "Battle Cry", "Nearby enemies flee in terror.",
            Skill.TWO_HANDED, List.of(Skill.ONE_HANDED, Skill.BLOCK, Skill.SMITHING, Skill.SPEECH, Skill.LIGHT_ARMOR)),
    IMPERIAL("imperial", "Imperial", "Natives of Cyrodiil. Lucky: find more septims.",
            "Voice of the Emperor", "Calms nearby creatures.",
            Skill.RESTORATION, List.of(Skill.DESTRUCTION, Skill.ENCHANTING, Skill.HEAVY_ARMOR, Skill.BLOCK, Skill.ONE_HANDED)),
    BRETON("breton", "Breton", "Born with an affinity for magic. Resist a quarter of all magic.",
            "Dragonskin", "Absorb half of all spell damage for a minute.",
            Skill.CONJURATION, List.of(Skill.ALCHEMY, Skill.ALTERATION, Skill.ILLUSION, Skill.RESTORATION, Skill.SPEECH)),
    REDGUARD("redguard", "Redguard", "The most naturally talented warriors. Resist poison by half.",
            "Adrenaline Rush", "Stamina recovers ten times faster for a minute.",
            Skill.ONE_HANDED, List.of(Skill.ARCHERY, Skill.BLOCK, Skill.DESTRUCTION, Skill.SMITHING, Skill.ALTERATION)),
    HIGH_ELF("high_elf", "High Elf", "The Altmer of the Summerset Isles. +50 magicka.",
            "Highborn", "Magicka recovers ten times faster for a minute.",
            Skill.ILLUSION, List.of(Skill.ALTERATION, Skill.CONJURATION, Skill.DESTRUCTION, Skill.ENCHANTING, Skill.RESTORATION)),
    DARK_ELF("dark_elf", "Dark Elf", "The Dunmer of Morrowind. Resist fire by half.",
            "Ancestor's Wrath", "Surrounds you in fire that burns nearby enemies for a minute.",
            Skill.DESTRUCTION, List.of(Skill.ALCHEMY, Skill.ALTERATION, Skill.ILLUSION, Skill.LIGHT_ARMOR, Skill.SNEAK)),
    WOOD_ELF("wood_elf", "Wood Elf", "The Bosmer of Valenwood. Resist poison and disease by half.",
            "Command Animal", "A nearby wild animal fights for you for a minute.",
            Skill.ARCHERY, List.of(Skill.ALCHEMY, Skill.LIGHT_ARMOR, Skill.LOCKPICKING, Skill.PICKPOCKET, Skill.SNEAK)),
    ORC("orc", "Orc", "The Orsimer, famed smiths and fierce warriors.",
            "Berserker Rage", "Deal double damage and take half damage for a minute.",
            Skill.HEAVY_ARMOR, List.of(Skill.BLOCK, Skill.ENCHANTING, Skill.ONE_HANDED, Skill.SMITHING, Skill.TWO_HANDED)),
    KHAJIIT("khajiit", "Khajiit", "From Elsweyr. Their claws hit hard when unarmed.",
            "Night Eye", "Toggle seeing in the dark.",
            Skill.SNEAK, List.of(Skill.ALCHEMY, Skill.ARCHERY, Skill.LOCKPICKING, Skill.ONE_HANDED, Skill.PICKPOCKET)),
    ARGONIAN("argonian", "Argonian", "From Black Marsh. Breathe underwater and resist disease by half.",
            "Histskin", "Health recovers ten times faster for a minute.",
            Skill.LOCKPICKING, List.of(Skill.ALTERATION, Skill.LIGHT_ARMOR, Skill.PICKPOCKET, Skill.RESTORATION, Skill.SNEAK));

    /**
     * Used both as the value saved for a player and as the suffix of every translation key, so ids
     * must stay unique; byId returns the first match.
     */
    public final String id;
    public final String fallbackName;
    public final String fallbackDescription;
    public final String fallbackPower;
    public final String fallbackPowerDescription;
    public final Skill major;
    /**
     * If a skill were listed both here and as the major, skillBonus checks the major first and
     * gives 10.
     */
    public final List<Skill> minors;

    Race(String id, String name, String description, String power, String powerDescription, Skill major, List<Skill> minors) {
        this.id = id;
        this.fallbackName = name;
        this.fallbackDescription = description;
        this.fallbackPower = power;
        this.fallbackPowerDescription = powerDescription;
        this.major = major;
        this.minors = minors;
    }

    public Component displayName() {
        // For HIGH_ELF this looks up "race.skyrimcraft.high_elf" and shows "High Elf" if that key
        // has no translation.
        return Component.translatableWithFallback("race.skyrimcraft." + id, fallbackName);
    }

    public Component description() {
        return Component.translatableWithFallback("race.skyrimcraft." + id + ".desc", fallbackDescription);
    }

    public Component powerName() {
        return Component.translatableWithFallback("race.skyrimcraft." + id + ".power", fallbackPower);
    }

    public Component powerDescription() {
        return Component.translatableWithFallback("race.skyrimcraft." + id + ".power_desc", fallbackPowerDescription);
    }

    /** +10 for the major skill, +5 for minors, 0 otherwise. */
    public int skillBonus(Skill skill) {
        // Example for NORD: TWO_HANDED gives 10, ONE_HANDED gives 5, SNEAK gives 0.
        if (skill == major) return 10;
        if (minors.contains(skill)) return 5;
        return 0;
    }

    public static Race byIndex(int index) {
        Race[] r = values();
        // Any index outside 0 to 9 gives null instead of throwing an out-of-bounds exception.
        return index >= 0 && index < r.length ? r[index] : null;
    }

    public static Race byId(String id) {
        for (Race r : values()) {
            // Linear scan over all constants. An id that matches none, null included, falls
            // through to null.
            if (r.id.equals(id)) return r;
        }
        return null;
    }
}
