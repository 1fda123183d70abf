package com.ixtaro.skyrimcraft.worldgen.location;

import com.mojang.serialization.MapCodec;
import com.ixtaro.skyrimcraft.Config;
import com.ixtaro.skyrimcraft.SkyrimCraft;
import com.ixtaro.skyrimcraft.world.location.Location;
import com.ixtaro.skyrimcraft.world.location.LocationGrid;
import com.ixtaro.skyrimcraft.world.location.LocationType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * Places one chunk's share of the location system: roads, a small site whose chunk this is, leaf
 * trimming around sites, and this chunk's slice of every big site reaching it. Returns true if any
 * site or road was built.
 */
public record LocationFeature() implements Feature {
	public static final MapCodec<LocationFeature> CODEC = MapCodec.unit(LocationFeature::new);

	/** Generator surface height at a column, cached by position and world seed; cleared once it grows large. */
	private static final Map<Long, Integer> HEIGHTS = new ConcurrentHashMap<>();
	/** The shared build base for a big location (median of its footprint). Computed once per location so every chunk
	 * of the site builds on the same height. */
	private static final Map<Long, Integer> BASES = new ConcurrentHashMap<>();

	@Override
	public MapCodec<LocationFeature> codec() {
		return CODEC;
	}

	@Override
	public boolean place(WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
		ServerLevel server = level.getLevel();
		if (!LocationGrid.applies(server) || !Config.GENERATE_LOCATIONS.get()) {
			return false;
		}
		ChunkPos chunk = ChunkPos.containing(origin);
		boolean built = false;
		try {
			// Road failures are only logged, so site building in the same chunk still goes ahead.
			built |= Roads.place(level, chunk);
		} catch (RuntimeException e) {
			SkyrimCraft.LOGGER.warn("Could not lay roads in chunk {} {}", chunk.x(), chunk.z(), e);
		}
		Location on = LocationGrid.inChunk(server, chunk.x(), chunk.z());
		// Small sites live in one chunk, so they're built whole on a ground read at the site.
		// Big sites are multi-chunk and are placed below, per chunk on a shared base.
		if (on != null && !on.type().big()) {
			// Seeding from the site rather than the chunk random keeps the layout the same however
			// generation is ordered.
			RandomSource r = RandomSource.create(on.seed());
			// Probe at y 0 only to read the ground height at the site.
			Build probe = new Build(level, r, new BlockPos(on.x(), 0, on.z()));
			int y = probe.ground(0, 0);
			// A small site is skipped entirely when its ground is within 40 blocks of either world
			// height limit.
			if (y >= level.getMinY() + 40 && y <= level.getMaxY() - 40) {
				build(new Build(level, r, new BlockPos(on.x(), y, on.z())), on);
				built = true;
			}
		}
		// Clear wild leaves resting on the buildings of small sites in this and the neighbouring chunks.
		for (int dx = -1; dx <= 1; dx++) {
			for (int dz = -1; dz <= 1; dz++) {
				Location near = LocationGrid.inChunk(server, chunk.x() + dx, chunk.z() + dz);
				if (near != null && !near.type().big()) {
					trimLeaves(level, chunk, near, 20, false);
				}
			}
		}
		// Fortified big sites (city/fort/stronghold) clear all wild leaves across their footprint, not only those
		// resting on a building.
		int[] clip = {chunk.getMinBlockX(), chunk.getMinBlockZ(), chunk.getMaxBlockX(), chunk.getMaxBlockZ()};
		// The 16-block margin matches trimLeaves, which reaches 16 blocks past this chunk, so big
		// sites just outside it still get trimmed here.
		for (Location big : LocationGrid.bigTouching(server, clip[0] - 16, clip[1] - 16, clip[2] + 16, clip[3] + 16)) {
			LocationType t = big.type();
			if (t == LocationType.CITY || t == LocationType.IMPERIAL_FORT || t == LocationType.ORC_STRONGHOLD) {
				trimLeaves(level, chunk, big, t.radius - 6, true);
			}
		}
		// A big site builds every chunk it reaches, on a regional base height, so the pad is continuous across chunks
		// instead of each 16-block chunk foundation-ing itself up and down. Only this chunk's slice is placed; the base
		// stays fixed so neighbouring chunks line up.
		for (Location big : LocationGrid.bigTouching(server, clip[0], clip[1], clip[2], clip[3])) {
			Build.Heights heights = (x, z) -> height(level, generator, server, x, z);
			int y = base(big, heights);
			// Big sites allow ground down to 30 above the world floor, while small sites need 40.
			if (y < level.getMinY() + 30 || y > level.getMaxY() - 40) {
				continue;
			}
			// Every chunk reuses the site seed and shared base, and clip limits placement to this
			// chunk, so the slices join into one build.
			Build b = Build.tiled(level, RandomSource.create(big.seed()), new BlockPos(big.x(), y, big.z()),
					clip, heights, big.type().radius + 16);
			build(b, big);
			built = true;
		}
		// Bounds memory; clearing only costs recomputing generator heights later.
		if (HEIGHTS.size() > 200_000) {
			HEIGHTS.clear();
		}
		return built;
	}

