/*
 * Builds a walled city into a Build whose x and z are block offsets from the city centre. city()
 * derives a style from the location name and turns it into a Look palette. It then reads each
 * gate's ground level into an array that walls() and people() share, so the gate posts, towers and
 * gate guards stand at one height per side. Each building is placed on its own rectangle from
 * Villages.site. After that come the walls, then the paved cross and ring streets, and finally the
 * lamps and walking people. Nearly every position is a fixed offset tuned to the wall half-width
 * of 44.
 */
package com.ixtaro.skyrimcraft.worldgen.location;

import com.ixtaro.skyrimcraft.block.LockedChestBlock;
import com.ixtaro.skyrimcraft.craft.Station;
import com.ixtaro.skyrimcraft.npc.NpcRole;
import com.ixtaro.skyrimcraft.registry.ModBlocks;
import com.ixtaro.skyrimcraft.world.location.Location;
import com.ixtaro.skyrimcraft.world.location.LocationNames;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.WallBannerBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;

/**
 * A walled city: wall ring with gates and towers, a market plaza, the palace, temple, inn, smithy,
 * barracks, stables and houses, styled by the city's {@link LocationNames.CityStyle}.
 */
final class Cities {

    // half-width of the city's wall ring, measured from the centre
    static final int WALL = 44;

    private Cities() {
    }

    /** One city's dressing: its house palette (Parts.Style), its wall and paving blocks, the
     *  wall cap, the banner colour and the stair block used for stone steps. */
    private record Look(Parts.Style house, BlockState wall, BlockState wall2,
                        BlockState paving, BlockState paving2, BlockState cap, DyeColor banner,
                        Block stoneStairs) {
    }

    /**
     * Picks the palette for a style. The default branch serves TIMBER and any style without its
     * own case. The first nine arguments form the house Parts.Style. The rest fill wall, wall2,
     * paving, paving2, cap, banner and stoneStairs in record order.
     */
    private static Look look(LocationNames.CityStyle style) {
        return switch (style) {
            // grey stone town — a matching stair set so ashlar work is never timber
            case GREY -> new Look(new Parts.Style(
                    Blocks.STONE_BRICKS.defaultBlockState(), Blocks.CRACKED_STONE_BRICKS.defaultBlockState(),
                    Blocks.DARK_OAK_LOG.defaultBlockState(), Blocks.DARK_OAK_PLANKS.defaultBlockState(),
                    Blocks.DEEPSLATE_TILE_STAIRS, Blocks.DEEPSLATE_TILES.defaultBlockState(),
                    Blocks.DARK_OAK_DOOR, Blocks.DARK_OAK_PLANKS.defaultBlockState(),
                    Blocks.GLASS_PANE.defaultBlockState()),
                    Blocks.STONE_BRICKS.defaultBlockState(), Blocks.DEEPSLATE_BRICKS.defaultBlockState(),
                    Blocks.STONE_BRICKS.defaultBlockState(), Blocks.COBBLESTONE.defaultBlockState(),
                    Blocks.STONE_BRICK_WALL.defaultBlockState(), DyeColor.BLUE,
                    Blocks.STONE_BRICK_STAIRS);
            // white town — calcite and diorite, spruce timber, a matching polished diorite stair
            case WHITE -> new Look(new Parts.Style(
                    Blocks.CALCITE.defaultBlockState(), Blocks.POLISHED_DIORITE.defaultBlockState(),
                    Blocks.SPRUCE_LOG.defaultBlockState(), Blocks.SPRUCE_PLANKS.defaultBlockState(),
                    Blocks.DEEPSLATE_TILE_STAIRS, Blocks.DEEPSLATE_TILES.defaultBlockState(),
                    Blocks.SPRUCE_DOOR, Blocks.STRIPPED_SPRUCE_LOG.defaultBlockState(),
                    Blocks.GLASS_PANE.defaultBlockState()),
                    Blocks.SMOOTH_STONE.defaultBlockState(), Blocks.POLISHED_DIORITE.defaultBlockState(),
                    Blocks.POLISHED_ANDESITE.defaultBlockState(), Blocks.SMOOTH_STONE.defaultBlockState(),
                    Blocks.DIORITE_WALL.defaultBlockState(), DyeColor.RED,
                    Blocks.POLISHED_DIORITE_STAIRS);
            // dwemer city — cut sandstone, brown metal, pale smooth sandstone halls
            case DWEMER -> new Look(new Parts.Style(
                    Blocks.CUT_SANDSTONE.defaultBlockState(), Blocks.SMOOTH_SANDSTONE.defaultBlockState(),
                    ModBlocks.DWEMER_METAL_BLOCKS.get().defaultBlockState(), Blocks.SMOOTH_SANDSTONE.defaultBlockState(),
                    Blocks.SMOOTH_SANDSTONE_STAIRS, Blocks.SMOOTH_SANDSTONE.defaultBlockState(),
                    Blocks.SPRUCE_DOOR, Blocks.CHISELED_SANDSTONE.defaultBlockState(),
                    Blocks.GLASS_PANE.defaultBlockState()),
                    Blocks.CUT_SANDSTONE.defaultBlockState(), ModBlocks.DWEMER_METAL_BLOCKS.get().defaultBlockState(),
                    Blocks.SMOOTH_SANDSTONE.defaultBlockState(), Blocks.CUT_SANDSTONE.defaultBlockState(),
                    Blocks.SANDSTONE_WALL.defaultBlockState(), DyeColor.ORANGE, Blocks.SANDSTONE_STAIRS);
            // timber town
            default -> new Look(new Parts.Style(
                    Blocks.SPRUCE_PLANKS.defaultBlockState(), Blocks.STRIPPED_SPRUCE_LOG.defaultBlockState(),
                    Blocks.SPRUCE_LOG.defaultBlockState(), Blocks.SPRUCE_PLANKS.defaultBlockState(),
                    Blocks.SPRUCE_STAIRS, Blocks.SPRUCE_PLANKS.defaultBlockState(),
                    Blocks.SPRUCE_DOOR, Blocks.STRIPPED_SPRUCE_LOG.defaultBlockState(),
                    Blocks.GLASS_PANE.defaultBlockState()),
                    Blocks.STONE_BRICKS.defaultBlockState(), Blocks.MOSSY_STONE_BRICKS.defaultBlockState(),
                    Blocks.COBBLESTONE.defaultBlockState(), Blocks.GRAVEL.defaultBlockState(),
                    Blocks.SPRUCE_FENCE.defaultBlockState(), DyeColor.YELLOW,
                    Blocks.STONE_BRICK_STAIRS);
        };
    }

