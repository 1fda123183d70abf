// Stand-in for the game's ServerChunkCache: the level's chunks (made on demand), its generator and random state.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.RandomState;
import org.jetbrains.annotations.Nullable;

public class ServerChunkCache {
    private final ServerLevel level;
    private final ChunkGenerator generator;
    private final RandomState randomState;
    public final ChunkMap chunkMap;

    public ServerChunkCache(ServerLevel level, ChunkGenerator generator, RandomState randomState) {
        this.level = level;
        this.generator = generator;
        this.randomState = randomState;
        this.chunkMap = new ChunkMap(level);
    }

    public ChunkGenerator getGenerator() {
        return generator;
    }

    public RandomState randomState() {
        return randomState;
    }

    public ServerLevel getLevel() {
        return level;
    }

    /** The chunk if it was made already, else null. */
    @Nullable
    public LevelChunk getChunkNow(int chunkX, int chunkZ) {
        return level.getChunkIfLoaded(chunkX, chunkZ);
    }

    @Nullable
    public ChunkAccess getChunk(int chunkX, int chunkZ, ChunkStatus status, boolean create) {
        // The status argument is ignored.
        return create ? level.getChunk(chunkX, chunkZ) : getChunkNow(chunkX, chunkZ);
    }

    public LevelChunk getChunk(int chunkX, int chunkZ, boolean create) {
        return create ? level.getChunk(chunkX, chunkZ) : getChunkNow(chunkX, chunkZ);
    }

    /**
     * Always true here, even for chunks never made, while the game answers true only for chunks
     * already loaded.
     */
    public boolean hasChunk(int chunkX, int chunkZ) {
        return true;
    }

    public int getLoadedChunksCount() {
        return level.loadedChunks().size();
    }
}
