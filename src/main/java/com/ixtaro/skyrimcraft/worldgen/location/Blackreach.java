/*
 * Builds an underground cavern at the fixed depth FLOOR_Y beneath a small surface building, with a
 * ladder shaft joining the two. build works through two Build views: top at the given origin, and
 * cave, made by top.lift(yOff), where yOff is the drop from the origin to FLOOR_Y. carveColumn
 * hollows the dome one column at a time. floorAt returns the same noisy floor height to the
 * carving and to every later placement (mushrooms, ruins, camp, creatures), so they sit on the
 * carved ground. The steps run in a set order because each later set overwrites earlier blocks:
 * doorways, ladders and the trapdoor come after the walls they cut through.
 */
package com.ixtaro.skyrimcraft.worldgen.location;

import com.ixtaro.skyrimcraft.entity.creature.CreatureKind;
import com.ixtaro.skyrimcraft.npc.HostileNpc;
import com.ixtaro.skyrimcraft.registry.ModBlocks;
import com.ixtaro.skyrimcraft.registry.ModWorld;

import net.minecraft.core.Direction;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CaveVinesBlock;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Blackreach: the vast cavern reached down a Dwemer lift.
 * The cave floor sits at a fixed depth.
 */
final class Blackreach {

    /**
     * Absolute floor height; build reaches it only through yOff, so the cavern depth does not
     * depend on the surface height.
     */
    private static final int FLOOR_Y = -30;
    /**
     * Horizontal dome radius; build visits columns out to RADIUS + 2, and carveColumn carves only
     * out to 1.02 × RADIUS.
     */
    private static final int RADIUS = 58;
    /**
     * Peak ceiling height at the centre before carveColumn applies its 0.85–1.1 noise factor.
     */
    private static final int HEIGHT = 46;

    private Blackreach() {
    }

