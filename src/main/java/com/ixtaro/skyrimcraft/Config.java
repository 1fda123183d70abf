/*
 * Defines every mod setting in one Forge config spec, grouped into the sections magic, shouts,
 * dragons, skills, world and client. The static block defines each value through the shared
 * builder between a push and its pop, then builds SPEC from it. The fields hold handles that are
 * read later, not the values themselves. The helpers at the end turn the difficulty text into
 * damage multipliers and read some client flags, falling back to their defaults when reading the
 * value throws.
 */
package com.ixtaro.skyrimcraft;

import net.minecraftforge.common.ForgeConfigSpec;

/** The mod's config values. */
public final class Config {

    /**
     * Only the static block below uses this builder, and the push and pop calls on it decide which
     * section each value belongs to.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    // Magic
    public static final ForgeConfigSpec.IntValue BASE_MAGICKA;
    public static final ForgeConfigSpec.DoubleValue MAGICKA_REGEN_PER_SECOND;
    public static final ForgeConfigSpec.DoubleValue SPELL_DAMAGE_MULTIPLIER;

    // Shouts
    public static final ForgeConfigSpec.DoubleValue SHOUT_COOLDOWN_MULTIPLIER;
    public static final ForgeConfigSpec.BooleanValue SHOUTS_GRIEF;

    // Dragons
    public static final ForgeConfigSpec.BooleanValue DRAGON_ATTACKS;
    public static final ForgeConfigSpec.IntValue DRAGON_ATTACK_CHECK_SECONDS;
    public static final ForgeConfigSpec.DoubleValue DRAGON_ATTACK_CHANCE;

    // Skills
    public static final ForgeConfigSpec.DoubleValue SKILL_XP_MULTIPLIER;
    public static final ForgeConfigSpec.BooleanValue CREATIVE_SKILL_XP;
    public static final ForgeConfigSpec.BooleanValue LEVELED_WORLD;
    public static final ForgeConfigSpec.BooleanValue RACE_SELECTION;
    public static final ForgeConfigSpec.BooleanValue STAMINA_ENABLED;
    /**
     * Stored as free text, so any string is accepted here; difficulty() turns it into an index and
     * treats unknown names as adept.
     */
    public static final ForgeConfigSpec.ConfigValue<String> DIFFICULTY;

    // World
    public static final ForgeConfigSpec.BooleanValue MAP_FAST_TRAVEL;
    public static final ForgeConfigSpec.BooleanValue GENERATE_LOCATIONS;
    public static final ForgeConfigSpec.BooleanValue SURVIVAL_MODE;
    public static final ForgeConfigSpec.BooleanValue CARRY_WEIGHT;

    // Client
    public static final ForgeConfigSpec.BooleanValue SKYRIM_TITLE_SCREEN;
    public static final ForgeConfigSpec.BooleanValue SHOW_COMPASS;
    public static final ForgeConfigSpec.BooleanValue SHOW_ENEMY_HEALTH;
    public static final ForgeConfigSpec.BooleanValue SHOW_SNEAK_EYE;
    public static final ForgeConfigSpec.BooleanValue SKYRIM_MUSIC;
    public static final ForgeConfigSpec.BooleanValue KILLMOVES;
    public static final ForgeConfigSpec.BooleanValue SPELL_HANDS;
    public static final ForgeConfigSpec.BooleanValue SHOW_ITEM_VALUES;