    /**
     * Runs the whole layout. Gate levels are read once, before any site work, and the same values
     * are reused later. Buildings go up before the walls and streets. Lamps and people come last
     * so the lamp check for natural ground sees what is already built.
     */
    static void city(Build b, Location loc) {
        LocationNames.CityStyle style = LocationNames.cityStyle(loc.name());
        Look look = look(style);
        int w = WALL;
        // Covers only the wall square from -44 to 44. The gate rectangles reach four blocks
        // further out than this.
        b.clearTrees(-w, -w, w, w);
        // gates first — the streets must end at them
        int[] gates = new int[4];
        // Each gate's ground height is stored before Villages.site works that rectangle. walls()
        // and people() then lift to these stored values rather than sampling the ground again.
        for (int side = 0; side < 4; side++) {
            int[] r = gateRect(side, w);
            gates[side] = b.groundLevel(r[0], r[1], r[2], r[3]);
            Villages.site(b, r[0], r[1], r[2], r[3]);
        }
        // the great plaza, paved in broken flags so it never reads as a floor
        Build square = Villages.site(b, -12, -12, 12, 12);
        // The plaza paving goes at y -1, one below the site's standing level. Paving2 is used
        // wherever the noise at that cell is below 0.3.
        square.columns(-12, -12, 12, 12, (x, z) -> square.set(x, -1, z,
                square.noise(x, -1, z) < 0.3f ? look.paving2() : look.paving()));
        // Runs after the paving because the TIMBER grass bed and the fountain bowl overwrite the
        // paving at y -1.
        plaza(square, look, style);
        // the hold's great house at the north face
        palace(b, look, style);
        // temple (west), inn (east), smithy + tannery (south-east)
        temple(b, look);
        inn(b, look);
        smithy(b, look);
        barracks(b, look);
        stables(b, look);
        // the dwellings filling between the axes
        houses(b, look, style, loc.name().equals("Riften"));
        // walls, towers and gates on the final levels
        walls(b, look, w, gates);
        // street surface: a cross along the axes and a ring inside the walls, with patches
        // of the second paving
        b.columns(-w + 1, -w + 1, w - 1, w - 1, (x, z) -> {
            // The cross covers |x| <= 2 or |z| <= 2. That makes a five-wide street, the same width
            // as the gate passage cleared in walls().
            boolean cross = Math.abs(x) <= 2 || Math.abs(z) <= 2;
            // The ring is the band whose larger axis distance is 39 to 41. For example (40, 10) is
            // paved but (42, 10) is not, which leaves one unpaved row before the inner wall layer
            // at 43.
            boolean ring = Math.max(Math.abs(x), Math.abs(z)) >= w - 5
                    && Math.max(Math.abs(x), Math.abs(z)) <= w - 3;
            if (cross || ring) {
                b.pave(x, z, b.noise(x, -1, z) < 0.3f ? look.paving2() : look.paving());
            }
        });
        // Placed after paving so each lamp's ground test reads the final street and building
        // blocks.
        lamps(b, w);
        people(b, gates);
    }

    /** The rectangle of each gate opening on the wall walk lines (side: N=0,S=1,W=2,E=3). */
    private static int[] gateRect(int side, int w) {
        return switch (side) {
            case 0 -> new int[]{-7, -w - 4, 7, -w + 4};
            case 1 -> new int[]{-7,  w - 4, 7,  w + 4};
            case 2 -> new int[]{-w - 4, -7, -w + 4, 7};
            default -> new int[]{ w - 4, -7,  w + 4, 7};
        };
    }

    /**
     * Returns the first side whose gate rectangle contains (x, z), or -1 if none does. For example
     * (0, -43) gives 0, while the corner (44, 44) gives -1 and uses the smoothed ground.
     */
    private static int gateAt(int x, int z, int w) {
        for (int side = 0; side < 4; side++) {
            int[] r = gateRect(side, w);
            if (x >= r[0] && x <= r[2] && z >= r[1] && z <= r[3]) return side;
        }
        return -1;
    }

