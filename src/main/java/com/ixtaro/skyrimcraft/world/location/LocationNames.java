/*
 * Produces random display names for generated locations from fixed word pools, and maps a city
 * name back to a building style. For most types the two-argument name call takes one entry from a
 * pool or joins a prefix pool to a suffix pool, while a few types always get the same fixed name.
 * For cities, the biome-aware overload picks one of four city pools from words in the biome's
 * registry path, and cityStyle recovers that style later by finding which pool holds the name.
 * campSide reads a military camp's faction back from its name prefix. The only shared state is the
 * constant arrays, so every choice comes from the RandomSource passed in.
 */
package com.ixtaro.skyrimcraft.world.location;

import com.ixtaro.skyrimcraft.entity.creature.DragonPriests;
import com.ixtaro.skyrimcraft.world.daedra.Prince;

import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;

public final class LocationNames {
    /**
     * Every member is static, and the private constructor blocks instances.
     */
    private LocationNames() {}

    /**
     * Each entry is used whole as a village name, with no suffix added.
     */
    private static final String[] VILLAGES = {
            "Riverwood", "Rorikstead", "Ivarstead", "Dragon Bridge", "Karthwasten",
            "Kynesgrove", "Shor's Stone", "Darkwater Crossing", "Helgen", "Dawnstar",
            "Morthal", "Falkreath", "Winterhold", "Stonehills", "Old Hroldan",
            "Soljund's Sinkhole", "Heartwood Mill", "Half-Moon Mill", "Anga's Mill",
            "Granite Hill", "Snowfall Hollow", "Frostmere Rest"
    };

    /**
     * These are the prefixes for both BARROW and DRAGON_MOUND names, so the two types can share a
     * first word.
     */
    private static final String[] NORD_A = {
            "Bleak", "Shroud", "Ragnvald", "Saarthal", "Ustengrav", "Volskygge", "Skuldafn",
            "Dustman's", "Hillgrund's", "Geirmund's", "Korvanjund", "Valthume", "Forelhost",
            "Yngol", "Folgunthur", "Ansilvund", "Nchardak", "Rimerock", "Frostflow",
            "Ironbind", "Snowpoint", "Wolfskull", "Silverdrift", "Hag's", "Bonestrewn",
            "Brittleshin", "Shrieking", "Gloombound"
    };
    /**
     * "Barrow" appears twice, so a barrow's suffix is "Barrow" 2 times in 7 and each other word 1
     * time in 7.
     */
    private static final String[] BARROW = {
            "Barrow", "Barrow", "Crypt", "Tomb", "Hall", "Sepulcher", "Cairn"
    };

    /**
     * These prefixes are joined to DWEMER_B with no space between them, giving 16 × 12 = 192
     * possible names.
     */
    private static final String[] DWEMER_A = {
            "Mzin", "Nchu", "Arkng", "Raldb", "Alftand", "Kag", "Bthar", "Mzul",
            "Irk", "Avanch", "Rkund", "Bthalft", "Nchar", "Mzark", "Raz", "Chun"
    };
    private static final String[] DWEMER_B = {
            "chaleft", "and-Zel", "thamz", "thar", "renzanchthar", "zel", "dak",
            "nzel", "ngthand", "left", "zamz", "gnthand"
    };

    /**
     * Each prefix is joined to a CAMP_B word with one space, for example "Embershard Hideout".
     */
    private static final String[] CAMP_A = {
            "Halted Stream", "Valtheim", "Fort Greymoor", "Bleakwind", "Robber's Gorge",
            "Silent Moons", "Lost Knife", "Treva's Watch", "Broken Fang", "Bloated Man's",
            "Redoran's Retreat", "Embershard", "Pinewatch", "Cracked Tusk"
    };
    private static final String[] CAMP_B = {
            "Camp", "Hideout", "Cave", "Watch", "Keep", "Den"
    };

