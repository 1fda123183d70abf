// Stand-in for the game's LevelAccessor: read and write access shared by levels and world generation; written from the mod's callers.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.ticks.LevelTickAccess;
import org.jetbrains.annotations.Nullable;

public interface LevelAccessor extends LevelReader, ScheduledTickAccess {
    RandomSource getRandom();

    @Nullable
    MinecraftServer getServer();

    LevelData getLevelData();

    default long getGameTime() {
        return getLevelData().getGameTime();
    }

    default long getDayTime() {
        return getLevelData().getDayTime();
    }

    Difficulty getDifficulty();

    DifficultyInstance getCurrentDifficultyAt(BlockPos pos);

    /**
     * Flags as in the game: 1 tells the neighbours (neighborChanged), 64 moved by a piston; the
     * block's onPlace and the old block's removal hook run on the server. Shapes of neighbours are
     * not updated.
     */
    boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft);

    default boolean setBlock(BlockPos pos, BlockState state, int flags) {
        return setBlock(pos, state, flags, 512);
    }

    boolean removeBlock(BlockPos pos, boolean isMoving);

    default boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        return destroyBlock(pos, dropBlock, null);
    }

    boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity);

    /** Adds a newly made entity; posts EntityJoinLevelEvent and returns false when it is cancelled. */
    boolean addFreshEntity(Entity entity);

    void playSound(@Nullable Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);

    default void playSound(@Nullable Entity except, BlockPos pos, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos, sound.value(), source, volume, pitch);
    }

    default void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        // Particles are not drawn by the stand-in.
    }

    default void levelEvent(@Nullable Player player, int type, BlockPos pos, int data) {
        // Visual/sound level events are not rebuilt.
    }

    default void levelEvent(int type, BlockPos pos, int data) {
        levelEvent(null, type, pos, data);
    }

    @Override
    default void scheduleTick(BlockPos pos, net.minecraft.world.level.block.Block block, int delay) {
        // Only server levels run scheduled ticks.
    }

    /** The scheduled block ticks (empty where none are run). */
    default LevelTickAccess<net.minecraft.world.level.block.Block> getBlockTicks() {
        return LevelTickAccess.empty();
    }

    default void blockUpdated(BlockPos pos, net.minecraft.world.level.block.Block block) {
        // Neighbour updates are not rebuilt.
    }
}
