// Stand-in for the game's BiomeResolver: the biome at a quart (4-block) cell; written from the mod's callers.
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

@FunctionalInterface
public interface BiomeResolver {
    Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ);
}
