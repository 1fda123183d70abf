package com.ixtaro.skyrimcraft.world.location;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

import org.jetbrains.annotations.Nullable;

/**
 * Deterministic point-of-interest placement: the world is divided into a fixed grid of regions and
 * every POI's position is a pure function of the world seed and its region coordinates, so it can
 * be recomputed anywhere. Big types are kept far enough from their region's border that their
 * footprint stays inside the region.
 */
public final class LocationGrid {

    /** Region size in blocks. */
    public static final int REGION = 176;
    /** Keep small POIs at least this far inside their region's border. */
    private static final int MARGIN = 28;
    /** Distance from the origin of the ring searched for High Hrothgar. */
    private static final int HROTHGAR_DISTANCE = 900;

    private static final Map<Long, Map<Long, Location>> CACHE = new ConcurrentHashMap<>();
    private static final Map<Long, long[]> HROTHGAR = new ConcurrentHashMap<>();
    private static final Location NONE = new Location(LocationType.SHRINE, 0, 0, 0, "", 0L);

    private LocationGrid() {}

    /** Only the overworld gets POIs. */
    public static boolean applies(Level level) {
        return level.dimension() == Level.OVERWORLD;
    }

    public static int regionOf(int block) {
        // floorDiv keeps negative blocks in negative regions: block -1 and block -176 are region
        // -1, and -177 is region -2.
        return Math.floorDiv(block, REGION);
    }

    /** The POI for region (rx,rz), or {@code null} if that region is empty. */
    @Nullable
    public static Location at(ServerLevel level, int rx, int rz) {
        long worldSeed = level.getSeed();
        Map<Long, Location> cache = CACHE.computeIfAbsent(worldSeed, s -> new ConcurrentHashMap<>());
        // rx fills the high 32 bits and rz the low 32. The mask stops a negative rz from
        // sign-extending over rx, so (1,-1) packs to 0x00000001FFFFFFFF.
        long key = ((long) rx << 32) ^ (rz & 0xFFFFFFFFL);
        // ConcurrentHashMap cannot hold null values, so empty regions are cached as the NONE
        // sentinel and recognised by identity. A null result would not be stored, and the region
        // would be recomputed on every call.
        Location loc = cache.computeIfAbsent(key, k -> compute(level, rx, rz));
        return loc == NONE ? null : loc;
    }