    static void build(Build top) {
        BlockState metal = ModBlocks.DWEMER_METAL_BLOCKS.get().defaultBlockState();
        BlockState lamp = ModBlocks.DWEMER_LAMP.get().defaultBlockState();
        BlockState sandstone = Blocks.SMOOTH_SANDSTONE.defaultBlockState();

        // Drop from the top origin to FLOOR_Y; with the origin at y 70 this is -100, so the ladder
        // loop below runs from top y -1 down to -100.
        int yOff = FLOOR_Y - top.origin.getY();
        Build cave = top.lift(yOff);

        // Shaft entry building: a small pad up top with
        // walls, floor and roof around the shaft.
        top.pad(-5, -5, 5, 5, sandstone, Blocks.SANDSTONE.defaultBlockState(), 10);
        top.blend(-5, -5, 5, 5, 4);
        // Hollow 9x9 shell from y -1 to 7: metal floor and roof, noise-mixed metal and cut
        // sandstone on the ring where |x| or |z| is 4, and air inside, which clears any terrain
        // left in the room.
        for (int y = -1; y <= 7; y++) {
            for (int x = -4; x <= 4; x++) {
                for (int z = -4; z <= 4; z++) {
                    boolean edge = Math.abs(x) == 4 || Math.abs(z) == 4;
                    if (y == -1 || y == 7) {
                        top.set(x, y, z, metal);
                    } else if (edge) {
                        top.set(x, y, z, top.noise(x, y, z) < 0.5f
                            ? metal : Blocks.CUT_SANDSTONE.defaultBlockState());
                    } else {
                        top.set(x, y, z, Blocks.AIR.defaultBlockState());
                    }
                }
            }
        }

        // x steps from -4 to 4 by 2 and z takes only -4 and 4, so five lamps go on each of the
        // north and south walls at y 3.
        for (int x = -4; x <= 4; x += 2) {
            for (int z = -4; z <= 4; z += 8) {
                top.set(x, 3, z, lamp);
            }
        }

        // Doorway carved through the north wall.
        top.set(0, 0, -4, Blocks.AIR.defaultBlockState());
        // Only the middle column is two blocks high; the side cells open only at y 0.
        top.set(0, 1, -4, Blocks.AIR.defaultBlockState());
        top.set(-1, 0, -4, Blocks.AIR.defaultBlockState());
        top.set(1, 0, -4, Blocks.AIR.defaultBlockState());

        // ---- the cavern itself ----
        cave.columns(-RADIUS - 2, -RADIUS - 2, RADIUS + 2, RADIUS + 2,
            (x, z) -> carveColumn(cave, x, z));

        // ---- the lift: a single shaft down to the cavern ----
        // Lamp and end rod on the roof, the lift block beside the
        // shaft, then the shaft lining down to the cavern ceiling.
        top.set(0, 8, 0, lamp);
        top.set(0, 9, 0, Blocks.END_ROD.defaultBlockState());
        top.set(-2, 0, 0, ModWorld.DWEMER_LIFT.get().defaultBlockState());
        // Rings run from y -2 while y stays above yOff + HEIGHT + 6; with yOff at -100 the last
        // ring is at y -47.
        for (int y = -2; y > yOff + HEIGHT + 6; y--) {
            shaftRing(top, y, metal);
        }
        // Open the shaft with a ladder all the way down.
        for (int y = -1; y >= yOff; y--) {
            top.set(0, y, 0, Blocks.AIR.defaultBlockState());
            top.set(1, y, 0, Blocks.LADDER.defaultBlockState()
                .setValue(LadderBlock.FACING, Direction.WEST));
        }
        // Trapdoor over the top of the shaft.
        top.set(0, -1, 0, Blocks.IRON_TRAPDOOR.defaultBlockState());

        // Ladder tower rising from the cavern floor.
        int tower = 40;
        // Edge ring: lamps on every sixth level (0, 6, …, 36), otherwise noise-mixed metal and cut
        // sandstone. Inside: a metal floor on every eighth level (0, 8, …, 40) and air between.
        // The shaft cells (0,0) and (1,0) are skipped here and filled by the ladder loop below.
        for (int y = 0; y <= tower; y++) {
            for (int x = -3; x <= 3; x++) {
                for (int z = -3; z <= 3; z++) {
                    boolean edge = Math.abs(x) == 3 || Math.abs(z) == 3;
                    if (edge) {
                        cave.set(x, y, z, y % 6 == 0 ? lamp
                            : (cave.noise(x, y, z) < 0.6f
                            ? metal : Blocks.CUT_SANDSTONE.defaultBlockState()));
                    } else if (!(x == 0 && z == 0 || x == 1 && z == 0)) {
                        cave.set(x, y, z, y % 8 == 0
                            ? metal : Blocks.AIR.defaultBlockState());
                    }
                }
            }
        }
        // Doorway out of the tower into the cavern.
        for (int x = -1; x <= 1; x++) {
            // Set after the walls, so at y 0 this also replaces the lamps that the y % 6 rule put
            // there.
            for (int y = 0; y <= 2; y++) {
                cave.set(x, y, -3, Blocks.AIR.defaultBlockState());
            }
        }
        // Clears the shaft cell and places the ladder over the whole tower height, whatever the
        // carving left in those cells.
        for (int y = 0; y <= tower; y++) {
            cave.set(0, y, 0, Blocks.AIR.defaultBlockState());
            cave.set(1, y, 0, Blocks.LADDER.defaultBlockState()
                .setValue(LadderBlock.FACING, Direction.WEST));
        }
        cave.set(-2, 0, 0, ModWorld.DWEMER_LIFT.get().defaultBlockState());
        // Landing pad at the tower's base.
        cave.fill(-2, -1, -2, 2, -1, 2, metal);

        // Glowing shroomlight orb above the tower.
        for (int x = -3; x <= 3; x++) {
            for (int y = -3; y <= 3; y++) {
                for (int z = -3; z <= 3; z++) {
                    // x² + y² + z² ≤ 10 gives a ball of radius about 3.16. It is centred 4 above
                    // the tower top, so it spans tower + 1 to tower + 7. The shaft and ladder
                    // cells are left open.
                    if (x * x + y * y + z * z <= 10 && !(x == 0 && z == 0 || x == 1 && z == 0)) {
                        cave.set(x, tower + 4 + y, z, Blocks.SHROOMLIGHT.defaultBlockState());
                    }
                }
            }
        }

        // Giant mushrooms scattered through the cavern.
        for (int gx = -5; gx <= 5; gx++) {
            for (int gz = -5; gz <= 5; gz++) {
                // Grid cells 11 apart, each jittered by noise × 8 - 4; for gx 2 with noise 0.5
                // this gives x = 22 + 4 - 4 = 22.
                int x = gx * 11 + (int) (cave.noise(gx, 7, gz) * 8) - 4;
                int z = gz * 11 + (int) (cave.noise(gz, 9, gx) * 8) - 4;
                double d = Math.sqrt(x * x + z * z);
                // Skips candidates within 8 blocks of the wall (d > 50), those near the central
                // tower (d < 9), and about a third of the rest, chosen by noise.
                if (d > RADIUS - 8 || d < 9 || cave.noise(gx, 3, gz) < 0.35f) continue;
                // Mushrooms get shorter toward the wall; at d 29 with noise 0.5, h = 6 + (int)(0.5
                // × 12 × 0.5) = 9.
                int h = 6 + (int) (cave.noise(x, 1, z) * 12 * (1.0 - d / RADIUS));
                mushroom(cave, x, floorAt(cave, x, z), z, h,
                    2 + (int) (cave.noise(z, 2, x) * 3));
            }
        }

        // ---- Dwemer ruins ----
        int[][] ruins = {{-30, -22}, {28, -26}, {34, 18}, {-26, 30}};
        for (int i = 0; i < ruins.length; i++) {
            int x = ruins[i][0];
            int z = ruins[i][1];
            // Each ruin is lifted to the floor height at its own centre but keeps cave x and z, so
            // ruin draws at cx + x, cz + z with y measured from that floor.
            ruin(cave.lift(floorAt(cave, x, z)), x, z, metal, lamp, i);
        }

        // Falmer camp: a couple of tents round a fire.
        Build camp = cave.lift(floorAt(cave, 4, 34));
        Camps.tent(camp, 0, 34, Blocks.WOOL.pick(DyeColor.GRAY), Blocks.DARK_OAK_LOG, true);
        Camps.tent(camp, 8, 34, Blocks.WOOL.pick(DyeColor.GRAY), Blocks.DARK_OAK_LOG, true);
        Camps.campfire(camp, 4, 28);
        camp.hostile(HostileNpc.Kind.FALMER, 2, 0, 30);
        camp.hostile(HostileNpc.Kind.FALMER, 6, 0, 31);
        camp.hostile(HostileNpc.Kind.FALMER_SHAMAN, 4, 0, 36);
        camp.creature(CreatureKind.CHAURUS, 10, 0, 28);
        camp.chest(4, 0, 38, Direction.NORTH, "falmer_cavern");

        // Roaming automatons, chaurus and falmer.
        cave.lift(floorAt(cave, -12, 10))
            .creature(CreatureKind.DWARVEN_SPHERE, -12, 0, 10);
        cave.lift(floorAt(cave, 14, -8))
            .creature(CreatureKind.DWARVEN_SPIDER, 14, 0, -8);
        cave.lift(floorAt(cave, 20, 12))
            .creature(CreatureKind.CHAURUS, 20, 0, 12);
        cave.lift(floorAt(cave, -18, -14))
            .hostile(HostileNpc.Kind.FALMER, -18, 0, -14);
    }

