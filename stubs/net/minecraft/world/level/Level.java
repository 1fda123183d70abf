// Stand-in for the game's Level: plain, in memory (flat ground, block states, block entities, entities, time, weather); written from the mod's callers.
package net.minecraft.world.level;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import org.jetbrains.annotations.Nullable;

public abstract class Level implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER =
            ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END =
            ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_end"));
    public static final int MAX_LEVEL_SIZE = 30000000;
    public static final int TICKS_PER_DAY = 24000;
    /** Top of the flat ground: solid up to and including this y, air above. */
    public static final int GROUND_TOP = 63;

    protected final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final LevelData levelData;
    private final boolean clientSide;
    protected final Holder<Biome> biome;
    private final Long2ObjectOpenHashMap<LevelChunk> chunks = new Long2ObjectOpenHashMap<>();
    private final Map<Integer, Entity> entitiesById = new LinkedHashMap<>();
    private final Map<UUID, Entity> entitiesByUuid = new LinkedHashMap<>();
    private final Set<BlockEntity> blockEntities = new LinkedHashSet<>();
    @Nullable
    private BlockState[] groundLayers;
    @Nullable
    private DamageSources damageSources;
    private boolean worldgen;

    protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, LevelData levelData,
                    boolean clientSide, Holder<Biome> biome) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.levelData = levelData;
        this.clientSide = clientSide;
        this.biome = biome;
    }

    // ---- identity ----

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Override
    public DimensionType dimensionType() {
        return dimensionType;
    }

    @Override
    public boolean isClientSide() {
        return clientSide;
    }

    @Override
    public LevelData getLevelData() {
        return levelData;
    }

    @Override
    public RandomSource getRandom() {
        return random;
    }

    @Override
    public int getMinY() {
        return dimensionType.minY();
    }

    @Override
    public int getHeight() {
        return dimensionType.height();
    }

    @Override
    public int getSeaLevel() {
        // Fixed at 63 for every dimension here; the game takes the sea level from the dimension's
        // chunk generator, so the Nether's differs.
        return GROUND_TOP;
    }

    @Override
    public RegistryAccess registryAccess() {
        MinecraftServer server = getServer();
        return server != null ? server.registryAccess() : RegistryAccess.EMPTY;
    }

    public DamageSources damageSources() {
        if (damageSources == null) {
            damageSources = new DamageSources(registryAccess());
        }
        return damageSources;
    }

    @Override
    public void close() {
    }

    // ---- flat ground ----

    /** The ground's top block (grass). */
    public BlockState getGroundBlock() {
        return groundState(GROUND_TOP);
    }

    /** The generated ground at a height: bedrock at the bottom, stone, three dirt, grass at y 63; air above. */
    public BlockState groundState(int y) {
        if (groundLayers == null) {
            groundLayers = new BlockState[] {
                    Blocks.AIR.defaultBlockState(), Blocks.BEDROCK.defaultBlockState(),
                    Blocks.STONE.defaultBlockState(), Blocks.DIRT.defaultBlockState(),
                    Blocks.GRASS_BLOCK.defaultBlockState()};
        }
        if (y > GROUND_TOP || y < getMinY()) return groundLayers[0];
        if (y == getMinY()) return groundLayers[1];
        if (y == GROUND_TOP) return groundLayers[4];
        if (y >= GROUND_TOP - 3) return groundLayers[3];
        return groundLayers[2];
    }

    // ---- chunks and blocks ----

    public LevelChunk getChunkAt(BlockPos pos) {
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    /** The chunk, made (flat ground) on first access. */
    @Override
    public LevelChunk getChunk(int chunkX, int chunkZ) {
        long key = ChunkPos.pack(chunkX, chunkZ);
        LevelChunk chunk = chunks.get(key);
        if (chunk == null) {
            chunk = new LevelChunk(this, new ChunkPos(chunkX, chunkZ), this::groundState, GROUND_TOP, biome);
            chunks.put(key, chunk);
            onChunkCreated(chunk);
        }
        return chunk;
    }

    @Override
    public LevelChunk getChunk(BlockPos pos) {
        return getChunkAt(pos);
    }

    /** Called once for every new chunk (the server decorates chunks here or later). */
    protected void onChunkCreated(LevelChunk chunk) {
    }

    @Nullable
    public LevelChunk getChunkIfLoaded(int chunkX, int chunkZ) {
        return chunks.get(ChunkPos.pack(chunkX, chunkZ));
    }

    public List<LevelChunk> loadedChunks() {
        return new ArrayList<>(chunks.values());
    }

    /** Every chunk exists on demand in the flat world, so every chunk counts as present. */
    @Override
    public boolean hasChunk(int chunkX, int chunkZ) {
        return true;
    }

    public boolean isLoaded(BlockPos pos) {
        // Only the height is checked here; the game also needs the position inside the horizontal
        // world limits and its chunk loaded.
        return !isOutsideBuildHeight(pos.getY());
    }

    public boolean isInWorldBounds(BlockPos pos) {
        return !isOutsideBuildHeight(pos.getY()) && Math.abs(pos.getX()) < MAX_LEVEL_SIZE
                && Math.abs(pos.getZ()) < MAX_LEVEL_SIZE;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos.getY())) {
            return Blocks.VOID_AIR.defaultBlockState();
        }
        return getChunkAt(pos).getBlockState(pos);
    }

    /**
     * Stores the state and runs the game's hooks (on a server level, outside world generation):
     * the old block entity's preRemoveSideEffects (unless flag 256), the old block's
     * affectNeighborsAfterRemoval, the new block's onPlace (unless flag 512); with flag 1 the six
     * neighbours' handleNeighborChanged; unless flag 16 the neighbours' updateShape.
     */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos.getY())) {
            return false;
        }
        LevelChunk chunk = getChunkAt(pos);
        BlockPos key = pos.immutable();
        BlockState current = chunk.getBlockState(key);
        if (current == state) {
            return false;
        }
        boolean hooks = !clientSide && !worldgen && this instanceof net.minecraft.server.level.ServerLevel;
        BlockEntity be = chunk.getBlockEntity(key);
        boolean blockChanged = current.getBlock() != state.getBlock();
        if (be != null && (blockChanged || !state.hasBlockEntity())) {
            if (hooks && (flags & Block.UPDATE_SKIP_BLOCK_ENTITY_SIDEEFFECTS) == 0) {
                be.preRemoveSideEffects(key, current);
            }
            chunk.removeBlockEntity(key);
            blockEntities.remove(be);
            be = null;
        }
        BlockState old = chunk.setBlockState(key, state, flags);
        if (old == null) {
            return false;
        }
        boolean moving = (flags & Block.UPDATE_MOVE_BY_PISTON) != 0;
        if (hooks && blockChanged) {
            old.affectNeighborsAfterRemoval((net.minecraft.server.level.ServerLevel) this, key, moving);
        }
        if (state.hasBlockEntity()) {
            if (be == null) {
                if (state.getBlock() instanceof EntityBlock entityBlock) {
                    BlockEntity created = entityBlock.newBlockEntity(key, state);
                    if (created != null) {
                        setBlockEntity(created);
                    }
                }
            } else {
                be.setBlockState(state);
            }
        }
        if (!hooks) {
            return true;
        }
        if ((flags & Block.UPDATE_SKIP_ON_PLACE) == 0) {
            state.onPlace(this, key, old, moving);
        }
        if (getBlockState(key) != state) {
            return true;
        }
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
            for (Direction d : Direction.values()) {
                BlockPos n = key.relative(d);
                if (!isOutsideBuildHeight(n.getY())) {
                    getBlockState(n).handleNeighborChanged(this, n, state.getBlock(), null, false);
                }
            }
        }
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
            int neighbourFlags = flags & ~(Block.UPDATE_NEIGHBORS | Block.UPDATE_SUPPRESS_DROPS);
            for (Direction d : Direction.values()) {
                BlockPos n = key.relative(d);
                if (isOutsideBuildHeight(n.getY())) {
                    continue;
                }
                BlockState neighbour = getBlockState(n);
                if (neighbour.isAir()) {
                    continue;
                }
                BlockState updated = neighbour.updateShape(this, this, n, d.getOpposite(), key, state, random);
                if (updated != neighbour) {
                    if (updated.isAir()) {
                        destroyBlock(n, (flags & Block.UPDATE_SUPPRESS_DROPS) == 0, null);
                    } else {
                        setBlock(n, updated, neighbourFlags, recursionLeft - 1);
                    }
                }
            }
        }
        return true;
    }

    /**
     * While true, setBlock only stores (no onPlace, removal or neighbour hooks), as the game's
     * world generation region does; the feature decorator sets it.
     */
    public void setWorldgen(boolean worldgen) {
        this.worldgen = worldgen;
    }

    public boolean isWorldgen() {
        return worldgen;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    @Override
    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), 3 | (isMoving ? 64 : 0));
    }

    @Override
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        if (dropBlock && !clientSide) {
            Block.dropResources(state, this, pos, getBlockEntity(pos), entity, net.minecraft.world.item.ItemStack.EMPTY);
        }
        // No break effect and no game event are sent here, unlike the game's destroyBlock, which
        // sends both before and after replacing the block.
        return setBlock(pos, state.getFluidState().createLegacyBlock(), Block.UPDATE_ALL);
    }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        if (isOutsideBuildHeight(pos.getY())) {
            return null;
        }
        return getChunkAt(pos).getBlockEntity(pos);
    }

    /** Puts a block entity into the level at its position (replacing one there), and starts ticking it. */
    public void setBlockEntity(BlockEntity blockEntity) {
        LevelChunk chunk = getChunkAt(blockEntity.getBlockPos());
        BlockEntity old = chunk.getBlockEntity(blockEntity.getBlockPos());
        if (old != null && old != blockEntity) {
            blockEntities.remove(old);
        }
        blockEntity.setLevel(this);
        chunk.setBlockEntity(blockEntity);
        blockEntities.add(blockEntity);
        chunk.applyPendingBlockEntityNbt(blockEntity);
    }

    /** A block entity's data changed: its chunk needs saving. */
    public void blockEntityChanged(BlockPos pos) {
        if (!isOutsideBuildHeight(pos.getY())) {
            getChunkAt(pos).markUnsaved();
        }
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = getChunkAt(pos).removeBlockEntity(pos);
        if (be != null) {
            blockEntities.remove(be);
        }
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        return getChunk(x >> 4, z >> 4).getHeight(type, x & 15, z & 15);
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        return getNoiseBiome(pos.getX() >> 2, pos.getY() >> 2, pos.getZ() >> 2);
    }

    @Override
    public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ) {
        LevelChunk chunk = getChunkIfLoaded(quartX >> 2, quartZ >> 2);
        return chunk == null ? biome : chunk.getNoiseBiome(quartX, quartY, quartZ);
    }

    @Override
    public boolean canSeeSky(BlockPos pos) {
        // Judged from the motion-blocking heightmap here, so a glass roof hides the sky; the game
        // reads sky light, which glass lets through.
        return pos.getY() >= getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ());
    }

    // ---- light and time ----

    /** How much the sky is darkened: 0 by day, 11 at night, with rain and thunder adding a little. */
    public int getSkyDarken() {
        if (dimensionType.hasFixedTime() || !dimensionType.hasSkyLight()) {
            return dimensionType.hasSkyLight() ? 0 : 11;
        }
        long t = Math.floorMod(getDayTime(), (long) TICKS_PER_DAY);
        // Stepped here: 0 before tick 12000, 5 from 12000 to 12999 and from 23000, 11 from 13000
        // to 22999; for example, day time 36500 gives t 12500 and so 5. The game eases darkness in
        // along the sun's angle and scales it by rain and thunder levels.
        int darken = t >= 13000 && t < 23000 ? 11 : (t >= 12000 && t < 13000) || t >= 23000 ? 5 : 0;
        if (isThundering()) darken = Math.max(darken, 5);
        else if (isRaining()) darken = Math.max(darken, 3);
        return darken;
    }

    @Override
    public int getMaxLocalRawBrightness(BlockPos pos) {
        return getRawBrightness(pos, getSkyDarken());
    }

    public int getMaxLocalRawBrightness(BlockPos pos, int skyDarkening) {
        return getRawBrightness(pos, skyDarkening);
    }

    /** The overworld clock's ticks (the server's), whatever this dimension's own clock. */
    public long getOverworldClockTime() {
        MinecraftServer server = getServer();
        return server != null
                ? server.clockManager().getInstance(net.minecraft.world.clock.WorldClock.OVERWORLD).totalTicks()
                : getDayTime();
    }

    /** Daytime under an open sky (false in dimensions without a day clock). */
    public boolean isBrightOutside() {
        return !dimensionType.hasFixedTime() && getSkyDarken() < 4;
    }

    public boolean isDarkOutside() {
        return !isBrightOutside();
    }

    public float getTimeOfDay(float partialTick) {
        // Linear here and partialTick is ignored: tick 6000 gives 0 and tick 0 gives 0.75; the
        // game bends this curve with a cosine.
        long t = Math.floorMod(getDayTime(), (long) TICKS_PER_DAY);
        double d = (t / 24000.0) - 0.25;
        d = d - Math.floor(d);
        return (float) d;
    }

    public int getMoonPhase() {
        return (int) (Math.floorDiv(getDayTime(), (long) TICKS_PER_DAY) % 8L + 8L) % 8;
    }

    // ---- weather (read from the level data) ----

    private boolean hasWeather() {
        return dimensionType.hasSkyLight() && !dimensionType.hasCeiling();
    }

    public boolean isRaining() {
        return hasWeather() && levelData.isRaining();
    }

    public boolean isThundering() {
        return hasWeather() && levelData.isRaining() && levelData.isThundering();
    }

    public float getRainLevel(float partialTick) {
        // 0 or 1 here, whatever partialTick, and getThunderLevel does the same; the game eases
        // rain and thunder in and out over many ticks.
        return isRaining() ? 1.0F : 0.0F;
    }

    public float getThunderLevel(float partialTick) {
        return isThundering() ? 1.0F : 0.0F;
    }

    public boolean isRainingAt(BlockPos pos) {
        return isRaining() && canSeeSky(pos)
                && getBiome(pos).value().getPrecipitationAt(pos, getSeaLevel()) == Biome.Precipitation.RAIN;
    }

    // ---- difficulty ----

    @Override
    public Difficulty getDifficulty() {
        return levelData.getDifficulty();
    }

    @Override
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        // Inhabited time is always 0 and the moon factor always 1 here; the game reads the chunk's
        // inhabited time and the current moon phase's brightness.
        return new DifficultyInstance(getDifficulty(), getDayTime(), 0L, 1.0F);
    }

    // ---- entities ----

    /** Adds a newly made entity; EntityJoinLevelEvent may cancel it. */
    @Override
    public boolean addFreshEntity(Entity entity) {
        return addEntity(entity);
    }

    protected boolean addEntity(Entity entity) {
        if (entity.isRemoved() || entitiesById.get(entity.getId()) == entity) {
            return false;
        }
        if (EntityJoinLevelEvent.BUS.post(new EntityJoinLevelEvent(entity, this))) {
            return false;
        }
        Entity sameUuid = entitiesByUuid.get(entity.getUUID());
        if (sameUuid != null && sameUuid != entity && !sameUuid.isRemoved() && sameUuid.level() == this) {
            return false;
        }
        entitiesById.put(entity.getId(), entity);
        entitiesByUuid.put(entity.getUUID(), entity);
        return true;
    }

    /** Drops the entity from this level's lists at once (for changes of dimension). */
    public void removeEntityFromLevel(Entity entity) {
        if (entitiesById.get(entity.getId()) == entity) {
            entitiesById.remove(entity.getId());
        }
        if (entitiesByUuid.get(entity.getUUID()) == entity) {
            entitiesByUuid.remove(entity.getUUID());
        }
    }

    private boolean present(Entity e) {
        return !e.isRemoved() && e.level() == this;
    }

    @Override
    public List<Entity> getAllEntitiesList() {
        List<Entity> out = new ArrayList<>(entitiesById.size());
        for (Entity e : entitiesById.values()) {
            if (present(e)) {
                out.add(e);
            }
        }
        return out;
    }

    public Iterable<Entity> getAllEntities() {
        return getAllEntitiesList();
    }

    @Nullable
    public Entity getEntity(int id) {
        Entity e = entitiesById.get(id);
        return e != null && present(e) ? e : null;
    }

    @Nullable
    public Entity getEntity(UUID uuid) {
        Entity e = entitiesByUuid.get(uuid);
        return e != null && present(e) ? e : null;
    }

    @Override
    public abstract List<? extends Player> players();

    /** Drops removed entities and entities that moved to another level. */
    protected void purgeEntities() {
        List<Entity> gone = new ArrayList<>();
        for (Entity e : entitiesById.values()) {
            if (!present(e)) {
                gone.add(e);
            }
        }
        for (Entity e : gone) {
            removeEntityFromLevel(e);
            onEntityRemoved(e);
        }
    }

    protected void onEntityRemoved(Entity entity) {
    }

    /**
     * One tick of every entity that is not riding another (riders tick through their vehicle), as
     * the game does; the entity's own tick counts its tickCount. Removed entities are dropped.
     */
    public void tickEntities() {
        for (Entity e : getAllEntitiesList()) {
            if (!present(e) || e.isPassenger()) {
                continue;
            }
            tickNonPassenger(e);
        }
        purgeEntities();
    }

    protected void tickNonPassenger(Entity entity) {
        entity.tick();
        for (Entity passenger : List.copyOf(entity.getPassengers())) {
            tickPassenger(entity, passenger);
        }
    }

    private void tickPassenger(Entity vehicle, Entity passenger) {
        if (!present(passenger) || passenger.getVehicle() != vehicle) {
            return;
        }
        passenger.rideTick();
        for (Entity rider : List.copyOf(passenger.getPassengers())) {
            tickPassenger(passenger, rider);
        }
    }

    // ---- block entities ----

    public List<BlockEntity> getBlockEntityList() {
        return new ArrayList<>(blockEntities);
    }

    /** One tick of every block entity whose block has a ticker for this side. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tickBlockEntities() {
        for (BlockEntity be : getBlockEntityList()) {
            if (be.isRemoved()) {
                blockEntities.remove(be);
                continue;
            }
            BlockPos pos = be.getBlockPos();
            BlockState state = getBlockState(pos);
            if (state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntityTicker ticker = entityBlock.getTicker(this, state, be.getType());
                if (ticker != null) {
                    ticker.tick(this, pos, state, be);
                }
            }
        }
    }

    // ---- sounds, particles, events (not rebuilt) ----

    @Override
    public void playSound(@Nullable Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void playSound(@Nullable Entity except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
    }

    public void playSound(@Nullable Entity except, double x, double y, double z, Holder<SoundEvent> sound,
                          SoundSource source, float volume, float pitch) {
    }

    public void playSound(@Nullable Entity except, Entity at, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume,
                               float pitch, boolean distanceDelay) {
    }

    public void playLocalSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch,
                               boolean distanceDelay) {
    }

    public void playLocalSound(Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void broadcastEntityEvent(Entity entity, byte event) {
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /**
     * Does nothing here; in the game it tells the six neighbours of pos that the block changed.
     */
    public void updateNeighborsAt(BlockPos pos, Block block) {
    }

    // ---- explosions ----

    public enum ExplosionInteraction {
        NONE, BLOCK, MOB, TNT, TRIGGER
    }

    /**
     * A plain explosion (see ServerExplosion): hurts living entities within twice the radius, less
     * with distance; breaks no blocks (block breaking is not rebuilt).
     */
    public void explode(@Nullable Entity source, double x, double y, double z, float radius,
                        ExplosionInteraction interaction) {
        explode(source, null, x, y, z, radius, false, interaction);
    }

    public void explode(@Nullable Entity source, double x, double y, double z, float radius, boolean fire,
                        ExplosionInteraction interaction) {
        explode(source, null, x, y, z, radius, fire, interaction);
    }

    public void explode(@Nullable Entity source, @Nullable DamageSource damageSource, double x, double y,
                        double z, float radius, boolean fire, ExplosionInteraction interaction) {
        if (clientSide || !(this instanceof net.minecraft.server.level.ServerLevel serverLevel)) {
            return;
        }
        Explosion.BlockInteraction blocks = switch (interaction) {
            case NONE -> Explosion.BlockInteraction.KEEP;
            case TRIGGER -> Explosion.BlockInteraction.TRIGGER_BLOCK;
            // BLOCK, MOB and TNT all become DESTROY here; the game chooses between destroy,
            // destroy with decay and keep from game rules such as mob griefing.
            default -> Explosion.BlockInteraction.DESTROY;
        };
        new ServerExplosion(serverLevel, source, damageSource, new Vec3(x, y, z), radius, blocks).explode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + dimension.identifier() + "]";
    }

    /** The entities in no particular sub-collection, read-only (for tests and the launcher). */
    public Map<Integer, Entity> entityMapView() {
        return Collections.unmodifiableMap(entitiesById);
    }
}
