package com.ixtaro.skyrimcraft.worldgen.location;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;

/** Higher-level building kit shared by the location builders: halls with roofs, windows and doorways, towers,
 * stalls and braziers. Built only from vanilla blocks. */
final class Parts {
	private Parts() {
	}

	/** A material palette: wall surface, a second wall block mixed in by noise and used for foundations, a timber
	 * frame, a floor, roof/door blocks, a trim band and windows. */
	record Style(BlockState wall, BlockState wall2, BlockState frame, BlockState floor, Block stairs,
				 BlockState roof, Block door, BlockState trim, BlockState window) {
		BlockState wallAt(Build b, int x, int y, int z) {
			// Noise below 0.22 mixes in the second wall block as speckles.
			return b.noise(x, y, z) < 0.22f ? wall2 : wall;
		}
	}

	/** Stone or plaster hall on foundations: a floor, timber frame posts at the corners and along the walls, speckled
	 * wall panels, glazed windows, a doorway on one side, a roofline band, a peaked roof and hanging lanterns. */
	static void hall(Build b, int x0, int z0, int x1, int z1, int wallH, Style s, Direction doorSide) {
		// The two-block margin covers overhanging eaves, so a chunk the eaves reach still builds
		// the hall.
		if (!b.touches(x0 - 2, z0 - 2, x1 + 2, z1 + 2)) {
			return;
		}
		b.foundation(x0, z0, x1, z1, -1, s.wall2());
		// The whole base layer is laid in wall2, then its interior is overwritten with floor,
		// leaving a wall2 border ring.
		b.fill(x0, -1, z0, x1, -1, z1, s.wall2());
		b.fill(x0 + 1, -1, z0 + 1, x1 - 1, -1, z1 - 1, s.floor());
		// Clears high enough for the roof, which rises at most (span+2)/2 above wallH. Example:
		// 11×7 hall, wallH 4 clears up to y=12.
		b.clear(x0, 0, z0, x1, wallH + Math.max(x1 - x0, z1 - z0) / 2 + 3, z1);
		for (int y = 0; y < wallH; y++) {
			for (int x = x0; x <= x1; x++) {
				b.set(x, y, z0, post(b, x, z0, x0, z0, x1, z1) ? s.frame() : s.wallAt(b, x, y, z0));
				b.set(x, y, z1, post(b, x, z1, x0, z0, x1, z1) ? s.frame() : s.wallAt(b, x, y, z1));
			}
			for (int z = z0; z <= z1; z++) {
				b.set(x0, y, z, post(b, x0, z, x0, z0, x1, z1) ? s.frame() : s.wallAt(b, x0, y, z));
				b.set(x1, y, z, post(b, x1, z, x0, z0, x1, z1) ? s.frame() : s.wallAt(b, x1, y, z));
			}
		}
		// Roofline band under the eaves.
		for (int x = x0; x <= x1; x++) {
			// Drawn after the walls, so the band also covers the tops of the posts.
			b.set(x, wallH - 1, z0, s.trim());
			b.set(x, wallH - 1, z1, s.trim());
		}
		for (int z = z0; z <= z1; z++) {
			b.set(x0, wallH - 1, z, s.trim());
			b.set(x1, wallH - 1, z, s.trim());
		}
		// Windows: glazed openings along each wall, at eye level.
		for (int x = x0 + 2; x <= x1 - 2; x += 3) {
			// Checking only the z0 side is enough because post results on z0 and z1 depend on x
			// alone.
			if (!post(b, x, z0, x0, z0, x1, z1)) {
				b.set(x, 1, z0, s.window());
				b.set(x, 1, z1, s.window());
				if (wallH > 4) {
					b.set(x, 2, z0, s.window());
					b.set(x, 2, z1, s.window());
				}
			}
		}
		for (int z = z0 + 2; z <= z1 - 2; z += 3) {
			if (!post(b, x0, z, x0, z0, x1, z1)) {
				b.set(x0, 1, z, s.window());
				b.set(x1, 1, z, s.window());
				if (wallH > 4) {
					b.set(x0, 2, z, s.window());
					b.set(x1, 2, z, s.window());
				}
			}
		}
		// Roof and door come after the windows, so a doorway at the wall centre overwrites any
		// window there.
		roof(b, x0, z0, x1, z1, wallH, s);
		// Doorway.
		int dx = (x0 + x1) / 2, dz = (z0 + z1) / 2;
		switch (doorSide) {
			case NORTH -> door(b, dx, z0, s.door(), Direction.NORTH);
			case SOUTH -> door(b, dx, z1, s.door(), Direction.SOUTH);
			case WEST -> door(b, x0, dz, s.door(), Direction.WEST);
			default -> door(b, x1, dz, s.door(), Direction.EAST);
		}
		// Interior light.
		for (int x = x0 + 3; x <= x1 - 3; x += 6) {
			for (int z = z0 + 3; z <= z1 - 3; z += 6) {
				b.set(x, wallH - 1, z, Blocks.LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, true));
				// Frame block above gives the hanging lantern something to hang from.
				b.set(x, wallH, z, s.frame());
			}
		}
	}

	private static boolean post(Build b, int x, int z, int x0, int z0, int x1, int z1) {
		// Corners are always posts, and along each wall every fourth block from the low corner.
		// Example: x0=0, x1=10 gives posts at 0, 4, 8 and 10.
		boolean cornerX = x == x0 || x == x1, cornerZ = z == z0 || z == z1;
		if (cornerX && cornerZ) {
			return true;
		}
		if (cornerZ) {
			return (x - x0) % 4 == 0;
		}
		return (z - z0) % 4 == 0;
	}

	/** Punches a two-tall doorway at a wall position and sets a door in it. */
	static void door(Build b, int x, int z, Block door, Direction facing) {
		b.set(x, 0, z, Blocks.AIR.defaultBlockState());
		b.set(x, 1, z, Blocks.AIR.defaultBlockState());
		b.door(x, 0, z, door, facing);
	}

	/** A gabled roof along the longer axis: stair slopes rising from both eaves, a ridge of roof blocks where they
	 * meet, and gable walls filling the ends under the slope. */
	static void roof(Build b, int x0, int z0, int x1, int z1, int wallH, Style s) {
		boolean alongX = x1 - x0 >= z1 - z0;
		int span = alongX ? z1 - z0 : x1 - x0;
		// Each step moves both eave rows in by one, starting one block outside the walls. An even
		// span meets in a single ridge row of roof blocks; an odd span ends with two stair rows
		// side by side.
		for (int i = 0; i <= (span + 2) / 2; i++) {
			int y = wallH + i;
			if (alongX) {
				int za = z0 - 1 + i, zb = z1 + 1 - i;
				if (za > zb) {
					return;
				}
				for (int x = x0 - 1; x <= x1 + 1; x++) {
					if (za == zb) {
						b.set(x, y, za, s.roof());
					} else {
						b.set(x, y, za, b.stair(s.stairs(), Direction.SOUTH, false));
						b.set(x, y, zb, b.stair(s.stairs(), Direction.NORTH, false));
					}
				}
				// Fills the end walls up to the slopes to form the gables.
				for (int z = za + 1; z <= zb - 1; z++) {
					b.set(x0, y, z, s.wallAt(b, x0, y, z));
					b.set(x1, y, z, s.wallAt(b, x1, y, z));
				}
			} else {
				int xa = x0 - 1 + i, xb = x1 + 1 - i;
				if (xa > xb) {
					return;
				}
				for (int z = z0 - 1; z <= z1 + 1; z++) {
					if (xa == xb) {
						b.set(xa, y, z, s.roof());
					} else {
						b.set(xa, y, z, b.stair(s.stairs(), Direction.EAST, false));
						b.set(xb, y, z, b.stair(s.stairs(), Direction.WEST, false));
					}
				}
				for (int x = xa + 1; x <= xb - 1; x++) {
					b.set(x, y, z0, s.wallAt(b, x, y, z0));
					b.set(x, y, z1, s.wallAt(b, x, y, z1));
				}
			}
		}
	}

	/** A square tower: a wall shell around floors every fifth level, a ladder column up the inside, a doorway on one
	 * face, crenellations on top and wall torches outside. */
	static void tower(Build b, int cx, int cz, int r, int h, BlockState wall, BlockState wall2,
					  BlockState floor, Direction doorSide) {
		if (!b.touches(cx - r - 1, cz - r - 1, cx + r + 1, cz + r + 1)) {
			return;
		}
		b.foundation(cx - r, cz - r, cx + r, cz + r, -1, wall2);
		// y=-1 and y=h are solid floors; so is every fifth level between them. Everything else
		// inside is cleared.
		for (int y = -1; y <= h; y++) {
			for (int x = cx - r; x <= cx + r; x++) {
				for (int z = cz - r; z <= cz + r; z++) {
					boolean edge = x == cx - r || x == cx + r || z == cz - r || z == cz + r;
					if (edge) {
						b.set(x, y, z, b.noise(x, y, z) < 0.25f ? wall2 : wall);
					} else if (y == -1 || y == h || (y > 0 && y % 5 == 0)) {
						b.set(x, y, z, floor);
					} else {
						b.set(x, y, z, Blocks.AIR.defaultBlockState());
					}
				}
			}
		}
		// crenellations
		for (int x = cx - r; x <= cx + r; x++) {
			for (int z = cz - r; z <= cz + r; z++) {
				boolean edge = x == cx - r || x == cx + r || z == cz - r || z == cz + r;
				// Java gives -1 for negative odd sums, so the crenellation pattern still
				// alternates across negative coordinates.
				if (edge && (x + z) % 2 == 0) {
					b.set(x, h + 1, z, wall);
				}
			}
		}
		// ladder against the inner face opposite the doorway, doorway through the door-side face
		Direction ladderFacing = doorSide;
		int lx = cx - doorSide.getStepX() * (r - 1), lz = cz - doorSide.getStepZ() * (r - 1);
		// Placed after the floors, so the ladder column cuts through each interior floor.
		for (int y = 0; y < h; y++) {
			b.set(lx, y, lz, Blocks.LADDER.defaultBlockState().setValue(LadderBlock.FACING, ladderFacing));
		}
		int dx = cx + doorSide.getStepX() * r, dz = cz + doorSide.getStepZ() * r;
		b.set(dx, 0, dz, Blocks.AIR.defaultBlockState());
		b.set(dx, 1, dz, Blocks.AIR.defaultBlockState());
		// wall-torch light
		for (Direction d : Direction.Plane.HORIZONTAL) {
			// One block outside each face, facing outward, so each torch hangs on the tower wall.
			int tx = cx + d.getStepX() * (r + 1), tz = cz + d.getStepZ() * (r + 1);
			b.set(tx, h - 2, tz, Blocks.WALL_TORCH.defaultBlockState().setValue(WallTorchBlock.FACING, d));
		}
	}

	/** A merchant's stall: a cloth-topped frame on four posts with barrels flanking a slab counter at the front. */
	static void stall(Build b, int x, int z, BlockState cloth, Direction front) {
		if (!b.touches(x - 2, z - 2, x + 2, z + 2)) {
			return;
		}
		for (int dx = -1; dx <= 1; dx += 2) { // posts
			for (int dz = -1; dz <= 1; dz += 2) {
				b.set(x + dx, 0, z + dz, Blocks.SPRUCE_FENCE.defaultBlockState());
				b.set(x + dx, 1, z + dz, Blocks.SPRUCE_FENCE.defaultBlockState());
			}
		}
		for (int dx = -1; dx <= 1; dx++) { // cloth canopy
			for (int dz = -1; dz <= 1; dz++) {
				b.set(x + dx, 2, z + dz, cloth);
			}
		}
		// barrels on the front edge, either side of the counter
		for (int i = -1; i <= 1; i++) {
			// i steps across the front edge; the centre spot is left for the counter slab.
			int cx = x + front.getStepX() + (front.getAxis() == Direction.Axis.Z ? i : 0);
			int cz = z + front.getStepZ() + (front.getAxis() == Direction.Axis.X ? i : 0);
			if (i != 0) {
				b.set(cx, 0, cz, Blocks.BARREL.defaultBlockState());
			}
		}
		b.set(x + front.getStepX(), 0, z + front.getStepZ(),
				Blocks.SPRUCE_SLAB.defaultBlockState().setValue(SlabBlock.TYPE, SlabType.TOP));
	}

	/** A stout brazier: campfire on a blackstone pedestal. */
	static void brazier(Build b, int x, int y, int z) {
		b.set(x, y, z, Blocks.POLISHED_BLACKSTONE_WALL.defaultBlockState());
		b.set(x, y + 1, z, Blocks.CAMPFIRE.defaultBlockState());
	}
}