    // One band of the lift shaft: a 3x3 ring of metal that
    // leaves the shaft and ladder column open.
    private static void shaftRing(Build b, int y, BlockState metal) {
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                if (x == 0 && z == 0 || x == 1 && z == 0) continue;
                b.set(x, y, z, metal);
            }
        }
        // Walls beside the shaft and behind the ladder.
        b.set(-1, y, 0, metal);
        b.set(2, y, 0, metal);
    }

    /**
     * Two noise layers sampled on 8- and 4-block cells, weighted 3 and 2, then truncated; noise
     * 0.5 on both gives (int)(1.5 + 1.0) = 2. The shift rounds negative coordinates downward too,
     * so the cells are the same width on both sides of zero.
     */
    private static int floorAt(Build cave, int x, int z) {
        return (int) (cave.noise(x >> 3, 0, z >> 3) * 3
            + cave.noise(x >> 2, 1, z >> 2) * 2);
    }

    // Carve one column: a dome-shaped ceiling hanging over the
    // floor, stone above, and a heightmapped floor skin below.
    private static void carveColumn(Build cave, int x, int z) {
        // Distance from the centre as a fraction of RADIUS; corners of the visited square reach
        // about 1.46 and are left uncarved.
        double d = Math.sqrt(x * x + z * z) / RADIUS;
        int floor = floorAt(cave, x, z);
        if (d <= 1.02) {
            // Elliptical dome: at d 0.5 with noise 0.5, 46 × 0.866 × 0.975 gives a height of 38.
            int height = (int) (HEIGHT * Math.sqrt(Math.max(0, 1 - d * d))
                * (0.85 + cave.noise(x >> 2, 5, z >> 2) * 0.25));
            // Near the rim, including every column with d between 1 and 1.02 where the height
            // clamps to 0, the column is filled with a five-block deepslate wall instead of being
            // opened.
            if (height < 3) {
                for (int y = floor; y <= floor + 4; y++) {
                    cave.set(x, y, z, Blocks.DEEPSLATE.defaultBlockState());
                }
                return;
            }
            // Only single cells are placed below the floor skin and above the open space, at floor
            // - 2 and floor + height + 1.
            cave.set(x, floor - 2, z, Blocks.DEEPSLATE.defaultBlockState());
            cave.set(x, floor + height + 1, z, Blocks.DEEPSLATE.defaultBlockState());
            // n picks the skin: falmer block below 0.08, moss below 0.4, deepslate below 0.7,
            // otherwise tuff. It is reused below so that plants grow only on moss.
            float n = cave.noise(x, -1, z);
            cave.set(x, floor - 1, z, n < 0.08f
                ? ModBlocks.FALMER_CAVE_BLOCK.get().defaultBlockState()
                : n < 0.4f ? Blocks.MOSS_BLOCK.defaultBlockState()
                : n < 0.7f ? Blocks.DEEPSLATE.defaultBlockState()
                : Blocks.TUFF.defaultBlockState());
            // The air is cleared after the skin and before the decorations, so the plants and
            // vines below are not wiped out.
            for (int y = floor; y <= floor + height; y++) {
                cave.set(x, y, z, Blocks.AIR.defaultBlockState());
            }
            float p = cave.noise(x, 0, z);
            // p splits the moss columns: glowing mushrooms below 0.12, crimson roots to 0.18, glow
            // lichen to 0.22, otherwise nothing.
            if (n >= 0.08f && n < 0.4f) {
                if (p < 0.12f) {
                    cave.set(x, floor, z, ModBlocks.FALMER_GLOWING_MUSHROOMS.get()
                        .defaultBlockState());
                } else if (p < 0.18f) {
                    cave.set(x, floor, z, Blocks.CRIMSON_ROOTS.defaultBlockState());
                } else if (p < 0.22f) {
                    cave.set(x, floor, z, Blocks.GLOW_LICHEN.defaultBlockState()
                        .setValue(MultifaceBlock.getFaceProperty(Direction.DOWN), true));
                }
            }
            // Rare nirnroot away from the edge.
            if (p > 0.995f && d < 0.8) {
                cave.set(x, floor, z, ModBlocks.NIRNROOT.get().defaultBlockState());
            }
            // A few vine curtains hanging from the ceiling.
            if (cave.noise(x, 50, z) < 0.03f) {
                // Four berry vine segments hang down from the top open cell at floor + height,
                // with the vine tip one cell lower at floor + height - 4.
                for (int y = 0; y < 4; y++) {
                    cave.set(x, floor + height - y, z, Blocks.CAVE_VINES_PLANT
                        .defaultBlockState().setValue(CaveVinesBlock.BERRIES, true));
                }
                cave.set(x, floor + height - 4, z, Blocks.CAVE_VINES
                    .defaultBlockState().setValue(CaveVinesBlock.BERRIES, true));
            }
        }
    }

    private static void mushroom(Build b, int x, int floor, int z, int h, int cap) {
        // Returns early, placing nothing, when b.touches is false for the cap's footprint plus a
        // one-block margin.
        if (!b.touches(x - cap - 1, z - cap - 1, x + cap + 1, z + cap + 1)) return;
        for (int y = floor; y < floor + h; y++) {
            b.set(x, y, z, Blocks.MUSHROOM_STEM.defaultBlockState());
        }
        BlockState glow = ModBlocks.MUSHROOM_TREE_BLOCK.get().defaultBlockState();
        for (int dx = -cap; dx <= cap; dx++) {
            for (int dz = -cap; dz <= cap; dz++) {
                double e = Math.sqrt(dx * dx + dz * dz);
                if (e > cap + 0.4) continue;
                // Rim cells, those more than cap - 1 from the stem, drop one block. Those beyond
                // cap - 0.6 get a second block under them. With cap 3, cell (3,0) at e 3 fills
                // floor + h - 1 and floor + h - 2, while (1,1) at e 1.41 fills only floor + h.
                int y = floor + h - (e > cap - 1 ? 1 : 0);
                b.set(x + dx, y, z + dz, glow);
                if (e > cap - 0.6) {
                    b.set(x + dx, y - 1, z + dz, glow);
                }
            }
        }
    }

    // A small Dwemer ruin: walls narrowing toward the roof,
    // with lamps, a chest and automatons.
    private static void ruin(Build b, int cx, int cz, BlockState metal,
                             BlockState lamp, int i) {
        for (int y = -1; y <= 6; y++) {
            // Half-width 6 up to y 3, then 5, 4 and 3 for y 4 to 6, so the walls step inward
            // toward a 7x7 roof.
            int r = 6 - Math.max(0, y - 3);
            for (int x = -r; x <= r; x++) {
                for (int z = -r; z <= r; z++) {
                    boolean edge = Math.abs(x) == r || Math.abs(z) == r
                        || y == -1 || y == 6;
                    b.set(cx + x, y, cz + z, edge
                        ? (b.noise(cx + x, y, cz + z) < 0.55f
                        ? metal : Blocks.CUT_SANDSTONE.defaultBlockState())
                        : Blocks.AIR.defaultBlockState());
                }
            }
        }
        // Opens a 3-wide, 3-high door in the north wall, at z = cz - 6 where the half-width is
        // still 6.
        for (int x = -1; x <= 1; x++) {
            for (int y = 0; y <= 2; y++) {
                b.set(cx + x, y, cz - 6, Blocks.AIR.defaultBlockState());
            }
        }
        b.set(cx - 5, 2, cz, lamp);
        b.set(cx + 5, 2, cz, lamp);
        b.set(cx, 0, cz + 4, Blocks.CHEST.defaultBlockState()
            .setValue(ChestBlock.FACING, Direction.NORTH));
        // Called after the chest block is placed at the same cell.
        b.lootIn(cx, 0, cz + 4, "dwemer_ruin");
        b.creature(CreatureKind.DWARVEN_SPIDER, cx - 2, 0, cz);
        // Even indices (ruins 0 and 2) get a sphere here, odd ones a second spider.
        b.creature(i % 2 == 0 ? CreatureKind.DWARVEN_SPHERE : CreatureKind.DWARVEN_SPIDER,
            cx + 2, 0, cz + 1);
        // Only the third ruin, at (34,18), gets a centurion.
        if (i == 2) {
            b.creature(CreatureKind.DWARVEN_CENTURION, cx, 0, cz - 1);
        }
    }
}