	/** Removes non-persistent leaves, vines and bamboo from the top 24 blocks of each column within {@code r} of the
	 * site, limited to this chunk plus a 16-block margin. Unless {@code all}, only where they rest on a built block. */
	private static void trimLeaves(WorldGenLevel level, ChunkPos chunk, Location loc, int r, boolean all) {
		// Clamped to both the site radius and the chunk plus margin, e.g. chunk blocks 0..15, site
		// x=100, r=20 gives 80..31, so nothing runs.
		int x0 = Math.max(loc.x() - r, chunk.getMinBlockX() - 16), x1 = Math.min(loc.x() + r, chunk.getMaxBlockX() + 16);
		int z0 = Math.max(loc.z() - r, chunk.getMinBlockZ() - 16), z1 = Math.min(loc.z() + r, chunk.getMaxBlockZ() + 16);
		BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
		List<BlockPos> wildOnes = new ArrayList<>();
		for (int x = x0; x <= x1; x++) {
			for (int z = z0; z <= z1; z++) {
				int top = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
				wildOnes.clear(); BlockState under = Blocks.AIR.defaultBlockState();
				// Walks down at most 24 blocks, gathering wild plants and skipping air. The first
				// other block is the support; if none is found it stays air and counts as no
				// building.
				for (int y = top; y > top - 24; y--) {
					p.set(x, y, z); BlockState s = level.getBlockState(p);
					boolean wild = (s.is(BlockTags.LEAVES) && s.hasProperty(LeavesBlock.PERSISTENT)
							&& !s.getValue(LeavesBlock.PERSISTENT))
							|| s.is(Blocks.VINE) || s.is(Blocks.BAMBOO);
					if (wild) { wildOnes.add(p.immutable()); continue; }
					if (s.isAir()) continue;
					under = s; break;
				}
				if (wildOnes.isEmpty()) continue;
				// Logs, fluids, natural and replaceable blocks mean the leaves sit on a tree or
				// terrain, not a building.
				boolean onBuilding = !under.isAir() && !Build.natural(under) && !under.is(BlockTags.LOGS)
						&& under.getFluidState().isEmpty() && !under.canBeReplaced();
				if (all || onBuilding) {
					for (BlockPos w : wildOnes) level.setBlock(w, Blocks.AIR.defaultBlockState(), 2);
				}
			}
		}
	}

	private static int height(WorldGenLevel level, ChunkGenerator generator, ServerLevel server, int x, int z) {
		// z is masked so a negative z does not sign-extend over x's high 32 bits; the seed term
		// keeps different worlds apart.
		long key = ((long) x << 32) ^ (z & 0xffffffffL) ^ (server.getSeed() * 31L);
		// Uses the generator's estimated surface, not placed blocks, so every chunk reads the same
		// value whatever has generated already.
		return HEIGHTS.computeIfAbsent(key, k -> generator.getBaseHeight(x, z,
				Heightmap.Types.WORLD_SURFACE_WG, level, server.getChunkSource().randomState()));
	}

