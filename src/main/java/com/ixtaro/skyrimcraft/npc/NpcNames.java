/*
 * Supplies random NPC names and assigns world positions to holds. random() draws a first name and
 * sometimes adds a surname. holdAt() hashes the HOLD_GRID-sized cell containing a point to an
 * index into HOLDS, and holdName() turns any int back into a hold name.
 */
package com.ixtaro.skyrimcraft.npc;

import net.minecraft.util.RandomSource;

/** Name pools for NPCs, and the holds that own the land. */
public final class NpcNames {

    private static final String[] FIRST = {
            "Hulda", "Brenuin", "Eorlund", "Ysolda", "Adrianne", "Arcadia", "Belethor", "Farengar",
            "Irileth", "Hrongar", "Olfina", "Jon", "Sigrid", "Alvor", "Hadvar", "Ralof",
            "Gerdur", "Hod", "Dorthe", "Lucan", "Camilla", "Faendal", "Sven", "Hilde",
            "Embry", "Mralki", "Keerava", "Brynjolf", "Mjoll", "Aerin", "Vekel", "Ingun",
            "Haelga", "Svana", "Torbjorn", "Idgrod", "Jorleif", "Aval", "Brunwulf", "Lortheim",
            "Hermir", "Nilsine", "Tova", "Viola", "Bolfrida", "Oengul", "Hjorunn", "Ulfgar",
            "Rorik", "Thonnir", "Freir", "Skald", "Brina", "Erikur", "Bryling", "Falk",
            "Sorex", "Vivienne", "Gulum", "Corpulus", "Elisif", "Jaree", "Torvar", "Ahtar",
            "Gisli", "Lydia", "Iona", "Calder", "Rayya", "Gregor", "Argis", "Valdimar",
            "Jordis", "Uthgerd", "Marcurio", "Benor", "Stenvar", "Vorstag", "Borgakh", "Annekke"
    };

    private static final String[] SURNAME = {
            "Battle-Born", "Gray-Mane", "Snow-Shod", "Black-Briar", "Stone-Fist", "Shatter-Shield",
            "Silver-Blood", "Cruel-Sea", "Frost-Gale", "Iron-Hand", "the Bold", "the Unbroken",
            "Wolf-Kin", "Hearth-Keeper", "the Strong"
    };

    public static final String[] HOLDS = {
            "Whiterun", "The Rift", "Eastmarch", "Haafingar", "The Reach",
            "Falkreath", "Hjaalmarch", "The Pale", "Winterhold"
    };

    /** Side length, in blocks, of the grid cell each hold is assigned to. */
    public static final int HOLD_GRID = 2048;

    private NpcNames() {}

    public static String random(RandomSource r) {
        String first = FIRST[r.nextInt(FIRST.length)];
        // nextFloat is in [0, 1), so about 30% of names get a surname, each surname equally
        // likely.
        if (r.nextFloat() < 0.3f) {
            return first + " " + SURNAME[r.nextInt(SURNAME.length)];
        }
        return first;
    }

    /** Maps a position to a hold index by hashing the grid cell it lies in. */
    public static int holdAt(double x, double z) {
        // Uses floor rather than truncation, so negative coordinates get their own cells: x = -1
        // gives cx = -1, x = 2047 gives 0 and x = 2048 gives 1.
        long cx = (long) Math.floor(x / HOLD_GRID);
        long cz = (long) Math.floor(z / HOLD_GRID);
        // Combines both cell coordinates into one long and folds the high bits down. Every block
        // in a cell therefore gets the same hold, and neighboring cells can differ.
        long h = cx * 341873128712L + cz * 132897987541L;
        h ^= (h >>> 17);
        // floorMod keeps the result in 0 to 8 even when h is negative.
        return (int) Math.floorMod(h, HOLDS.length);
    }

    public static String holdName(int hold) {
        // floorMod wraps any int: -1 gives index 8, Winterhold, and 9 gives index 0, Whiterun.
        return HOLDS[Math.floorMod(hold, HOLDS.length)];
    }
}
