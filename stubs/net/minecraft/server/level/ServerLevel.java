// Stand-in for the game's ServerLevel: a server-side flat level (blocks, entities, players, data, ticking); written from the mod's callers.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.clock.ServerClockManager;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.level.storage.PrimaryLevelData;
import net.minecraft.world.ticks.LevelTickAccess;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;
import org.jetbrains.annotations.Nullable;

public class ServerLevel extends Level implements WorldGenLevel {
    /** Chunks within this many chunks of a player are decorated with the placed features. */
    public static final int DECORATION_RADIUS = 2;
    /** Chunks within this many chunks of a player get random block ticks. */
    public static final int RANDOM_TICK_RADIUS = 4;

    private final MinecraftServer server;
    private final PrimaryLevelData serverLevelData;
    private final long seed;
    private final ServerChunkCache chunkSource;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final FeatureDecorator decorator;
    private final Identifier biomeId;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType dimensionType,
                       PrimaryLevelData levelData, Holder<Biome> biome, Identifier biomeId) {
        super(dimension, dimensionType, levelData, false, biome);
        this.server = server;
        this.biomeId = biomeId;
        this.serverLevelData = levelData;
        this.seed = levelData.getSeed();
        this.chunkSource = new ServerChunkCache(this,
                new ChunkGenerator(new BiomeSource(biome), GROUND_TOP, getSeaLevel()), new RandomState(seed));
        this.decorator = new FeatureDecorator(this);
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    @Override
    public long getSeed() {
        return seed;
    }

    /** The id of the level's one biome (the flat world's). */
    public Identifier biomeId() {
        return biomeId;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public RecipeManager recipeAccess() {
        return server.getRecipeManager();
    }

    public FeatureDecorator featureDecorator() {
        return decorator;
    }

    // ---- time ----

    public ServerClockManager clockManager() {
        return server.clockManager();
    }

    /** The ticks of this dimension's day clock; the level data's day time where it has none. */
    @Override
    public long getDayTime() {
        return dimensionType().defaultClock()
                .map(clock -> clockManager().getInstance(clock).totalTicks())
                .orElseGet(serverLevelData::getDayTime);
    }

    public void setDayTime(long time) {
        dimensionType().defaultClock().ifPresentOrElse(
                clock -> clockManager().setTotalTicks(clock, time),
                () -> serverLevelData.setDayTime(time));
    }

    // ---- weather (server-wide) ----

    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        server.setWeatherParameters(clearTime, weatherTime, raining, thundering);
    }

    // ---- spawn ----

    public LevelData.RespawnData getRespawnData() {
        return serverLevelData.getRespawnData();
    }

    public void setRespawnData(LevelData.RespawnData data) {
        serverLevelData.setSpawn(data);
    }

    public BlockPos getSharedSpawnPos() {
        return getRespawnData().pos();
    }

    // ---- players and entities ----

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : getAllEntitiesList()) {
            if (e instanceof ServerPlayer p) {
                out.add(p);
            }
        }
        return out;
    }

    public List<ServerPlayer> getPlayers(Predicate<? super ServerPlayer> predicate) {
        return getPlayers(predicate, Integer.MAX_VALUE);
    }

    public List<ServerPlayer> getPlayers(Predicate<? super ServerPlayer> predicate, int max) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : players()) {
            if (predicate.test(p)) {
                out.add(p);
                if (out.size() >= max) {
                    break;
                }
            }
        }
        return out;
    }

    @Nullable
    public ServerPlayer getRandomPlayer() {
        List<ServerPlayer> list = getPlayers(Player::isAlive);
        return list.isEmpty() ? null : list.get(random.nextInt(list.size()));
    }

    /** A player joining the game in this level (PlayerList.placeNewPlayer calls it). */
    public void addNewPlayer(ServerPlayer player) {
        addEntity(player);
    }

    /** A player coming back from death in this level. */
    public void addRespawnedPlayer(ServerPlayer player) {
        addEntity(player);
    }

    /** An entity arriving from another level (its level() already points here). */
    public void addDuringTeleport(Entity entity) {
        addEntity(entity);
    }

    public boolean tryAddFreshEntityWithPassengers(Entity entity) {
        if (getEntity(entity.getUUID()) != null) {
            return false;
        }
        addFreshEntityWithPassengers(entity);
        return true;
    }

    /** Drops the entity from this level's list without firing anything (changes of dimension). */
    public void removeEntityForTeleport(Entity entity) {
        removeEntityFromLevel(entity);
    }

    /** Drops the player from this level at once (for logout or change of dimension). */
    public void removePlayerImmediately(ServerPlayer player, Entity.RemovalReason reason) {
        removeEntityFromLevel(player);
    }

    // ---- particles (not drawn) ----

    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
                                                         double xDist, double yDist, double zDist, double speed) {
        return count;
    }

    public <T extends ParticleOptions> int sendParticles(T particle, boolean overrideLimiter, boolean alwaysShow,
                                                         double x, double y, double z, int count,
                                                         double xDist, double yDist, double zDist, double speed) {
        return count;
    }

    public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T particle, boolean overrideLimiter,
                                                             boolean alwaysShow, double x, double y, double z,
                                                             int count, double xDist, double yDist, double zDist,
                                                             double speed) {
        return true;
    }

    // ---- scheduled block ticks ----

    private record ScheduledTick(BlockPos pos, Block block, long due) {
    }

    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();

    /** The block at pos gets its tick() after delay ticks if it is still that block; a second request for the same pos and block is ignored. */
    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        if (hasScheduledTick(pos, block)) {
            return;
        }
        scheduledTicks.add(new ScheduledTick(pos.immutable(), block, getGameTime() + Math.max(0, delay)));
    }

    public boolean hasScheduledTick(BlockPos pos, Block block) {
        for (ScheduledTick t : scheduledTicks) {
            if (t.block() == block && t.pos().equals(pos)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public LevelTickAccess<Block> getBlockTicks() {
        return new LevelTickAccess<>() {
            @Override
            public boolean hasScheduledTick(BlockPos pos, Block block) {
                return ServerLevel.this.hasScheduledTick(pos, block);
            }

            @Override
            public boolean willTickThisTick(BlockPos pos, Block block) {
                for (ScheduledTick t : scheduledTicks) {
                    if (t.block() == block && t.pos().equals(pos) && t.due() <= getGameTime()) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /**
     * The game's random ticks (randomTickSpeed 3): in each chunk within RANDOM_TICK_RADIUS chunks of
     * a player, three random positions of every 16-high section; randomly ticking states tick.
     */
    private void runRandomTicks() {
        java.util.Set<Long> done = new java.util.HashSet<>();
        for (ServerPlayer player : players()) {
            int pcx = ((int) Math.floor(player.getX())) >> 4;
            int pcz = ((int) Math.floor(player.getZ())) >> 4;
            for (int dx = -RANDOM_TICK_RADIUS; dx <= RANDOM_TICK_RADIUS; dx++) {
                for (int dz = -RANDOM_TICK_RADIUS; dz <= RANDOM_TICK_RADIUS; dz++) {
                    int cx = pcx + dx;
                    int cz = pcz + dz;
                    if (!done.add(net.minecraft.world.level.ChunkPos.pack(cx, cz)) || getChunkIfLoaded(cx, cz) == null) {
                        continue;
                    }
                    for (int sy = getMinY(); sy <= getMaxY(); sy += 16) {
                        for (int k = 0; k < 3; k++) {
                            BlockPos pos = new BlockPos((cx << 4) + random.nextInt(16), sy + random.nextInt(16),
                                    (cz << 4) + random.nextInt(16));
                            BlockState state = getBlockState(pos);
                            if (state.isRandomlyTicking()) {
                                state.randomTick(this, pos, random);
                            }
                        }
                    }
                }
            }
        }
    }

    /** Once every player here (but spectators) has slept 100 ticks, the day clock jumps to the next morning and they wake. */
    private void wakeUpAfterTheNight() {
        List<ServerPlayer> players = players();
        if (players.stream().noneMatch(ServerPlayer::isSleepingLongEnough)
                || !players.stream().allMatch(p -> p.isSpectator() || p.isSleepingLongEnough())) {
            return;
        }
        long morning = getDayTime() + 24000L;
        setDayTime(morning - morning % 24000L);
        for (ServerPlayer player : players) {
            if (player.isSleeping()) {
                player.stopSleepInBed(false, false);
            }
        }
    }

    private void runScheduledTicks() {
        long now = getGameTime();
        List<ScheduledTick> due = new ArrayList<>();
        for (ScheduledTick t : scheduledTicks) {
            if (t.due() <= now) {
                due.add(t);
            }
        }
        if (due.isEmpty()) {
            return;
        }
        scheduledTicks.removeAll(due);
        due.sort((a, b) -> Long.compare(a.due(), b.due()));
        for (ScheduledTick t : due) {
            BlockState state = getBlockState(t.pos());
            if (state.is(t.block())) {
                state.tick(this, t.pos(), random);
            }
        }
    }

    // ---- ticking ----

    /**
     * One game tick of this level, as the game orders it: LevelTickEvent.Pre, the night slept through, features
     * for chunks near players, scheduled block ticks, random ticks, block entities, entities (players too),
     * LevelTickEvent.Post.
     */
    public void tick(BooleanSupplier haveTime) {
        TickEvent.LevelTickEvent.Pre.BUS.post(new TickEvent.LevelTickEvent.Pre(LogicalSide.SERVER, this, haveTime));
        wakeUpAfterTheNight();
        decorator.decorateAroundPlayers(DECORATION_RADIUS);
        runScheduledTicks();
        runRandomTicks();
        tickBlockEntities();
        tickEntities();
        TickEvent.LevelTickEvent.Post.BUS.post(new TickEvent.LevelTickEvent.Post(LogicalSide.SERVER, this, haveTime));
    }

    @Override
    protected void onChunkCreated(LevelChunk chunk) {
        // Decoration waits for a player to come near (decorateAroundPlayers), so the features
        // never run while another feature is still writing into the chunk.
    }
}
