package com.ixtaro.skyrimcraft.worldgen.location;

import com.ixtaro.skyrimcraft.block.LockedChestBlock;
import com.ixtaro.skyrimcraft.npc.HostileNpc;
import com.ixtaro.skyrimcraft.npc.NpcRole;
import com.ixtaro.skyrimcraft.registry.ModBlocks;
import com.ixtaro.skyrimcraft.registry.ModEntities;
import com.ixtaro.skyrimcraft.registry.ModWorld;
import com.ixtaro.skyrimcraft.world.location.Location;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.RailBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.RailShape;
import net.minecraft.world.level.block.state.properties.SlabType;

/**
 * The larger hand-planned locations - an imperial fort, a mine, a lumber mill and an
 * orc stronghold.
 */
final class Forts {

	private Forts() {
	}

	/** Whether the fort is held by necromancers rather than bandits. */
	static boolean necromancers(Location loc) {
		// The unsigned shift keeps negative seeds usable. Masking two bits gives 0..3, so about
		// one fort in four goes to necromancers.
		return ((loc.seed() >>> 7) & 3L) == 0L;
	}

	// =======================================================================
	// The imperial fort - stone shell, dirt yard, a keep with upper rooms
	// =======================================================================

	static void imperialFort(Build b, Location loc) {
		BlockState stone = Blocks.STONE_BRICKS.defaultBlockState();
		BlockState mossy = Blocks.MOSSY_STONE_BRICKS.defaultBlockState();
		BlockState cracked = Blocks.CRACKED_STONE_BRICKS.defaultBlockState();
		int half = 22;
		int wall = 7;
		b.clearTrees(-half, -half, half, half);
		// This is the same rectangle as the site call below. The gate section and its two towers
		// are built at this level.
		int gy = b.groundLevel(-wall, half - 4, wall, half + 4);
		Villages.site(b, -wall, half - 4, wall, half + 4);

		Build yard = Villages.site(b, -9, -9, 9, 10);
		keep(yard, stone, mossy);

		b.columns(-half, -half, half, half, (x, z) -> {
			// Only the outer two rings, 21 and 22 from the centre, form the wall. Everything
			// inside returns early.
			if (Math.max(Math.abs(x), Math.abs(z)) < half - 1) return;
			// The gate stretch, z from 18 outward and |x| up to 7, matches the rectangle passed to
			// groundLevel and site above. It therefore stands at the single height gy instead of
			// following the terrain.
			boolean gate = z >= half - 4 && Math.abs(x) <= wall;
			int y = gate ? gy : b.smoothGround(x, z, 2);
			b.wallColumn(x, z, y, 7, stone, mossy, 0.06f);
			if (gate && Math.abs(x) <= 2) {
				// The opening is cut after wallColumn builds the column, since the reverse order
				// would refill it. It is five wide (|x| up to 2) and five high.
				for (int yy = y; yy < y + 5; yy++) b.set(x, yy, z, Blocks.AIR.defaultBlockState());
			}
			// The merlons around the parapet.
			if (Math.max(Math.abs(x), Math.abs(z)) == half && (x + z) % 2 == 0
					&& b.noise(x, 7, z) > 0.1f) b.set(x, y + 7, z, stone);
		});

		int[] twy = new int[4];
		for (int i = 0; i < 4; i++) {
			int txx = i < 2 ? -1 : 1;
			int tzz = i % 2 == 0 ? -1 : 1;
			// Corner order is i=0 (-21,-21), 1 (-21,21), 2 (21,-21), 3 (21,21). The archers placed
			// later read twy[0] and twy[3], so changing this order moves them off their towers.
			twy[i] = b.smoothGround(txx * (half - 1), tzz * (half - 1), 3);
			Parts.tower(b.lift(twy[i]), txx * (half - 1), tzz * (half - 1),
					3, 12, stone, mossy, Blocks.SPRUCE_PLANKS.defaultBlockState(),
					txx < 0 ? Direction.EAST : Direction.WEST);
		}
		// The gate towers use gy so they stand on the flattened gate stretch, not on the terrain
		// beside it.
		Build g = b.lift(gy);
		Parts.tower(g, -5, half - 1, 2, 9, stone, mossy,
				Blocks.SPRUCE_PLANKS.defaultBlockState(), Direction.NORTH);
		Parts.tower(g, 5, half - 1, 2, 9, stone, mossy,
				Blocks.SPRUCE_PLANKS.defaultBlockState(), Direction.NORTH);
		for (int s = -2; s <= 2; s += 4) {
			g.set(s, 3, half - 2, Blocks.WALL_TORCH.defaultBlockState()
					.setValue(WallTorchBlock.FACING, Direction.NORTH));
		}

		b.columns(-half + 2, -half + 2, half - 2, half - 2, (x, z) -> {
			float noise = b.noise(x, -1, z);
			if (Math.abs(x) <= 1 && z > 9) b.pave(x, z,
					noise < 0.5f ? Blocks.COBBLESTONE.defaultBlockState()
							: Blocks.GRAVEL.defaultBlockState());
			else if (noise < 0.12f) b.pave(x, z, Blocks.COARSE_DIRT.defaultBlockState());
			else if (noise > 0.9f) b.pave(x, z, Blocks.GRAVEL.defaultBlockState());
		});

		// The yard well.
		Build well = Villages.site(b, -15, 7, -11, 11);
		// The 3x2x3 cobblestone block is laid first and its two centre blocks are then replaced
		// with water. This leaves a stone ring around a two-deep shaft.
		well.fill(-14, -1, 8, -12, 0, 10, Blocks.COBBLESTONE.defaultBlockState());
		well.set(-13, 0, 9, Blocks.WATER.defaultBlockState());
		well.set(-13, -1, 9, Blocks.WATER.defaultBlockState());

		// A row of straw dummies.
		for (int x = 10; x <= 16; x += 3) {
			Build f = b.onLand(x, 10);
			f.set(x, 0, 10, Blocks.SPRUCE_FENCE.defaultBlockState());
			f.set(x, 1, 10, Blocks.HAY_BLOCK.defaultBlockState());
			f.set(x, 2, 10, Blocks.CARVED_PUMPKIN.defaultBlockState());
		}
		// The barrels in the yard corner.
		b.onLand(16, 16).barrel(16, 0, 16, "bandit_camp");
		BlockState barrel = Blocks.BARREL.defaultBlockState();
		b.onLand(15, 16).set(15, 0, 16, barrel);
		b.onLand(16, 15).set(16, 0, 15, barrel);

		// The occupants.
		if (necromancers(loc)) {
			// Necromancers, with skeletons in the yard and a draugr in the keep.
			yard.hostile(HostileNpc.Kind.NECROMANCER, 0, 11, 0);
			b.hostileOnLand(HostileNpc.Kind.NECROMANCER, -12, 0);
			b.hostileOnLand(HostileNpc.Kind.NECROMANCER, 12, 4);
			for (int[] xz : new int[][] { { -6, 12 }, { 6, 12 }, { 0, 16 }, { -14, -12 }, { 14, -14 } })
				b.onLand(xz[0], xz[1]).mob(EntityTypes.SKELETON, xz[0], 0, xz[1], null);
			yard.mob(ModEntities.DRAUGR.get(), 0, 6, -4, null);
			yard.set(0, 10, 3, Blocks.SOUL_LANTERN.defaultBlockState());
		} else {
			yard.hostile(HostileNpc.Kind.BANDIT_CHIEF, 0, 11, 0);
			b.hostileOnLand(HostileNpc.Kind.BANDIT, -10, 6);
			b.hostileOnLand(HostileNpc.Kind.BANDIT, 10, 6);
			b.hostileOnLand(HostileNpc.Kind.BANDIT, 2, 14);
			yard.hostile(HostileNpc.Kind.BANDIT, -2, 6, -2);
			b.lift(twy[0]).hostile(HostileNpc.Kind.BANDIT_ARCHER, -half + 1, 13, -half + 1);
			b.lift(twy[3]).hostile(HostileNpc.Kind.BANDIT_ARCHER, half - 1, 13, half - 1);
			yard.hostile(HostileNpc.Kind.BANDIT_ARCHER, 0, 16, 0);
			// A campfire in the yard.
			Camps.campfire(b.onLand(12, -10), 12, -10);
		}
	}

