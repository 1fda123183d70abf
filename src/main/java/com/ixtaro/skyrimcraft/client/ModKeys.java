package com.ixtaro.skyrimcraft.client;

import com.ixtaro.skyrimcraft.SkyrimCraft;

import net.minecraft.client.KeyMapping;

/** Skyrim Craft key bindings, grouped in their own category. Defaults are given as raw key codes. */
public final class ModKeys {
    /**
     * The category is registered once, when this class initialises. Every binding below is listed
     * under it.
     */
    public static final KeyMapping.Category CATEGORY =
            KeyMapping.Category.register(SkyrimCraft.id("skyrimcraft"));

    /** Casts the selected spell. */
    public static final KeyMapping CAST_SPELL = new KeyMapping("key.skyrimcraft.cast_spell",
            21, CATEGORY);
    /** Cycles the selected spell. */
    public static final KeyMapping CYCLE_SPELL = new KeyMapping("key.skyrimcraft.cycle_spell",
            25, CATEGORY);
    /** Uses the shout in the active slot. */
    public static final KeyMapping SHOUT = new KeyMapping("key.skyrimcraft.shout",
            29, CATEGORY);
    /** Cycles the active shout slot. */
    public static final KeyMapping CYCLE_SHOUT = new KeyMapping("key.skyrimcraft.cycle_shout",
            10, CATEGORY);
    /** Uses the race's innate power. */
    public static final KeyMapping RACIAL_POWER = new KeyMapping("key.skyrimcraft.racial_power",
            5, CATEGORY);
    /** Transforms into your form and back. */
    public static final KeyMapping TRANSFORM = new KeyMapping("key.skyrimcraft.transform",
            11, CATEGORY);
    /** Opens the skill menu. */
    public static final KeyMapping OPEN_SKILLS = new KeyMapping("key.skyrimcraft.skills",
            14, CATEGORY);
    /** Dual-casts the selected spell. */
    public static final KeyMapping DUAL_CAST = new KeyMapping("key.skyrimcraft.dual_cast",
            6, CATEGORY);
    /** The magic favorites bar. */
    public static final KeyMapping FAVORITES = new KeyMapping("key.skyrimcraft.favorites",
            28, CATEGORY);
    /** Opens and closes the world map. */
    public static final KeyMapping OPEN_MAP = new KeyMapping("key.skyrimcraft.map",
            16, CATEGORY);
    /** Opens the quest journal. */
    public static final KeyMapping OPEN_JOURNAL = new KeyMapping("key.skyrimcraft.journal",
            13, CATEGORY);
    /** Opens the inventory. */
    public static final KeyMapping OPEN_INVENTORY = new KeyMapping("key.skyrimcraft.inventory",
            12, CATEGORY);
    /** The character menu. */
    public static final KeyMapping OPEN_CHARACTER = new KeyMapping("key.skyrimcraft.character",
            24, CATEGORY);
    /** Waits. */
    public static final KeyMapping WAIT = new KeyMapping("key.skyrimcraft.wait",
            17, CATEGORY);

    /**
     * Holds only constants; it is never instantiated.
     */
    private ModKeys() {
    }
}