    static {
        // Each push opens a named section, and values defined before the matching pop belong to
        // it, so every section here closes with a pop before the next one opens.
        BUILDER.push("magic");
        BASE_MAGICKA = BUILDER.comment("Base maximum magicka for every player.")
                .defineInRange("baseMagicka", 100, 10, 10000);
        MAGICKA_REGEN_PER_SECOND = BUILDER.comment("Magicka regenerated per second (before standing stone / mask bonuses).")
                .defineInRange("magickaRegenPerSecond", 3.0, 0.0, 1000.0);
        SPELL_DAMAGE_MULTIPLIER = BUILDER.comment("Multiplier applied to all destruction spell damage.")
                .defineInRange("spellDamageMultiplier", 1.0, 0.0, 100.0);
        BUILDER.pop();

        BUILDER.push("shouts");
        SHOUT_COOLDOWN_MULTIPLIER = BUILDER.comment("Multiplier applied to every shout cooldown.")
                .defineInRange("shoutCooldownMultiplier", 1.0, 0.0, 100.0);
        SHOUTS_GRIEF = BUILDER.comment("Whether Fire Breath may set blocks on fire.")
                .define("shoutsGrief", false);
        BUILDER.pop();

        BUILDER.push("dragons");
        DRAGON_ATTACKS = BUILDER.comment("Whether dragons randomly attack players who are in cold or mountainous biomes during the day.")
                .define("dragonAttacks", true);
        DRAGON_ATTACK_CHECK_SECONDS = BUILDER.comment("How often (in seconds) each player is checked for a dragon attack.")
                .defineInRange("dragonAttackCheckSeconds", 300, 10, 100000);
        DRAGON_ATTACK_CHANCE = BUILDER.comment("Chance (0-1) that a check results in a dragon attack.")
                .defineInRange("dragonAttackChance", 0.15, 0.0, 1.0);
        BUILDER.pop();

        BUILDER.push("skills");
        SKILL_XP_MULTIPLIER = BUILDER.comment("Multiplier for all skill experience. Raise it to level faster.")
                .defineInRange("skillXpMultiplier", 1.0, 0.0, 1000.0);
        CREATIVE_SKILL_XP = BUILDER.comment("Whether players in creative mode gain skill experience.")
                .define("creativeSkillXp", false);
        LEVELED_WORLD = BUILDER.comment("Whether hostile creatures get tougher and carry better gear as players level up.")
                .define("leveledWorld", true);
        RACE_SELECTION = BUILDER.comment("Ask new players to pick a race when they first join.")
                .define("raceSelection", true);
        STAMINA_ENABLED = BUILDER.comment("Whether sprinting and power attacks use stamina.")
                .define("staminaEnabled", true);
        DIFFICULTY = BUILDER.comment("Skyrim difficulty: novice, apprentice, adept, expert, master or legendary. "
                        + "Changes the damage players deal to creatures and take from them (Adept is normal). "
                        + "Can also be changed in game with /skyrimcraft difficulty.")
                .define("difficulty", "adept");
        BUILDER.pop();

        BUILDER.push("world");
        MAP_FAST_TRAVEL = BUILDER.comment("Allow fast travel from the world map to places you have discovered (carriages always work).")
                .define("mapFastTravel", true);
        GENERATE_LOCATIONS = BUILDER.comment("Build villages, barrows, Dwemer ruins, camps, caverns, lairs and shrines in new chunks.")
                .define("generateLocations", true);
        SURVIVAL_MODE = BUILDER.comment("Skyrim survival mode: you need to eat, sleep and keep warm. Off by default.")
                .define("survivalMode", false);
        CARRY_WEIGHT = BUILDER.comment("Heavy inventories slow you down (Skyrim carry weight).")
                .define("carryWeight", true);
        BUILDER.pop();

        BUILDER.push("client");
        SKYRIM_TITLE_SCREEN = BUILDER.comment("Show the Skyrim Craft lettering under the Minecraft logo on the title screen.")
                .define("skyrimTitleScreen", true);
        SHOW_COMPASS = BUILDER.comment("Show the Skyrim style compass at the top of the screen.")
                .define("showCompass", true);
        SHOW_ENEMY_HEALTH = BUILDER.comment("Show the name and health of the creature you are fighting at the top of the screen.")
                .define("showEnemyHealth", true);
        SHOW_SNEAK_EYE = BUILDER.comment("Show the detection eye above the crosshair while sneaking.")
                .define("showSneakEye", true);
        SKYRIM_MUSIC = BUILDER.comment("Play the Skyrim style exploration and combat music in the Overworld instead of the vanilla tracks.")
                .define("skyrimMusic", true);
        KILLMOVES = BUILDER.comment("Swing the camera round for a moment when you finish off the last enemy with a melee blow.")
                .define("killmoves", true);
        SPELL_HANDS = BUILDER.comment("With an empty hand and a spell readied, your hand glows with the spell's element.")
                .define("spellHands", true);
        SHOW_ITEM_VALUES = BUILDER.comment("Show each item's value in septims and its weight in tooltips.")
                .define("showItemValues", true);
        BUILDER.pop();

        // Built after the last pop so the spec holds every section above; this is the only
        // assignment of the final SPEC field.
        SPEC = BUILDER.build();
    }

    public static final ForgeConfigSpec SPEC;

    /**
     * Private because the class is only used through its static members.
     */
    private Config() {
    }

    // Skyrim's difficulties, from easiest to hardest.
    public static final String[] DIFFICULTIES =
            {"novice", "apprentice", "adept", "expert", "master", "legendary"};

    // Multipliers for the damage players deal and the damage they take, per difficulty.
    private static final float[] DEALT = {2.0F, 1.5F, 1.0F, 0.75F, 0.5F, 0.25F};
    /**
     * Both tables are indexed by difficulty(), so they must keep the length and order of
     * DIFFICULTIES: adept (index 2) gives 1.0 for both, while legendary makes players deal a
     * quarter of the damage and take three times as much.
     */
    private static final float[] TAKEN = {0.5F, 0.75F, 1.0F, 1.5F, 2.0F, 3.0F};

    /** The configured difficulty as an index into {@link #DIFFICULTIES}. */
    public static int difficulty() {
        // If reading the value throws IllegalStateException, for example before the config is
        // loaded as showItemValues notes, the method falls through to the adept default.
        try {
            String d = DIFFICULTY.get();
            for (int i = 0; i < DIFFICULTIES.length; i++) {
                // Case is ignored, so "Expert" gives index 3, which selects 0.75 for damage dealt
                // and 1.5 for damage taken.
                if (DIFFICULTIES[i].equalsIgnoreCase(d)) return i;
            }
        } catch (IllegalStateException ignored) {
        }
        // Reached for unknown names such as "hard" and when the read failed, so callers always get
        // an index from 0 to 5.
        return 2; // adept
    }

    /**
     * Reads the config through difficulty() on every call rather than caching it, then looks up
     * the multiplier for damage players deal in DEALT.
     */
    public static float damageDealt() {
        return DEALT[difficulty()];
    }

    /**
     * Same lookup as damageDealt, but in TAKEN, for damage players receive.
     */
    public static float damageTaken() {
        return TAKEN[difficulty()];
    }

    /**
     * The three client flag helpers share this pattern: if the read throws IllegalStateException
     * they return true, which matches the default each flag is defined with.
     */
    public static boolean spellHands() {
        try {
            return SPELL_HANDS.get();
        } catch (IllegalStateException ignored) {
            return true;
        }
    }

    public static boolean killmoves() {
        try {
            return KILLMOVES.get();
        } catch (IllegalStateException ignored) {
            return true;
        }
    }

    public static boolean showItemValues() {
        try {
            return SHOW_ITEM_VALUES.get();
        } catch (IllegalStateException ignored) {
            return true; // config not loaded yet, assume the default
        }
    }
}
