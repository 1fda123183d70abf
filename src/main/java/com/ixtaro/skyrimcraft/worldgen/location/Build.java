package com.ixtaro.skyrimcraft.worldgen.location;

import com.ixtaro.skyrimcraft.SkyrimCraft;
import com.ixtaro.skyrimcraft.block.LockedChestBlock;
import com.ixtaro.skyrimcraft.npc.HostileNpc;
import com.ixtaro.skyrimcraft.npc.NpcRole;
import com.ixtaro.skyrimcraft.npc.SkyrimNpc;
import com.ixtaro.skyrimcraft.registry.ModBlocks;
import com.ixtaro.skyrimcraft.registry.ModEntities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.storage.loot.LootTable;

import org.jetbrains.annotations.Nullable;

/**
 * Drawing utility for hand-shaped ruins and towns.
 *
 * <p>All coordinates are relative to the build {@link #origin} (x right, y up,
 * z forward) so a feature is authored as if standing on flat ground and can be
 * moved with {@link #lift(int)} or {@link #shift(int, int, int)}.
 * {@link #ground(int, int)} measures the real surface relative to the origin,
 * and writes of a tiled build are cut to its clip rectangle.</p>
 */
public final class Build {

	public final WorldGenLevel level;
	public final RandomSource random;
	public final BlockPos origin;
	/**
	 * Surface lookup for the whole site. Null when the ground is scanned
	 * column by column from the level instead.
	 */
	@Nullable
	private final Heights heights;
	/** Clip bounds ({@code x0, z0, x1, z1} in world space) when tiling. */
	private final int @Nullable [] clip;
	/** Half-width of the local range in which the ground is read and shaped. */
	private final int reach;
	private final List<int[]> claimed;

	public Build(WorldGenLevel level, RandomSource random, BlockPos origin) {
		// An unclipped build with no height model, its own claim list and a reach of 24.
		this(level, random, origin, new ArrayList<>(), null, null, 24);
	}

	/**
	 * A build whose writes are cut to {@code clip} and whose ground heights
	 * come from {@code heights}.
	 */
	public static Build tiled(WorldGenLevel level, RandomSource random, BlockPos origin,
			int[] clip, Heights heights, int reach) {
		return new Build(level, random, origin, new ArrayList<>(), clip, heights, reach);
	}

	private Build(WorldGenLevel level, RandomSource random, BlockPos origin,
			List<int[]> claimed, int @Nullable [] clip, @Nullable Heights heights, int reach) {
		this.level = level;
		this.random = random;
		this.origin = origin;
		this.claimed = claimed;
		this.clip = clip;
		this.heights = heights;
		this.reach = reach;
	}

	/** Whether this build is clipped to a tile. */
	public boolean tiled() {
		return clip != null;
	}

	/** Surface height model: y of the surface at a world column. */
	public interface Heights {

		/**
		 * ground() subtracts origin y from this value directly, so it is expected to be the y of
		 * the first open block above the surface, as the level scan returns.
		 */
		int surface(int x, int z);
	}

	/** Local offsets whose world column lies inside the clip. */
	public boolean inClip(int x, int z) {
		if (clip == null) {
			return true;
		}
		int wx = origin.getX() + x, wz = origin.getZ() + z;
		// Both clip edges are inclusive.
		return wx >= clip[0] && wx <= clip[2] && wz >= clip[1] && wz <= clip[3];
	}

	/** Whether a local-offset span touches the clip, for whole-shape draws. */
	public boolean touches(int x0, int z0, int x1, int z1) {
		if (clip == null) {
			return true;
		}
		int ax = origin.getX() + Math.min(x0, x1), bx = origin.getX() + Math.max(x0, x1);
		int az = origin.getZ() + Math.min(z0, z1), bz = origin.getZ() + Math.max(z0, z1);
		// Interval overlap on each axis; the span is normalised first, so corners may come in
		// either order.
		return bx >= clip[0] && ax <= clip[2] && bz >= clip[1] && az <= clip[3];
	}

	/** Iterates the columns of a flat range intersected with the clip. */
	public void columns(int x0, int z0, int x1, int z1, BiConsumer<Integer, Integer> body) {
		int ax = Math.min(x0, x1), bx = Math.max(x0, x1);
		int az = Math.min(z0, z1), bz = Math.max(z0, z1);
		if (clip != null) {
			// World clip back to build-local offsets, then clamp the range to it.
			ax = Math.max(ax, clip[0] - origin.getX()); bx = Math.min(bx, clip[2] - origin.getX());
			az = Math.max(az, clip[1] - origin.getZ()); bz = Math.min(bz, clip[3] - origin.getZ());
		}
		for (int x = ax; x <= bx; x++) {
			for (int z = az; z <= bz; z++) {
				body.accept(x, z);
			}
		}
	}

	// --- reservations ------------------------------------------------

	/**
	 * Reserve a local XZ rectangle so that later grading leaves its columns
	 * untouched.
	 */
	public void claim(int x0, int z0, int x1, int z1) {
		// Corners are stored as given; isClaimed only matches when x0 <= x1 and z0 <= z1.
		claimed.add(new int[]{ x0, z0, x1, z1 });
	}

