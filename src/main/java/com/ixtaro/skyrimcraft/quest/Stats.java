/*
 * Keeps per-player lifetime counters as ints inside a "skyrim_stats" compound within the player's
 * data tag from PlayerData. add accumulates, max keeps a high-water mark, and get and all read
 * values back. Every one of them goes through tag, which creates the compound on first use, and a
 * missing key reads as 0. name turns a key into a translatable label, falling back to the English
 * names in NAMES.
 */
package com.ixtaro.skyrimcraft.quest;

import com.ixtaro.skyrimcraft.magic.PlayerData;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/**
 * Lifetime stat counters (locks picked, books read, dragons slain...), kept in the player's data tag.
 */
public final class Stats {

    private Stats() {
    }

    private static final String TAG = "skyrim_stats";

    /** Tracked stat keys and their fallback display names, in insertion order. */
    public static final Map<String, String> NAMES = new LinkedHashMap<>();

    static {
        NAMES.put("quests", "Quests completed");
        NAMES.put("locations", "Locations discovered");
        NAMES.put("dungeons", "Dungeons cleared");
        NAMES.put("dragons", "Dragons slain");
        NAMES.put("souls", "Dragon souls collected");
        NAMES.put("words", "Words of power learned");
        NAMES.put("shouts", "Shouts used");
        NAMES.put("people", "People killed");
        NAMES.put("animals", "Animals killed");
        NAMES.put("creatures", "Creatures killed");
        NAMES.put("undead", "Undead killed");
        NAMES.put("daedra", "Daedra killed");
        NAMES.put("locks", "Locks picked");
        NAMES.put("pockets", "Pockets picked");
        NAMES.put("stolen", "Items stolen");
        NAMES.put("bounty", "Total bounty");
        NAMES.put("jail", "Days jailed");
        NAMES.put("brawls", "Brawls won");
        NAMES.put("potions", "Potions mixed");
        NAMES.put("enchants", "Items enchanted");
        NAMES.put("forged", "Weapons and armor made");
        NAMES.put("spells", "Spells learned");
        NAMES.put("books", "Books read");
        NAMES.put("songs", "Songs requested");
        NAMES.put("fish", "Fish caught");
        NAMES.put("houses", "Houses owned");
        NAMES.put("gems", "Gems found");
        NAMES.put("harvested", "Ingredients harvested");
        NAMES.put("guild_ranks", "Guild ranks earned");
        NAMES.put("friends", "Friends made");
        NAMES.put("gold", "Most septims carried");
    }

    /**
     * getCompoundOrEmpty can hand back a new empty tag that is not attached to the data, so it is
     * stored under TAG when absent. Without that, writes through the returned tag would be lost.
     */
    private static CompoundTag tag(Player player) {
        CompoundTag data = PlayerData.tag(player);
        CompoundTag t = data.getCompoundOrEmpty(TAG);
        if (!data.contains(TAG)) data.put(TAG, t);
        return t;
    }

    /**
     * Accepts any key, whether listed in NAMES or not. A missing key starts from 0, and a negative
     * amount lowers the count.
     */
    public static void add(Player player, String key, int amount) {
        CompoundTag t = tag(player);
        t.putInt(key, t.getIntOr(key, 0) + amount);
    }

    /** Keeps the highest value seen for a stat (e.g. most septims carried). */
    public static void max(Player player, String key, int value) {
        CompoundTag t = tag(player);
        // Values at or below the stored one are ignored. Since a missing key reads as 0, a first
        // value of 0 or less is never written.
        if (value > t.getIntOr(key, 0)) t.putInt(key, value);
    }

    public static int get(Player player, String key) {
        return tag(player).getIntOr(key, 0);
    }

    /**
     * Returns a copy, so callers can read or change it without touching the stored counters.
     */
    public static CompoundTag all(Player player) {
        return tag(player).copy();
    }

    public static Component name(String key) {
        // Looks up "stat.skyrimcraft.<key>". Without a translation it shows the NAMES entry, or
        // the raw key if the key isn't listed.
        return Component.translatableWithFallback("stat.skyrimcraft." + key, NAMES.getOrDefault(key, key));
    }
}