    private static Location compute(ServerLevel level, int rx, int rz) {
        // The seed depends only on the world seed and the region, so the same region always yields
        // the same POI.
        long seed = level.getSeed() ^ (rx * 341873128712L + rz * 132897987541L) ^ 0x5C1A1L;
        RandomSource random = RandomSource.create(seed);

        int span = REGION - 2 * MARGIN;
        // Small POIs sit anywhere clear of the border; big ones are repositioned by place().
        int x = rx * REGION + MARGIN + random.nextInt(span);
        int z = rz * REGION + MARGIN + random.nextInt(span);
        // Snap to the centre of the containing chunk: (x & ~15) + 8 moves x by -7 to +8, so 1000
        // stays 1000, 1007 becomes 1000 and -5 becomes -8. inChunk relies on every POI sitting on
        // a chunk centre. REGION is 11 chunks, so region borders are chunk borders, and the
        // 28-block margin keeps the snapped point inside region rx.
        x = (x & ~15) + 8;
        z = (z & ~15) + 8;

        // High Hrothgar — globally unique, preferably on a mountain.
        long[] hrothgar = hrothgarRegion(level);
        // This check runs before the rare landmarks, so High Hrothgar takes its region even if a
        // landmark chose it.
        if (hrothgar[0] == rx && hrothgar[1] == rz) {
            return new Location(LocationType.HIGH_HROTHGAR, x, 0, z, "High Hrothgar", seed);
        }

        // Rare world landmarks — broadly spread across the continent.
        LocationType rare = rare(level, rx, rz);
        if (rare == LocationType.ASH_ISLAND) {
            // The volcanic island is only placed if the sampled spot is ocean.
            Holder<Biome> biome = biome(level, x, z);
            // If the margin spot is not ocean, the region falls through to the ordinary roll
            // below.
            if (biome.is(BiomeTags.IS_OCEAN) || biome.is(BiomeTags.IS_DEEP_OCEAN)) {
                return place(rare, rx, rz, random, seed, biome);
            }
        } else if (rare != null) {
            // Big landmarks seek a dry building pad (cities also a flat one) so they never sink
            // into the shoreline — try a few spots within the region.
            for (int i = 0; i < 6; i++) {
                // Each try draws a fresh position from random, but the biome used for naming is
                // still sampled at the margin spot. The dry radius is capped at 24 whatever the
                // type's radius.
                Location placed = place(rare, rx, rz, random, seed, biome(level, x, z));
                if (dry(level, placed.x(), placed.z(), Math.min(rare.radius, 24))
                        && (rare != LocationType.CITY || flatEnough(level, placed.x(), placed.z(), rare.radius, 20))) {
                    return placed;
                }
            }
            // No dry pad after a few tries: drop this rare instance, but leave the region a normal
            // chance at small POIs below.
        }

        // Regions near the origin are more likely to host a POI.
        float chance = Math.abs(rx) <= 2 && Math.abs(rz) <= 2 ? 0.95F : 0.8F;
        if (random.nextFloat() > chance) {
            return NONE;
        }
        Holder<Biome> biome = biome(level, x, z);
        LocationType type = pick(biome, random);
        if (type == null) {
            return NONE;
        }
        if (type.big()) {
            Location placed = place(type, rx, rz, random, seed, biome);
            // A barrow must be dry at its centre and at a small pad 36 blocks toward negative z.
            // Every other big type needs at most 22 blocks of relief over radius - 4.
            if (type == LocationType.BARROW
                    ? dry(level, placed.x(), placed.z() - 36, 6) && dry(level, placed.x(), placed.z(), 20)
                    : flatEnough(level, placed.x(), placed.z(), type.radius - 4, 22)) {
                return placed;
            }
            // Reroll from the same biome up to four times looking for a small type. A small result
            // is placed at the margin spot, not through place().
            for (int attempt = 0; attempt < 4 && type.big(); attempt++) {
                type = pick(biome, random);
            }
            if (type == null || type.big()) {
                return NONE;
            }
        }
        return new Location(type, x, 0, z, LocationNames.name(type, random, biome), seed);
    }

    /** A POI of {@code type}, placed so it stays inside its region's borders. */
    private static Location place(LocationType type, int rx, int rz, RandomSource random, long seed, Holder<Biome> biome) {
        int lo = type.radius + 12;            // keep the footprint inside the region (margin 12)
        int hi = REGION - type.radius - 12;
        // With lo = radius + 12 and hi = 176 - radius - 12, a radius of 40 gives an offset in
        // 52..124. At a radius of 76 or more, hi <= lo and the POI is centred at 88, which is
        // already a chunk centre.
        int x = rx * REGION + (hi <= lo ? REGION / 2 : lo + random.nextInt(hi - lo + 1));
        int z = rz * REGION + (hi <= lo ? REGION / 2 : lo + random.nextInt(hi - lo + 1));
        x = (x & ~15) + 8;
        z = (z & ~15) + 8;
        return new Location(type, x, 0, z, LocationNames.name(type, random, biome), seed);
    }

    /** True if every sample point around (x,z) is dry land (above sea level) — safe to carve a building into. */
    private static boolean dry(ServerLevel level, int x, int z, int r) {
        ChunkGenerator gen = level.getChunkSource().getGenerator();
        RandomState state = level.getChunkSource().randomState();
        // Samples the centre plus four diagonal corners r blocks out on each axis, and the first
        // wet sample ends the check.
        for (int[] d : new int[][]{{0, 0}, {-1, -1}, {1, -1}, {-1, 1}, {1, 1}}) {
            // OCEAN_FLOOR_WG heights come from the generator's noise, so the check works for
            // chunks not yet generated. A height equal to sea level counts as wet.
            int h = gen.getBaseHeight(x + d[0] * r, z + d[1] * r, Heightmap.Types.OCEAN_FLOOR_WG, level, state);
            if (h <= level.getSeaLevel()) {
                return false;
            }
        }
        return true;
    }

