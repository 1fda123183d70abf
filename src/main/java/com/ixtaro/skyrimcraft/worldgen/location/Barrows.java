/*
 * Generates an underground barrow below a location in three stages: plan the doors of each floor
 * on a 3x3 grid, give each cell a role, then place blocks. barrow sets the first floor's depth
 * from sampled ground heights. It carves a random spanning maze per floor and picks a stair cell
 * by breadth-first search; that cell becomes where the next floor is entered. Each cell is handed
 * to furnish, which passes the puzzle and boss roles on to puzzle and boss. Staircases are cut
 * only after every floor is built, and entrance then links the surface to the entry room; all
 * random choices draw from root.random.
 */
package com.ixtaro.skyrimcraft.worldgen.location;

import com.ixtaro.skyrimcraft.block.LockedChestBlock;
import com.ixtaro.skyrimcraft.block.NordicPuzzleDoorBlock;
import com.ixtaro.skyrimcraft.block.puzzle.Symbol;
import com.ixtaro.skyrimcraft.block.trap.DartTrapBlock;
import com.ixtaro.skyrimcraft.block.trap.SpikeTrapBlock;
import com.ixtaro.skyrimcraft.block.trap.SwingingBladeBlock;
import com.ixtaro.skyrimcraft.entity.creature.CreatureKind;
import com.ixtaro.skyrimcraft.item.ClawItem;
import com.ixtaro.skyrimcraft.npc.HostileNpc;
import com.ixtaro.skyrimcraft.registry.ModBlocks;
import com.ixtaro.skyrimcraft.registry.ModEntities;
import com.ixtaro.skyrimcraft.registry.ModWorld;
import com.ixtaro.skyrimcraft.world.location.Location;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChainBlock;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The barrow: 2-3 floors, each a 3x3 grid of chambers, connected by a
 * randomized depth-first maze plus one extra door so every floor is fully
 * reachable. Rooms have their own roles; one claw room holds the claw key,
 * one puzzle gate sits below the first floor, and a boss hall lies on the
 * deepest floor.
 */
final class Barrows {

    private Barrows() {
    }

    /**
     * Role of one grid cell. ENTRY, ARRIVAL, STAIRS_DOWN and BOSS are fixed by position, CLAW and
     * PUZZLE are promoted from plain rooms, and CRYPT, URNS, TRAPS, BLADES and OIL are the plain
     * roles isPlain accepts.
     */
    enum Room {
        ENTRY, CRYPT, URNS, TRAPS, BLADES, OIL, PUZZLE, CLAW, STAIRS_DOWN, ARRIVAL, BOSS
    }

    /**
     * Distance between neighbouring room centres; with HALF 6 a room spans 13 blocks (cx-6 to
     * cx+6), leaving a one-block gap at cx+7 that the doorway carving bridges.
     */
    private static final int CELL = 14;
    /**
     * Half the room width: walls stand exactly at cx±HALF and cz±HALF, so interior positions run
     * from -5 to 5.
     */
    private static final int HALF = 6;
    /**
     * Vertical drop between floors; a room occupies y -1 to 6 of its own frame, so the floor of
     * the storey above (its y -1) is y 9 here, leaving two layers between.
     */
    private static final int FLOOR_GAP = 10;

    /**
     * Grid step for each door index: 0 is +x (east), 1 is +z (south), 2 is -x, 3 is -z; the
     * opposite side of d is always (d + 2) % 4, which the maze and the search rely on.
     */
    private static final int[][] DIRS = {{1, 0}, {0, 1}, {-1, 0}, {0, -1}};