    /**
     * Lays the two-thick wall ring. It then adds the corner towers and dresses each gate with
     * towers, a walkway, a banner and a torch, all relative to that gate's stored level.
     */
    private static void walls(Build b, Look look, int w, int[] gates) {
        int h = 8;
        for (int i = -w; i <= w; i++) {
            for (int t = 0; t < 2; t++) {
                // t = 0 is the outer layer at ±44 and t = 1 the inner layer at ±43. Each i touches
                // one column on each of the four sides, so corner columns are built twice with the
                // same blocks.
                int[][] spots = {{i, -w + t}, {i, w - t}, {-w + t, i}, {w - t, i}};
                for (int[] p : spots) {
                    int x = p[0], z = p[1];
                    if (!b.inClip(x, z)) continue;
                    int g = gateAt(x, z, w);
                    // Columns inside a gate rectangle use the gate's fixed level so the opening
                    // has a level floor. Every other column uses the ground smoothed over a radius
                    // of 2.
                    int base = g >= 0 ? gates[g] : b.smoothGround(x, z, 2);
                    // True for the five-wide passage through both wall layers. For example (2,
                    // -43) is cleared, while (3, -44) stays as a post.
                    boolean gate = Math.abs(x) <= 2 && Math.abs(z) >= w - 1
                            || Math.abs(z) <= 2 && Math.abs(x) >= w - 1;
                    // The full column is always built first. The passage is then hollowed out of
                    // it, so the posts at |x| = 3 keep their masonry.
                    b.wallColumn(x, z, base, h, look.wall(), look.wall2(), 0f);
                    if (gate) {
                        // the posts stand, the passage is cleared through the wall
                        for (int y = base; y < base + 6; y++) b.set(x, y, z, Blocks.AIR.defaultBlockState());
                    }
                    // Battlements go only on the outer layer and only where x + z is even. In Java
                    // an odd negative sum gives -1 rather than 0, so the test still alternates.
                    // For example (-44, -44), with a sum of -88, gets a battlement but (-43, -44)
                    // does not.
                    if (t == 0 && (x + z) % 2 == 0) {
                        b.set(x, base + h, z, look.wall()); // battlements
                    }
                }
            }
        }
        // four corner towers
        for (int sx = -1; sx <= 1; sx += 2) {
            for (int sz = -1; sz <= 1; sz += 2) {
                // The corner towers are centred on (±43, ±43), the corner of the inner layer.
                int cx = sx * (w - 1), cz = sz * (w - 1);
                BlockState window = Blocks.SPRUCE_PLANKS.defaultBlockState();
                // Each tower stands on ground smoothed over radius 3. West-side towers get EAST
                // and east-side towers get WEST, so the direction always points toward the x
                // centre.
                Parts.tower(b.lift(b.smoothGround(cx, cz, 3)), cx, cz, 3, 14, look.wall(), look.wall2(),
                        window, sx < 0 ? Direction.EAST : Direction.WEST);
            }
        }
        // each gate dressed: flanking towers, walkway over the passage, banner, torch — on the gate's land
        for (int side = 0; side < 4; side++) {
            // Everything for this gate uses y offsets from the gate's stored ground level.
            Build gb = b.lift(gates[side]);
            // a = -5 and a = 5 put one tower on each side of the passage, on the outer wall line.
            for (int a = -5; a <= 5; a += 10) {
                int x = side < 2 ? a : (side == 2 ? -w : w);
                int z = side < 2 ? (side == 0 ? -w : w) : a;
                Parts.tower(gb, x, z, 2, 11, look.wall(), look.wall2(), Blocks.SPRUCE_PLANKS.defaultBlockState(),
                        side == 0 ? Direction.SOUTH : side == 1 ? Direction.NORTH : side == 2 ? Direction.EAST : Direction.WEST);
            }
            // Bridges x -2..2 (or z -2..2) on the outer line only. Trim goes at y 6, right above
            // the cleared opening, and wall block at y 7.
            for (int a = -2; a <= 2; a++) {
                int x = side < 2 ? a : (side == 2 ? -w : w);
                int z = side < 2 ? (side == 0 ? -w : w) : a;
                gb.set(x, 6, z, look.house().trim());
                gb.set(x, 7, z, look.wall());
            }
            // The banner sits one block outside the outer wall, centred on the gate, facing out
            // from the city.
            int bx = side < 2 ? 0 : (side == 2 ? -w - 1 : w + 1);
            int bz = side < 2 ? (side == 0 ? -w - 1 : w + 1) : 0;
            Direction out = side == 0 ? Direction.NORTH : side == 1 ? Direction.SOUTH
                    : side == 2 ? Direction.WEST : Direction.EAST;
            gb.set(bx, 5, bz, Blocks.WALL_BANNER.pick(look.banner()).defaultBlockState()
                    .setValue(WallBannerBlock.FACING, out));
            // The torch sits three blocks off centre, on the line two in from the outer wall. It
            // faces inward so it hangs on the inner wall layer. For side 0 it goes at (3, 3, -42)
            // facing SOUTH, against the post at (3, -43).
            int tx = side < 2 ? 3 : (side == 2 ? -w + 2 : w - 2);
            int tz = side < 2 ? (side == 0 ? -w + 2 : w - 2) : 3;
            gb.set(tx, 3, tz, Blocks.WALL_TORCH.defaultBlockState()
                    .setValue(WallTorchBlock.FACING, out.getOpposite()));
        }
    }

