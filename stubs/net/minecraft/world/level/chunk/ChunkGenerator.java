// Stand-in for the game's ChunkGenerator: the flat generator (solid ground up to a fixed top, air above); written from the mod's callers.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

public class ChunkGenerator {
    private final BiomeSource biomeSource;
    private final int groundTop;
    private final int seaLevel;

    public ChunkGenerator(BiomeSource biomeSource, int groundTop, int seaLevel) {
        this.biomeSource = biomeSource;
        this.groundTop = groundTop;
        this.seaLevel = seaLevel;
    }

    public BiomeSource getBiomeSource() {
        return biomeSource;
    }

    /** The generator's own surface: one above the flat ground's top block, whatever was built since. */
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState state) {
        return groundTop + 1;
    }

    public int getSeaLevel() {
        return seaLevel;
    }

    public int getGenDepth() {
        return 384;
    }

    public int getMinY() {
        return -64;
    }
}