    private static final String[] FORSWORN = {
            "Bard's Leap", "Red Eagle", "Druadach", "Deepwood", "Lost Valley", "Bleakcoast",
            "Dead Crone", "Blind Cliff", "Hag Rock", "Kolskeggr", "Serpent's Bluff", "Bramble"
    };
    private static final String[] FORSWORN_B = {
            "Redoubt", "Cave", "Rock", "Bluff", "Camp", "Hollow"
    };

    private static final String[] GIANT = {
            "Bleakwind Basin", "Secunda's Kiss", "Steamcrag", "Sleeping Tree", "Talking Stone", "Gjukar's",
            "Khalaby", "Stonehill", "Blizzard Rest", "Broken Limb", "Guldun", "Mammoth Rest"
    };

    private static final String[] FALMER = {
            "Blackreach", "Alftand Glacier", "Mzinchaleft Depths", "Darkfall", "Sightless Pit", "Gloomreach",
            "Chillwind Depths", "Faldar's Tooth", "Frostflow Abyss", "Deep Folk Crossing", "Shimmermist", "Echo Deep"
    };
    private static final String[] FALMER_B = {
            "Cave", "Grotto", "Cavern", "Depths", "Hollow"
    };

    private static final String[] LAIR_A = {
            "Bonestrewn", "Ustengrav", "Mount Anthor", "Shearpoint", "Autumnwatch", "Lost Tongue",
            "Northwind", "Eldersblood", "Skyborn", "Throat", "Bleakwind", "Volunruud", "Sahrotaar",
            "Ancient's"
    };
    private static final String[] LAIR_B = {
            "Crest", "Peak", "Summit", "Overlook", "Watch", "Tower", "Bluff"
    };

    // Biome-aware city naming
    private static final String[] CITY_TIMBER = {"Whiterun", "Falkreath", "Riften", "Morthal", "Dawnstar", "Rorikstead Hold"};
    /**
     * Any name in this array maps back to GREY in cityStyle. A city name that is in none of the
     * grey, white or dwemer arrays comes back as TIMBER, so a new name has to go into the array
     * for its style.
     */
    private static final String[] CITY_GREY = {"Windhelm", "Winterhold", "Bruma", "Kynesgrove Hold", "Eastmarch"};
    private static final String[] CITY_WHITE = {"Solitude", "Skingrad", "Chorrol", "Haafingar", "Dragon Bridge Hold"};
    private static final String[] CITY_DWEMER = {"Markarth", "Karthwasten Hold", "Reachcliff", "Old Hroldan Hold"};

    private static final String[] FORT_A = {
            "Fort Dawnguard", "Fort Greenwall", "Fort Snowhawk", "Fort Amol", "Fort Kastav",
            "Fort Neugrad", "Fort Sungard", "Fort Hraggstad", "Fort Dunstad", "Fort Greymoor",
            "Fort Pale", "Fort Valor", "Fort Frostmoth", "Fort Hightower"
    };

    /**
     * Each prefix gets " Mine" appended.
     */
    private static final String[] MINE_A = {
            "Embershard", "Halted Stream", "Redbelly", "Iron-Breaker", "Quicksilver", "Rockwallow",
            "Whistling", "Darkwater", "Cidhna", "Gloombound", "Kolskeggr", "Sanuarach", "Steamcrag",
            "Northwind", "Shadowgreen", "Soljund's"
    };

    private static final String[] MILL = {
            "Riverwood Mill", "Anga's Mill", "Half-Moon Mill", "Heartwood Mill", "Morthal Mill",
            "Pinewatch Mill", "Granite Hill Mill", "Brittleshin Mill", "Ivarstead Mill", "Silverpeak Mill"
    };

    private static final String[] ORC = {
            "Largashbur", "Dushnikh Yal", "Mor Khazgur", "Narzulbur", "Kharag gro-Shurkul",
            "Bagrak", "Urag's Hold", "Burguk's Hold", "Gharol's Rest", "Ghorza's Keep"
    };

    private static final String[] WITCH = {
            "Hag's End", "Hagraven's Nest", "Witchmist Grove", "Crone's Hollow", "Briar Hut",
            "Raven Rock Hut", "Feathered Den", "Old Hag's Cure", "Glenmoril Hut", "Thornwood Shack"
    };

