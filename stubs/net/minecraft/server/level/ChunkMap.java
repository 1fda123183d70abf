// Stand-in for the game's ChunkMap: sending chunks to clients is not rebuilt (client and server share one process).
package net.minecraft.server.level;

import java.util.List;
import net.minecraft.world.level.chunk.ChunkAccess;

public class ChunkMap {
    private final ServerLevel level;

    ChunkMap(ServerLevel level) {
        this.level = level;
    }

    public void resendBiomesForChunks(List<ChunkAccess> chunks) {
        for (ChunkAccess chunk : chunks) {
            chunk.markUnsaved();
        }
    }

    public ServerLevel level() {
        return level;
    }
}
