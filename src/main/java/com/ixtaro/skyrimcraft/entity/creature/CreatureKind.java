/*
 * Defines every creature type as an enum constant whose constructor arguments become public final
 * stats: size in blocks, health, damage, speed, armor, attitude, spawn category, experience,
 * render scale and one special ability. The model string picks what the creature wears and may be
 * shared, so several ids map to one model. The boolean methods classify kinds by direct identity
 * checks, not by the stored stats, and isConstruct builds on conjured, so adding a kind to a group
 * means editing the matching method.
 */
package com.ixtaro.skyrimcraft.entity.creature;

import net.minecraft.world.entity.MobCategory;

/**
 * Every Skyrim beast/monster/construct you can meet, sharing one entity class
 * ({@link SkyrimCreature}). The kind supplies the numbers + special ability and
 * the model it wears. Width/height are in blocks.
 */
public enum CreatureKind {
    // ---- neutral wildlife ----
    MAMMOTH("mammoth", "mammoth", 2.4F, 2.9F, 100, 12, 0.22, 6, Attitude.NEUTRAL, MobCategory.CREATURE, 20, 1.0F, Ability.TRAMPLE),
    HORKER("horker", "horker", 1.3F, 1.0F, 30, 5, 0.17, 2, Attitude.NEUTRAL, MobCategory.CREATURE, 6, 1.0F, Ability.NONE),

    // ---- aggressive wildlife ----
    MUDCRAB("mudcrab", "mudcrab", 0.9F, 0.6F, 10, 2, 0.24, 4, Attitude.HOSTILE, MobCategory.MONSTER, 3, 1.0F, Ability.NONE),
    /**
     * Arguments run id, model, width, height, health, damage, speed, armor, attitude, category,
     * xp, renderScale, ability: a skeever is 0.6 by 0.5 blocks with 8 health, 2 damage, 0.32
     * speed, no armor and 2 xp, and it shares DISEASE_BITE with both bears.
     */
    SKEEVER("skeever", "skeever", 0.6F, 0.5F, 8, 2, 0.32, 0, Attitude.HOSTILE, MobCategory.MONSTER, 2, 1.0F, Ability.DISEASE_BITE),
    WOLF("wolf", "wolf", 0.7F, 0.95F, 16, 4, 0.34, 0, Attitude.HOSTILE, MobCategory.MONSTER, 5, 1.05F, Ability.PACK),
    ICE_WOLF("ice_wolf", "ice_wolf", 0.7F, 0.95F, 24, 5, 0.34, 1, Attitude.HOSTILE, MobCategory.MONSTER, 8, 1.15F, Ability.FROST_BITE),
    /**
     * Both bears use the "bear" model under ids of their own; the snow bear is slightly bigger and
     * tougher.
     */
    CAVE_BEAR("cave_bear", "bear", 1.5F, 1.6F, 50, 9, 0.28, 3, Attitude.HOSTILE, MobCategory.MONSTER, 12, 1.5F, Ability.DISEASE_BITE),
    SNOW_BEAR("snow_bear", "bear", 1.6F, 1.7F, 64, 10, 0.28, 4, Attitude.HOSTILE, MobCategory.MONSTER, 15, 1.6F, Ability.DISEASE_BITE),
    CHAURUS("chaurus", "chaurus", 1.3F, 1.0F, 30, 6, 0.27, 4, Attitude.HOSTILE, MobCategory.MONSTER, 10, 1.0F, Ability.POISON_SPIT),
    SPRIGGAN("spriggan", "spriggan", 0.7F, 2.3F, 40, 6, 0.27, 2, Attitude.HOSTILE, MobCategory.MONSTER, 14, 1.0F, Ability.NATURE),
    WISPMOTHER("wispmother", "wispmother", 0.7F, 2.2F, 55, 5, 0.25, 0, Attitude.HOSTILE, MobCategory.MONSTER, 20, 1.0F, Ability.FROST_MAGIC),

