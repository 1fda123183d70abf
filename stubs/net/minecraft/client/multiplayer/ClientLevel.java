// Stand-in for the game's ClientLevel: the client's view of the level the local player is in. Plain: it reads the
// blocks, chunks and entities of the integrated server's level (the player shows as the LocalPlayer), and holds
// the client's particles.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import org.jetbrains.annotations.Nullable;

public class ClientLevel extends Level {
    private final Minecraft minecraft;
    private final ServerLevel serverLevel;
    private final ClientChunkCache chunkSource;

    public ClientLevel(Minecraft minecraft, ServerLevel serverLevel) {
        super(serverLevel.dimension(), serverLevel.dimensionType(), serverLevel.getLevelData(), true,
                serverLevel.getBiome(BlockPos.ZERO));
        this.minecraft = minecraft;
        this.serverLevel = serverLevel;
        this.chunkSource = new ClientChunkCache(this);
    }

    /** The integrated server's level this client level shows. */
    public ServerLevel serverLevel() {
        return serverLevel;
    }

    public ClientChunkCache getChunkSource() {
        return chunkSource;
    }

    @Override
    @Nullable
    public MinecraftServer getServer() {
        return serverLevel.getServer();
    }

    /** The day clock of the server level (the sky, night and day, as the game syncs them). */
    @Override
    public long getDayTime() {
        return serverLevel.getDayTime();
    }

    // ---- blocks and chunks: those of the server level ----

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return serverLevel.getBlockState(pos);
    }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return serverLevel.getBlockEntity(pos);
    }

    @Override
    public LevelChunk getChunk(int chunkX, int chunkZ) {
        return serverLevel.getChunk(chunkX, chunkZ);
    }

    @Override
    @Nullable
    public LevelChunk getChunkIfLoaded(int chunkX, int chunkZ) {
        return serverLevel.getChunkIfLoaded(chunkX, chunkZ);
    }

    @Override
    public boolean hasChunk(int chunkX, int chunkZ) {
        return serverLevel.hasChunk(chunkX, chunkZ);
    }

    @Override
    public boolean canSeeSky(BlockPos pos) {
        return serverLevel.canSeeSky(pos);
    }

    @Override
    public int getHeight(net.minecraft.world.level.levelgen.Heightmap.Types type, int x, int z) {
        return serverLevel.getHeight(type, x, z);
    }

    // ---- entities: those of the server level, with the local player in place of its server player ----

    private Entity view(Entity entity) {
        LocalPlayer local = minecraft.player;
        if (local != null && entity == minecraft.serverPlayer()) {
            return local;
        }
        return entity;
    }

    @Override
    public List<Entity> getAllEntitiesList() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : serverLevel.getAllEntitiesList()) {
            out.add(view(e));
        }
        return out;
    }

    public Iterable<Entity> entitiesForRendering() {
        return getAllEntitiesList();
    }

    @Override
    @Nullable
    public Entity getEntity(int id) {
        LocalPlayer local = minecraft.player;
        if (local != null && id == local.getId()) {
            return local;
        }
        Entity e = serverLevel.getEntity(id);
        return e == null ? null : view(e);
    }

    @Override
    @Nullable
    public Entity getEntity(UUID uuid) {
        Entity e = serverLevel.getEntity(uuid);
        return e == null ? null : view(e);
    }

    @Override
    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (ServerPlayer p : serverLevel.players()) {
            out.add((Player) view(p));
        }
        return out;
    }

    @Override
    public boolean addFreshEntity(Entity entity) {
        return false;
    }

    // ---- particles: made by the registered providers, ticked by the particle engine ----

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        minecraft.particleEngine.createParticle(particle, x, y, z, dx, dy, dz);
    }

    public void addParticle(ParticleOptions particle, boolean overrideLimiter, boolean alwaysShow, double x, double y,
                            double z, double dx, double dy, double dz) {
        // overrideLimiter and alwaysShow are ignored, so every particle is made as by the plain
        // call, whereas the game's client level uses these flags to get past its distance and
        // particle-setting checks.
        addParticle(particle, x, y, z, dx, dy, dz);
    }

    public void addAlwaysVisibleParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy,
                                         double dz) {
        addParticle(particle, x, y, z, dx, dy, dz);
    }

    public void addAlwaysVisibleParticle(ParticleOptions particle, boolean ignoreRange, double x, double y, double z,
                                         double dx, double dy, double dz) {
        // ignoreRange is ignored here, unlike the game, where it lets the particle skip the
        // distance check.
        addParticle(particle, x, y, z, dx, dy, dz);
    }

    public int getSkyFlashTime() {
        // Always 0 in this stub, whereas the game's client level returns a counter that lightning
        // sets and that counts down each tick.
        return 0;
    }
}