    static void barrow(Build root, Location loc) {
        RandomSource r = root.random;
        // Two or three floors.
        int floors = 2 + r.nextInt(2);
        // Ground height over the forecourt rectangle that entrance later pads; the portal stands
        // on this level.
        int top = root.groundLevel(-6, -40, 6, -32);
        // Sample ground on a 5x5 grid every 10 blocks across -20..20 to find the lowest point
        // above the footprint.
        int lowest = top;
        for (int x = -20; x <= 20; x += 10) {
            for (int z = -20; z <= 20; z += 10) {
                lowest = Math.min(lowest, root.ground(x, z));
            }
        }
        // The first floor sits at least 14 below the entrance ground and 12 below the lowest
        // sample, so the rooms stay buried; top 70 and lowest 64 give min(56, 52) = 52. Because of
        // the first term, entranceY is always at least 14.
        int fy0 = Math.min(top - 14, lowest - 12);
        Build b = root.lift(fy0);
        // Height of the entrance above the first floor's frame, used to lift back to the surface;
        // 70 - 52 = 18 in the example above.
        int entranceY = top - fy0;

        // door[f][i][j][d] marks an opening from cell (i, j) toward DIRS[d]; each opening is
        // recorded on both cells so the graph stays symmetric.
        boolean[][][][] door = new boolean[floors][3][3][4];
        // stairs[f] is the cell that leads down from floor f, and so the cell where floor f + 1 is
        // entered.
        int[][] stairs = new int[floors][2];
        for (int f = 0; f < floors; f++) {
            boolean[][] seen = new boolean[3][3];
            List<int[]> stack = new ArrayList<>();
            // Floor 0 is entered at cell (1, 0), the middle of the -z edge where the entrance
            // stair arrives; deeper floors start under the previous floor's stair cell.
            int si = f == 0 ? 1 : stairs[f - 1][0];
            int sj = f == 0 ? 0 : stairs[f - 1][1];
            stack.add(new int[] {si, sj});
            seen[si][sj] = true;
            // Iterative depth-first search: extend from the top cell to a random unvisited
            // neighbour, or pop when none is left. Each cell is pushed once, so the doors form a
            // spanning tree of all nine cells.
            while (!stack.isEmpty()) {
                int[] c = stack.get(stack.size() - 1);
                List<Integer> options = new ArrayList<>();
                for (int d = 0; d < 4; d++) {
                    int ni = c[0] + DIRS[d][0];
                    int nj = c[1] + DIRS[d][1];
                    if (ni >= 0 && ni < 3 && nj >= 0 && nj < 3 && !seen[ni][nj]) {
                        options.add(d);
                    }
                }
                if (options.isEmpty()) {
                    stack.remove(stack.size() - 1);
                    continue;
                }
                int d = options.get(r.nextInt(options.size()));
                int ni = c[0] + DIRS[d][0];
                int nj = c[1] + DIRS[d][1];
                // Open the wall on both sides; going +x (0) from (1, 0) also marks side 2 of (2,
                // 0).
                door[f][c[0]][c[1]][d] = true;
                door[f][ni][nj][(d + 2) % 4] = true;
                seen[ni][nj] = true;
                stack.add(new int[] {ni, nj});
            }
            // a second back route so it is not a dead maze
            int li = r.nextInt(2);
            int lj = r.nextInt(3);
            door[f][li][lj][0] = true;
            door[f][li + 1][lj][2] = true;
            // the stair down sits in the farthest room from this floor's arrival
            int[] far = farthest(door[f], si, sj);
            stairs[f] = far;
        }

        // Each cell's role is chosen in priority order: entry, arrival, boss, stair down, then a
        // random plain role.
        Room[][][] rooms = new Room[floors][3][3];
        // Drawn with replacement: CRYPT, TRAPS and URNS appear twice, so each comes up with
        // probability 2/8, BLADES and OIL with 1/8.
        List<Room> pool = new ArrayList<>(List.of(
            Room.CRYPT, Room.URNS, Room.TRAPS, Room.BLADES, Room.OIL,
            Room.CRYPT, Room.TRAPS, Room.URNS));
        boolean puzzlePlaced = false;
        boolean clawPlaced = false;
        // The boss hall takes the farthest cell of the deepest floor, the spot that floor would
        // otherwise use for a stair.
        int[] bossCell = stairs[floors - 1];
        for (int f = 0; f < floors; f++) {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    Room room;
                    if (f == 0 && i == 1 && j == 0) {
                        room = Room.ENTRY;
                    } else if (f > 0 && i == stairs[f - 1][0] && j == stairs[f - 1][1]) {
                        room = Room.ARRIVAL;
                    } else if (f == floors - 1 && i == bossCell[0] && j == bossCell[1]) {
                        room = Room.BOSS;
                    } else if (f < floors - 1 && i == stairs[f][0] && j == stairs[f][1]) {
                        room = Room.STAIRS_DOWN;
                    } else {
                        room = pool.get(r.nextInt(pool.size()));
                    }
                    rooms[f][i][j] = room;
                }
            }
        }
        // promote a dead-end to the single claw room
        for (int f = 0; f < floors && !clawPlaced; f++) {
            for (int i = 0; i < 3 && !clawPlaced; i++) {
                for (int j = 0; j < 3 && !clawPlaced; j++) {
                    if (isPlain(rooms[f][i][j]) && doorCount(door[f][i][j]) == 1) {
                        rooms[f][i][j] = Room.CLAW;
                        clawPlaced = true;
                    }
                }
            }
        }
        // and the puzzle gate to the first plain junction from the second floor down
        for (int f = Math.min(1, floors - 1); f < floors && !puzzlePlaced; f++) {
            for (int i = 0; i < 3 && !puzzlePlaced; i++) {
                for (int j = 0; j < 3 && !puzzlePlaced; j++) {
                    if (isPlain(rooms[f][i][j]) && doorCount(door[f][i][j]) >= 2) {
                        rooms[f][i][j] = Room.PUZZLE;
                        puzzlePlaced = true;
                    }
                }
            }
        }
        // Fallback when no plain leaf exists: cell (0, 0) of the first floor becomes the claw
        // room, replacing whatever role it was given.
        if (!clawPlaced) {
            rooms[0][0][0] = Room.CLAW;
        }

        // Three-symbol code for the claw key, each from indices 0 to 5; it is passed to furnish
        // for the claw and boss rooms.
        Symbol[] clawCode = {Symbol.byIndex(r.nextInt(6)), Symbol.byIndex(r.nextInt(6)),
            Symbol.byIndex(r.nextInt(6))};
        // Claw kind shared by the key and every boss door: golden half of the time, otherwise
        // ivory or ebony a quarter each.
        NordicPuzzleDoorBlock.Claw claw = r.nextFloat() < 0.5F ? NordicPuzzleDoorBlock.Claw.GOLDEN
            : (r.nextBoolean() ? NordicPuzzleDoorBlock.Claw.IVORY : NordicPuzzleDoorBlock.Claw.EBONY);

        BlockState bricks = ModBlocks.NORDIC_STONE_BRICKS.get().defaultBlockState();
        BlockState carved = ModBlocks.NORDIC_CARVED_STONE.get().defaultBlockState();
        BlockState mountain = ModBlocks.MOUNTAIN_STONE.get().defaultBlockState();

        // Place blocks floor by floor; each floor's frame is FLOOR_GAP lower than the one above.
        for (int f = 0; f < floors; f++) {
            Build fl = b.lift(-f * FLOOR_GAP);
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    int cx = (i - 1) * CELL;
                    int cz = (j - 1) * CELL;
                    // Wall block picker drawing from r on each call: below 0.18 mountain stone,
                    // 0.18 to 0.27 cracked stone bricks, otherwise Nordic bricks, so about 18%, 9%
                    // and 73%.
                    Supplier<BlockState> wall = () -> {
                        float n = r.nextFloat();
                        return n < 0.18F ? mountain : (n < 0.27F ? Blocks.CRACKED_STONE_BRICKS.defaultBlockState() : bricks);
                    };
                    // Room shell from wall to wall, floor at y -1 and roof at y 6.
                    fl.room(cx - HALF, -1, cz - HALF, cx + HALF, 6, cz + HALF, wall);
                }
            }
            // Second pass over the cells, so every shell on this floor exists before doorways cut
            // through neighbouring walls.
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    int cx = (i - 1) * CELL;
                    int cz = (j - 1) * CELL;
                    // carve the doorways
                    for (int d = 0; d < 2; d++) {
                        if (door[f][i][j][d]) {
                            int dx = DIRS[d][0];
                            int dz = DIRS[d][1];
                            // k runs from this room's wall (HALF) across the gap to the
                            // neighbour's wall (HALF + 2): three wide across w, three high, a
                            // brick sill below and a carved lintel above.
                            for (int k = HALF; k <= HALF + 2; k++) {
                                for (int w = -1; w <= 1; w++) {
                                    // w offsets sideways: along z for an x-facing door, along x
                                    // for a z-facing one.
                                    int x = cx + dx * k + (dz != 0 ? w : 0);
                                    int z = cz + dz * k + (dx != 0 ? w : 0);
                                    for (int y = 0; y <= 2; y++) {
                                        fl.set(x, y, z, Blocks.AIR.defaultBlockState());
                                    }
                                    fl.set(x, -1, z, bricks);
                                    fl.set(x, 3, z, carved);
                                }
                            }
                        }
                    }
                    // Furnishing after the doorways lets room contents that check doors avoid or
                    // aim at the open walls.
                    furnish(fl, rooms[f][i][j], cx, cz, door[f][i][j], r, claw, clawCode, f == floors - 1);
                }
            }
        }
        // Each staircase descends through the roof of the room below, so it is cut only after
        // every floor exists; a room built later would fill it back in.
        for (int f = 0; f < floors; f++) {
            // a staircase from the stair cell down to the next floor, cut once every floor is built
            if (f < floors - 1) {
                // Uses floor f's frame and its stair cell, which is also floor f + 1's arrival
                // cell.
                staircase(b.lift(-f * FLOOR_GAP), stairs[f], bricks);
            }
        }

        // The surface goes last, with root for the forecourt and b as the first floor's frame.
        entrance(root, b, entranceY, bricks, carved);
    }

    /**
     * Plain roles are the ones drawn from the pool; only these can be promoted to CLAW or PUZZLE.
     */
    private static boolean isPlain(Room r) {
        return r == Room.CRYPT || r == Room.URNS || r == Room.TRAPS || r == Room.BLADES || r == Room.OIL;
    }

    /**
     * Number of open sides of one cell, 0 to 4.
     */
    private static int doorCount(boolean[] d) {
        int n = 0;
        for (boolean x : d) {
            if (x) {
                n++;
            }
        }
        return n;
    }

    /**
     * Breadth-first search over one floor's door graph from (si, sj), with the list read by index
     * as a queue. Returns the first cell in visit order with the greatest distance; unreachable
     * cells keep -1 and are never chosen.
     */
    private static int[] farthest(boolean[][][] door, int si, int sj) {
        int[][] dist = new int[3][3];
        for (int[] row : dist) {
            Arrays.fill(row, -1);
        }
        List<int[]> queue = new ArrayList<>();
        queue.add(new int[] {si, sj});
        dist[si][sj] = 0;
        int[] best = {si, sj};
        for (int q = 0; q < queue.size(); q++) {
            int[] c = queue.get(q);
            // Strict comparison keeps the earliest of equally distant cells.
            if (dist[c[0]][c[1]] > dist[best[0]][best[1]]) {
                best = c;
            }
            for (int d = 0; d < 4; d++) {
                if (door[c[0]][c[1]][d]) {
                    int ni = c[0] + DIRS[d][0];
                    int nj = c[1] + DIRS[d][1];
                    // dist -1 marks a cell not yet visited, so each cell is queued once.
                    if (dist[ni][nj] < 0) {
                        dist[ni][nj] = dist[c[0]][c[1]] + 1;
                        queue.add(new int[] {ni, nj});
                    }
                }
            }
        }
        return best;
    }

    /**
     * Builds the surface portal and the route down: a walled vestibule behind a door, a ladder
     * shaft to y 13 of the first floor's frame, then a 13-step stair ending at the entry room's -z
     * wall.
     */
    private static void entrance(Build root, Build b, int entranceY, BlockState bricks, BlockState carved) {
        // Frame at the forecourt's ground level, entranceY above the first floor.
        Build top = b.lift(entranceY);
        // a cleared forecourt at ground level
        top.pad(-6, -40, 6, -32, Blocks.GRAVEL.defaultBlockState(), Blocks.STONE.defaultBlockState(), 8);
        top.blend(-6, -40, 6, -32, 4);
        // the portal frame in the mountainside
        for (int x = -4; x <= 4; x++) {
            for (int y = 0; y <= 5; y++) {
                if (Math.abs(x) <= 1 && y <= 3) {
                    continue;
                }
                if (y == 5 && Math.abs(x) > 2) {
                    continue;
                }
                top.set(x, y, -36, (Math.abs(x) == 2 || y == 4) ? carved : bricks);
            }
        }
        // Skull above the opening and a hearth to either side, one block out on the -z face.
        top.set(0, 4, -37, ModBlocks.WALL_MOUNTED_DRAGON_SKULLS.get().defaultBlockState());
        top.set(-3, 0, -37, ModBlocks.HEARTHFIRE_HEARTHS.get().defaultBlockState());
        top.set(3, 0, -37, ModBlocks.HEARTHFIRE_HEARTHS.get().defaultBlockState());
        // the dark yawn behind the doors
        for (int z = -35; z <= -33; z++) {
            for (int x = -3; x <= 3; x++) {
                for (int y = -1; y <= 5; y++) {
                    if (Math.abs(x) == 3 || y == 5 || y == -1) {
                        top.set(x, y, z, bricks);
                    } else {
                        top.set(x, y, z, Blocks.AIR.defaultBlockState());
                    }
                }
            }
        }
        // Door at the front of the vestibule; bricks at x = ±1 on the lower two rows narrow the
        // 3-wide passage to the door.
        top.door(0, 0, -35, Blocks.SPRUCE_DOOR, Direction.NORTH);
        top.set(-1, 0, -35, bricks);
        top.set(1, 0, -35, bricks);
        top.set(-1, 1, -35, bricks);
        top.set(1, 1, -35, bricks);
        // a ladder shaft descending from just inside
        int drop = entranceY - (13);
        int stairTop = entranceY;
        if (drop > 0) {
            // Shaft in the first floor's frame from vestibule floor level down; the brick shell
            // leaves only x -1..1 at z -33 open, and the south-facing ladder at x 0 backs onto the
            // z -34 wall.
            for (int y = entranceY - 1; y >= 13; y--) {
                for (int x = -2; x <= 2; x++) {
                    for (int z = -34; z <= -32; z++) {
                        boolean shell = Math.abs(x) == 2 || z == -34 || z == -32;
                        b.set(x, y, z, shell ? bricks : Blocks.AIR.defaultBlockState());
                    }
                }
                b.set(0, y, -33, Blocks.LADDER.defaultBlockState().setValue(LadderBlock.FACING, Direction.SOUTH));
            }
            b.set(0, entranceY - 1, -33, Blocks.LADDER.defaultBlockState().setValue(LadderBlock.FACING, Direction.SOUTH));
            // The stair then begins just below the shaft bottom.
            stairTop = 13;
        }
        // a straight stair down the last storey
        for (int i = 0; i < 13; i++) {
            int z = -33 + i;
            int y = stairTop - 1 - i;
            for (int x = -2; x <= 2; x++) {
                // Tunnel 5 wide with a brick shell, floor under the step and ceiling four above
                // it.
                for (int yy = y - 1; yy <= y + 4; yy++) {
                    // On the first step, the levels belonging to the shaft are skipped so the
                    // tunnel shell does not close the bottom of the ladder shaft.
                    if (drop > 0 && i == 0 && yy >= stairTop) {
                        continue;
                    }
                    boolean shell = Math.abs(x) == 2 || yy == y - 1 || yy == y + 4;
                    b.set(x, yy, z, shell ? bricks : Blocks.AIR.defaultBlockState());
                }
            }
            for (int x = -1; x <= 1; x++) {
                b.set(x, y, z, b.stair(ModBlocks.NORDIC_STONE_BRICK_STAIRS.get(), Direction.NORTH, false));
            }
            // Lanterns on steps 1, 5 and 9, two above the tread on the x -1 side.
            if (i % 4 == 1) {
                b.set(-1, y + 2, z, Blocks.SOUL_LANTERN.defaultBlockState()
                    .setValue(LanternBlock.HANGING, false));
            }
        }
        // open the landing into the entry chamber
        for (int z = -20; z <= -19; z++) {
            for (int x = -1; x <= 1; x++) {
                for (int y = 0; y <= 2; y++) {
                    b.set(x, y, z, Blocks.AIR.defaultBlockState());
                }
            }
        }
    }

    /**
     * Straight 10-step flight from a stair cell to the floor below, 3 wide, from z cz-5 to cz+4
     * and y -1 to -10. The first step replaces this floor's own floor and the last sits at y 0 of
     * the next frame; four blocks of headroom are cleared above each step, with stone brick walls
     * at cx ± 2 as railings.
     */
    private static void staircase(Build fl, int[] cell, BlockState bricks) {
        int cx = (cell[0] - 1) * CELL;
        int cz = (cell[1] - 1) * CELL;
        for (int i = 0; i < FLOOR_GAP; i++) {
            int z = cz - 5 + i;
            // Step i is i blocks below this floor's floor level; i = 9 gives -10, which is y 0 in
            // the next floor's frame.
            int y = -1 - i;
            for (int x = cx - 1; x <= cx + 1; x++) {
                for (int yy = y + 1; yy <= y + 4; yy++) {
                    fl.set(x, yy, z, Blocks.AIR.defaultBlockState());
                }
                fl.set(x, y, z, fl.stair(ModBlocks.NORDIC_STONE_BRICK_STAIRS.get(), Direction.NORTH, false));
            }
            fl.set(cx - 2, y + 1, z, Blocks.STONE_BRICK_WALL.defaultBlockState());
            fl.set(cx + 2, y + 1, z, Blocks.STONE_BRICK_WALL.defaultBlockState());
        }
    }

    /**
     * Places the contents of the room centred at (cx, cz) in frame fl by its role, after a hanging
     * lantern at the ceiling centre and four cobwebs. doors is the cell's door array, used to keep
     * doorways clear or aim traps at them.
     */
    private static void furnish(Build fl, Room room, int cx, int cz, boolean[] doors, RandomSource r,
                                NordicPuzzleDoorBlock.Claw claw, Symbol[] clawCode, boolean last) {
        BlockState carved = ModBlocks.NORDIC_CARVED_STONE.get().defaultBlockState();
        fl.set(cx, 5, cz, Blocks.SOUL_LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, true));
        for (int i = 0; i < 4; i++) {
            // nextInt(11) - 5 gives offsets -5..5, the interior between the walls at ±6.
            fl.set(cx + r.nextInt(HALF * 2 - 1) - (HALF - 1), 5,
                cz + r.nextInt(HALF * 2 - 1) - (HALF - 1), Blocks.COBWEB.defaultBlockState());
        }
        switch (room) {
            case ENTRY -> {
                fl.set(cx - 4, 0, cz - 4, Blocks.DECORATED_POT.defaultBlockState());
                fl.set(cx + 4, 0, cz - 4, Blocks.DECORATED_POT.defaultBlockState());
                fl.set(cx - 5, 1, cz, ModBlocks.HEARTHFIRE_HEARTHS.get().defaultBlockState());
                fl.set(cx + 5, 1, cz, ModBlocks.HEARTHFIRE_HEARTHS.get().defaultBlockState());
                fl.mob(ModEntities.DRAUGR.get(), cx + 3, 0, cz + 3, null);
                fl.creature(CreatureKind.SKEEVER, cx - 3, 0, cz + 2);
            }
            case CRYPT -> {
                // burial niches along the side walls, a small altar chest, a ghost now and then
                for (int k = -4; k <= 4; k += 4) {
                    for (int side = -1; side <= 1; side += 2) {
                        int x = cx + side * 6;
                        int z = cz + k;
                        if ((side > 0 && doors[0] && Math.abs(k) <= 1)
                            || (side < 0 && doors[2] && Math.abs(k) <= 1)) {
                            continue;
                        }
                        // Open two blocks of the wall at x and back the niche with three carved
                        // blocks one further out, in the gap between cells.
                        fl.set(x, 0, z, Blocks.AIR.defaultBlockState());
                        fl.set(x, 1, z, Blocks.AIR.defaultBlockState());
                        fl.set(x + side, 0, z, carved);
                        fl.set(x + side, 1, z, carved);
                        fl.set(x + side, 2, z, carved);
                        // 55% a draugr in the niche, otherwise a pot.
                        if (r.nextFloat() < 0.55F) {
                            fl.mob(ModEntities.DRAUGR.get(), x, 0, z, null);
                        } else {
                            fl.set(x, 0, z, Blocks.DECORATED_POT.defaultBlockState());
                        }
                    }
                }
                // 3x3 slab altar at floor level, with the chest standing on it at y 1.
                fl.fill(cx - 1, 0, cz - 1, cx + 1, 0, cz + 1,
                    ModBlocks.NORDIC_STONE_BRICK_SLAB.get().defaultBlockState());
                fl.chest(cx, 1, cz, Direction.SOUTH, "barrow");
                if (r.nextFloat() < 0.35F) {
                    fl.hostile(HostileNpc.Kind.GHOST, cx + 2, 0, cz - 2);
                }
            }
            case URNS -> {
                // Nine pots at offsets -4..4 on each axis, one block clear of the walls; positions
                // can repeat.
                for (int i = 0; i < 9; i++) {
                    fl.set(cx + r.nextInt(HALF * 2 - 3) - (HALF - 2), 0,
                        cz + r.nextInt(HALF * 2 - 3) - (HALF - 2), Blocks.DECORATED_POT.defaultBlockState());
                }
                // trapdoors set into the floor
                for (int z = cz - 4; z <= cz + 4; z += 4) {
                    fl.set(cx - 3, 0, z, Blocks.SPRUCE_TRAPDOOR.defaultBlockState());
                    fl.set(cx + 3, 0, z, Blocks.SPRUCE_TRAPDOOR.defaultBlockState());
                }
                fl.chest(cx + 4, 0, cz + 4, Direction.WEST, "barrow");
                if (r.nextBoolean()) {
                    fl.mob(ModEntities.DRAUGR.get(), cx, 0, cz, null);
                }
                if (r.nextBoolean()) {
                    fl.creature(CreatureKind.SKEEVER, cx - 2, 0, cz + 2);
                }
                if (r.nextFloat() < 0.3F) {
                    fl.mob(ModEntities.FROSTBITE_SPIDER.get(), cx + 2, 0, cz - 2, null);
                }
            }
            case TRAPS -> {
                // a trigger plate inside each doorway
                for (int d = 0; d < 4; d++) {
                    if (doors[d]) {
                        int px = cx + DIRS[d][0] * 4;
                        int pz = cz + DIRS[d][1] * 4;
                        fl.set(px, 0, pz, ModWorld.TRAP_TRIGGER.get().defaultBlockState());
                        // dart traps in the flanking walls, aimed across the plate
                        if (DIRS[d][0] != 0) {
                            fl.set(px, 1, cz - HALF, ModWorld.DART_TRAP.get().defaultBlockState()
                                .setValue(DartTrapBlock.FACING, Direction.SOUTH));
                            fl.set(px, 1, cz + HALF, ModWorld.DART_TRAP.get().defaultBlockState()
                                .setValue(DartTrapBlock.FACING, Direction.NORTH));
                        } else {
                            fl.set(cx - HALF, 1, pz, ModWorld.DART_TRAP.get().defaultBlockState()
                                .setValue(DartTrapBlock.FACING, Direction.EAST));
                            fl.set(cx + HALF, 1, pz, ModWorld.DART_TRAP.get().defaultBlockState()
                                .setValue(DartTrapBlock.FACING, Direction.WEST));
                        }
                    }
                }
                // a rockfall over the middle
                fl.set(cx, 0, cz, ModWorld.TRAP_TRIGGER.get().defaultBlockState());
                fl.set(cx, HALF, cz, ModWorld.ROCKFALL_TRAP.get().defaultBlockState());
                fl.set(cx, HALF - 1, cz, Blocks.AIR.defaultBlockState());
                // spike traps lining each side wall
                for (int side = -1; side <= 1; side += 2) {
                    for (int k = -3; k <= 3; k += 6) {
                        if (doors[side > 0 ? 0 : 2] && Math.abs(k) <= 2) {
                            continue;
                        }
                        fl.set(cx + side * HALF, 0, cz + k, ModWorld.SPIKE_TRAP.get().defaultBlockState()
                            .setValue(SpikeTrapBlock.FACING, side > 0 ? Direction.WEST : Direction.EAST));
                        fl.set(cx + side * HALF, 1, cz + k, ModWorld.SPIKE_TRAP.get().defaultBlockState()
                            .setValue(SpikeTrapBlock.FACING, side > 0 ? Direction.WEST : Direction.EAST));
                    }
                }
                fl.chest(cx + 5, 0, cz + 5, Direction.WEST, "barrow");
                fl.mob(ModEntities.DRAUGR.get(), cx - 3, 0, cz + 3, null);
            }
            case BLADES -> {
                // Blades run along x when the room has an east or west door, otherwise along z,
                // through the centre line.
                boolean alongX = doors[0] || doors[2];
                // Five blades at offsets -4, -2, 0, 2, 4.
                for (int k = -4; k <= 4; k += 2) {
                    int x = alongX ? cx + k : cx;
                    int z = alongX ? cz : cz + k;
                    // a swinging blade hung on a chain at the centre line
                    for (int w = -1; w <= 1; w++) {
                        int bx = alongX ? x : x + w;
                        int bz = alongX ? z + w : z;
                        if (w == 0) {
                            // FRAME is k mod 5 and PHASE k mod 2: k = -4, -2, 0, 2, 4 give frames
                            // 1, 3, 0, 2, 4 and phase 0 throughout, so neighbouring blades start
                            // on different frames.
                            fl.set(bx, 2, bz, ModWorld.BLADE_TRAP.get().defaultBlockState()
                                .setValue(SwingingBladeBlock.AXIS, alongX ? Direction.Axis.X : Direction.Axis.Z)
                                .setValue(SwingingBladeBlock.FRAME, Math.floorMod(k, 5))
                                .setValue(SwingingBladeBlock.PHASE, Math.floorMod(k, 2)));
                            // Chains from just above the blade up to y 5, below the roof; at k = 0
                            // this replaces the ceiling lantern.
                            for (int y = 3; y <= 5; y++) {
                                fl.set(bx, y, bz, Blocks.IRON_CHAIN.defaultBlockState());
                            }
                        }
                    }
                }
                // Chest off the blade line: at cz + 5 facing north for an x-line, at cx + 5 facing
                // west for a z-line.
                fl.chest(cx + (alongX ? 0 : 5), 0, cz + (alongX ? 5 : 0),
                    alongX ? Direction.NORTH : Direction.WEST, "barrow");
            }
            case OIL -> {
                // Each of the 81 floor cells within ±4 gets oil with 75% chance.
                for (int x = cx - 4; x <= cx + 4; x++) {
                    for (int z = cz - 4; z <= cz + 4; z++) {
                        if (r.nextFloat() < 0.75F) {
                            fl.set(x, 0, z, ModWorld.OIL_SLICK.get().defaultBlockState());
                        }
                    }
                }
                // oil lamps hung on chains over the slick
                for (int[] p : new int[][] {{-3, -3}, {3, 3}, {-3, 3}, {3, -3}}) {
                    fl.set(cx + p[0], HALF - 1, cz + p[1], Blocks.IRON_CHAIN.defaultBlockState());
                    fl.set(cx + p[0], HALF - 2, cz + p[1], ModWorld.OIL_LAMP.get().defaultBlockState());
                }
                fl.mob(ModEntities.DRAUGR.get(), cx - 1, 0, cz + 1, null);
                fl.mob(ModEntities.DRAUGR.get(), cx + 2, 0, cz - 1, null);
                fl.barrel(cx - 5, 0, cz - 5, "barrow");
            }
            case PUZZLE -> puzzle(fl, cx, cz, doors, r);
            case CLAW -> {
                // a raised hearth and the chest holding the claw key with its code
                fl.fill(cx - 1, 0, cz + 3, cx + 1, 0, cz + 5, carved);
                fl.set(cx, 1, cz + 4, ModBlocks.HEARTHFIRE_HEARTHS.get().defaultBlockState());
                fl.set(cx, 0, cz + 1, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.FACING, Direction.NORTH));
                // Loot is applied before the key, so the key written next goes into slot 13 as it
                // stands after lootIn.
                fl.lootIn(cx, 0, cz + 1, "barrow");
                // Only when inClip accepts the column and the block there has a Container block
                // entity; otherwise the chest gets no key. Slot 13 is the centre of a 27-slot
                // chest.
                if (fl.inClip(cx, cz + 1) && fl.level.getBlockEntity(fl.at(cx, 0, cz + 1)) instanceof Container chest) {
                    ItemStack key = new ItemStack(claw.item());
                    // Key item of the chosen claw kind, tagged with clawCode.
                    ClawItem.setCode(key, clawCode);
                    chest.setItem(13, key);
                }
                fl.mob(ModEntities.DRAUGR.get(), cx + 2, 0, cz, null);
                fl.mob(ModEntities.DRAUGR.get(), cx - 2, 0, cz, null);
            }
            case STAIRS_DOWN -> {
                // Pots at x ±4 stay clear of the staircase cut later through x cx-1..cx+1 from z
                // cz-5 to cz+4, with railings at cx ± 2.
                fl.set(cx - 4, 0, cz + 4, Blocks.DECORATED_POT.defaultBlockState());
                fl.set(cx + 4, 0, cz + 4, Blocks.DECORATED_POT.defaultBlockState());
            }
            case ARRIVAL -> {
                // The staircase from above lands at z cz+4 in this cell, at y 0.
                fl.creature(CreatureKind.SKEEVER, cx + 3, 0, cz + 3);
                if (r.nextBoolean()) {
                    fl.mob(ModEntities.DRAUGR.get(), cx - 3, 0, cz + 3, null);
                }
            }
            case BOSS -> boss(fl, cx, cz, doors, claw, clawCode, r);
            default -> {
            }
        }
    }

    /** The puzzle gate: the first doorway is barred by a gate with three glyph
     *  stones above it, three pillars that start off the answer, and a lever
     *  beside the gate. Set each pillar to the glyph above the gate. */
    private static void puzzle(Build fl, int cx, int cz, boolean[] doors, RandomSource r) {
        // the gate goes on the first doorway found
        int gd = doors[0] ? 0 : (doors[1] ? 1 : (doors[2] ? 2 : 3));
        int dx = DIRS[gd][0];
        int dz = DIRS[gd][1];
        // Answer symbols, one per glyph stone, each from indices 0 to 5.
        Symbol[] answer = {Symbol.byIndex(r.nextInt(6)), Symbol.byIndex(r.nextInt(6)),
            Symbol.byIndex(r.nextInt(6))};
        // the gate
        for (int w = -1; w <= 1; w++) {
            int x = cx + dx * (HALF) + (dz != 0 ? w : 0);
            int z = cz + dz * (HALF) + (dx != 0 ? w : 0);
            for (int y = 0; y <= 2; y++) {
                fl.set(x, y, z, ModWorld.PUZZLE_GATE.get().defaultBlockState());
            }
        }
        // the three glyphs stamped on the wall above the gate
        for (int k = 0; k < 3; k++) {
            // Glyphs k = 0, 1, 2 sit at sideways offsets -2, 0, 2 in the wall at y HALF - 2 = 4,
            // above the 3-high gate.
            int off = (k - 1) * 2;
            int x = cx + dx * HALF + (dz != 0 ? off : 0);
            int z = cz + dz * HALF + (dx != 0 ? off : 0);
            fl.set(x, HALF - 2, z, ModWorld.GLYPH_STONE.get().defaultBlockState()
                .setValue(Symbol.PROPERTY, answer[k]));
        }
        // the pillars, each starting on a symbol other than its answer
        for (int k = 0; k < 3; k++) {
            // Pillars at sideways offsets -3, 0, 3, in the same order as the glyphs, one block
            // from the centre away from the gate; for an east gate (dx 1) they stand at x cx - 1
            // and z cz - 3, cz, cz + 3.
            int off = (k - 1) * 3;
            int x = cx + (dz != 0 ? off : -dx);
            int z = cz + (dx != 0 ? off : -dz);
            // Start one to three next() steps past the answer, then one more step if that lands
            // back on the answer.
            Symbol start = answer[k].next();
            for (int i = r.nextInt(3); i > 0; i--) {
                start = start.next();
            }
            if (start == answer[k]) {
                start = start.next();
            }
            // Carved stone replaces the floor under the pillar and caps it at y 1.
            fl.set(x, -1, z, ModBlocks.NORDIC_CARVED_STONE.get().defaultBlockState());
            fl.set(x, 0, z, ModWorld.PUZZLE_PILLAR.get().defaultBlockState().setValue(Symbol.PROPERTY, start));
            fl.set(x, 1, z, ModBlocks.NORDIC_CARVED_STONE.get().defaultBlockState());
        }
        // the lever beside the gate
        int lx = cx + dx * (HALF - 1) + (dz != 0 ? 3 : 0);
        int lz = cz + dz * (HALF - 1) + (dx != 0 ? 3 : 0);
        fl.set(lx, 0, lz, ModWorld.PUZZLE_LEVER.get().defaultBlockState());
        // dart traps on the opposite wall, aimed towards the gate
        fl.set(cx - dx * HALF + (dz != 0 ? 2 : 0), 1, cz - dz * HALF + (dx != 0 ? 2 : 0),
            ModWorld.DART_TRAP.get().defaultBlockState().setValue(DartTrapBlock.FACING, dirOf(dx, dz)));
        fl.set(cx - dx * HALF - (dz != 0 ? 2 : 0), 1, cz - dz * HALF - (dx != 0 ? 2 : 0),
            ModWorld.DART_TRAP.get().defaultBlockState().setValue(DartTrapBlock.FACING, dirOf(dx, dz)));
        fl.set(cx - 5, 0, cz - 5, Blocks.DECORATED_POT.defaultBlockState());
        fl.set(cx + 5, 0, cz + 5, Blocks.DECORATED_POT.defaultBlockState());
    }

    /**
     * Maps a unit grid step to its Direction: +x east, -x west, +z south, -z north; (0, 0) falls
     * through to NORTH.
     */
    private static Direction dirOf(int dx, int dz) {
        return dx > 0 ? Direction.EAST : dx < 0 ? Direction.WEST : dz > 0 ? Direction.SOUTH : Direction.NORTH;
    }

    /** The climax: a tall hall, claw doors in every doorway, the word wall
     *  on a side without a door, a Dragon Priest or a Deathlord on guard, and a
     *  locked reward chest beside a plain one. */
    private static void boss(Build fl, int cx, int cz, boolean[] doors, NordicPuzzleDoorBlock.Claw claw,
                             Symbol[] clawCode, RandomSource r) {
        BlockState carved = ModBlocks.NORDIC_CARVED_STONE.get().defaultBlockState();
        // a tall hall: open the ceiling
        for (int x = cx - HALF + 1; x <= cx + HALF - 1; x++) {
            for (int z = cz - HALF + 1; z <= cz + HALF - 1; z++) {
                for (int y = 6; y <= 8; y++) {
                    fl.set(x, y, z, Blocks.AIR.defaultBlockState());
                }
                fl.set(x, 9, z, ModBlocks.NORDIC_STONE_BRICKS.get().defaultBlockState());
            }
        }
        // Walls raised from y 6 to 9 on all four sides to enclose the taller hall.
        for (int y = 6; y <= 9; y++) {
            for (int k = -HALF; k <= HALF; k++) {
                fl.set(cx - HALF, y, cz + k, ModBlocks.NORDIC_STONE_BRICKS.get().defaultBlockState());
                fl.set(cx + HALF, y, cz + k, ModBlocks.NORDIC_STONE_BRICKS.get().defaultBlockState());
                fl.set(cx + k, y, cz - HALF, ModBlocks.NORDIC_STONE_BRICKS.get().defaultBlockState());
                fl.set(cx + k, y, cz + HALF, ModBlocks.NORDIC_STONE_BRICKS.get().defaultBlockState());
            }
        }
        // After the loop this holds the highest-numbered door side; it only seeds where the word
        // wall goes.
        int wallSide = 1;
        for (int d = 0; d < 4; d++) {
            if (doors[d]) {
                int dx = DIRS[d][0];
                int dz = DIRS[d][1];
                int x0 = cx + dx * HALF;
                int z0 = cz + dz * HALF;
                // Each doorway is filled 3 wide and 3 high with puzzle door blocks of the chosen
                // claw kind, on this room's wall.
                for (int w = -1; w <= 1; w++) {
                    int x = x0 + (dz != 0 ? w : 0);
                    int z = z0 + (dx != 0 ? w : 0);
                    for (int y = 0; y <= 2; y++) {
                        fl.set(x, y, z, ModBlocks.NORDIC_PUZZLE_DOOR.get().defaultBlockState()
                            .setValue(NordicPuzzleDoorBlock.CLAW, claw));
                    }
                }
                // the rings above the door, starting on random symbols
                for (int k = 0; k < 3; k++) {
                    fl.set(x0, HALF - 1 - k, z0, ModWorld.CLAW_RING.get().defaultBlockState()
                        .setValue(Symbol.PROPERTY, Symbol.byIndex(r.nextInt(6))));
                }
                wallSide = d;
            }
        }
        // the word wall on the far side, or the next side round that has no door
        int fd = (wallSide + 2) % 4;
        for (int t = 0; t < 3 && doors[fd]; t++) {
            fd = (fd + 1) % 4;
        }
        // One block in from that wall, a carved backing five wide and five tall.
        int wx = cx + DIRS[fd][0] * (HALF - 1);
        int wz = cz + DIRS[fd][1] * (HALF - 1);
        for (int k = -2; k <= 2; k++) {
            int x = wx + (DIRS[fd][1] != 0 ? k : 0);
            int z = wz + (DIRS[fd][0] != 0 ? k : 0);
            for (int y = 0; y <= 4; y++) {
                fl.set(x, y, z, carved);
            }
        }
        // Four word-wall blocks: the centre at y 1 and 2 and one to either side at y 1.
        fl.set(wx, 1, wz, ModBlocks.WORD_WALL.get().defaultBlockState());
        fl.set(wx + (DIRS[fd][1] != 0 ? 1 : 0), 1, wz + (DIRS[fd][0] != 0 ? 1 : 0),
            ModBlocks.WORD_WALL.get().defaultBlockState());
        fl.set(wx - (DIRS[fd][1] != 0 ? 1 : 0), 1, wz - (DIRS[fd][0] != 0 ? 1 : 0),
            ModBlocks.WORD_WALL.get().defaultBlockState());
        fl.set(wx, 2, wz, ModBlocks.WORD_WALL.get().defaultBlockState());
        // the central dais
        fl.fill(cx - 1, 0, cz - 1, cx + 1, 0, cz + 1,
            ModBlocks.NORDIC_STONE_BRICK_SLAB.get().defaultBlockState());
        // pillars with hearths at the four corners
        for (int[] p : new int[][] {{-4, -4}, {4, -4}, {-4, 4}, {4, 4}}) {
            // Carved pillars from the floor to y 7 at the (±4, ±4) corners, each with a hearth at
            // y 3 on its side toward the centre in z.
            fl.fill(cx + p[0], 0, cz + p[1], cx + p[0], 7, cz + p[1], carved);
            fl.set(cx + p[0], 3, cz + p[1] + (p[1] < 0 ? 1 : -1),
                ModBlocks.HEARTHFIRE_HEARTHS.get().defaultBlockState());
        }
        // the reward: a locked chest and a plain one
        fl.lockedChest(cx + 3, 0, cz, Direction.WEST, 2, LockedChestBlock.Loot.BARROW_BOSS);
        fl.chest(cx - 3, 0, cz, Direction.EAST, "barrow");
        // the guardian
        if (r.nextFloat() < 0.35F) {
            fl.creature(CreatureKind.DRAGON_PRIEST, cx, 1, cz + 2);
        } else {
            fl.mob(ModEntities.DRAUGR_DEATHLORD.get(), cx, 0, cz + 2, null);
        }
        fl.mob(ModEntities.DRAUGR.get(), cx - 3, 0, cz + 3, null);
        fl.mob(ModEntities.DRAUGR.get(), cx + 3, 0, cz - 3, null);
        // a chandelier of sorts over the dais
        fl.set(cx, 8, cz, Blocks.IRON_CHAIN.defaultBlockState().setValue(ChainBlock.AXIS, Direction.Axis.Y));
        fl.set(cx, 7, cz, Blocks.SOUL_LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, true));
    }
}
