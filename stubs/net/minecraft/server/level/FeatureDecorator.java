// Stand-in helper for the game's feature step: places the data's placed features (added to biomes by biome modifiers) once per chunk, when a player first comes near.
package net.minecraft.server.level;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FeatureDecorator {
    private static final Logger LOGGER = LoggerFactory.getLogger(FeatureDecorator.class);

    private final ServerLevel level;
    private final LongSet decorated = new LongOpenHashSet();

    FeatureDecorator(ServerLevel level) {
        this.level = level;
    }

    public boolean isDecorated(int chunkX, int chunkZ) {
        return decorated.contains(ChunkPos.pack(chunkX, chunkZ));
    }

    /** Decorates every chunk within radius (in chunks) of each player in the level that is not yet decorated. */
    public void decorateAroundPlayers(int radius) {
        for (ServerPlayer player : level.players()) {
            int cx = ((int) Math.floor(player.getX())) >> 4;
            int cz = ((int) Math.floor(player.getZ())) >> 4;
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    decorate(cx + dx, cz + dz);
                }
            }
        }
    }

    /** Runs the placed features for this chunk once; false if it was decorated before. */
    public boolean decorate(int chunkX, int chunkZ) {
        if (!decorated.add(ChunkPos.pack(chunkX, chunkZ))) {
            return false;
        }
        List<PlacedFeatures.Entry> entries = level.getServer().placedFeatures().forLevel(level);
        ChunkPos chunk = new ChunkPos(chunkX, chunkZ);
        level.getChunk(chunkX, chunkZ);
        boolean wasWorldgen = level.isWorldgen();
        level.setWorldgen(true);
        try {
            place(entries, chunk);
        } finally {
            level.setWorldgen(wasWorldgen);
        }
        return true;
    }

    private void place(List<PlacedFeatures.Entry> entries, ChunkPos chunk) {
        int chunkX = chunk.x();
        int chunkZ = chunk.z();
        for (int i = 0; i < entries.size(); i++) {
            PlacedFeatures.Entry entry = entries.get(i);
            RandomSource random = RandomSource.create(level.getSeed()
                    ^ (chunkX * 341873128712L + chunkZ * 132897987541L) ^ ((i + 1) * 0x9E3779B97F4A7C15L));
            List<BlockPos> positions = new ArrayList<>();
            positions.add(new BlockPos(chunk.getMinBlockX(), level.getMinY(), chunk.getMinBlockZ()));
            for (JsonObject modifier : entry.placement()) {
                positions = apply(modifier, positions, random);
            }
            for (BlockPos pos : positions) {
                try {
                    entry.feature().place(level, level.getChunkSource().getGenerator(), random, pos);
                } catch (RuntimeException e) {
                    LOGGER.warn("Feature {} failed at {}", entry.id(), pos, e);
                }
            }
        }
    }

    /** The game's placement modifiers, plainly: count, in_square, heightmap, rarity_filter, height_range, random_offset. */
    private List<BlockPos> apply(JsonObject modifier, List<BlockPos> positions, RandomSource random) {
        String type = modifier.has("type") ? modifier.get("type").getAsString() : "";
        if (type.startsWith("minecraft:")) {
            type = type.substring("minecraft:".length());
        }
        List<BlockPos> out = new ArrayList<>();
        switch (type) {
            // In this stub count_on_every_layer only copies each position like count, while the
            // game's modifier searches every layer of ground in the chunk for places to put the
            // feature.
            case "count", "count_on_every_layer" -> {
                for (BlockPos p : positions) {
                    int n = sampleInt(modifier.get("count"), random, 1);
                    for (int k = 0; k < n; k++) {
                        out.add(p);
                    }
                }
            }
            case "in_square" -> {
                for (BlockPos p : positions) {
                    out.add(new BlockPos(p.getX() + random.nextInt(16), p.getY(), p.getZ() + random.nextInt(16)));
                }
            }
            case "heightmap" -> {
                Heightmap.Types kind = Heightmap.Types.valueOf(modifier.has("heightmap")
                        ? modifier.get("heightmap").getAsString() : "WORLD_SURFACE_WG");
                for (BlockPos p : positions) {
                    int y = level.getHeight(kind, p.getX(), p.getZ());
                    if (y > level.getMinY()) {
                        out.add(new BlockPos(p.getX(), y, p.getZ()));
                    }
                }
            }
            case "rarity_filter" -> {
                int chance = modifier.has("chance") ? modifier.get("chance").getAsInt() : 1;
                for (BlockPos p : positions) {
                    if (random.nextFloat() < 1.0F / Math.max(1, chance)) {
                        out.add(p);
                    }
                }
            }
            case "height_range" -> {
                JsonObject height = modifier.has("height") && modifier.get("height").isJsonObject()
                        ? modifier.getAsJsonObject("height") : new JsonObject();
                // Only min_inclusive and max_inclusive are read, and the height is drawn uniformly
                // between them, so a trapezoid or other height provider is treated as uniform,
                // unlike the game.
                int min = anchor(height.get("min_inclusive"), level.getMinY());
                int max = anchor(height.get("max_inclusive"), level.getMaxY());
                for (BlockPos p : positions) {
                    int y = max <= min ? min : min + random.nextInt(max - min + 1);
                    out.add(new BlockPos(p.getX(), y, p.getZ()));
                }
            }
            case "random_offset" -> {
                for (BlockPos p : positions) {
                    int xz = sampleInt(modifier.get("xz_spread"), random, 0);
                    int dy = sampleInt(modifier.get("y_spread"), random, 0);
                    out.add(new BlockPos(p.getX() + xz, p.getY() + dy, p.getZ() + sampleInt(modifier.get("xz_spread"), random, 0)));
                }
            }
            // Any other modifier, such as a biome, block predicate or surface threshold filter,
            // lets every position through here, where the game would drop some of them.
            default -> out.addAll(positions);
        }
        return out;
    }

    private static int sampleInt(JsonElement value, RandomSource random, int fallback) {
        if (value == null) {
            return fallback;
        }
        if (value.isJsonPrimitive()) {
            return value.getAsInt();
        }
        JsonObject o = value.getAsJsonObject();
        String type = o.has("type") ? o.get("type").getAsString() : "";
        if (type.endsWith("constant")) {
            return o.get("value").getAsInt();
        }
        // biased_to_bottom is drawn uniformly here, while the game favours values near the
        // minimum; other providers such as clamped or weighted_list fall back to the default.
        if (type.endsWith("uniform") || type.endsWith("biased_to_bottom")) {
            int min = o.has("min_inclusive") ? o.get("min_inclusive").getAsInt() : 0;
            int max = o.has("max_inclusive") ? o.get("max_inclusive").getAsInt() : min;
            return max <= min ? min : min + random.nextInt(max - min + 1);
        }
        return fallback;
    }

    private int anchor(JsonElement value, int fallback) {
        if (value == null || !value.isJsonObject()) {
            return fallback;
        }
        JsonObject o = value.getAsJsonObject();
        if (o.has("absolute")) return o.get("absolute").getAsInt();
        if (o.has("above_bottom")) return level.getMinY() + o.get("above_bottom").getAsInt();
        if (o.has("below_top")) return level.getMaxY() - o.get("below_top").getAsInt();
        return fallback;
    }
}
