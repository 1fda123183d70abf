package com.ixtaro.skyrimcraft.client;

import com.ixtaro.skyrimcraft.SkyrimCraft;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.MapColor;

/**
 * The world map's basemap: height-shaded flat colours painted from the chunks the client has actually loaded.
 * You can only see what you've been near — travel overland and it grows.
 * <p>
 * Each chunk reduces to an average top-block colour, modulated by absolute height so relief reads at a glance.
 * The result is kept in memory keyed by chunk and persisted as gzip under
 * {@code <gameDir>/skyrimcraft/maps/<world>.bin}, so mapped territory survives logging out; the map screen just
 * draws whatever is currently in here.
 */
public final class MapTerrain {
    /**
     * Keys hold chunkX in the high 32 bits and chunkZ in the low 32 bits. The packing in color()
     * and tick() and the saved file must all agree.
     */
    private static final Map<Long, Integer> COLORS = new ConcurrentHashMap<>();
    private static String loadedFor = null;
    private static long lastSave;
    private static boolean dirty;

    private MapTerrain() {
    }

    /** The mapped colour for a chunk, or {@code null} if you've never been close enough to it. */
    public static Integer color(int chunkX, int chunkZ) {
        // The mask stops a negative chunkZ from sign-extending over the x bits. Chunk (1, -1)
        // packs to 0x00000001FFFFFFFF.
        return COLORS.get(((long) chunkX << 32) ^ (chunkZ & 0xFFFFFFFFL));
    }

    private static String worldId(Minecraft mc) {
        String id;
        if (mc.getSingleplayerServer() != null) {
            id = "sp_" + mc.getSingleplayerServer().getWorldData().getLevelName();
        } else if (mc.getCurrentServer() != null) {
            id = "mp_" + mc.getCurrentServer().ip;
        } else {
            id = "unknown";
        }
        // Every character outside the allowed set becomes an underscore, so an address like
        // "host:25565" is stored as "mp_host_25565". Names that differ only in replaced characters
        // share one file.
        return id.replaceAll("[^A-Za-z0-9_.-]", "_");
    }

    private static Path file(Minecraft mc, String id) {
        return mc.gameDirectory.toPath().resolve("skyrimcraft").resolve("maps").resolve(id + ".bin");
    }

    /** Called on the client tick: swap worlds, then map a few freshly-loaded chunks. */
    public static void tick(Minecraft mc) {
        if (mc.level == null || mc.player == null || mc.level.dimension() != Level.OVERWORLD) {
            return;
        }
        String id = worldId(mc);
        // The old map is saved before load replaces loadedFor, so it is written under its own
        // world's name.
        if (!id.equals(loadedFor)) {
            save(mc);
            load(mc, id);
        }
        int pcx = mc.player.blockPosition().getX() >> 4;
        int pcz = mc.player.blockPosition().getZ() >> 4;
        // Only chunks that are newly sampled use up the budget. Cached chunks, refreshed chunks
        // and unloaded chunks do not.
        int budget = 6;
        // How far out to map, capped at ten chunks; at most six new chunks are sampled per tick.
        int radius = Math.min(10, mc.options.getEffectiveRenderDistance());
        // Re-sample the chunks right around the player every 200 ticks so surface changes show up.
        boolean refresh = mc.player.tickCount % 200 == 0;
        for (int r = 0; r <= radius && budget > 0; r++) {
            for (int dx = -r; dx <= r && budget > 0; dx++) {
                for (int dz = -r; dz <= r && budget > 0; dz++) {
                    // Only the ring at distance r is visited, from the player outward, so the
                    // budget goes to the nearest unmapped chunks first.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue; // ring r only, inward-out
                    int cx = pcx + dx;
                    int cz = pcz + dz;
                    long key = ((long) cx << 32) ^ (cz & 0xFFFFFFFFL);
                    // A cached chunk is skipped unless this is a refresh tick and it lies in the
                    // 5x5 chunks around the player.
                    boolean cached = COLORS.containsKey(key);
                    if (cached && !(refresh && r <= 2)) continue;
                    // The false argument means only chunks the client already holds fully are
                    // read; nothing is loaded for the map.
                    LevelChunk chunk = mc.level.getChunkSource().getChunk(cx, cz, ChunkStatus.FULL, false);
                    if (chunk == null) continue;
                    Integer c = sample(mc.level, chunk);
                    if (c != null) {
                        COLORS.put(key, c);
                        dirty = true;
                    }
                    if (!cached) budget--;
                }
            }
        }
        // Saves are throttled to at most one a minute while there are changes.
        if (dirty && System.currentTimeMillis() - lastSave > 60_000) save(mc);
    }

    /**
     * The chunk's mean surface colour from a 4x4 grid of samples, brightened or darkened by height;
     * {@code null} if no sample had a map colour.
     */
    private static Integer sample(Level level, LevelChunk chunk) {
        int r = 0, g = 0, b = 0, n = 0;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int baseX = chunk.getPos().getMinBlockX();
        int baseZ = chunk.getPos().getMinBlockZ();
        // Samples are taken at offsets 2, 6, 10 and 14 on each axis, 16 columns in all.
        for (int sx = 2; sx < 16; sx += 4) {
            for (int sz = 2; sz < 16; sz += 4) {
                int y = chunk.getHeight(Heightmap.Types.WORLD_SURFACE, sx, sz);
                if (y <= level.getMinY()) continue;
                pos.set(baseX + sx, y, baseZ + sz);
                BlockState state = level.getBlockState(pos);
                MapColor mc = state.getMapColor(level, pos);
                if (mc == MapColor.NONE) continue;
                int col = mc.calculateARGBColor(MapColor.Brightness.NORMAL);
                // Height shading: y=64 gives 0.85 and y=0 clamps to 0.6. y=128 reaches the 1.25
                // cap.
                float light = Math.max(0.6f, Math.min(1.25f, 0.85f + (y - 64) / 160f));
                r += Math.min(255, (int) ((col >> 16 & 0xFF) * light));
                g += Math.min(255, (int) ((col >> 8 & 0xFF) * light));
                b += Math.min(255, (int) ((col & 0xFF) * light));
                n++;
            }
        }
        if (n == 0) return null;
        return 0xFF000000 | ((r / n) << 16) | ((g / n) << 8) | (b / n);
    }

    private static void load(Minecraft mc, String id) {
        // Entries are cleared even when the file is missing. If the file fails partway, the
        // entries read before the failure stay.
        COLORS.clear();
        loadedFor = id;
        Path path = file(mc, id);
        if (!Files.exists(path)) return;
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(Files.newInputStream(path)))) {
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                COLORS.put(in.readLong(), in.readInt());
            }
        } catch (Exception e) {
            SkyrimCraft.LOGGER.warn("Could not read the Skyrim Craft map {}", path, e);
        }
    }

    /** Persists the discovered map to disk if anything changed. */
    public static void save(Minecraft mc) {
        if (loadedFor == null || !dirty) return;
        Path path = file(mc, loadedFor);
        try {
            Files.createDirectories(path.getParent());
            try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(path)))) {
                // The count comes first, matching how load reads the file.
                out.writeInt(COLORS.size());
                for (var e : COLORS.entrySet()) {
                    out.writeLong(e.getKey());
                    out.writeInt(e.getValue());
                }
            }
            // dirty is cleared only after a full write, so a failed save is retried later.
            dirty = false;
            lastSave = System.currentTimeMillis();
        } catch (Exception e) {
            SkyrimCraft.LOGGER.warn("Could not save the Skyrim Craft map {}", path, e);
        }
    }
}
