// Stand-in for the game's LevelData: a level's times, weather and respawn point; written from the mod's callers.
package net.minecraft.world.level.storage;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.Level;

public interface LevelData {
    RespawnData getRespawnData();

    long getGameTime();

    long getDayTime();

    boolean isRaining();

    boolean isThundering();

    boolean isHardcore();

    Difficulty getDifficulty();

    default boolean isDifficultyLocked() {
        return false;
    }

    /** Where players respawn without a bed, and facing which way. */
    record RespawnData(ResourceKey<Level> dimension, BlockPos pos, float yaw, float pitch) {
        public static RespawnData of(ResourceKey<Level> dimension, BlockPos pos, float yaw, float pitch) {
            return new RespawnData(dimension, pos.immutable(), yaw, pitch);
        }

        public static RespawnData of(GlobalPos where, float yaw, float pitch) {
            return of(where.dimension(), where.pos(), yaw, pitch);
        }

        public GlobalPos globalPos() {
            return GlobalPos.of(dimension, pos);
        }
    }
}