	private boolean isClaimed(int x, int z) {
		for (int[] r : claimed) {
			if (x >= r[0] && x <= r[2] && z >= r[1] && z <= r[3]) {
				return true;
			}
		}
		return false;
	}

	// --- coordinates -------------------------------------------------

	public BlockPos at(int x, int y, int z) {
		return origin.offset(x, y, z);
	}

	public BlockState get(int x, int y, int z) {
		return level.getBlockState(at(x, y, z));
	}

	// --- primitives --------------------------------------------------

	public void set(int x, int y, int z, BlockState state) {
		BlockPos p = at(x, y, z);
		// The bottom layer at getMinY and everything at or above getMaxY are never written.
		if (p.getY() <= level.getMinY() || p.getY() >= level.getMaxY()) {
			return;
		}
		if (clip != null && (p.getX() < clip[0] || p.getX() > clip[2]
				|| p.getZ() < clip[1] || p.getZ() > clip[3])) {
			return;
		}
		// Only UPDATE_CLIENTS is passed, so neighbouring blocks are not notified of the change.
		level.setBlock(p, state, Block.UPDATE_CLIENTS);
	}

	public void set(int x, int y, int z, Block block) {
		set(x, y, z, block.defaultBlockState());
	}

	/** Solid box, containing both corners. */
	public void fill(int x0, int y0, int z0, int x1, int y1, int z1, BlockState state) {
		int ylo = Math.min(y0, y1), yhi = Math.max(y0, y1);
		columns(x0, z0, x1, z1, (x, z) -> {
			for (int y = ylo; y <= yhi; y++) {
				set(x, y, z, state);
			}
		});
	}

	public void fill(int x0, int y0, int z0, int x1, int y1, int z1, Block block) {
		fill(x0, y0, z0, x1, y1, z1, block.defaultBlockState());
	}

	/** Clear a box to air. */
	public void clear(int x0, int y0, int z0, int x1, int y1, int z1) {
		fill(x0, y0, z0, x1, y1, z1, Blocks.AIR);
	}

	/** A hollow box: solid shell around an air interior. */
	public void room(int x0, int y0, int z0, int x1, int y1, int z1, BlockState shell) {
		fill(x0, y0, z0, x1, y1, z1, shell);
		clear(x0 + 1, y0 + 1, z0 + 1, x1 - 1, y1 - 1, z1 - 1);
	}

	/**
	 * A hollow box whose shell block is drawn from {@code shell} for every
	 * block, so mixed materials vary across the walls.
	 */
	public void room(int x0, int y0, int z0, int x1, int y1, int z1, Supplier<BlockState> shell) {
		for (int x = x0; x <= x1; x++) {
			for (int y = y0; y <= y1; y++) {
				for (int z = z0; z <= z1; z++) {
					boolean edge = x == x0 || x == x1 || y == y0 || y == y1 || z == z0 || z == z1;
					set(x, y, z, edge ? shell.get() : Blocks.AIR.defaultBlockState());
				}
			}
		}
	}

	// --- ground ------------------------------------------------------

