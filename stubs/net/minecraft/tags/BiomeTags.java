// Stand-in for the game's BiomeTags: the tag keys the callers name (members from data/*/tags and from stand-ins).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.biome.Biome;

/**
 * Declares only ten of the game's biome tags; others the game defines, such as is_nether, are
 * absent here.
 */
public final class BiomeTags {
    public static final TagKey<Biome> IS_BADLANDS = create("is_badlands");
    public static final TagKey<Biome> IS_BEACH = create("is_beach");
    public static final TagKey<Biome> IS_DEEP_OCEAN = create("is_deep_ocean");
    public static final TagKey<Biome> IS_FOREST = create("is_forest");
    public static final TagKey<Biome> IS_JUNGLE = create("is_jungle");
    public static final TagKey<Biome> IS_MOUNTAIN = create("is_mountain");
    public static final TagKey<Biome> IS_OCEAN = create("is_ocean");
    public static final TagKey<Biome> IS_RIVER = create("is_river");
    public static final TagKey<Biome> IS_SAVANNA = create("is_savanna");
    public static final TagKey<Biome> IS_TAIGA = create("is_taiga");

    private BiomeTags() {
    }

    /** The game's own data pack gives these tags their vanilla biomes; the stand-in adds them in code. */
    public static void addVanilla(net.minecraft.core.MappedRegistry<Biome> registry) {
        String deep = "deep_frozen_ocean deep_cold_ocean deep_ocean deep_lukewarm_ocean";
        String[][] members = {{"is_deep_ocean", deep}, {"is_ocean", deep + " frozen_ocean ocean cold_ocean lukewarm_ocean warm_ocean"},
                {"is_beach", "beach snowy_beach"}, {"is_river", "river frozen_river"},
                {"is_mountain", "meadow frozen_peaks jagged_peaks stony_peaks snowy_slopes cherry_grove"},
                {"is_taiga", "taiga snowy_taiga old_growth_pine_taiga old_growth_spruce_taiga"},
                {"is_forest", "forest flower_forest birch_forest old_growth_birch_forest dark_forest pale_garden grove"},
                {"is_jungle", "bamboo_jungle jungle sparse_jungle"}, {"is_savanna", "savanna savanna_plateau windswept_savanna"},
                {"is_badlands", "badlands eroded_badlands wooded_badlands"}};
        for (String[] m : members) {
            for (String biome : m[1].split(" ")) {
                registry.addToTag(create(m[0]), Identifier.withDefaultNamespace(biome));
            }
        }
    }

    private static TagKey<Biome> create(String name) {
        return TagKey.create(Registries.BIOME, Identifier.withDefaultNamespace(name));
    }
}