    /** True if the ground around (x,z) is dry AND flat — a dense town needs more than "not underwater". */
    private static boolean flatEnough(ServerLevel level, int x, int z, int r, int maxRange) {
        ChunkGenerator gen = level.getChunkSource().getGenerator();
        RandomState state = level.getChunkSource().randomState();
        int lo = Integer.MAX_VALUE, hi = Integer.MIN_VALUE;
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                // dx * r / 2 is evaluated as (dx * r) / 2, so the 5x5 grid spans ±r in steps of
                // about r/2. With r = 25 the offsets are -25, -12, 0, 12 and 25.
                int h = gen.getBaseHeight(x + dx * r / 2, z + dz * r / 2, Heightmap.Types.OCEAN_FLOOR_WG, level, state);
                lo = Math.min(lo, h);
                hi = Math.max(hi, h);
            }
        }
        // The lowest sample may sit at most one block below sea level, so with sea level 63 it
        // must be 62 or higher.
        return (hi - lo) <= maxRange && lo > level.getSeaLevel() - 2;
    }

    /**
     * cell is the side, in regions, of a square holding one instance, and salt separates each
     * type's random stream.
     */
    private record Rare(LocationType type, int cell, long salt) {}

    // Rare world landmarks, one per cell of regions per type.
    // cell = spacing (regions) — bigger cell ⇒ rarer.
    private static final Rare[] RARES = {
        new Rare(LocationType.SOVNGARDE_PORTAL, 20, 20726),
        new Rare(LocationType.SOUL_CAIRN_PORTAL, 26, 23617),
        new Rare(LocationType.APOCRYPHA_PORTAL, 26, 43276),
        new Rare(LocationType.BLACKREACH, 10, 45484),
        new Rare(LocationType.ASH_ISLAND, 9, 42417),
        new Rare(LocationType.CITY, 4, 49534),
        new Rare(LocationType.COLLEGE, 11, 49169),
        new Rare(LocationType.SANCTUARY, 7, 56077),
    };

    /** If this region contains the chosen location for some rare landmark, return it. */
    @Nullable
    private static LocationType rare(ServerLevel level, int rx, int rz) {
        // Order in RARES matters. The first entry whose chosen region matches wins, and a match
        // excluded near the origin returns null outright without trying later entries.
        for (Rare r : RARES) {
            int cx = Math.floorDiv(rx, r.cell), cz = Math.floorDiv(rz, r.cell);
            // The island seeks a region surrounded by open water; cities take any region;
            // other landmarks prefer a region with a dry centre.
            long[] chosen = r.type == LocationType.ASH_ISLAND ? oceanRegion(level, r, cx, cz)
                    : r.type == LocationType.CITY ? chosenRegion(level, r, cx, cz) : landRegion(level, r, cx, cz);
            if (chosen != null && chosen[0] == rx && chosen[1] == rz) {
                // Portals, Blackreach and the ocean island keep their offset away from spawn.
                if ((r.type.id.endsWith("portal") || r.type == LocationType.BLACKREACH || r.type == LocationType.ASH_ISLAND)
                        && Math.abs(rx) <= 3 && Math.abs(rz) <= 3) {
                    return null;
                }
                return r.type;
            }
        }
        return null;
    }

    private static long[] chosenRegion(ServerLevel level, Rare r, int cx, int cz) {
        RandomSource random = RandomSource.create(level.getSeed()
                ^ (r.salt * -7046029254386353131L) ^ (cx * 73428767L) ^ (cz * 912931L));
        // Cells larger than 3 keep a one-region margin, so for the city's cell of 4 the region is
        // offset 1 or 2 within the cell.
        int margin = r.cell > 3 ? 1 : 0;
        int span = r.cell - margin * 2;
        return new long[]{cx * (long) r.cell + margin + random.nextInt(span),
                cz * (long) r.cell + margin + random.nextInt(span)};
    }

    /** A land region in cell (cx,cz) whose centre is dry — so big landmarks don't sit in the water. */
    private static final java.util.Map<Long, long[]> LAND_CELLS = new ConcurrentHashMap<>();

    private static long[] landRegion(ServerLevel level, Rare r, int cx, int cz) {
        long key = (level.getSeed() ^ ((long) cx << 32) ^ (cz & 0xFFFFFFFFL)) ^ (r.salt * 31L);
        return LAND_CELLS.computeIfAbsent(key, k -> {
            // This is the same seed and candidate range as chosenRegion, so the first candidate is
            // the region chosenRegion would pick for this cell.
            RandomSource random = RandomSource.create(level.getSeed()
                    ^ (r.salt * -7046029254386353131L) ^ (cx * 73428767L) ^ (cz * 912931L));
            long[] first = null;
            for (int i = 0; i < 12; i++) {
                long rx = cx * (long) r.cell + 1 + random.nextInt(r.cell - 2);
                long rz = cz * (long) r.cell + 1 + random.nextInt(r.cell - 2);
                if (first == null) {
                    first = new long[]{rx, rz};
                }
                int x = (int) rx * REGION + REGION / 2, z = (int) rz * REGION + REGION / 2;
                if (dry(level, x, z, 48)) {
                    return new long[]{rx, rz};
                }
            }
            // After twelve wet candidates the first one is used anyway, so land landmarks always
            // get a region.
            return first;
        });
    }

    /** The region whose centre and four points 70 blocks around it are water, or null if not found. */
    private static final java.util.Map<Long, long[]> OCEAN_CELLS = new ConcurrentHashMap<>();
    private static final long[] NO_CELL = {Long.MIN_VALUE, Long.MIN_VALUE};

    @Nullable
    private static long[] oceanRegion(ServerLevel level, Rare r, int cx, int cz) {
        long key = (level.getSeed() ^ ((long) cx << 32) ^ (cz & 0xFFFFFFFFL)) ^ r.salt;
        // A miss is cached as NO_CELL, again because the map cannot hold null, so a cell without
        // open ocean is searched only once per key.
        long[] found = OCEAN_CELLS.computeIfAbsent(key, k -> {
            RandomSource random = RandomSource.create(level.getSeed() ^ r.salt
                    ^ (cx * 341873128712L) ^ (cz * 132897987541L));
            for (int i = 0; i < 20; i++) {
                // Candidates skip the cell's outer ring of regions. Offsets run 1..cell-2, which
                // is 1..7 for the island's cell of 9.
                int rx = cx * r.cell + 1 + random.nextInt(r.cell - 2), rz = cz * r.cell + 1 + random.nextInt(r.cell - 2);
                int x = rx * REGION + REGION / 2, z = rz * REGION + REGION / 2;
                Holder<Biome> b = biome(level, x, z);
                // The centre AND four points 70 blocks out must all be open water.
                if ((b.is(BiomeTags.IS_OCEAN) || b.is(BiomeTags.IS_DEEP_OCEAN))
                        && isWater(level, x + 70, z) && isWater(level, x - 70, z)
                        && isWater(level, x, z + 70) && isWater(level, x, z - 70)) {
                    return new long[]{rx, rz};
                }
            }
            return NO_CELL;
        });
        return found == NO_CELL ? null : found;
    }

    private static boolean isWater(ServerLevel level, int x, int z) {
        Holder<Biome> b = biome(level, x, z);
        return b.is(BiomeTags.IS_OCEAN) || b.is(BiomeTags.IS_DEEP_OCEAN);
    }

    /** Big POIs whose padded footprint overlaps the given block range. */
    public static List<Location> bigTouching(ServerLevel level, int x0, int z0, int x1, int z1) {
        List<Location> out = new ArrayList<>();
        int pad = 96; // search margin around the range, in blocks
        // A POI centre lies in its own region, so scanning regions that overlap the range widened
        // by 96 finds every big POI whose padded radius is at most 96.
        for (int rx = regionOf(x0 - pad); rx <= regionOf(x1 + pad); rx++) {
            for (int rz = regionOf(z0 - pad); rz <= regionOf(z1 + pad); rz++) {
                Location loc = at(level, rx, rz);
                if (loc != null && loc.type().big()) {
                    int r = loc.type().radius + 10; // padded footprint
                    if (loc.x() + r >= x0 && loc.x() - r <= x1 && loc.z() + r >= z0 && loc.z() - r <= z1) {
                        out.add(loc);
                    }
                }
            }
        }
        return out;
    }

    static Holder<Biome> biome(ServerLevel level, int x, int z) {
        BiomeSource source = level.getChunkSource().getGenerator().getBiomeSource();
        // A new caching resolver is built per call, so nothing is cached between calls. Sampling
        // is at y = 80, in quart (4-block) coordinates.
        BiomeResolver resolver = source.createCachingResolver(level.getChunkSource().randomState());
        return resolver.getNoiseBiome(QuartPos.fromBlock(x), QuartPos.fromBlock(80), QuartPos.fromBlock(z));
    }

    private static boolean isKey(Holder<Biome> biome, String... names) {
        Optional<ResourceKey<Biome>> key = biome.unwrapKey();
        if (key.isEmpty()) return false;
        String path = key.get().identifier().getPath();
        for (String n : names) if (path.contains(n)) return true;
        return false;
    }

    /** Weighted biome→POI roll: high wilds favour dragon lairs/barrows; peaks also get ore mines. */
    @Nullable
    private static LocationType pick(Holder<Biome> biome, RandomSource random) {
        // Deep ocean and river never host a POI, and other ocean gets a shipwreck 30% of the time.
        if (biome.is(BiomeTags.IS_DEEP_OCEAN) || biome.is(BiomeTags.IS_RIVER)) return null;
        if (biome.is(BiomeTags.IS_OCEAN)) return random.nextFloat() < 0.30F ? LocationType.SHIPWRECK : null;
        // Each type is repeated by its weight, so a uniform draw is weighted. The beach table
        // holds 12 entries with 5 shipwrecks, a 5-in-12 chance. Oblivion gates (weight 2) are in
        // every land table.
        List<LocationType> bag = new ArrayList<>();
        java.util.function.BiConsumer<LocationType, Integer> add = (t, w) -> {
            for (int i = 0; i < w; i++) bag.add(t);
        };

        // Oblivion Gates appear sparsely anywhere on land.
        add.accept(LocationType.OBLIVION_GATE, 2);

        // isKey matches substrings of the registry path, so branch order decides overlaps.
        // "snowy_slopes" hits the mountain table first, and "snowy_plains" hits the cold table
        // before the plains one.
        if (biome.is(BiomeTags.IS_BEACH)) { add.accept(BANDIT(), 2); add.accept(LocationType.SHRINE, 1); add.accept(LocationType.VILLAGE, 1); add.accept(LocationType.SHIPWRECK, 5); add.accept(LocationType.IMPERIAL_FORT, 1); }
        else if (biome.is(BiomeTags.IS_MOUNTAIN) || isKey(biome, "peaks", "slopes", "windswept")) { add.accept(LocationType.BARROW, 4); add.accept(LocationType.DRAGON_LAIR, 3); add.accept(LocationType.DWEMER_RUIN, 2); add.accept(LocationType.FALMER_CAVERN, 1); add.accept(LocationType.BANDIT_CAMP, 1); add.accept(LocationType.DAEDRIC_SHRINE, 1); add.accept(LocationType.MINE, 3); add.accept(LocationType.ORC_STRONGHOLD, 2); add.accept(LocationType.VAMPIRE_LAIR, 1); add.accept(LocationType.NECROMANCER_LAIR, 1); add.accept(LocationType.HOT_SPRING, 1); add.accept(LocationType.PRIEST_TOMB, 2); add.accept(LocationType.DRAGON_MOUND, 1); }
        else if (biome.is(BiomeTags.IS_BADLANDS) || isKey(biome, "desert")) { add.accept(LocationType.DWEMER_RUIN, 5); add.accept(LocationType.BANDIT_CAMP, 2); add.accept(LocationType.FALMER_CAVERN, 1); add.accept(LocationType.DAEDRIC_SHRINE, 1); add.accept(LocationType.MINE, 2); add.accept(LocationType.IMPERIAL_FORT, 2); add.accept(LocationType.ORC_STRONGHOLD, 1); }
        else if (biome.is(BiomeTags.IS_TAIGA) || isKey(biome, "snowy", "frozen", "ice", "grove")) { add.accept(LocationType.BARROW, 3); add.accept(LocationType.VILLAGE, 3); add.accept(LocationType.BANDIT_CAMP, 2); add.accept(LocationType.FALMER_CAVERN, 2); add.accept(LocationType.SHRINE, 1); add.accept(LocationType.DWEMER_RUIN, 1); add.accept(LocationType.DAEDRIC_SHRINE, 1); add.accept(LocationType.HOT_SPRING, 3); add.accept(LocationType.LUMBER_MILL, 2); add.accept(LocationType.IMPERIAL_FORT, 2); add.accept(LocationType.ORC_STRONGHOLD, 1); add.accept(LocationType.MINE, 1); add.accept(LocationType.MILITARY_CAMP, 2); add.accept(LocationType.VAMPIRE_LAIR, 1); add.accept(LocationType.PRIEST_TOMB, 1); add.accept(LocationType.DRAGON_MOUND, 2); }
        else if (biome.is(BiomeTags.IS_FOREST) || biome.is(BiomeTags.IS_JUNGLE) || isKey(biome, "swamp")) { add.accept(LocationType.FORSWORN_CAMP, 3); add.accept(LocationType.BANDIT_CAMP, 2); add.accept(LocationType.VILLAGE, 2); add.accept(LocationType.SHRINE, 2); add.accept(LocationType.BARROW, 1); add.accept(LocationType.DAEDRIC_SHRINE, 1); add.accept(LocationType.LUMBER_MILL, 3); add.accept(LocationType.WITCH_HUT, isKey(biome, "swamp") ? 5 : 2); add.accept(LocationType.NECROMANCER_LAIR, 2); add.accept(LocationType.IMPERIAL_FORT, 1); add.accept(LocationType.MILITARY_CAMP, 1); }
        else if (biome.is(BiomeTags.IS_SAVANNA) || isKey(biome, "plains", "meadow", "sunflower")) { add.accept(LocationType.VILLAGE, 4); add.accept(LocationType.GIANT_CAMP, 3); add.accept(LocationType.BANDIT_CAMP, 2); add.accept(LocationType.SHRINE, 1); add.accept(LocationType.BARROW, 1); add.accept(LocationType.IMPERIAL_FORT, 3); add.accept(LocationType.NECROMANCER_LAIR, 1); add.accept(LocationType.MILITARY_CAMP, 2); add.accept(LocationType.DRAGON_MOUND, 2); }
        else { add.accept(LocationType.BANDIT_CAMP, 2); add.accept(LocationType.VILLAGE, 2); add.accept(LocationType.SHRINE, 1); add.accept(LocationType.FALMER_CAVERN, 1); add.accept(LocationType.DAEDRIC_SHRINE, 1); add.accept(LocationType.IMPERIAL_FORT, 1); add.accept(LocationType.MINE, 1); add.accept(LocationType.WITCH_HUT, 1); add.accept(LocationType.DRAGON_MOUND, 1); }

        return bag.isEmpty() ? null : bag.get(random.nextInt(bag.size()));
    }

    private static LocationType BANDIT() { return LocationType.BANDIT_CAMP; }

    /** The High Hrothgar region: the first mountain biome on a ring around the origin, never ocean/river. */
    private static long[] hrothgarRegion(ServerLevel level) {
        return HROTHGAR.computeIfAbsent(level.getSeed(), s -> {
            RandomSource random = RandomSource.create(s ^ 0x7E57L);
            double start = random.nextDouble() * Math.PI * 2.0;
            // Takes sixteen samples 22.5 degrees apart on a 900-block ring, starting at a random
            // angle. 900 blocks falls in region 5 (900 / 176 ≈ 5.1).
            for (int i = 0; i < 16; i++) {
                double angle = start + i * Math.PI / 8.0;
                int bx = (int) (Math.cos(angle) * HROTHGAR_DISTANCE), bz = (int) (Math.sin(angle) * HROTHGAR_DISTANCE);
                Holder<Biome> biome = biome(level, bx, bz);
                if (biome.is(BiomeTags.IS_OCEAN) || biome.is(BiomeTags.IS_DEEP_OCEAN) || biome.is(BiomeTags.IS_RIVER)) continue;
                // The last sample on the ring accepts any land biome.
                if (biome.is(BiomeTags.IS_MOUNTAIN) || i == 15) return new long[]{regionOf(bx), regionOf(bz)};
            }
            // Reached only if all sixteen samples are water, in which case the start angle's
            // region is used whatever its biome.
            return new long[]{regionOf((int) (Math.cos(start) * HROTHGAR_DISTANCE)), regionOf((int) (Math.sin(start) * HROTHGAR_DISTANCE))};
        });
    }

    /** All POIs within {@code radius} blocks of ({@code x},{@code z}), nearest first. */
    public static List<Location> near(ServerLevel level, double x, double z, int radius) {
        List<Location> out = new ArrayList<>();
        int r0x = regionOf((int) x - radius), r1x = regionOf((int) x + radius);
        int r0z = regionOf((int) z - radius), r1z = regionOf((int) z + radius);
        // The squared radius is kept in a long because an int would overflow once radius passes
        // 46340.
        long r2 = (long) radius * radius;
        for (int rx = r0x; rx <= r1x; rx++) {
            for (int rz = r0z; rz <= r1z; rz++) {
                Location loc = at(level, rx, rz);
                if (loc != null && loc.distanceSqr(x, z) <= r2) out.add(loc);
            }
        }
        // nearest() relies on this ordering to return the nearest match first.
        out.sort(Comparator.comparingDouble(l -> l.distanceSqr(x, z)));
        return out;
    }

    /** The nearest POI of the given {@code type} within {@code radius}, or null. */
    @Nullable
    public static Location nearest(ServerLevel level, double x, double z, LocationType type, int radius) {
        for (Location loc : near(level, x, z, radius)) {
            if (loc.type() == type) return loc;
        }
        return null;
    }

    /** High Hrothgar — the globally unique POI. */
    public static Location highHrothgar(ServerLevel level) {
        long[] r = hrothgarRegion(level);
        // compute() always returns High Hrothgar for this region, so this result is never null.
        return at(level, (int) r[0], (int) r[1]);
    }

    /** The POI centred in the given chunk, or null. */
    @Nullable
    public static Location inChunk(ServerLevel level, int chunkX, int chunkZ) {
        int cx = chunkX * 16 + 8, cz = chunkZ * 16 + 8;
        Location loc = at(level, regionOf(cx), regionOf(cz));
        // POIs always sit on chunk centres, so only the chunk containing one returns it.
        return (loc != null && loc.x() == cx && loc.z() == cz) ? loc : null;
    }
}
