// Stand-in for the game's PrimaryLevelData: the server's one writable world record (time, weather, spawn, difficulty); plain fields.
package net.minecraft.world.level.storage;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.Level;

/**
 * Difficulty is never locked here, because isDifficultyLocked keeps the interface's false; the
 * game stores a lock flag.
 */
public class PrimaryLevelData implements LevelData {
    private final long seed;
    private long gameTime;
    private long dayTime;
    private boolean raining;
    private boolean thundering;
    private int clearWeatherTime;
    private int rainTime;
    private int thunderTime;
    private boolean hardcore;
    private Difficulty difficulty = Difficulty.NORMAL;
    private RespawnData respawn = RespawnData.of(Level.OVERWORLD, new BlockPos(0, 64, 0), 0.0F, 0.0F);

    public PrimaryLevelData(long seed) {
        this.seed = seed;
    }

    public long getSeed() {
        return seed;
    }

    public String getLevelName() {
        // This stub always returns "world"; the game returns the world name from the level's
        // settings.
        return "world";
    }

    @Override
    public RespawnData getRespawnData() {
        return respawn;
    }

    public void setSpawn(RespawnData respawn) {
        this.respawn = respawn;
    }

    @Override
    public long getGameTime() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }

    @Override
    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    @Override
    public boolean isRaining() {
        return raining;
    }

    public void setRaining(boolean raining) {
        this.raining = raining;
    }

    @Override
    public boolean isThundering() {
        return thundering;
    }

    public void setThundering(boolean thundering) {
        this.thundering = thundering;
    }

    public int getClearWeatherTime() {
        return clearWeatherTime;
    }

    public void setClearWeatherTime(int ticks) {
        this.clearWeatherTime = ticks;
    }

    public int getRainTime() {
        return rainTime;
    }

    public void setRainTime(int ticks) {
        this.rainTime = ticks;
    }

    public int getThunderTime() {
        return thunderTime;
    }

    public void setThunderTime(int ticks) {
        this.thunderTime = ticks;
    }

    @Override
    public boolean isHardcore() {
        return hardcore;
    }

    public void setHardcore(boolean hardcore) {
        this.hardcore = hardcore;
    }

    @Override
    public Difficulty getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }
}
