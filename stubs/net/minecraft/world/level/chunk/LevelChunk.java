// Stand-in for the game's LevelChunk: a chunk that belongs to a level.
package net.minecraft.world.level.chunk;

import java.util.function.IntFunction;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk extends ChunkAccess {
    private final Level level;

    /**
     * Unset blocks come from ground, unlike the game's stored chunk sections.
     */
    public LevelChunk(Level level, ChunkPos pos, IntFunction<BlockState> ground, int groundTop, Holder<Biome> biome) {
        super(pos, level.getMinY(), level.getHeight(), ground, groundTop, biome);
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }
}