	/** The keep - a stone tower with three floors and a ladder in one corner. */
	private static void keep(Build k, BlockState stone, BlockState mossy) {
		int s = 7;            // half of the keep's footprint
		int height = 15;
		k.foundation(-s, -s, s, s, -1, stone);
		// Floors sit at y=-1, 5, 10 and 15, which is the roof. Every other interior block is set
		// to air, which clears whatever terrain the keep stands in.
		for (int y = -1; y <= height; y++) {
			for (int x = -s; x <= s; x++) {
				for (int z = -s; z <= s; z++) {
					boolean wall = Math.abs(x) == s || Math.abs(z) == s;
					if (wall) k.set(x, y, z, k.noise(x, y, z) < 0.2f ? mossy : stone);
					else if (y == -1 || y == 5 || y == 10 || y == height)
						k.set(x, y, z, Blocks.SPRUCE_PLANKS.defaultBlockState());
					else k.set(x, y, z, Blocks.AIR.defaultBlockState());
				}
			}
		}
		// Crenels go on every rim block whose x+z is even. Java's remainder of an odd negative sum
		// is -1, so the check still gives a checkerboard.
		for (int x = -s; x <= s; x++) for (int z = -s; z <= s; z++)
			if ((Math.abs(x) == s || Math.abs(z) == s) && (x + z) % 2 == 0)
				k.set(x, height + 1, z, stone);
		// Arrow slits on four sides, three levels.
		for (int v = -4; v <= 4; v += 4) for (int y : new int[] { 2, 7, 12 }) {
			k.set(v, y, -s, Blocks.IRON_BARS.defaultBlockState());
			k.set(v, y, s, Blocks.IRON_BARS.defaultBlockState());
			k.set(-s, y, v, Blocks.IRON_BARS.defaultBlockState());
			k.set(s, y, v, Blocks.IRON_BARS.defaultBlockState());
		}
		Parts.door(k, 0, s, Blocks.SPRUCE_DOOR, Direction.SOUTH);
		// The ladder is set after the floors, so it replaces the plank at y=5 and y=10 in that
		// corner and leaves a climbable hole through each floor. Facing west, it leans on the east
		// wall at x=7.
		for (int y = 0; y < height; y++) k.set(s - 1, y, -s + 1,
				Blocks.LADDER.defaultBlockState().setValue(LadderBlock.FACING, Direction.WEST));
		// Ground floor: a long table and the hearth.
		for (int v = -4; v <= 4; v++) k.set(v, 0, -2, Blocks.SPRUCE_SLAB.defaultBlockState()
				.setValue(SlabBlock.TYPE, SlabType.TOP));
		k.set(-5, 0, -5, ModBlocks.HEARTHFIRE_HEARTHS.get().defaultBlockState());
		k.set(-5, 3, 0, Blocks.LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, true));
		// Upper floors: a row of beds, the chests and a workbench.
		for (int v = -5; v <= 5; v += 3) Villages.bed(k.lift(6), -5, v, Direction.WEST,
				Blocks.BED.pick(DyeColor.BROWN));
		k.chest(5, 6, 5, Direction.WEST, "bandit_camp");
		k.lockedChest(-5, 11, -5, Direction.SOUTH, 2, LockedChestBlock.Loot.BANDIT_CAMP);
		k.set(5, 11, -5, ModBlocks.STATIONS.get(com.ixtaro.skyrimcraft.craft.Station.WORKBENCH).get()
				.defaultBlockState());
		k.set(0, 13, 0, Blocks.LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, true));
	}

	// =======================================================================
	// The mine - adit, headframe, and a straight drive with timbered walls
	// =======================================================================

	static void mine(Build b, Location loc) {
		BlockState pine = Blocks.SPRUCE_LOG.defaultBlockState();
		BlockState planks = Blocks.SPRUCE_PLANKS.defaultBlockState();
		Build office = Villages.site(b, -10, 6, 14, 20);
		office.house(3, 8, 12, 15, false, Blocks.SPRUCE_PLANKS, Blocks.SPRUCE_LOG,
				Blocks.SPRUCE_STAIRS, Blocks.SPRUCE_DOOR);
		Villages.bed(office, 11, 13, Direction.EAST, Blocks.BED.pick(DyeColor.BROWN));
		office.chest(4, 0, 14, Direction.EAST, "mine");
		office.set(-8, 0, 16, ModBlocks.STATIONS.get(com.ixtaro.skyrimcraft.craft.Station.SMELTER).get()
				.defaultBlockState());
		office.set(-6, 0, 16, ModBlocks.STATIONS.get(com.ixtaro.skyrimcraft.craft.Station.FORGE).get()
				.defaultBlockState());
		office.set(-8, 0, 12, Blocks.CHEST.defaultBlockState());
		office.lootIn(-8, 0, 12, "mine");
		office.npc(NpcRole.MINE_OWNER, 6, 0, 18);
		office.npc(NpcRole.MINER, -4, 0, 14);
		office.set(-2, 0, 18, Blocks.LANTERN.defaultBlockState());

		// The drive: straight north, sinking, with a timber set and lantern every four blocks.
		int depth = -12;
		// The drive and the gallery use the office site's coordinates, so they are placed relative
		// to the same origin as the office.
		Build m = office;
		for (int i = 0; i < 24; i++) {
			int z = 6 - i;
			// The floor drops one block every two steps: i=0 and 1 give 0, i=10 gives -5, and the
			// last step, i=23, gives -11. Depth caps it at -12.
			int floor = Math.max(depth, -(i / 2));
			for (int x = -2; x <= 2; x++) {
				for (int y = floor; y <= floor + 3; y++) m.set(x, y, z, Blocks.AIR.defaultBlockState());
				// Every fifth step is paved with gravel instead of cobblestone.
				m.set(x, floor - 1, z, i % 5 == 0 ? Blocks.GRAVEL.defaultBlockState()
						: Blocks.COBBLESTONE.defaultBlockState());
			}
			// Timber sets fall on i = 0, 4, ..., 20, giving six frames. Each has log posts at
			// x=±2, a plank cap at floor+4 and a hanging lantern under the cap.
			if (i % 4 == 0) {
				for (int y = floor; y <= floor + 3; y++) { m.set(-2, y, z, pine); m.set(2, y, z, pine); }
				for (int x = -2; x <= 2; x++) m.set(x, floor + 4, z, planks);
				m.set(1, floor + 3, z, Blocks.LANTERN.defaultBlockState()
						.setValue(LanternBlock.HANGING, true));
			}
			// The rail is placed last in the step, at the floor level this step just cleared, so
			// the air fill does not overwrite it.
			m.set(0, floor, z, Blocks.RAIL.defaultBlockState()
					.setValue(RailBlock.SHAPE, RailShape.NORTH_SOUTH));
		}
		// The cross gallery at the bottom - ore scattered through its walls.
		BlockState[] ore = { Blocks.IRON_ORE.defaultBlockState(), Blocks.IRON_ORE.defaultBlockState(),
				Blocks.COAL_ORE.defaultBlockState(),
				ModBlocks.ORE_SILVER.get().defaultBlockState(), ModBlocks.ORE_CORUNDUM.get().defaultBlockState(),
				ModBlocks.ORE_MOONSTONE.get().defaultBlockState(), ModBlocks.ORE_ORICHALCUM.get().defaultBlockState(),
				ModBlocks.ORE_QUICK_SILVER.get().defaultBlockState(), ModBlocks.ORE_MALACHITE.get().defaultBlockState() };
		int face = -16;
		// The gallery is carved after the drive, so where the two overlap, its shell and air
		// replace whatever the drive placed. It spans x -20..20, z -18..-14 and y -13..-8, with
		// only the outer layer solid, which leaves a 39x3x4 hall.
		for (int x = -20; x <= 20; x++) for (int z = face - 2; z <= face + 2; z++)
			for (int y = depth - 1; y <= depth + 4; y++) {
				boolean shell = Math.abs(z - face) == 2 || y == depth - 1
						|| y == depth + 4 || Math.abs(x) == 20;
				if (shell) {
					float n = m.noise(x, y, z);
					// Iron is listed twice, so it is twice as likely as any other ore. A second
					// noise sample with swapped coordinates picks the ore, so which ore appears
					// does not follow the ore-or-stone threshold. The modulo folds an index equal
					// to ore.length back into range.
					m.set(x, y, z, n < 0.35f
							? ore[(int) (m.noise(z, y, x) * ore.length) % ore.length]
							: Blocks.STONE.defaultBlockState());
				} else m.set(x, y, z, Blocks.AIR.defaultBlockState());
			}
		// Timbers along the gallery, every five blocks.
		for (int x = -20; x <= 20; x++) if (x % 5 == 0) {
			// x % 5 == 0 gives nine frames from -20 to 20. The frames at ±20 replace shell blocks
			// of the end walls.
			for (int y = depth; y <= depth + 3; y++) {
				m.set(x, y, face - 1, pine);
				m.set(x, y, face + 1, pine);
			}
			m.set(x, depth + 3, face, Blocks.LANTERN.defaultBlockState()
					.setValue(LanternBlock.HANGING, true));
		}
		// An opening in the gallery wall, a barrel, a chest and the miners at work.
		// The drive's last step stands at depth + 3, so the opening reaches its headroom and a
		// ladder on the middle timber climbs between the two floors.
		m.fill(-1, depth, face + 2, 1, depth + 4, face + 2, Blocks.AIR.defaultBlockState());
		for (int y = depth; y <= depth + 3; y++)
			m.set(0, y, face + 2, Blocks.LADDER.defaultBlockState().setValue(LadderBlock.FACING, Direction.SOUTH));
		m.set(-6, depth, face, Blocks.BARREL.defaultBlockState());
		m.chest(18, depth, face, Direction.WEST, "mine");
		m.npc(NpcRole.MINER, -12, depth, face);
		m.npc(NpcRole.MINER, 10, depth, face);
		// The headframe over the adit.
		for (int y = 0; y <= 4; y++) { office.set(-3, y, 6, pine); office.set(3, y, 6, pine); }
		for (int x = -3; x <= 3; x++) office.set(x, 5, 6, planks);
		office.set(0, 4, 7, Blocks.WALL_TORCH.defaultBlockState()
				.setValue(WallTorchBlock.FACING, Direction.SOUTH));

		// Java's remainder takes the seed's sign, so negative seeds give -4..0. Zero still comes
		// only from multiples of five.
		if (loc.seed() % 5L == 0L) {   // bandits, roughly one mine in five
			m.hostile(HostileNpc.Kind.BANDIT, 0, depth, face);
			m.hostile(HostileNpc.Kind.BANDIT, 14, depth, face);
		}
	}

	// =======================================================================
	// The lumber mill - an open shed, a yard of logs, the miller's cottage
	// =======================================================================

	static void lumberMill(Build b, Location loc) {
		BlockState log = Blocks.SPRUCE_LOG.defaultBlockState();
		BlockState planks = Blocks.SPRUCE_PLANKS.defaultBlockState();
		Build mill = Villages.site(b, -14, -10, 4, 4);
		// The mill shed: log posts under a roof.
		for (int x = -12; x <= 2; x += 7) for (int z = -8; z <= 2; z += 10)
			mill.fill(x, 0, z, x, 4, z, log);
		Parts.roof(mill, -12, -8, 2, 2, 5, new Parts.Style(planks, planks, log, planks,
				Blocks.SPRUCE_STAIRS, planks, Blocks.SPRUCE_DOOR, log, Blocks.GLASS_PANE.defaultBlockState()));
		// Plank floor, with a log laid out under the stonecutter saw.
		mill.fill(-10, -1, -6, 0, -1, 0, planks);
		for (int x = -9; x <= -1; x++) mill.set(x, 0, -3, log.setValue(
				net.minecraft.world.level.block.RotatedPillarBlock.AXIS, net.minecraft.core.Direction.Axis.X));
		mill.set(-5, 1, -3, Blocks.STONECUTTER.defaultBlockState());
		mill.set(-2, 0, 0, ModWorld.CHOPPING_BLOCK.get().defaultBlockState());
		mill.set(-7, 0, 0, ModWorld.CHOPPING_BLOCK.get().defaultBlockState());
		mill.npc(NpcRole.MILL_OWNER, -4, 0, 2);
		// The log yard.
		for (int x = 6; x <= 14; x++) for (int z = -10; z <= -6; z++) {
			// Each log column is set on its own land height. Even-x rows are three logs tall and
			// odd rows two.
			Build s = b.onLand(x, z);
			// Every other row is stacked one log higher.
			for (int y = 0; y <= (x % 2 == 0 ? 2 : 1); y++) s.set(x, y, z,
					log.setValue(net.minecraft.world.level.block.RotatedPillarBlock.AXIS,
							net.minecraft.core.Direction.Axis.Z));
		}
		// A line of single cut logs awaiting the saw.
		for (int z = 6; z <= 12; z += 2) b.onLand(-14, z).set(-14, 0, z,
				log.setValue(net.minecraft.world.level.block.RotatedPillarBlock.AXIS,
						net.minecraft.core.Direction.Axis.X));
		// The miller's cottage.
		Build home = Villages.site(b, 3, 3, 15, 13);
		home.house(4, 4, 14, 12, true, Blocks.SPRUCE_PLANKS, Blocks.SPRUCE_LOG,
				Blocks.SPRUCE_STAIRS, Blocks.SPRUCE_DOOR);
		Villages.bed(home, 13, 10, Direction.EAST, Blocks.BED.pick(DyeColor.GREEN));
		home.chest(5, 0, 11, Direction.EAST, "village");
		home.set(13, 0, 5, ModBlocks.HEARTHFIRE_HEARTHS.get().defaultBlockState());
		home.npc(NpcRole.CITIZEN, 8, 0, 8);
		b.onLand(-14, 0).set(-14, 0, 0, Blocks.CAMPFIRE.defaultBlockState()
				.setValue(CampfireBlock.LIT, false));
		// Roughly one lumber mill in three has a horse.
		if (loc.seed() % 3L == 0L) b.onLand(-12, 8).mob(EntityTypes.HORSE, -12, 0, 8, null);
		// A short dirt path.
		for (int z = 5; z <= 14; z++) b.pave(-4, z, Blocks.DIRT_PATH.defaultBlockState());
	}

	// =======================================================================
	// The orc stronghold - a palisaded village behind a gate
	// =======================================================================

	static void orcStronghold(Build b, Location loc) {
		int half = 26;
		b.clearTrees(-half, -half, half, half);
		// A round palisade with the village inside and the chieftain's hall at
		// the back.
		int gy = b.groundLevel(-6, half - 4, 6, half + 4);
		Build fort = Villages.site(b, -6, half - 4, 6, half + 4);
		b.columns(-half, -half, half, half, (x, z) -> {
			// Inside radius 24.8 the ground is only paved and nothing is built. The palisade fills
			// the ring between 24.8 and 26, one or two blocks thick.
			double d = Math.sqrt(x * x + z * z);
			if (d > half) return;
			if (d <= half - 1.2) {
				float n = b.noise(x, -1, z);
				if (n < 0.3f) b.pave(x, z, Blocks.PACKED_MUD.defaultBlockState());
				else if (n < 0.55f) b.pave(x, z, Blocks.COARSE_DIRT.defaultBlockState());
				else if (n < 0.7f) b.pave(x, z, Blocks.DIRT_PATH.defaultBlockState());
				return;
			}
			// The gate is the part of the ring with z > 0 and |x| up to 6. It matches the
			// groundLevel rectangle above, so it shares gy.
			boolean gate = z > 0 && Math.abs(x) <= 6;
			int y = gate ? gy : b.smoothGround(x, z, 1);
			// Returning before the foundation leaves a five-wide gap (|x| up to 2) with no posts.
			if (gate && Math.abs(x) <= 2) return;
			// Palisade: a column of logs of varying height, topped with a fence post.
			int height = 4 + (int) (b.noise(x, 3, z) * 3f);
			b.foundation(x, z, x, z, y - 1, Blocks.COBBLESTONE.defaultBlockState());
			for (int yy = y; yy < y + height; yy++) b.set(x, yy, z, Blocks.SPRUCE_LOG.defaultBlockState());
			b.set(x, y + height, z, Blocks.SPRUCE_FENCE.defaultBlockState());
		});
		// The gate's lintel with a bone block at each end.
		for (int x = -3; x <= 3; x++) fort.set(x, 5, half, Blocks.STRIPPED_SPRUCE_LOG.defaultBlockState()
				.setValue(net.minecraft.world.level.block.RotatedPillarBlock.AXIS,
						net.minecraft.core.Direction.Axis.X));
		fort.set(-3, 6, half, Blocks.BONE_BLOCK.defaultBlockState());
		fort.set(3, 6, half, Blocks.BONE_BLOCK.defaultBlockState());

		// The chieftain's hall at the back of the fortress.
		Build hall = Villages.site(b, -14, -22, 14, -4);
		Parts.Style rough = new Parts.Style(Blocks.SPRUCE_PLANKS.defaultBlockState(),
				Blocks.STRIPPED_SPRUCE_LOG.defaultBlockState(),
				Blocks.SPRUCE_LOG.defaultBlockState(),
				Blocks.PACKED_MUD.defaultBlockState(),
				Blocks.SPRUCE_STAIRS, Blocks.WOOL.pick(DyeColor.BROWN).defaultBlockState(),
				Blocks.SPRUCE_DOOR, Blocks.STRIPPED_SPRUCE_LOG.defaultBlockState(),
				Blocks.SPRUCE_TRAPDOOR.defaultBlockState());
		Parts.hall(hall, -12, -20, 12, -6, 5, rough, Direction.SOUTH);
		// A raised seat with skull trophies over it, and a hearth in the middle.
		hall.fill(-1, 0, -19, 1, 0, -18, Blocks.SPRUCE_PLANKS.defaultBlockState());
		hall.set(0, 1, -19, hall.stair(Blocks.SPRUCE_STAIRS, Direction.NORTH, false));
		hall.set(-1, 2, -20, Blocks.SKELETON_SKULL.defaultBlockState());
		hall.set(1, 2, -20, Blocks.SKELETON_SKULL.defaultBlockState());
		hall.fill(-1, -1, -14, 1, -1, -12, Blocks.COBBLESTONE.defaultBlockState());
		hall.set(0, 0, -13, Blocks.CAMPFIRE.defaultBlockState().setValue(CampfireBlock.LIT, true));
		// A row of beds; the chests at the head of the hall.
		for (int x = -10; x <= 10; x += 4) Villages.bed(hall, x, -8, Direction.NORTH,
				Blocks.BED.pick(DyeColor.BROWN));
		hall.chest(-11, 0, -19, Direction.EAST, "orc_stronghold");
		hall.lockedChest(11, 0, -19, Direction.WEST, 3, LockedChestBlock.Loot.GIANT_CAMP);
		hall.npc(NpcRole.ORC_CHIEF, 0, 1, -18);

		// The forge yard: stations, an anvil, a lava cauldron, the smith.
		Build fy = Villages.site(b, 9, 1, 19, 11);
		fy.fill(10, -1, 2, 18, -1, 10, Blocks.COBBLESTONE.defaultBlockState());
		fy.set(12, 0, 4, ModBlocks.STATIONS.get(com.ixtaro.skyrimcraft.craft.Station.FORGE).get()
				.defaultBlockState());
		fy.set(15, 0, 4, ModBlocks.STATIONS.get(com.ixtaro.skyrimcraft.craft.Station.SMELTER).get()
				.defaultBlockState());
		fy.set(12, 0, 8, ModBlocks.STATIONS.get(com.ixtaro.skyrimcraft.craft.Station.WORKBENCH).get()
				.defaultBlockState());
		fy.set(16, 0, 8, Blocks.ANVIL.defaultBlockState());
		fy.set(17, 0, 2, Blocks.LAVA_CAULDRON.defaultBlockState());
		fy.npc(NpcRole.ORC_SMITH, 14, 0, 6);
		// Hide tents in the yard.
		Camps.tent(Villages.site(b, -19, 1, -13, 7), -16, 4, Blocks.WOOL.pick(DyeColor.BROWN),
				Blocks.SPRUCE_LOG, true);
		Camps.tent(Villages.site(b, -19, 11, -13, 17), -16, 14, Blocks.WOOL.pick(DyeColor.BROWN),
				Blocks.SPRUCE_LOG, true);
		// A row of bone totems.
		for (int x = -6; x <= 6; x += 4) {
			Build pile = b.onLand(x, 12);
			pile.set(x, 0, 12, Blocks.BONE_BLOCK.defaultBlockState());
			pile.set(x, 1, 12, Blocks.BONE_BLOCK.defaultBlockState());
			// The top block is set one step south at z=13, so each totem leans.
			pile.set(x, 2, 13, Blocks.BONE_BLOCK.defaultBlockState());
		}
		Camps.campfire(Villages.site(b, -3, 1, 3, 7), 0, 4);
		// A blackstone shrine with a wither skull and a soul campfire.
		Build grave = b.onLand(-20, -4);
		grave.fill(-20, 0, -4, -20, 3, -4, Blocks.POLISHED_BLACKSTONE.defaultBlockState());
		grave.set(-20, 4, -4, Blocks.WITHER_SKELETON_SKULL.defaultBlockState());
		grave.set(-19, 0, -4, Blocks.SOUL_CAMPFIRE.defaultBlockState());
		fort.npc(NpcRole.ORC_WARRIOR, -3, 0, half - 2);
		fort.npc(NpcRole.ORC_WARRIOR, 3, 0, half - 2);
		b.npcOnLand(NpcRole.ORC_WARRIOR, -6, 0);
		b.npcOnLand(NpcRole.ORC_WARRIOR, 6, -2);
		b.npcOnLand(NpcRole.ORC_WARRIOR, -10, 9);
		b.npcOnLand(NpcRole.CITIZEN, 4, 8);
	}

}