    private static final String[] NECRO = {
            "Bloodlet Throne", "Rimerock Hollow", "Shriekwind Crypt", "Ravenscar Hollow", "Bonechill Passage",
            "Morvunskar", "Pinemoon Cave", "Mzulft Grave", "Silent Moons", "Ironbind Hollow"
    };

    private static final String[] VAMPIRE = {
            "Movarth's Lair", "Haemar's Shame", "Bloodlet Cave", "Fellglow Keep", "Broken Fang Cave",
            "Redwater Den", "Pinewatch Lair", "Volkihar Hollow", "Nightcaller Cave", "Arkngthamz Den"
    };

    private static final String[] SHIP = {
            "Northern Maiden", "Red Wave", "Icerunner", "Pride of Tel Vos", "Winter War", "Sea Squall",
            "Hag's Wrath", "Bloodfang", "Lady Ilyana", "Bound for Solitude", "Wolf's Tide", "Silver Gull"
    };

    private static final String[] SPRING = {
            "Eastmarch Springs", "Steamcrag Pools", "Hot Spring Hollow", "Kynesgrove Springs",
            "Mistwatch Pools", "Bathing Stones", "Warmwater Rest", "Sulfur Springs"
    };

    private static final String[] GATE = {
            "Oblivion Gate", "Daedric Gate", "Burning Gate", "Gate of the Deadlands", "Mehrunes' Gate"
    };

    private static final String[] ASH = {
            "Solstheim", "Raven Rock Isle", "Ashfall Isle", "Tel Mithryn Isle", "Skaal Strand", "Ashlands"
    };

    /**
     * Shrine names are "Shrine of " followed by one of these nine names.
     */
    public static final String[] DIVINES = {
            "Akatosh", "Arkay", "Dibella", "Julianos", "Kynareth", "Mara",
            "Stendarr", "Talos", "Zenithar"
    };

    /**
     * Picks a uniform index in [0, length). Every pool here is non-empty, and the call needs that.
     */
    private static String pick(RandomSource random, String[] options) {
        return options[random.nextInt(options.length)];
    }

    /**
     * There is one style for each of the four city pools.
     */
    public enum CityStyle { TIMBER, GREY, WHITE, DWEMER }

    /** Architectural style of the city with this name. */
    public static CityStyle cityStyle(String name) {
        for (String n : CITY_GREY) if (n.equals(name)) return CityStyle.GREY;
        for (String n : CITY_WHITE) if (n.equals(name)) return CityStyle.WHITE;
        for (String n : CITY_DWEMER) if (n.equals(name)) return CityStyle.DWEMER;
        return CityStyle.TIMBER;
    }

    /** City name picked from the real biome at the site — cold → Windhelm, arid → Markarth, etc. */
    public static String name(LocationType type, RandomSource random, Holder<Biome> biome) {
        // Only CITY uses the biome. Every other type goes to the two-argument overload.
        if (type == LocationType.CITY) {
            String path = biome.unwrapKey().map(k -> k.identifier().getPath()).orElse("");
            // The order of these tests decides shared cases. "snowy_slopes" contains "snow" and
            // becomes GREY before "slope" is checked, and "windswept_forest" matches "windswept"
            // and becomes DWEMER before "forest" is tested.
            if (path.contains("snow") || path.contains("frozen") || path.contains("ice") || path.contains("grove") || path.contains("taiga"))
                return pick(random, CITY_GREY);
            if (path.contains("peak") || path.contains("slope") || path.contains("badlands") || path.contains("desert") || path.contains("windswept"))
                return pick(random, CITY_DWEMER);
            if (path.contains("forest") || path.contains("birch") || path.contains("beach") || path.contains("jungle") || path.contains("swamp"))
                return pick(random, CITY_WHITE);
            // Paths that match none of the words, such as "plains", fall through to the timber
            // pool.
            return pick(random, CITY_TIMBER);
        }
        return name(type, random);
    }

    /** Side of a military camp from its name: 1 for Imperial, 2 otherwise. */
    public static int campSide(String name) {
        return name.startsWith("Imperial") ? 1 : 2;
    }