    /**
     * Builds the centrepiece chosen by style at the plaza centre, then the ring of six market
     * stalls, all in the plaza site's coordinates.
     */
    private static void plaza(Build b, Look look, LocationNames.CityStyle style) {
        // standing stone by theme
        switch (style) {
            case GREY -> {
                b.fill(-2, 0, -2, 2, 0, 2, look.wall2());
                b.fill(-1, 1, -1, 1, 1, 1, look.wall());
                // The GREY monument is a stepped plinth under a deepslate shaft. It has wall stubs
                // at y 4 and iron bars on its east side at y 5 and 6.
                b.fill(0, 2, 0, 0, 3, 0, Blocks.POLISHED_DEEPSLATE.defaultBlockState());
                b.set(-1, 4, 0, Blocks.POLISHED_DEEPSLATE_WALL.defaultBlockState());
                b.set(1, 4, 0, Blocks.POLISHED_DEEPSLATE_WALL.defaultBlockState());
                b.fill(0, 4, 0, 0, 5, 0, Blocks.POLISHED_DEEPSLATE.defaultBlockState());
                b.set(0, 6, 0, Blocks.CHISELED_DEEPSLATE.defaultBlockState());
                b.set(1, 5, 0, Blocks.IRON_BARS.defaultBlockState());
                b.set(1, 6, 0, Blocks.IRON_BARS.defaultBlockState());
            }
            case TIMBER -> {
                // a tree on a grass bed ringed with stone
                b.fill(-3, -1, -3, 3, -1, 3, Blocks.GRASS_BLOCK.defaultBlockState());
                // Samples 24 angles 15 degrees apart on a radius of 4 and rounds each point to a
                // block. For example 45 degrees gives 2.83, which rounds to 3, so (3, 0, 3) is
                // set. Nearby angles that round to the same cell just set it again.
                for (int a = 0; a < 360; a += 15) {
                    int x = (int) Math.round(Math.cos(Math.toRadians(a)) * 4);
                    int z = (int) Math.round(Math.sin(Math.toRadians(a)) * 4);
                    b.set(x, 0, z, look.wall());
                }
                b.fill(0, 0, 0, 0, 7, 0, Blocks.SPRUCE_LOG.defaultBlockState());
                // A three-wide log base at y 0..2 flares the foot of the trunk.
                b.fill(-1, 0, 0, 1, 2, 0, Blocks.SPRUCE_LOG.defaultBlockState());
                // the cherry blossom canopy
                for (int x = -4; x <= 4; x++) {
                    for (int z = -4; z <= 4; z++) {
                        for (int y = 5; y <= 9; y++) {
                            // This test keeps a flattened ellipsoid centred at y 7, where the
                            // vertical term is weighted by 1.6. At y 7 the cell (4, 1) gives 17
                            // and is kept, while (3, 3) gives 18 and is dropped. At y 5 the
                            // vertical part adds 6.4, so only x² + z² below 11.6 is kept.
                            double d = (x * x) + (z * z) + (y - 7) * (y - 7) * 1.6;
                            if (d < 18 && b.noise(x, y, z) < 0.85f) {
                                // Persistent leaves do not decay even when no log is within reach.
                                b.set(x, y, z, Blocks.CHERRY_LEAVES.defaultBlockState()
                                        .setValue(LeavesBlock.PERSISTENT, true));
                            }
                        }
                    }
                }
                // The canopy loop also covers the centre column. For example (0, 5, 0) scores 6.4
                // there, so the trunk from y 5 to 8 is laid again over the leaves.
                b.fill(0, 5, 0, 0, 8, 0, Blocks.SPRUCE_LOG.defaultBlockState());
            }
            default -> {
                // a fountain in a stone bowl
                b.fill(-3, -1, -3, 3, 0, 3, look.wall());
                b.fill(-2, 0, -2, 2, 0, 2, Blocks.WATER.defaultBlockState());
                b.fill(0, 1, 0, 0, 2, 0, look.wall2());
                // A water source on top of the two-block pillar flows down into the bowl.
                b.set(0, 3, 0, Blocks.WATER.defaultBlockState());
            }
        }
        // the market ring — six open stalls facing the centre, each with its keeper
        int[][] stalls = {{-8, -8}, {8, -8}, {-8, 8}, {8, 8}, {-8, 0}, {8, 0}};
        DyeColor[] cloth = {DyeColor.RED, DyeColor.BLUE, DyeColor.GREEN, DyeColor.YELLOW, DyeColor.ORANGE, DyeColor.PURPLE};
        NpcRole[] traders = {NpcRole.MERCHANT, NpcRole.ALCHEMIST, NpcRole.MERCHANT, NpcRole.BLACKSMITH, NpcRole.INNKEEPER, NpcRole.MERCHANT};
        for (int i = 0; i < stalls.length; i++) {
            int x = stalls[i][0], z = stalls[i][1];
            // Stalls at negative x face east and the rest face west, so every stall opens toward
            // the x = 0 line.
            Direction front = x < 0 ? Direction.EAST : Direction.WEST;
            Parts.stall(b, x, z, Blocks.WOOL.pick(cloth[i]).defaultBlockState(), front);
            b.npc(traders[i], x, 0, z);
        }
    }