	/**
	 * Y (relative to origin) just above the highest solid non-tree block in a
	 * column, or at a fluid surface, so a feature can sit on the terrain.
	 */
	public int ground(int x, int z) {
		if (heights != null) {
			// The site's own height model stands in for scanning the column.
			return heights.surface(origin.getX() + x, origin.getZ() + z) - origin.getY();
		}
		BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos(origin.getX() + x,
				level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE_WG,
						origin.getX() + x, origin.getZ() + z), origin.getZ() + z);
		// Stopping at getMinY + 1 keeps p.below() from reading under the world floor.
		while (p.getY() > level.getMinY() + 1) {
			BlockState s = level.getBlockState(p.below());
			if ((s.isAir() || s.is(net.minecraft.tags.BlockTags.LEAVES)
					|| s.is(net.minecraft.tags.BlockTags.LOGS) || s.canBeReplaced()
					|| s.is(Blocks.SNOW) || s.is(net.minecraft.tags.BlockTags.FLOWERS))
					&& s.getFluidState().isEmpty()) {
				// Step past air, trees, snow and plants; stop on solid ground or
				// at the surface of a fluid.
				p.move(net.minecraft.core.Direction.DOWN);
			} else {
				break;
			}
		}
		return p.getY() - origin.getY();
	}

	/**
	 * Like {@link #ground}, but always scans the column in the level itself,
	 * ignoring the site height model.
	 */
	public int levelGround(int x, int z) {
		BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos(origin.getX() + x,
				level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE_WG,
						origin.getX() + x, origin.getZ() + z), origin.getZ() + z);
		while (p.getY() > level.getMinY() + 1) {
			BlockState s = level.getBlockState(p.below());
			if ((s.isAir() || s.is(net.minecraft.tags.BlockTags.LEAVES)
					|| s.is(net.minecraft.tags.BlockTags.LOGS) || s.canBeReplaced()
					|| s.is(Blocks.SNOW) || s.is(net.minecraft.tags.BlockTags.FLOWERS))
					&& s.getFluidState().isEmpty()) {
				p.move(net.minecraft.core.Direction.DOWN);
			} else {
				break;
			}
		}
		// p sits just above the floor block it stopped on.
		return p.getY() - origin.getY();
	}

	/**
	 * Clear trees in a flat local range: from the ground level
	 * ({@link #levelGround}) up to the top of the column, logs, leaves, vines,
	 * bamboo, cocoa, bee nests and mangrove roots become air.
	 */
	public void clearTrees(int x0, int z0, int x1, int z1) {
		for (int x = x0; x <= x1; x++) {
			for (int z = z0; z <= z1; z++) {
				if (!inReach(x, z)) {
					continue;
				}
				int top = level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE_WG,
						origin.getX() + x, origin.getZ() + z) - origin.getY();
				int g = levelGround(x, z);
				for (int y = g; y <= top; y++) {
					BlockState t = get(x, y, z);
					if (t.is(net.minecraft.tags.BlockTags.LOGS)
							|| t.is(net.minecraft.tags.BlockTags.LEAVES)
							|| t.is(Blocks.VINE) || t.is(Blocks.BAMBOO)
							|| t.is(Blocks.COCOA) || t.is(Blocks.BEE_NEST)
							|| t.is(Blocks.MANGROVE_ROOTS)) {
						set(x, y, z, Blocks.AIR.defaultBlockState());
					}
				}
			}
		}
	}

	/** Natural ground blocks that may be paved or built over. */
	public static boolean natural(BlockState t) {
		return t.is(net.minecraft.tags.BlockTags.SUBSTRATE_OVERWORLD)
				|| t.is(net.minecraft.tags.BlockTags.SAND)
				|| t.is(Blocks.GRAVEL)
				|| t.is(net.minecraft.tags.BlockTags.BASE_STONE_OVERWORLD)
				|| t.is(net.minecraft.tags.BlockTags.TERRACOTTA)
				|| t.is(Blocks.SNOW_BLOCK) || t.is(Blocks.POWDER_SNOW)
				|| t.is(Blocks.DIRT_PATH) || t.is(Blocks.CLAY)
				|| t.is(Blocks.CALCITE) || t.is(Blocks.PACKED_ICE)
				|| t.is(Blocks.SANDSTONE) || t.is(Blocks.RED_SANDSTONE);
	}

	/**
	 * Ground level averaged over the centre, corners and edge midpoints of a
	 * square of half-width {@code r} around a column, so a single stray column
	 * does not decide the level.
	 */
	public int smoothGround(int x, int z, int r) {
		int sum = 0, n = 0;
		// The step of max(1, r) samples only -r, 0 and r on each axis, nine columns; r = 4 samples
		// at -4, 0 and 4. With r = 0 the single column is read once. r is expected to be
		// non-negative.
		for (int dx = -r; dx <= r; dx += Math.max(1, r)) {
			for (int dz = -r; dz <= r; dz += Math.max(1, r)) {
				sum += ground(x + dx, z + dz);
				n++;
			}
		}
		// Round to the nearest block rather than truncating.
		return Math.round((float) sum / n);
	}

	/**
	 * Pave a single column: replace its natural surface block with
	 * {@code surface} and clear any plant standing on it. Non-natural surfaces
	 * are left alone.
	 */
	public void pave(int x, int z, BlockState surface) {
		if (!inReach(x, z)) {
			return;
		}
		// The surface block itself, one below the first open block.
		int g = levelGround(x, z) - 1;
		// Only pave natural terrain.
		BlockState t = get(x, g, z);
		if (!natural(t)) {
			return;
		}
		set(x, g, z, surface);
		// Clear grass or flowers crowning the new tile.
		BlockState above = get(x, g + 1, z);
		// The air check skips a redundant write; water-logged plants are kept.
		if (above.canBeReplaced() && above.getFluidState().isEmpty() && !above.isAir()) {
			set(x, g + 1, z, Blocks.AIR.defaultBlockState());
		}
	}

	/** A view of this build lifted onto the ground at {@code (x, z)}, when in reach. */
	public Build onLand(int x, int z) {
		// Outside reach the build is returned unshifted, so callers place at the origin height.
		return inReach(x, z) ? lift(levelGround(x, z)) : this;
	}

	@Nullable
	public SkyrimNpc npcOnLand(NpcRole role, int x, int z) {
		return onLand(x, z).npc(role, x, 0, z);
	}

	@Nullable
	public HostileNpc hostileOnLand(HostileNpc.Kind kind, int x, int z) {
		return onLand(x, z).hostile(kind, x, 0, z);
	}

	/**
	 * One column of a built wall: a foundation of {@code wall2} down to solid
	 * ground, the wall from {@code base} for {@code h} blocks mixing
	 * {@code wall2} in by noise, and the terrain and plants above it cleared.
	 * {@code worn} is the chance per block that an upper course is left out.
	 */
	public void wallColumn(int x, int z, int base, int h, BlockState wall, BlockState wall2, float worn) {
		if (!inClip(x, z)) {
			return;
		}
		// Foundation always writes at base - 1 itself, then continues down only through non-solid
		// blocks.
		foundation(x, z, x, z, base - 1, wall2);
		for (int y = base; y < base + h; y++) {
			float n = noise(x, y, z);
			// Weathering only removes blocks above the lowest courses.
			if (worn > 0F && y > base + 3 && n < worn) {
				continue;
			}
			set(x, y, z, n < 0.20F ? wall2 : wall);
		}
		// Clear terrain and plants above the top of the wall.
		for (int y = base + h; y <= base + h + 8; y++) {
			BlockState s = get(x, y, z);
			if (!s.isAir() && (terrain(s) || s.is(net.minecraft.tags.BlockTags.LEAVES)
					|| s.canBeReplaced())) {
				set(x, y, z, Blocks.AIR.defaultBlockState());
			}
		}
	}

	/**
	 * Level a rectangle to the origin's height: fill holes below with
	 * {@code fill}, lay {@code top} at y = -1, and clear the columns above.
	 * A grass top keeps the natural surface material where it is not stone.
	 */
	public void pad(int x0, int z0, int x1, int z1, BlockState top, BlockState fill, int clearHeight) {
		// The default fill depth is 12 blocks below the deck.
		pad(x0, z0, x1, z1, top, fill, clearHeight, 12);
	}

	/** {@link #pad} with an explicit fill depth. */
	public void pad(int x0, int z0, int x1, int z1, BlockState top, BlockState fill, int clearHeight, int depth) {
		for (int x = Math.min(x0, x1); x <= Math.max(x0, x1); x++) {
			for (int z = Math.min(z0, z1); z <= Math.max(z0, z1); z++) {
				// Unlike pave and path, pad checks only the clip, not reach.
				if (!inClip(x, z)) {
					continue;
				}
				// A grass pad takes on the natural surface it stands on: sand,
				// terracotta and gravel also become the fill below.
				BlockState colTop = top, colFill = fill;
				if (top.is(Blocks.GRASS_BLOCK)) {
					BlockState was = get(x, levelGround(x, z) - 1, z);
					if (natural(was) && !was.is(net.minecraft.tags.BlockTags.BASE_STONE_OVERWORLD)) {
						colTop = was.is(Blocks.DIRT_PATH) || was.is(Blocks.FARMLAND)
								? top : was;
						if (was.is(net.minecraft.tags.BlockTags.SAND)
								|| was.is(net.minecraft.tags.BlockTags.TERRACOTTA)
								|| was.is(Blocks.GRAVEL)) {
							colFill = was;
						}
					}
				}
				// Filling starts at y = -2 under the top block and stops at the first solid, dry,
				// non-tree block, or at -depth.
				for (int y = -2; y >= -depth; y--) {
					BlockState s = get(x, y, z);
					if (!s.isSolid() || !s.getFluidState().isEmpty()
							|| s.is(net.minecraft.tags.BlockTags.LEAVES)
							|| s.is(net.minecraft.tags.BlockTags.LOGS)) {
						set(x, y, z, colFill);
					} else {
						break;
					}
				}
				set(x, -1, z, colTop);
				int land = level.getHeight(
						net.minecraft.world.level.levelgen.Heightmap.Types.WORLD_SURFACE_WG,
						origin.getX() + x, origin.getZ() + z) - origin.getY();
				// Clear at least clearHeight, or up to the old surface (capped).
				clear(x, 0, z, x, Math.max(clearHeight, Math.min(land + 1, 120)), z);
			}
		}
	}

	/** Local columns within {@link #reach} of the origin and inside the clip. */
	private boolean inReach(int x, int z) {
		// The range is asymmetric: reach 24 admits local -24..23, 48 columns per axis.
		return x >= -reach && x <= reach - 1 && z >= -reach && z <= reach - 1 && inClip(x, z);
	}

	/**
	 * A view of this build shifted up by {@code dy} blocks, sharing its
	 * reservations, clip and heights.
	 */
	public Build lift(int dy) {
		// Shares the same claimed list, so claims made through a lifted view also protect this
		// build's columns.
		return dy == 0 ? this : new Build(level, random, origin.offset(0, dy, 0), claimed, clip, heights, reach);
	}

	/**
	 * A view of this build offset by {@code dx, dy, dz}. Reservations are moved
	 * into the new local frame and the reach grows by the horizontal offset.
	 */
	public Build shift(int dx, int dy, int dz) {
		// Growing reach by the larger horizontal offset keeps the parent's readable area inside
		// the new view. Example: reach 24 shifted by dx = 5 gives 29, so local x -29..28 still
		// covers the parent's -24..23.
		return dx == 0 && dy == 0 && dz == 0 ? this
				: new Build(level, random, origin.offset(dx, dy, dz), shiftClaims(dx, dz), clip, heights,
						reach + Math.max(Math.abs(dx), Math.abs(dz)));
	}

	private List<int[]> shiftClaims(int dx, int dz) {
		List<int[]> out = new ArrayList<>();
		for (int[] r : claimed) {
			// A fresh list, so claims made on a shifted view are never seen by this build, unlike
			// lift() views.
			out.add(new int[]{ r[0] - dx, r[1] - dz, r[2] - dx, r[3] - dz });
		}
		return out;
	}

	/** A view of this build lifted onto the ground at {@code (x, z)}. */
	public Build onGround(int x, int z) {
		return lift(ground(x, z));
	}

	/**
	 * The representative ground of a footprint — the median column surface across
	 * a coarse grid, so a shape lifted to it stays attached on sloped land.
	 */
	public int groundLevel(int x0, int z0, int x1, int z1) {
		List<Integer> heights = new ArrayList<>();
		// About a quarter of the span per step, at least 1. Example: x0 = 0, x1 = 10 gives step 2
		// and samples 0, 2, 4, 6, 8, 10. The corners are expected in ascending order.
		int stepX = Math.max(1, (x1 - x0) / 4), stepZ = Math.max(1, (z1 - z0) / 4);
		for (int x = x0; x <= x1; x += stepX) {
			for (int z = z0; z <= z1; z += stepZ) {
				// With a height model any column can be read; otherwise only columns in reach are
				// sampled.
				if (this.heights != null || inReach(x, z)) {
					heights.add(ground(x, z));
				}
			}
		}
		if (heights.isEmpty()) {
			// No sample gives 0, the origin's own height.
			return 0;
		}
		Collections.sort(heights);
		// An even count takes the upper middle: sorted [1, 2, 3, 4] gives 3.
		return heights.get(heights.size() / 2);
	}

	private static boolean terrain(BlockState s) {
		return s.isSolid() && s.getFluidState().isEmpty()
				&& !s.is(net.minecraft.tags.BlockTags.LEAVES)
				&& !s.is(net.minecraft.tags.BlockTags.LOGS);
	}

	/**
	 * Grade the terrain in a band of {@code margin} columns around a flat
	 * rectangle, easing from the deck level at its edge toward the natural
	 * ground further out.
	 */
	public void blend(int x0, int z0, int x1, int z1, int margin) {
		for (int x = x0 - margin; x <= x1 + margin; x++) {
			for (int z = z0 - margin; z <= z1 + margin; z++) {
				// d is the Chebyshev distance outside the rectangle; inside columns have d = 0 and
				// are skipped.
				int d = Math.max(Math.max(x0 - x, x - x1), Math.max(z0 - z, z - z1));
				if (d > 0 && inReach(x, z)) {
					// Dividing by margin + 1 keeps t below 1: margin 3 gives t = 0.25, 0.5 and
					// 0.75, so even the outer ring is eased.
					gradeColumn(x, z, (float) d / (margin + 1));
				}
			}
		}
	}

	/**
	 * Grade a round flat the way {@link #blend} grades a square one: the band of
	 * {@code margin} columns outside {@code radius} of local (0, 0) eases from
	 * deck level toward the natural ground.
	 */
	public void blendRound(int radius, int margin) {
		for (int x = -radius - margin; x <= radius + margin; x++) {
			for (int z = -radius - margin; z <= radius + margin; z++) {
				double r = Math.sqrt(x * x + z * z);
				// Only the ring between radius + 0.5 and radius + margin + 0.5 is graded.
				if (r <= radius + 0.5 || r > radius + margin + 0.5 || !inReach(x, z)) {
					continue;
				}
				gradeColumn(x, z, (float) ((r - radius) / (margin + 1)));
			}
		}
	}

	/**
	 * Move one column's surface between the deck level and its natural surface
	 * by {@code t} (0 = deck level, 1 = natural surface). Shared by the square
	 * and round grades.
	 */
	private void gradeColumn(int x, int z, float t) {
		// Claimed columns keep their surface untouched.
		if (isClaimed(x, z)) {
			return;
		}
		int natural = levelGround(x, z) - 1; // the surface block of the column
		// natural + 1 is the first open block; columns more than 14 from the deck's open level at
		// y = 0 are left as they are.
		if (Math.abs(natural + 1) > 14) {
			return; // too far above or below the deck to grade
		}
		if (!get(x, natural, z).getFluidState().isEmpty()) {
			return; // never grade standing water
		}
		// The deck surface sits at y = -1; interpolate from there to the natural surface.
		int target = Math.round(-1f * (1f - t) + natural * t);
		if (target == natural) {
			return;
		}
		BlockState top = get(x, natural, z);
		if (!terrain(top)) {
			top = Blocks.GRASS_BLOCK.defaultBlockState();
		}
		// Surface cover reappears as soil when we fill with it.
		BlockState fill = (top.is(Blocks.GRASS_BLOCK) || top.is(Blocks.PODZOL)
				|| top.is(Blocks.MYCELIUM) || top.is(Blocks.DIRT_PATH))
				? Blocks.DIRT.defaultBlockState() : top;
		if (target > natural) {
			// Raising: soil fills from the old surface up to target - 1, and the surface block
			// caps it at target.
			for (int y = natural; y < target; y++) {
				set(x, y, z, fill);
			}
			set(x, target, z, top);
			BlockState above = get(x, target + 1, z);
			if (above.canBeReplaced() && !above.isAir() && above.getFluidState().isEmpty()) {
				set(x, target + 1, z, Blocks.AIR.defaultBlockState());
			}
		} else {
			for (int y = natural; y > target; y--) {
				// Lowering removes only terrain and replaceable blocks between the old surface and
				// target + 1, so placed structure blocks stay.
				if (terrain(get(x, y, z)) || get(x, y, z).canBeReplaced()) {
					set(x, y, z, Blocks.AIR.defaultBlockState());
				}
			}
			// Clear any plant left standing on the old surface.
			BlockState plant = get(x, natural + 1, z);
			if (plant.canBeReplaced() && plant.getFluidState().isEmpty()) {
				set(x, natural + 1, z, Blocks.AIR.defaultBlockState());
			}
			set(x, target, z, top);
		}
	}

	/**
	 * Turn one column's grass, dirt, podzol, coarse dirt or mycelium surface
	 * into dirt path and clear any plant standing on it.
	 */
	public void path(int x, int z) {
		if (!inReach(x, z)) {
			return;
		}
		// The surface block itself, one below the first open block.
		int g = levelGround(x, z) - 1;
		BlockState s = get(x, g, z);
		if (s.is(Blocks.GRASS_BLOCK) || s.is(Blocks.DIRT) || s.is(Blocks.PODZOL)
				|| s.is(Blocks.COARSE_DIRT) || s.is(Blocks.MYCELIUM)) {
			set(x, g, z, Blocks.DIRT_PATH.defaultBlockState());
			BlockState above = get(x, g + 1, z);
			if (above.canBeReplaced() && above.getFluidState().isEmpty()) {
				set(x, g + 1, z, Blocks.AIR.defaultBlockState());
			}
		}
	}

	/**
	 * Level the ground inside a disc of {@code radius} columns around the local
	 * centre — the flatten {@link #pad} does for a rectangle. The edge is taken
	 * slightly generously so the disc looks round.
	 */
	public void roundPad(int radius, BlockState top, BlockState fill, int clearHeight) {
		for (int x = -radius; x <= radius; x++) {
			for (int z = -radius; z <= radius; z++) {
				// Using radius² + radius widens the edge. For radius 3 the limit is 12: (3, 1) =
				// 10 and (2, 2) = 8 are in, (3, 2) = 13 is out.
				if (x * x + z * z <= (radius * radius + radius)) {
					pad(x, z, x, z, top, fill, clearHeight);
				}
			}
		}
	}

	/**
	 * Fill down from {@code y} in each column until solid ground is reached (at
	 * most 16 blocks), skipping through trees and fluids, so a structure does not
	 * float over a slope.
	 */
	public void foundation(int x0, int z0, int x1, int z1, int y, BlockState fill) {
		for (int x = x0; x <= x1; x++) {
			for (int z = z0; z <= z1; z++) {
				// yy runs from y down to y - 16 inclusive; columns outside the clip get nothing.
				for (int yy = y; yy >= y - 16 && inClip(x, z); yy--) {
					BlockState s = get(x, yy, z);
					if (s.isSolid() && s.getFluidState().isEmpty()
							&& !s.is(net.minecraft.tags.BlockTags.LEAVES)
							&& !s.is(net.minecraft.tags.BlockTags.LOGS) && yy < y) {
						break;
					}
					set(x, yy, z, fill);
				}
			}
		}
	}

	// --- loot --------------------------------------------------------

	/** A chest loot table under the mod's own namespace. */
	public static ResourceKey<LootTable> loot(String name) {
		// Every name resolves under chests/ in the mod namespace.
		return ResourceKey.create(Registries.LOOT_TABLE, SkyrimCraft.id("chests/" + name));
	}

	public void chest(int x, int y, int z, Direction facing, String lootTable) {
		set(x, y, z, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.FACING, facing));
		lootIn(x, y, z, lootTable);
	}

	public void barrel(int x, int y, int z, String lootTable) {
		set(x, y, z, Blocks.BARREL.defaultBlockState());
		lootIn(x, y, z, lootTable);
	}

	/**
	 * Assign a named loot table to the container already placed at
	 * {@code (x, y, z)}. The seed is drawn from this build's random source
	 * before the clip check, so the draw sequence is the same in every tile.
	 */
	public void lootIn(int x, int y, int z, String lootTable) {
		// The seed is drawn even when the container lies outside the clip.
		long seed = random.nextLong();
		if (!inClip(x, z)) {
			return;
		}
		if (level.getBlockEntity(at(x, y, z)) instanceof RandomizableContainer c) {
			c.setLootTable(loot(lootTable), seed);
		}
	}

	/** A lockpickable chest with its lock level clamped to 0..4 and the given loot. */
	public void lockedChest(int x, int y, int z, Direction facing, int lock, LockedChestBlock.Loot loot) {
		set(x, y, z, ModBlocks.LOCKED_CHEST.get().defaultBlockState()
				.setValue(LockedChestBlock.FACING, facing)
				.setValue(LockedChestBlock.LOCK, Math.max(0, Math.min(4, lock)))
				.setValue(LockedChestBlock.LOOT, loot));
	}

	// --- doors and stairs -------------------------------------------

	/** Place a two-block door: bottom at y, top at y + 1, facing {@code facing}. */
	public void door(int x, int y, int z, Block door, Direction facing) {
		set(x, y, z, door.defaultBlockState().setValue(DoorBlock.FACING, facing)
				.setValue(DoorBlock.HALF, DoubleBlockHalf.LOWER));
		set(x, y + 1, z, door.defaultBlockState().setValue(DoorBlock.FACING, facing)
				.setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER));
	}

	public BlockState stair(Block stair, Direction facing, boolean upsideDown) {
		return stair.defaultBlockState().setValue(StairBlock.FACING, facing)
				.setValue(StairBlock.HALF, upsideDown ? Half.TOP : Half.BOTTOM);
	}

	// --- composites --------------------------------------------------

	/**
	 * A small house: a cobblestone foundation and plank floor, plank walls with
	 * log corner posts, glass pane windows, a door in the low or high z wall, a
	 * pitched stair roof, and a hanging lantern inside.
	 */
	public void house(int x0, int z0, int x1, int z1, boolean doorOnLowZ,
					  Block planks, Block log, Block stairs, Block door) {
		// The z span that sizes the roof pitch.
		int d = z1 - z0;
		// Foundation down to the ground, a cobblestone rim and a plank floor,
		// then clear the interior and headroom.
		foundation(x0, z0, x1, z1, -1, Blocks.COBBLESTONE.defaultBlockState());
		fill(x0, -1, z0, x1, -1, z1, Blocks.COBBLESTONE);
		fill(x0 + 1, -1, z0 + 1, x1 - 1, -1, z1 - 1, planks);
		// Clears interior and roof space up to y = 9 before the walls and roof are drawn.
		clear(x0, 0, z0, x1, 9, z1);
		// Walls with log corner posts.
		for (int y = 0; y <= 3; y++) {
			for (int x = x0; x <= x1; x++) {
				set(x, y, z0, planks);
				set(x, y, z1, planks);
			}
			for (int z = z0; z <= z1; z++) {
				set(x0, y, z, planks);
				set(x1, y, z, planks);
			}
			set(x0, y, z0, log);
			set(x1, y, z0, log);
			set(x0, y, z1, log);
			set(x1, y, z1, log);
		}
		// Windows.
		for (int x = x0 + 2; x <= x1 - 2; x += 3) {
			set(x, 1, z0, Blocks.GLASS_PANE);
			set(x, 1, z1, Blocks.GLASS_PANE);
		}
		for (int z = z0 + 2; z <= z1 - 2; z += 3) {
			set(x0, 1, z, Blocks.GLASS_PANE);
			set(x1, 1, z, Blocks.GLASS_PANE);
		}
		// The door in the middle of the chosen wall.
		int dx = (x0 + x1) / 2, dz = doorOnLowZ ? z0 : z1;
		// Placed after the walls so the door replaces the planks at y 0 and 1.
		door(dx, 0, dz, door, doorOnLowZ ? Direction.NORTH : Direction.SOUTH);
		// Pitched roof along the x axis: stair rows step inward from both eaves
		// with gable walls below, capped by a plank row where they meet.
		for (int i = 0; i <= (d + 2) / 2; i++) {
			int y = 4 + i, za = z0 - 1 + i, zb = z1 + 1 - i;
			if (za > zb) break;
			for (int x = x0 - 1; x <= x1 + 1; x++) {
				if (za == zb) {
					set(x, y, za, planks);
				} else {
					set(x, y, za, stair(stairs, Direction.SOUTH, false));
					set(x, y, zb, stair(stairs, Direction.NORTH, false));
				}
			}
			// Gable walls fill between the two stair rows at the x ends only.
			for (int z = za + 1; z <= zb - 1; z++) {
				set(x0, y, z, planks);
				set(x1, y, z, planks);
			}
		}
		set(dx, 3, (z0 + z1) / 2, Blocks.LANTERN.defaultBlockState()
				.setValue(net.minecraft.world.level.block.LanternBlock.HANGING, true));
	}

	// --- life --------------------------------------------------------

	@Nullable
	public SkyrimNpc npc(NpcRole role, int x, int y, int z) {
		return npc(role, x, y, z, null);
	}

	/**
	 * Place a persistent townsperson with the given role, then run
	 * {@code setup} on it before it is added to the world.
	 */
	@Nullable
	public SkyrimNpc npc(NpcRole role, int x, int y, int z,
							@Nullable java.util.function.Consumer<SkyrimNpc> setup) {
		// The yaw is drawn before the clip check, so every tile consumes the same random values
		// and later draws line up across tiles.
		float yaw = random.nextFloat() * 360F;
		if (!inClip(x, z)) {
			return null;
		}
		// create may return null, in which case nothing is spawned.
		SkyrimNpc npc = ModEntities.NPC.get().create(level.getLevel(), EntitySpawnReason.STRUCTURE);
		if (npc == null) {
			return null;
		}
		BlockPos p = at(x, y, z);
		// The +0.5 centres the entity on the block.
		npc.snapTo(p.getX() + 0.5, p.getY(), p.getZ() + 0.5, yaw, 0);
		npc.setRole(role);
		npc.finalizeSpawn(level, level.getCurrentDifficultyAt(p), EntitySpawnReason.STRUCTURE, null);
		npc.setPersistenceRequired();
		// setup runs after finalizeSpawn and before the entity is added to the level.
		if (setup != null) {
			setup.accept(npc);
		}
		level.addFreshEntityWithPassengers(npc);
		return npc;
	}

	/** Place a persistent hostile NPC of the given kind. */
	@Nullable
	public HostileNpc hostile(HostileNpc.Kind kind, int x, int y, int z) {
		// Yaw is drawn before the clip check for the same reason as in npc().
		float yaw = random.nextFloat() * 360F;
		if (!inClip(x, z)) {
			return null;
		}
		HostileNpc mob = ModEntities.HOSTILE_NPC.get().create(level.getLevel(), EntitySpawnReason.STRUCTURE);
		if (mob == null) {
			return null;
		}
		BlockPos p = at(x, y, z);
		mob.snapTo(p.getX() + 0.5, p.getY(), p.getZ() + 0.5, yaw, 0);
		mob.setKind(kind);
		mob.finalizeSpawn(level, level.getCurrentDifficultyAt(p), EntitySpawnReason.STRUCTURE, null);
		mob.setPersistenceRequired();
		level.addFreshEntityWithPassengers(mob);
		return mob;
	}

	/** Place a wilderness creature, spawned as its registered mob type. */
	@Nullable
	public Mob creature(com.ixtaro.skyrimcraft.entity.creature.CreatureKind kind,
						int x, int y, int z) {
		// Creatures get no setup callback.
		return mob(com.ixtaro.skyrimcraft.registry.ModEntities.creature(kind), x, y, z, null);
	}

	/** Place a persistent mob of the given type, then run {@code setup} on it. */
	@Nullable
	public <T extends Mob> T mob(EntityType<T> type, int x, int y, int z,
			@Nullable java.util.function.Consumer<T> setup) {
		// Yaw is drawn before the clip check, keeping the random sequence identical in every tile.
		float yaw = random.nextFloat() * 360F;
		if (!inClip(x, z)) {
			return null;
		}
		T mob = type.create(level.getLevel(), EntitySpawnReason.STRUCTURE);
		if (mob == null) {
			return null;
		}
		BlockPos p = at(x, y, z);
		mob.snapTo(p.getX() + 0.5, p.getY(), p.getZ() + 0.5, yaw, 0);
		mob.finalizeSpawn(level, level.getCurrentDifficultyAt(p), EntitySpawnReason.STRUCTURE, null);
		mob.setPersistenceRequired();
		if (setup != null) {
			setup.accept(mob);
		}
		level.addFreshEntityWithPassengers(mob);
		return mob;
	}

	// --- chance ------------------------------------------------------

	/**
	 * A deterministic value in [0, 1) hashed from the world position of a local
	 * block, so it is the same regardless of the order in which chunks generate.
	 */
	public float noise(int x, int y, int z) {
		long h = ((long) (origin.getX() + x) * 734287L)
				^ ((long) (origin.getY() + y) * 912931L)
				^ ((long) (origin.getZ() + z) * 43784627L)
				^ 0x5DEECE66DL;
		h ^= (h >>> 33); h *= 0xff51afd7ed558ccdL; h ^= (h >>> 33);
		// h >>> 40 keeps the top 24 bits, and dividing by 2^24 maps them into [0, 1). The largest
		// value, 16777215, gives about 0.99999994.
		return (float) ((h >>> 40) / 16777216.0);
	}

	/** Pick one of {@code states} for a local position by {@link #noise}. */
	public BlockState pick(int x, int y, int z, BlockState... states) {
		// The modulo keeps the index below states.length even if the product rounds up. With no
		// states the int modulo by zero throws ArithmeticException.
		return states[(int) (noise(x, y, z) * states.length) % states.length];
	}

	/** True a fraction of the time, for sprinkling clutter. */
	public boolean chance(float p) {
		// p <= 0 never passes and p >= 1 always passes, since nextFloat is in [0, 1).
		return random.nextFloat() < p;
	}

	public int range(int lo, int hi) {
		// hi must be at least lo, otherwise nextInt gets a non-positive bound and throws. Both
		// ends are inclusive: range(2, 4) yields 2, 3 or 4.
		return lo + random.nextInt(hi - lo + 1);
	}
}
