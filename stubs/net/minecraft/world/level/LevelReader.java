// Stand-in for the game's LevelReader: read access to blocks, biomes, heights and chunks; written from the mod's callers.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public interface LevelReader extends BlockGetter, EntityGetter {
    /** The y just above the column's top block of this kind. */
    int getHeight(Heightmap.Types type, int x, int z);

    default BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
    }

    Holder<Biome> getBiome(BlockPos pos);

    Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ);

    int getSeaLevel();

    boolean isClientSide();

    DimensionType dimensionType();

    RegistryAccess registryAccess();

    ChunkAccess getChunk(int chunkX, int chunkZ);

    default ChunkAccess getChunk(BlockPos pos) {
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    boolean hasChunk(int chunkX, int chunkZ);

    default boolean hasChunkAt(BlockPos pos) {
        return hasChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    default boolean hasChunkAt(int x, int z) {
        return hasChunk(x >> 4, z >> 4);
    }

    default boolean isEmptyBlock(BlockPos pos) {
        return getBlockState(pos).isAir();
    }

    /** Nothing above the position but air (and see-through blocks) up to the top of the world. */
    boolean canSeeSky(BlockPos pos);

    default boolean canSeeSkyFromBelowWater(BlockPos pos) {
        if (pos.getY() >= getSeaLevel()) {
            return canSeeSky(pos);
        }
        BlockPos p = new BlockPos(pos.getX(), getSeaLevel(), pos.getZ());
        if (!canSeeSky(p)) {
            return false;
        }
        for (BlockPos q = p.below(); q.getY() > pos.getY(); q = q.below()) {
            var state = getBlockState(q);
            if (!state.isAir() && state.getFluidState().isEmpty() && state.blocksMotion()) {
                return false;
            }
        }
        return true;
    }

    /** Sky light (dimmed at night) or the block's own light, whichever is brighter. */
    int getMaxLocalRawBrightness(BlockPos pos);

    /**
     * The game reads propagated sky and block light from its light engine. This stub instead
     * treats sky light as all or nothing through canSeeSky, and block light is only the emission
     * of the block at pos, so shade and nearby torches make no difference.
     */
    default int getRawBrightness(BlockPos pos, int skyDarkening) {
        int sky = canSeeSky(pos) ? 15 - skyDarkening : 0;
        return Math.max(Math.max(sky, 0), getLightEmission(pos));
    }

    default boolean containsAnyLiquid(AABB box) {
        int x0 = (int) Math.floor(box.minX), x1 = (int) Math.ceil(box.maxX);
        int y0 = (int) Math.floor(box.minY), y1 = (int) Math.ceil(box.maxY);
        int z0 = (int) Math.floor(box.minZ), z1 = (int) Math.ceil(box.maxZ);
        for (int x = x0; x < x1; x++) {
            for (int y = y0; y < y1; y++) {
                for (int z = z0; z < z1; z++) {
                    if (!getFluidState(new BlockPos(x, y, z)).isEmpty()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
