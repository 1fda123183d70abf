package com.ixtaro.skyrimcraft.skill;

import net.minecraft.network.chat.Component;

/**
 * The 18 Skyrim skills, leveled from 15 to 100 by doing the thing.
 *
 * Names and descriptions come from the lang file, with the English fallbacks here.
 */
public enum Skill {
    /**
     * Declaration order is the index byIndex uses, so reordering or inserting constants changes
     * what each index resolves to.
     */
    ONE_HANDED("one_handed", "One-Handed", Group.WARRIOR,
            "Swords, daggers, war axes and maces."),
    TWO_HANDED("two_handed", "Two-Handed", Group.WARRIOR,
            "Greatswords, battleaxes, warhammers and spears."),
    ARCHERY("archery", "Archery", Group.WARRIOR,
            "Bows and crossbows."),
    BLOCK("block", "Block", Group.WARRIOR,
            "Stopping blows with a shield."),
    SMITHING("smithing", "Smithing", Group.WARRIOR,
            "Forging weapons and armor, smelting and repairing."),
    HEAVY_ARMOR("heavy_armor", "Heavy Armor", Group.WARRIOR,
            "Taking hits in steel, dwarven, ebony, daedric, iron, diamond or netherite."),

    DESTRUCTION("destruction", "Destruction", Group.MAGE,
            "Fire, frost and shock spells."),
    RESTORATION("restoration", "Restoration", Group.MAGE,
            "Healing spells and turning the undead."),
    ALTERATION("alteration", "Alteration", Group.MAGE,
            "Armor spells, light, detection and transmutation."),
    ILLUSION("illusion", "Illusion", Group.MAGE,
            "Calm and invisibility."),
    CONJURATION("conjuration", "Conjuration", Group.MAGE,
            "Summoning familiars and trapping souls."),
    ENCHANTING("enchanting", "Enchanting", Group.MAGE,
            "Using the Arcane Enchanter and recharging staves."),

    LIGHT_ARMOR("light_armor", "Light Armor", Group.THIEF,
            "Taking hits in hide, elven, glass, dragonscale, leather or chainmail."),
    SNEAK("sneak", "Sneak", Group.THIEF,
            "Staying hidden and sneak attacks."),
    LOCKPICKING("lockpicking", "Lockpicking",  Group.THIEF,
            "Raiding loot chests in ruins, dungeons and strongholds."),
    PICKPOCKET("pickpocket", "Pickpocket",  Group.THIEF,
            "Sneak and use an empty hand on a villager to steal."),
    SPEECH("speech", "Speech", Group.THIEF,
            "Trading with villagers and wandering traders."),
    ALCHEMY("alchemy", "Alchemy", Group.THIEF,
            "Brewing at the Alchemy Lab and eating ingredients.");

    /**
     * Starting and top skill levels.
     */
    public static final int START_LEVEL = 15;
    public static final int MAX_LEVEL = 100;

    public enum Group {
        /**
         * Colors are 0xRRGGBB with no alpha.
         */
        WARRIOR("warrior", "The Warrior", 0xD9563C),
        MAGE("mage", "The Mage", 0x4F86E8),
        THIEF("thief", "The Thief", 0x5DBB4C);

        public final String id;
        public final String fallback;
        public final int color; // RGB
        Group(String id, String fallback, int color) {
            this.id = id;
            this.fallback = fallback;
            this.color = color;
        }

        /** Group label ("The Warrior"/"The Mage"/"The Thief") through the translation pipeline. */
        public net.minecraft.network.chat.Component displayName() {
            return net.minecraft.network.chat.Component.translatableWithFallback(
                    "skill_group.skyrimcraft." + id, fallback);
        }
    }

    public final String id; // lowercase id used in translation keys
    public final String fallbackName;
    public final Group group;
    public final String fallbackDescription;

    Skill(String id, String fallbackName, Group group, String fallbackDescription) {
        this.id = id;
        this.fallbackName = fallbackName;
        this.group = group;
        this.fallbackDescription = fallbackDescription;
    }

    /**
     * The skill's name for display — resolved through the translation pipeline
     * ({@code skill.skyrimcraft.<id>}), never the hardcoded constructor
     * fallback alone. Reach for this instead of reading {@link #fallbackName}
     * directly when anything the player can see gets drawn.
     */
    public net.minecraft.network.chat.Component displayName() {
        return net.minecraft.network.chat.Component.translatableWithFallback(
                "skill.skyrimcraft." + id, this.fallbackName);
    }

    /**
     * The one-line description ({@code skill.skyrimcraft.<id>.desc}).
     */
    public net.minecraft.network.chat.Component description() {
        return net.minecraft.network.chat.Component.translatableWithFallback(
                "skill.skyrimcraft." + id + ".desc", this.fallbackDescription);
    }

    /**
     * Uses needed to go from {@code level} to {@code level + 1} — Skyrim's
     * curve: the farther you are, the more you have to use a skill.
     */
    public static float xpToNext(int level) {
        // E.g. level 15 needs 2.5 * 15^1.5 ≈ 145.2 uses, and level 99 needs about 2462.6. Levels
        // below 1 are treated as 1, giving 2.5.
        return (float) (2.5 * Math.pow(Math.max(level, 1), 1.5));
    }

    /**
     * Your CHARACTER's xp needed to reach {@code level + 1}.
     */
    public static int characterXpToNext(int level) {
        // Linear, with each level adding 25: level 1 needs 100 and level 10 needs 325.
        return (level + 3) * 25;
    }

    public static Skill byIndex(int index) {
        Skill[] all = values();
        // Out-of-range indices give null, not an exception.
        return index >= 0 && index < all.length ? all[index] : null;
    }

    public static Skill byId(String id) {
        for (Skill s : values()) {
            // Exact, case-sensitive match. An unknown or null id gives null.
            if (s.id.equals(id)) return s;
        }
        return null;
    }
}