	/** A big site's shared build base — the median ground across a coarse grid of its footprint, cached. So its foundation
	 * is a flat pad set to the middle of the spread rather than chasing the highest corner up a cliff. */
	private static int base(Location loc, Build.Heights heights) {
		long key = loc.seed() ^ ((long) loc.x() << 20) ^ loc.z();
		return BASES.computeIfAbsent(key, k -> {
			// Example: radius 40 gives r=24, step 8, so seven offsets per axis, 49 samples, median
			// at index 24.
			int r = Math.max(8, loc.type().radius * 3 / 5);
			List<Integer> hs = new ArrayList<>();
			for (int dx = -r; dx <= r; dx += Math.max(1, r / 3))
				for (int dz = -r; dz <= r; dz += Math.max(1, r / 3))
					hs.add(heights.surface(loc.x() + dx, loc.z() + dz));
			Collections.sort(hs);
			return hs.get(hs.size() / 2);
		});
	}

	private static void build(Build b, Location loc) {
		try {
			switch (loc.type()) {
				// One village in four, picked by the low two bits of its seed, is built with the
				// flag set.
				case VILLAGE -> Villages.village(b, (loc.seed() & 3) == 0);
				case HIGH_HROTHGAR -> Villages.highHrothgar(b);
				case BANDIT_CAMP -> Camps.bandit(b);
				case FORSWORN_CAMP -> Camps.forsworn(b);
				case GIANT_CAMP -> Camps.giant(b);
				case BARROW -> Barrows.barrow(b, loc);
				case DWEMER_RUIN -> Dungeons.dwemer(b);
				case FALMER_CAVERN -> Dungeons.falmer(b);
				case DRAGON_LAIR -> Dungeons.dragonLair(b);
				case SHRINE -> Dungeons.shrine(b, loc.name());
				case DAEDRIC_SHRINE -> Dungeons.daedricShrine(b, loc.name());
				case CITY -> Cities.city(b, loc);
				case IMPERIAL_FORT -> Forts.imperialFort(b, loc);
				case MINE -> Forts.mine(b, loc);
				case LUMBER_MILL -> Forts.lumberMill(b, loc);
				case ORC_STRONGHOLD -> Forts.orcStronghold(b, loc);
				case WITCH_HUT -> Lairs.witchHut(b);
				case NECROMANCER_LAIR -> Lairs.necromancerLair(b);
				case VAMPIRE_LAIR -> Lairs.vampireLair(b);
				case SHIPWRECK -> Lairs.shipwreck(b);
				case HOT_SPRING -> Lairs.hotSpring(b);
				case BLACKREACH -> Blackreach.build(b);
				case OBLIVION_GATE -> Gates.oblivionGate(b, loc);
				case SOVNGARDE_PORTAL -> Gates.sovngardePortal(b);
				case SOUL_CAIRN_PORTAL -> Gates.soulCairnPortal(b);
				case APOCRYPHA_PORTAL -> Gates.apocryphaPortal(b);
				case ASH_ISLAND -> AshIsland.build(b);
				case PRIEST_TOMB -> Tombs.priestTomb(b, loc);
				case DRAGON_MOUND -> Tombs.dragonMound(b, loc);
				case COLLEGE -> Halls.college(b, loc);
				case SANCTUARY -> Halls.sanctuary(b, loc);
				case MILITARY_CAMP -> Halls.militaryCamp(b, loc);
				default -> {
				}
			}
		} catch (RuntimeException e) {
			SkyrimCraft.LOGGER.warn("Could not finish building {} at {} {}", loc.name(), loc.x(), loc.z(), e);
		}
	}
}