    // ---- dwarven constructs ----
    DWARVEN_SPIDER("dwarven_spider", "dwarven_spider", 0.9F, 0.7F, 14, 3, 0.30, 4, Attitude.HOSTILE, MobCategory.MONSTER, 5, 1.0F, Ability.SHOCK_ZAP),
    DWARVEN_SPHERE("dwarven_sphere", "dwarven_sphere", 0.9F, 2.1F, 50, 7, 0.27, 8, Attitude.HOSTILE, MobCategory.MONSTER, 15, 1.0F, Ability.CROSSBOW),
    DWARVEN_CENTURION("dwarven_centurion", "dwarven_centurion", 2.0F, 4.0F, 220, 16, 0.22, 14, Attitude.HOSTILE, MobCategory.MONSTER, 60, 1.0F, Ability.STEAM),

    // ---- magic ----
    WEREWOLF("werewolf", "werewolf", 0.9F, 2.5F, 70, 10, 0.33, 2, Attitude.HOSTILE, MobCategory.MONSTER, 25, 1.0F, Ability.HOWL),
    DRAGON_PRIEST("dragon_priest", "dragon_priest", 0.8F, 2.3F, 200, 8, 0.25, 6, Attitude.HOSTILE, MobCategory.MONSTER, 80, 1.0F, Ability.PRIEST_MAGIC),
    /**
     * The three atronachs use MobCategory.MISC and are the kinds conjured() reports.
     */
    FLAME_ATRONACH("flame_atronach", "flame_atronach", 0.7F, 2.0F, 36, 5, 0.30, 2, Attitude.HOSTILE, MobCategory.MISC, 10, 1.0F, Ability.FIRE_BOLTS),
    FROST_ATRONACH("frost_atronach", "frost_atronach", 1.6F, 3.2F, 70, 11, 0.24, 10, Attitude.HOSTILE, MobCategory.MISC, 15, 1.0F, Ability.FROST_SLAM),
    STORM_ATRONACH("storm_atronach", "storm_atronach", 0.9F, 2.6F, 60, 8, 0.26, 6, Attitude.HOSTILE, MobCategory.MISC, 20, 1.0F, Ability.STORM_BOLTS),

    // ---- other creatures ----
    DEER("deer", "deer", 0.8F, 1.5F, 14, 2, 0.32, 0, Attitude.PASSIVE, MobCategory.CREATURE, 3, 1.0F, Ability.NONE),
    /**
     * The elk reuses the deer model, drawn at 1.3 times its size.
     */
    ELK("elk", "deer", 1.0F, 1.9F, 26, 4, 0.32, 1, Attitude.PASSIVE, MobCategory.CREATURE, 5, 1.3F, Ability.NONE),
    ICE_WRAITH("ice_wraith", "ice_wraith", 1.0F, 1.0F, 34, 6, 0.36, 0, Attitude.HOSTILE, MobCategory.MONSTER, 14, 1.7F, Ability.WRAITH),
    /**
     * Speed 1.0 is far above the land kinds' 0.12 to 0.36; this is also the only WATER_CREATURE
     * and the only kind aquatic() accepts.
     */
    SLAUGHTERFISH("slaughterfish", "slaughterfish", 0.7F, 0.5F, 8, 3, 1.0, 0, Attitude.HOSTILE, MobCategory.WATER_CREATURE, 2, 1.0F, Ability.NONE),

    // ---- trolls & the befriendable brutes ----
    FROST_TROLL("frost_troll", "troll", 1.3F, 2.4F, 80, 10, 0.28, 4, Attitude.HOSTILE, MobCategory.MONSTER, 20, 1.1F, Ability.REGENERATE),
    /**
     * All three trolls have REGENERATE; frost and cave trolls share the "troll" model.
     */
    CAVE_TROLL("cave_troll", "troll", 1.2F, 2.2F, 60, 9, 0.28, 3, Attitude.HOSTILE, MobCategory.MONSTER, 16, 1.0F, Ability.REGENERATE),
    /**
     * The armored troll and the dog are the neutral kinds that companion() accepts, though
     * Companions.interact tames only dogs.
     */
    ARMORED_TROLL("armored_troll", "armored_troll", 1.3F, 2.4F, 110, 11, 0.30, 12, Attitude.NEUTRAL, MobCategory.MISC, 25, 1.1F, Ability.REGENERATE),
    DOG("dog", "dog", 0.7F, 0.9F, 30, 5, 0.33, 1, Attitude.NEUTRAL, MobCategory.CREATURE, 3, 1.0F, Ability.NONE),