    /**
     * Raises a stone terrace with front steps, then builds a dark oak hall on top of it. The hall
     * is furnished with a dais, throne, carpet, hearths, tables, stations, chests and its court.
     */
    private static void palace(Build b, Look look, LocationNames.CityStyle style) {
        // the palace on a raised terrace with approach steps
        int x0 = -15, z0 = -40, x1 = 15, z1 = -22;
        // The site runs two blocks past the hall on three sides and four past its south end,
        // leaving room for the steps. From here on b means this site.
        b = Villages.site(b, x0 - 2, z0 - 2, x1 + 2, z1 + 4);
        // Only the terrace and steps depend on this check. The hall, furniture and people below
        // are placed whether or not it passes.
        if (b.touches(x0 - 2, z0 - 2, x1 + 2, z1 + 5)) {
            // The terrace fill spans y 0 and 1, one block wider than the hall on each side.
            b.fill(x0 - 1, 0, z0 - 1, x1 + 1, 1, z1 + 1, look.wall2());
            for (int x = -3; x <= 3; x++) {
                // Two rows of steps climb north onto the terrace. The y 0 row is at z -20 and the
                // y 1 row at z -21, replacing the terrace's front edge.
                b.set(x, 0, z1 + 2, b.stair(look.stoneStairs(), Direction.NORTH, false)); // approach steps
                b.set(x, 1, z1 + 1, b.stair(look.stoneStairs(), Direction.NORTH, false));
            }
        }
        // Lifting by 2 makes y 0 the top of the terrace, so all palace interior offsets below
        // stand on it.
        Build up = b.lift(2);
        // Keeps the city's walls, stairs and roof but swaps the frame, floor, door and trim for
        // dark oak.
        Parts.Style s = new Parts.Style(
                look.house().wall(), look.house().wall2(), Blocks.DARK_OAK_LOG.defaultBlockState(),
                Blocks.DARK_OAK_PLANKS.defaultBlockState(), look.house().stairs(),
                look.house().roof(), Blocks.DARK_OAK_DOOR,
                Blocks.STRIPPED_DARK_OAK_LOG.defaultBlockState(), Blocks.GLASS_PANE.defaultBlockState());
        Parts.hall(up, x0, z0, x1, z1, 8, s, Direction.SOUTH);
        // dais and banner where the jarl sits
        up.fill(-3, 0, -39, 3, 0, -36, Blocks.DARK_OAK_PLANKS.defaultBlockState());
        // The throne is a north-facing stair with fence arms. It sits on the dais, so it is at y
        // 1.
        up.set(0, 1, -38, up.stair(Blocks.DARK_OAK_STAIRS, Direction.NORTH, false));
        up.set(-1, 1, -38, Blocks.DARK_OAK_FENCE.defaultBlockState());
        up.set(1, 1, -38, Blocks.DARK_OAK_FENCE.defaultBlockState());
        up.set(0, 2, -39, Blocks.WALL_BANNER.pick(look.banner()).defaultBlockState()
                .setValue(WallBannerBlock.FACING, Direction.SOUTH));
        // the red carpet to the throne
        for (int z = -35; z <= -23; z++) up.set(0, -1, z, Blocks.WOOL.pick(DyeColor.RED).defaultBlockState());
        // hearths along each side, long dark oak slab tables
        for (int z = -34; z <= -25; z += 3) {
            up.set(-6, 0, z, ModBlocks.HEARTHFIRE_HEARTHS.get().defaultBlockState());
            up.set(6, 0, z, ModBlocks.HEARTHFIRE_HEARTHS.get().defaultBlockState());
        }
        for (int z = -33; z <= -26; z++) {
            // Top slabs fill the upper half of the block, giving table-height surfaces in z
            // -33..-26.
            up.set(-10, 0, z, Blocks.DARK_OAK_SLAB.defaultBlockState().setValue(SlabBlock.TYPE, SlabType.TOP));
            up.set(10, 0, z, Blocks.DARK_OAK_SLAB.defaultBlockState().setValue(SlabBlock.TYPE, SlabType.TOP));
        }
        up.set(-12, 0, -38, ModBlocks.ENCHANTED_TABLES.get().defaultBlockState());
        up.set(12, 0, -38, ModBlocks.ALCHEMY_LABS.get().defaultBlockState());
        up.chest(-13, 0, -24, Direction.EAST, "city");
        up.lockedChest(13, 0, -24, Direction.WEST, 3, LockedChestBlock.Loot.VILLAGE);
        Villages.bed(up, -13, -38, Direction.NORTH, Blocks.BED.pick(DyeColor.RED));
        // the hall's people
        up.npc(NpcRole.JARL, 0, 1, -37);
        up.npc(NpcRole.STEWARD, -4, 0, -35);
        up.npc(NpcRole.WIZARD, 5, 0, -34);
        up.npc(NpcRole.HOUSECARL, 3, 0, -36);
        up.npc(NpcRole.GUARD, -3, 0, -25);
        up.npc(NpcRole.GUARD, 3, 0, -25);
        // Only the GREY style adds the two soldiers.
        if (style == LocationNames.CityStyle.GREY) {
            up.npc(NpcRole.STORMCLOAK_OFFICER, -8, 0, -36);
            up.npc(NpcRole.STORMCLOAK_SOLDIER, -9, 0, -31);
        }
    }

