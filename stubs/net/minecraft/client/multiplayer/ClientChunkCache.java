// Stand-in for the game's ClientChunkCache: the chunks the client holds (those the server level has loaded).
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import org.jetbrains.annotations.Nullable;

public class ClientChunkCache {
    private final ClientLevel level;

    public ClientChunkCache(ClientLevel level) {
        this.level = level;
    }

    @Nullable
    public LevelChunk getChunk(int chunkX, int chunkZ, ChunkStatus status, boolean load) {
        LevelChunk chunk = level.getChunkIfLoaded(chunkX, chunkZ);
        return chunk != null || !load ? chunk : level.getChunk(chunkX, chunkZ);
    }

    public int getLoadedChunksCount() {
        return level.serverLevel().loadedChunks().size();
    }
}
