/*
 * Lists every kind of generated location together with the fixed data each one carries: a string
 * id, a fallback display name, a one-character map glyph, a packed colour whose top byte is 0xFF
 * in every entry, a carriage-stop flag, a footprint radius, a discovery radius and an arrivalZ
 * value. The constructor only stores these eight values. big and settlement derive categories from
 * them, displayName builds translatable text that falls back to the stored name, and byId maps a
 * stored id back to its constant.
 */
package com.ixtaro.skyrimcraft.world.location;

import net.minecraft.network.chat.Component;

public enum LocationType {
    // id, fallback name, glyph, colour, carriage stop, radius, discoverRadius, arrivalZ
    VILLAGE("village", "Village", 'V', 0xFFE8D8A0, true, 24, 40, -24),
    BARROW("barrow", "Nordic Barrow", 'B', 0xFFB8C8D8, false, 40, 28, -30),
    DWEMER_RUIN("dwemer_ruin", "Dwemer Ruin", 'D', 0xFFE0B060, false, 24, 28, -14),
    DRAGON_LAIR("dragon_lair", "Dragon Lair", 'L', 0xFFE06040, false, 24, 28, -14),
    BANDIT_CAMP("bandit_camp", "Bandit Camp", 'C', 0xFFD09060, false, 24, 28, -14),
    FORSWORN_CAMP("forsworn_camp", "Forsworn Camp", 'F', 0xFFC07050, false, 24, 28, -14),
    GIANT_CAMP("giant_camp", "Giant Camp", 'G', 0xFFC0A080, false, 24, 28, -14),
    FALMER_CAVERN("falmer_cavern", "Falmer Cavern", 'H', 0xFF90B0A0, false, 24, 28, -14),
    SHRINE("shrine", "Shrine", 'S', 0xFFF0E0A0, false, 24, 16, -14),
    DAEDRIC_SHRINE("daedric_shrine", "Daedric Shrine", 'P', 0xFFB070E0, false, 24, 28, -14),
    HIGH_HROTHGAR("high_hrothgar", "High Hrothgar", 'X', 0xFFFFFFFF, true, 24, 44, -24),
    /**
     * A radius of 52 makes CITY one of the six constants for which big() is true.
     */
    CITY("city", "City", 'W', 0xFFFFE6A0, true, 52, 56, 58),
    IMPERIAL_FORT("imperial_fort", "Imperial Fort", 'I', 0xFFC8B090, false, 30, 34, 36),
    MINE("mine", "Mine", 'M', 0xFFB0A0A0, false, 24, 28, 20),
    LUMBER_MILL("lumber_mill", "Lumber Mill", 'T', 0xFFB08850, false, 24, 28, 20),
    ORC_STRONGHOLD("orc_stronghold", "Orc Stronghold", 'O', 0xFF8AB060, false, 32, 36, 38),
    WITCH_HUT("witch_hut", "Hagraven Hut", 'K', 0xFF8A6A9A, false, 24, 24, -14),
    NECROMANCER_LAIR("necromancer_lair", "Necromancer Lair", 'N', 0xFF7A6A8A, false, 24, 24, -14),
    VAMPIRE_LAIR("vampire_lair", "Vampire Lair", 'R', 0xFFA03040, false, 24, 24, -14),
    SHIPWRECK("shipwreck", "Shipwreck", 'Z', 0xFF6A9AC0, false, 24, 28, -14),
    HOT_SPRING("hot_spring", "Hot Springs", 'Q', 0xFF9AD8E0, false, 24, 20, -14),
    BLACKREACH("blackreach", "Blackreach", 'Y', 0xFF60C0E0, false, 64, 30, -12),
    OBLIVION_GATE("oblivion_gate", "Oblivion Gate", 'E', 0xFFFF5020, false, 24, 34, -18),
    SOVNGARDE_PORTAL("sovngarde_portal", "Path to Sovngarde", 'U', 0xFFA0D0FF, false, 24, 30, -16),
    SOUL_CAIRN_PORTAL("soul_cairn_portal", "Soul Cairn Portal", 'J', 0xFFB080FF, false, 24, 30, -16),
    APOCRYPHA_PORTAL("apocrypha_portal", "Black Book Shrine", 'A', 0xFF60E080, false, 24, 30, -16),
    ASH_ISLAND("ash_island", "Ash Island", '^', 0xFFA09080, false, 76, 72, 0),
    DRAGON_MOUND("dragon_mound", "Dragon Burial Mound", '*', 0xFF9A8A6A, false, 24, 30, -16),
    PRIEST_TOMB("priest_tomb", "Dragon Priest Tomb", '&', 0xFFC8A040, false, 24, 28, 12),
    COLLEGE("college", "College of Winterhold", '%', 0xFF7AA0FF, true, 24, 40, 22),
    SANCTUARY("sanctuary", "Dark Brotherhood Sanctuary", '!', 0xFF8A1A1A, false, 24, 14, 8),
    MILITARY_CAMP("military_camp", "Military Camp", '+', 0xFFC0B080, false, 24, 28, -16);

    /**
     * This is the suffix of the translation key and the value byId searches for. Every id here is
     * distinct, which byId relies on because it returns the first match.
     */
    public final String id;
    public final String fallbackName;
    public final char glyph;
    public final int color;
    /**
     * Only VILLAGE, HIGH_HROTHGAR, CITY and COLLEGE set this flag.
     */
    public final boolean carriageStop;
    /**
     * Most constants use 24, which is the threshold big() compares against. Only BARROW (40),
     * IMPERIAL_FORT (30), ORC_STRONGHOLD (32), CITY (52), BLACKREACH (64) and ASH_ISLAND (76) are
     * larger.
     */
    public final int radius;
    /**
     * This is set separately from radius and can be smaller than it. BARROW has radius 40 but
     * discoverRadius 28, and values run from 14 for SANCTUARY up to 72 for ASH_ISLAND.
     */
    public final int discoverRadius;
    public final int arrivalZ;

    LocationType(String id, String fallbackName, char glyph, int color, boolean carriageStop, int radius, int discoverRadius, int arrivalZ) {
        this.id = id;
        this.fallbackName = fallbackName;
        this.glyph = glyph;
        this.color = color;
        this.carriageStop = carriageStop;
        this.radius = radius;
        this.discoverRadius = discoverRadius;
        this.arrivalZ = arrivalZ;
    }

    /** True for sites larger than the default radius of 24. */
    public boolean big() {
        // VILLAGE (24) gives false and BARROW (40) gives true.
        return radius > 24;
    }

    /** Inhabited places that the road network links together. */
    public boolean settlement() {
        // RoadNetwork searches only from types that return true here and links only to them, so
        // exactly these five types get roads.
        return this == VILLAGE || this == CITY || this == ORC_STRONGHOLD
                || this == MINE || this == LUMBER_MILL;
    }

    public Component displayName() {
        // For DWEMER_RUIN the key is "location_type.skyrimcraft.dwemer_ruin". If that key has no
        // translation, "Dwemer Ruin" is shown instead.
        return Component.translatableWithFallback("location_type.skyrimcraft." + id, fallbackName);
    }

    /**
     * Does a linear, case-sensitive scan of the constants. An unknown id or null returns null, so
     * callers have to handle that case.
     */
    public static LocationType byId(String id) {
        for (LocationType t : values()) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }
}