    /**
     * The switch expression has no default, so it must cover every LocationType constant. A new
     * constant with no case here will not compile. The number of random draws depends on the type:
     * none for fixed names, one for a single pool and two for compound names.
     */
    public static String name(LocationType type, RandomSource random) {
        return switch (type) {
            case VILLAGE -> pick(random, VILLAGES);
            // The prefix and suffix are joined with a space, for example "Frostflow" + "Tomb"
            // gives "Frostflow Tomb", out of 28 × 7 pairs.
            case BARROW -> pick(random, NORD_A) + " " + pick(random, BARROW);
            // Nothing separates the two parts, so "Arkng" + "thamz" gives "Arkngthamz".
            case DWEMER_RUIN -> pick(random, DWEMER_A) + pick(random, DWEMER_B);
            case DRAGON_LAIR -> pick(random, LAIR_A) + " " + pick(random, LAIR_B);
            case BANDIT_CAMP -> pick(random, CAMP_A) + " " + pick(random, CAMP_B);
            case FORSWORN_CAMP -> pick(random, FORSWORN) + " " + pick(random, FORSWORN_B);
            case GIANT_CAMP -> pick(random, GIANT) + " Giant Camp";
            case FALMER_CAVERN -> pick(random, FALMER) + " " + pick(random, FALMER_B);
            case SHRINE -> "Shrine of " + pick(random, DIVINES);
            // Takes a uniform pick over the Prince constants and uses that constant's displayName.
            case DAEDRIC_SHRINE -> "Shrine of " + Prince.values()[random.nextInt(Prince.values().length)].displayName;
            case HIGH_HROTHGAR -> "High Hrothgar";
            // This overload only ever returns timber city names. The other three styles come only
            // from the biome-aware overload.
            case CITY -> pick(random, CITY_TIMBER);
            case IMPERIAL_FORT -> pick(random, FORT_A);
            case MINE -> pick(random, MINE_A) + " Mine";
            case LUMBER_MILL -> pick(random, MILL);
            case ORC_STRONGHOLD -> pick(random, ORC);
            case WITCH_HUT -> pick(random, WITCH);
            case NECROMANCER_LAIR -> pick(random, NECRO);
            case VAMPIRE_LAIR -> pick(random, VAMPIRE);
            case SHIPWRECK -> "Wreck of the " + pick(random, SHIP);
            case HOT_SPRING -> pick(random, SPRING);
            case BLACKREACH -> "Blackreach";
            case OBLIVION_GATE -> pick(random, GATE);
            case SOVNGARDE_PORTAL -> "Path to Sovngarde";
            case SOUL_CAIRN_PORTAL -> "Soul Cairn Portal";
            case APOCRYPHA_PORTAL -> "Shrine of the Black Book";
            case ASH_ISLAND -> pick(random, ASH);
            // This reuses the barrow prefixes with a fixed " Burial Mound" suffix.
            case DRAGON_MOUND -> pick(random, NORD_A) + " Burial Mound";
            // Takes one priest's title, then one of four place words from an array built on each
            // call.
            case PRIEST_TOMB -> DragonPriests.Priest.values()[random.nextInt(DragonPriests.Priest.values().length)].title + " "
                    + pick(random, new String[]{"Sanctum", "Temple", "Tomb", "Crypt"});
            case COLLEGE -> "College of Winterhold";
            case SANCTUARY -> pick(random, new String[]{"Dark Brotherhood Sanctuary", "Hidden Sanctuary", "Sanctuary of the Night Mother"});
            // The faction coin is drawn before the place name. campSide later turns the "Imperial"
            // prefix into 1 and the "Stormcloak" prefix into 2.
            case MILITARY_CAMP -> (random.nextBoolean() ? "Imperial Camp" : "Stormcloak Camp") + " at " + pick(random,
                    new String[]{"Frostmoor", "Greywater", "Ravenscar", "Coldwind Ridge", "Bloodlet Hollow", "Ironbend", "Stonehill", "Talos Pass", "Wolfrun", "Hjal Ford", "Blackmoor", "Drakewatch"});
        };
    }
}