    /**
     * Builds the temple hall, with shrines and lit candles along its west wall, pews, a yellow
     * aisle carpet and two priests.
     */
    private static void temple(Build b, Look look) {
        // the temple hall, lower than the palace
        Parts.Style s = new Parts.Style(
                look.wall(), look.wall2(), look.house().trim(), Blocks.POLISHED_ANDESITE.defaultBlockState(),
                look.house().stairs(), look.house().roof(), Blocks.DARK_OAK_DOOR, look.house().trim(),
                Blocks.STAINED_GLASS_PANE.pick(DyeColor.YELLOW).defaultBlockState());
        int x0 = -38, z0 = -14, x1 = -22, z1 = 0;
        // The site reaches two blocks past the east end, where the hall's door faces.
        b = Villages.site(b, x0 - 1, z0 - 1, x1 + 2, z1 + 1);
        Parts.hall(b, x0, z0, x1, z1, 7, s, Direction.EAST);
        // the shrines of the gods down the nave
        for (int z = z0 + 2; z <= z1 - 2; z += 3) {
            b.set(x0 + 1, 0, z, ModBlocks.SHRINES_TO_THE_DIVINES.get().defaultBlockState());
            b.set(x0 + 1, 1, z, Blocks.CANDLE.defaultBlockState().setValue(CandleBlock.LIT, true));
        }
        // pews along both long walls
        for (int x = x0 + 4; x <= x1 - 4; x += 3) {
            b.set(x, 0, z0 + 1, Blocks.SPRUCE_STAIRS.defaultBlockState());
            b.set(x, 0, z1 - 1, Blocks.SPRUCE_STAIRS.defaultBlockState().setValue(StairBlock.FACING, Direction.SOUTH));
        }
        for (int x = x0 + 3; x <= x1 - 1; x++) {
            // The aisle runs along z -7, the integer middle of -14 and 0, from x -35 to -23.
            b.set(x, -1, (z0 + z1) / 2, Blocks.WOOL.pick(DyeColor.YELLOW).defaultBlockState());
        }
        b.npc(NpcRole.PRIEST, x0 + 4, 0, (z0 + z1) / 2);
        b.npc(NpcRole.PRIEST, x0 + 8, 0, z0 + 3);
    }

    /**
     * Builds the inn hall with a bar counter, a fire pit, four tables, beds and its patrons.
     */
    private static void inn(Build b, Look look) {
        int x0 = 22, z0 = -16, x1 = 39, z1 = -2;
        // The site reaches two blocks past the west end, where the door faces.
        b = Villages.site(b, x0 - 2, z0 - 1, x1 + 1, z1 + 1);
        Parts.hall(b, x0, z0, x1, z1, 6, look.house(), Direction.WEST);
        // bar counter across the hall, stock behind it
        for (int z = z0 + 2; z <= z0 + 6; z++) b.set(x0 + 4, 0, z, Blocks.SPRUCE_PLANKS.defaultBlockState());
        b.set(x0 + 4, 0, z0 + 7, Blocks.SPRUCE_FENCE_GATE.defaultBlockState());
        // Only the first barrel is placed through b.barrel with the "village" tag. The two next to
        // it are plain barrel blocks.
        b.barrel(x0 + 1, 0, z0 + 1, "village");
        b.set(x0 + 2, 0, z0 + 1, Blocks.BARREL.defaultBlockState());
        b.set(x0 + 3, 0, z0 + 1, Blocks.BARREL.defaultBlockState());
        // central fire pit on a cobble bed
        int cx = (x0 + x1) / 2 + 1;
        int cz = (z0 + z1) / 2;
        b.fill(cx - 1, -1, cz - 1, cx + 1, -1, cz + 1, Blocks.COBBLESTONE.defaultBlockState());
        b.set(cx, 0, cz, Blocks.CAMPFIRE.defaultBlockState().setValue(CampfireBlock.LIT, true));
        // the common tables around the fire, a bench at each
        for (int[] t : new int[][]{{cx - 4, cz - 3}, {cx + 4, cz - 3}, {cx - 4, cz + 3}, {cx + 4, cz + 3}}) {
            // Each table is a fence post topped with a pressure plate. A west-facing stair one
            // block east serves as its bench.
            b.set(t[0], 0, t[1], Blocks.SPRUCE_FENCE.defaultBlockState());
            b.set(t[0], 1, t[1], Blocks.SPRUCE_PRESSURE_PLATE.defaultBlockState());
            b.set(t[0] + 1, 0, t[1], b.stair(Blocks.SPRUCE_STAIRS, Direction.WEST, false));
        }
        // beds along the far wall
        for (int z = z0 + 2; z <= z1 - 3; z += 4) Villages.bed(b, x1 - 2, z, Direction.EAST, Blocks.BED.pick(DyeColor.GREEN));
        b.npc(NpcRole.INNKEEPER, x0 + 2, 0, z0 + 4);
        b.npc(NpcRole.CITIZEN, cx - 3, 0, cz + 2);
        b.npc(NpcRole.MERCENARY, cx + 3, 0, cz - 2);
        b.npc(NpcRole.TRAINER, cx + 2, 0, cz + 3);
        b.npc(NpcRole.BARD, cx - 2, 0, cz - 3);
    }

    /**
     * Builds an open smithy: a cobble floor, log posts under a roof, the crafting stations and its
     * smith.
     */
    private static void smithy(Build b, Look look) {
        // open-sided smithy: a roof on log posts, forge in the open
        int x0 = 24, z0 = 12, x1 = 36, z1 = 22;
        b = Villages.site(b, x0 - 1, z0 - 1, x1 + 1, z1 + 1);
        b.fill(x0, -1, z0, x1, -1, z1, Blocks.COBBLESTONE.defaultBlockState());
        for (int x = x0; x <= x1; x += 4) {
            // The step equals the plot's depth, so this only gives z 12 and 22. Posts stand at x
            // 24, 28, 32 and 36 on both of those edges. A zero-depth plot would make the step 0.
            for (int z = z0; z <= z1; z += (z1 - z0)) {
                b.fill(x, 0, z, x, 3, z, Blocks.SPRUCE_LOG.defaultBlockState());
            }
        }
        // The roof is set at height 4, directly above posts that fill y 0 to 3.
        Parts.roof(b, x0, z0, x1, z1, 4, look.house());
        b.set(x0 + 2, 0, z0 + 2, ModBlocks.STATIONS.get(Station.FORGE).get().defaultBlockState());
        b.set(x0 + 5, 0, z0 + 2, ModBlocks.STATIONS.get(Station.SMELTER).get().defaultBlockState());
        b.set(x0 + 8, 0, z0 + 2, ModBlocks.STATIONS.get(Station.GRINDSTONE).get().defaultBlockState());
        b.set(x0 + 2, 0, z1 - 2, ModBlocks.STATIONS.get(Station.WORKBENCH).get().defaultBlockState());
        b.set(x0 + 5, 0, z1 - 2, ModBlocks.STATIONS.get(Station.TANNING_RACK).get().defaultBlockState());
        b.set(x1 - 2, 0, z1 - 2, Blocks.ANVIL.defaultBlockState());
        b.chest(x1 - 2, 0, z0 + 2, Direction.WEST, "village_smith");
        // The smith is placed at a fixed (30, 18), near the middle of the plot.
        b.npc(NpcRole.BLACKSMITH, 30, 0, 18);
    }

