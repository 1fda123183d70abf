// Stand-in for the game's BiomeSource: here one biome everywhere (the flat world's); written from the mod's callers.
package net.minecraft.world.level.biome;

import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.RandomState;

public class BiomeSource {
    private final Holder<Biome> biome;

    public BiomeSource(Holder<Biome> biome) {
        this.biome = biome;
    }

    public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, RandomState state) {
        return biome;
    }

    public BiomeResolver createCachingResolver(RandomState state) {
        return (x, y, z) -> getNoiseBiome(x, y, z, state);
    }

    public Set<Holder<Biome>> possibleBiomes() {
        return Set.of(biome);
    }
}
