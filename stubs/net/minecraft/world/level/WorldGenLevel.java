// Stand-in for the game's WorldGenLevel: what a feature writes into (here the server level itself); written from the mod's callers.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
    long getSeed();

    default boolean ensureCanWrite(net.minecraft.core.BlockPos pos) {
        return true;
    }
}