    /**
     * Builds a garrison hall in the city's wall stone, with iron bars as windows, a row of beds, a
     * chest and its guards.
     */
    private static void barracks(Build b, Look look) {
        // a low garrison hall with bunks
        Parts.Style s = new Parts.Style(look.wall(), look.wall2(), look.house().frame(),
                look.house().floor(), look.house().stairs(), look.house().roof(),
                Blocks.SPRUCE_DOOR, look.house().trim(), Blocks.IRON_BARS.defaultBlockState());
        int x0 = -38, z0 = 12, x1 = -24, z1 = 24;
        b = Villages.site(b, x0 - 1, z0 - 1, x1 + 2, z1 + 1);
        Parts.hall(b, x0, z0, x1, z1, 5, s, Direction.EAST);
        // The beds line the west wall at x -37, with z 14, 17 and 20.
        for (int z = z0 + 2; z <= z1 - 2; z += 3) {
            Villages.bed(b, x0 + 1, z, Direction.WEST, Blocks.BED.pick(DyeColor.GRAY));
        }
        b.set(x1 - 2, 0, z0 + 2, Blocks.SPRUCE_FENCE.defaultBlockState());
        b.chest(x1 - 2, 0, z1 - 2, Direction.WEST, "city");
        b.npc(NpcRole.GUARD, x0 + 6, 0, z0 + 5);
        b.npc(NpcRole.GUARD, x0 + 7, 0, z1 - 4);
        b.npc(NpcRole.TRAINER, x0 + 9, 0, (z0 + z1) / 2);
    }

    /**
     * Builds a fenced paddock with hay and water, a horse and a stablemaster, and places a
     * carriage driver outside it.
     */
    private static void stables(Build b, Look look) {
        // the hold's stabling in the south-east — a fenced paddock with hay, water and a horse
        int x0 = 8, z0 = 30, x1 = 22, z1 = 39;
        // Keeps the whole-city Build before b is narrowed, because the driver at (4, 40) is
        // outside the paddock site, which spans x 7..23.
        Build city = b; // the city's space, for the carriage driver
        b = Villages.site(b, x0 - 1, z0 - 1, x1 + 1, z1 + 1);
        // Only the fences, hay and cauldron depend on this check. The horse, stablemaster and
        // driver are placed whether or not it passes.
        if (b.touches(x0, z0, x1, z1)) {
            for (int x = x0; x <= x1; x++) {
                b.set(x, 0, z0, Blocks.SPRUCE_FENCE.defaultBlockState());
                b.set(x, 0, z1, Blocks.SPRUCE_FENCE.defaultBlockState());
            }
            for (int z = z0; z <= z1; z++) {
                b.set(x1, 0, z, Blocks.SPRUCE_FENCE.defaultBlockState());
                // The west fence leaves a gap wherever z is within 1 of 34, the integer middle of
                // 30 and 39. That opens a three-wide entrance at z 33..35.
                if (Math.abs(z - (z0 + z1) / 2) > 1) b.set(x0, 0, z, Blocks.SPRUCE_FENCE.defaultBlockState());
            }
            b.fill(x1 - 3, 0, z0 + 1, x1 - 1, 0, z0 + 2, Blocks.HAY_BLOCK.defaultBlockState());
            b.set(x1 - 1, 0, z1 - 1, Blocks.WATER_CAULDRON.defaultBlockState());
        }
        b.mob(EntityTypes.HORSE, x0 + 5, 0, z0 + 5, null);
        b.npc(NpcRole.STABLEMASTER, x0 + 2, 0, z0 + 3);
        city.npcOnLand(NpcRole.CARRIAGE_DRIVER, 4, 40);
    }