    // ---- others ----
    DWARVEN_BALLISTA("dwarven_ballista", "dwarven_ballista", 1.4F, 1.5F, 80, 0, 0.0, 12, Attitude.HOSTILE, MobCategory.MONSTER, 30, 1.0F, Ability.BALLISTA),
    LURKER("lurker", "lurker", 1.7F, 3.6F, 260, 14, 0.24, 8, Attitude.HOSTILE, MobCategory.MONSTER, 60, 1.0F, Ability.LURKER),
    NETCH("netch", "netch", 1.5F, 1.7F, 50, 5, 0.12, 2, Attitude.NEUTRAL, MobCategory.CREATURE, 12, 1.0F, Ability.NETCH_STING),
    ASH_HOPPER("ash_hopper", "ash_hopper", 0.8F, 0.6F, 12, 3, 0.30, 2, Attitude.HOSTILE, MobCategory.MONSTER, 4, 1.0F, Ability.LEAP);

    /** Which model/texture the creature wears. */
    public final String model;
    public final float width;
    public final float height;
    public final double health;
    public final double damage;
    public final double speed;
    public final double armor;
    public final Attitude attitude;
    public final MobCategory category;
    public final int xp;
    /** Uniform render scale. */
    public final float renderScale;
    public final Ability ability;
    /** The creature's id. */
    public final String id;

    /**
     * NEUTRAL is used by the mammoth, horker, armored troll, dog and netch, and PASSIVE only by
     * the deer and elk.
     */
    public enum Attitude {HOSTILE, NEUTRAL, PASSIVE}

    /**
     * Each kind carries exactly one ability; NONE marks kinds without one, and several kinds may
     * share an ability.
     */
    public enum Ability {
        NONE, TRAMPLE, DISEASE_BITE, PACK, FROST_BITE, POISON_SPIT, NATURE, FROST_MAGIC,
        SHOCK_ZAP, CROSSBOW, STEAM, HOWL, PRIEST_MAGIC, FIRE_BOLTS, FROST_SLAM, STORM_BOLTS,
        REGENERATE, WRAITH, BALLISTA, LURKER, NETCH_STING, LEAP
    }

    /**
     * id comes first here but is declared last among the fields; each parameter is stored
     * unchanged.
     */
    CreatureKind(String id, String model, float width, float height, double health, double damage,
                 double speed, double armor, Attitude attitude, MobCategory category, int xp,
                 float renderScale, Ability ability) {
        this.id = id;
        this.model = model;
        this.width = width;
        this.height = height;
        this.health = health;
        this.damage = damage;
        this.speed = speed;
        this.armor = armor;
        this.attitude = attitude;
        this.category = category;
        this.xp = xp;
        this.renderScale = renderScale;
        this.ability = ability;
    }

    /**
     * Covers the four dwarven machines plus the three atronachs through conjured(), seven kinds in
     * all.
     */
    public boolean isConstruct() {
        return this == DWARVEN_SPIDER || this == DWARVEN_SPHERE || this == DWARVEN_CENTURION
            || this == DWARVEN_BALLISTA || conjured();
    }

    /**
     * Six kinds count as floating, regardless of their category or ability.
     */
    public boolean floats() {
        return this == WISPMOTHER || this == DRAGON_PRIEST || this == FLAME_ATRONACH
            || this == STORM_ATRONACH || this == ICE_WRAITH || this == NETCH;
    }

    public boolean aquatic() {
        return this == SLAUGHTERFISH;
    }

    /** Stays in place. */
    public boolean immobile() {
        // The ballista, the only immobile kind, also has zero damage and zero speed in its stats.
        return this == DWARVEN_BALLISTA;
    }

    /** Dog and Armored Troll are the kinds that bond with the player. */
    public boolean companion() {
        return this == DOG || this == ARMORED_TROLL;
    }

    public boolean troll() {
        return this == FROST_TROLL || this == CAVE_TROLL || this == ARMORED_TROLL;
    }

    /** The atronachs. */
    public boolean conjured() {
        return this == FLAME_ATRONACH || this == FROST_ATRONACH || this == STORM_ATRONACH;
    }

    /**
     * Boss status is a fixed list of two kinds; the lurker is not one, though it has the most
     * health at 260.
     */
    public boolean isBoss() {
        return this == DWARVEN_CENTURION || this == DRAGON_PRIEST;
    }

    public boolean isUndead() {
        return this == DRAGON_PRIEST;
    }
}