    /**
     * Builds ten plots. Plot 5 can become a special hall for TIMBER or WHITE, and plot 7 a
     * cistern. Every other plot gets a small furnished house with its residents.
     */
    private static void houses(Build b, Look look, LocationNames.CityStyle style, boolean thieves) {
        int[][] spots = {
                {-38, -38, -26, -30}, {-38, -26, -26, -19}, {20, -38, 32, -30}, {34, -38, 40, -26},
                {-20, 14, -8, 22}, {-20, 26, -8, 38}, {-38, 28, -24, 38}, {24, 26, 36, 38},
                {-19, -18, -11, -8}, {13, -18, 20, -9},
        };
        // doors[i] goes with spots[i], so both arrays need ten entries in the same order.
        Direction[] doors = {Direction.SOUTH, Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.NORTH,
                Direction.NORTH, Direction.NORTH, Direction.NORTH, Direction.SOUTH, Direction.SOUTH};
        // Each site is cut from this whole-city Build, not from the previous house's site.
        Build city = b; // the whole city; each house gets its own site from it
        for (int i = 0; i < spots.length; i++) {
            int[] s = spots[i];
            b = Villages.site(city, s[0] - 1, s[1] - 1, s[2] + 1, s[3] + 1);
            // For any other style, plot 5 falls through to an ordinary house.
            if (i == 5 && style == LocationNames.CityStyle.TIMBER) {
                Halls.companionsHall(b, s[0], s[1], s[2], s[3], look.house());
                continue;
            }
            if (i == 5 && style == LocationNames.CityStyle.WHITE) {
                Halls.warRoom(b, s[0], s[1], s[2], s[3], look.house(), true);
                continue;
            }
            // cities with thieves, and the grey and dwemer cities, hide a cistern in this plot
            if (i == 7 && (thieves || style == LocationNames.CityStyle.GREY
                    || style == LocationNames.CityStyle.DWEMER)) {
                Halls.thievesCistern(b, s[0], s[1], s[2], s[3], look.house());
                continue;
            }
            Parts.hall(b, s[0], s[1], s[2], s[3], 4, look.house(), doors[i]);
            // These are integer midpoints. For plot 0 that is (-38 + -26) / 2 = -32 and (-38 +
            // -30) / 2 = -34.
            int cx = (s[0] + s[2]) / 2, cz = (s[1] + s[3]) / 2;
            if (b.touches(s[0], s[1], s[2], s[3])) {
                Villages.bed(b, s[0] + 1, s[1] + 1, Direction.SOUTH, Blocks.BED.pick(i % 2 == 0 ? DyeColor.BLUE : DyeColor.BROWN));
                b.set(s[2] - 1, 0, s[1] + 1, Blocks.CRAFTING_TABLE.defaultBlockState());
                b.set(s[2] - 1, 0, s[3] - 1, ModBlocks.HEARTHFIRE_HEARTHS.get().defaultBlockState());
            }
            // The chest and the people are placed even when the touches check fails.
            b.chest(s[0] + 1, 0, s[3] - 1, Direction.EAST, "city");
            if (i != 8) { // one small house stands without a resident
                // Plots 0, 3, 6 and 9 get a trainer and the others a citizen. Plot 8 is skipped.
                b.npc((i % 3 == 0) ? NpcRole.TRAINER : NpcRole.CITIZEN, cx, 0, cz);
            }
            if (i == 1 || i == 6) b.npc(NpcRole.CHILD, cx + 1, 0, cz + 1); // children in two houses
            // two orphaned children live in the last house
            if (i == 9) {
                // The callback receives each spawned child and sets the "skyrim_orphan" flag in
                // its persistent data. The trainer placed above still lives in this house.
                b.npc(NpcRole.CHILD, cx - 1, 0, cz, n -> n.getPersistentData().putBoolean("skyrim_orphan", true));
                b.npc(NpcRole.CHILD, cx + 1, 0, cz - 1, n -> n.getPersistentData().putBoolean("skyrim_orphan", true));
            }
        }
    }

    /**
     * Walks i through -38, -28, -18, -8, 2, 12, 22 and 32. It tries four posts each time, three
     * blocks off either side of the five-wide cross streets.
     */
    private static void lamps(Build b, int w) {
        for (int i = -w + 6; i <= w - 6; i += 10) {
            int[][] p = {{3, i}, {-3, i}, {i, 3}, {i, -3}};
            for (int[] q : p) {
                // Points with both coordinates within 12 are skipped. For example (3, -8) and (3,
                // 12) are dropped, while (3, 22) is tried.
                if (Math.abs(q[0]) > 12 || Math.abs(q[1]) > 12) { // not in the plaza
                    // only on natural ground, never on a building
                    if (b.inClip(q[0], q[1])) {
                        Build land = b.onLand(q[0], q[1]);
                        // Lifts to the land at that column and places a post only if the block
                        // just below it counts as natural ground.
                        if (Build.natural(land.get(q[0], -1, q[1]))) Villages.lampPost(land, q[0], q[1]);
                    }
                }
            }
        }
    }

    /**
     * Places the gate guards at their gates' stored levels, two plaza guards, two wall-walk guards
     * and four street walkers.
     */
    private static void people(Build b, int[] gates) {
        // Each gate guard stands at distance 41, inside the inner wall layer at 43, three blocks
        // off the passage centre.
        b.lift(gates[0]).npc(NpcRole.GUARD, 3, 0, -41);
        b.lift(gates[1]).npc(NpcRole.GUARD, -3, 0, 41);
        b.lift(gates[2]).npc(NpcRole.GUARD, -41, 0, 3);
        b.lift(gates[3]).npc(NpcRole.GUARD, 41, 0, -3);
        b.npcOnLand(NpcRole.GUARD, 10, -14);
        b.npcOnLand(NpcRole.GUARD, -10, 14);
        // guards on the wall walks over the north and south gates
        b.lift(gates[1]).npc(NpcRole.GUARD, 0, 8, 43);
        b.lift(gates[0]).npc(NpcRole.GUARD, 0, 8, -43);
        // walking streets
        b.npcOnLand(NpcRole.CITIZEN, 1, 16);
        b.npcOnLand(NpcRole.CITIZEN, -1, -16);
        b.npcOnLand(NpcRole.CITIZEN, 16, 1);
        b.npcOnLand(NpcRole.MERCENARY, -16, -1);
    }
}
