/*
 * Builds large set pieces (a walled college, an underground sanctuary, a faction camp and three
 * guild or palace rooms) by placing blocks, stations, loot chests and NPCs into a Build region.
 * College and sanctuary take a root Build and derive their own working frames through
 * Villages.site or lift, so later coordinates are relative to those frames. The camp draws
 * straight around the origin of the Build it is given. The three room builders take a rectangle
 * and a Parts.Style, raise a hall with Parts.hall, then furnish it relative to the rectangle's
 * centre. Each method runs its steps in order, so clears and furnishings come after the fills they
 * carve into or stand on.
 */
package com.ixtaro.skyrimcraft.worldgen.location;

import com.ixtaro.skyrimcraft.craft.Station;
import com.ixtaro.skyrimcraft.npc.NpcRole;
import com.ixtaro.skyrimcraft.registry.ModBlocks;
import com.ixtaro.skyrimcraft.skill.Skill;
import com.ixtaro.skyrimcraft.world.location.Location;
import com.ixtaro.skyrimcraft.world.location.LocationNames;

import net.minecraft.core.Direction;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.WallBannerBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.SlabType;

/**
 * Major set pieces: the College, the Sanctuary, military camps and guild quarters.
 */
final class Halls {

    /**
     * Only static builders live here, so no instance is ever made.
     */
    private Halls() {}

    /** Winterhold College: a frosted walled courtyard with two towers, a library hall and a central spire. */
    static void college(Build root, Location loc) {
        BlockState stone = Blocks.STONE_BRICKS.defaultBlockState();
        BlockState mossy = Blocks.MOSSY_STONE_BRICKS.defaultBlockState();
        BlockState blue = Blocks.STAINED_GLASS_PANE.pick(DyeColor.BLUE).defaultBlockState();
        // Bundles the materials Parts.hall uses for the main hall, with the blue pane last in the
        // list.
        Parts.Style s = new Parts.Style(stone,
                Blocks.CRACKED_STONE_BRICKS.defaultBlockState(),
                Blocks.POLISHED_DEEPSLATE.defaultBlockState(),
                Blocks.POLISHED_ANDESITE.defaultBlockState(),
                Blocks.DEEPSLATE_TILE_STAIRS,
                Blocks.DEEPSLATE_TILES.defaultBlockState(),
                Blocks.DARK_OAK_DOOR, Blocks.CHISELED_STONE_BRICKS.defaultBlockState(), blue);

        // The site spans -19..19 on both axes, and every later call in this method goes through b
        // rather than root.
        Build b = Villages.site(root, -19, -19, 19, 19);
        b.fill(-19, -1, -19, 19, -1, 19, Blocks.STONE_BRICKS.defaultBlockState());
        // Where the noise value at a floor column falls below 0.25 the stone floor becomes snow,
        // giving patchy frost instead of a uniform surface.
        b.columns(-19, -19, 19, 19, (x, z) -> {
            if (b.noise(x, -1, z) < 0.25f) b.set(x, -1, z, Blocks.SNOW_BLOCK.defaultBlockState());
        });

        // main hall across the north, towers at the two northern corners
        Parts.hall(b, -12, -16, 12, 4, 8, s, Direction.SOUTH);
        // Sea lanterns are laid in the floor layer under a 3x3 light-blue glass pad, and the
        // beacon stands on that pad's centre at (0, -6).
        b.fill(-2, -1, -8, 2, -1, -4, Blocks.SEA_LANTERN.defaultBlockState());
        b.fill(-1, 0, -7, 1, 0, -5, Blocks.STAINED_GLASS.pick(DyeColor.LIGHT_BLUE).defaultBlockState());
        b.set(0, 1, -6, Blocks.BEACON.defaultBlockState());
        // lantern posts around the beacon
        for (int[] p : new int[][] {{-3, -9}, {3, -9}, {-3, -3}, {3, -3}}) {
            b.set(p[0], 0, p[1], Blocks.POLISHED_DEEPSLATE_WALL.defaultBlockState());
            b.set(p[0], 1, p[1], Blocks.SOUL_LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, false));
        }

        // bookshelves along both side walls
        for (int z = -14; z <= 2; z += 2) {
            b.set(-11, 0, z, Blocks.BOOKSHELF.defaultBlockState());
            b.set(-11, 1, z, Blocks.BOOKSHELF.defaultBlockState());
            b.set(11, 0, z, Blocks.BOOKSHELF.defaultBlockState());
            b.set(11, 1, z, Blocks.BOOKSHELF.defaultBlockState());
        }
        b.set(-8, 0, -14, ModBlocks.ENCHANTED_TABLES.get().defaultBlockState());
        b.set(8, 0, -14, ModBlocks.ALCHEMY_LABS.get().defaultBlockState());
        b.set(-6, 0, 1, Blocks.LECTERN.defaultBlockState());
        b.set(6, 0, 1, Blocks.LECTERN.defaultBlockState());
        // The last argument is the loot key, which the camp and the guild rooms also use.
        b.chest(0, 0, -15, Direction.SOUTH, "city");

        // two corner towers with a bed beside each
        Parts.tower(b, -14, -15, 4, 22, stone, mossy, Blocks.SPRUCE_PLANKS.defaultBlockState(), Direction.EAST);
        // The two towers differ in height (22 west, 18 east) and each faces toward the courtyard
        // centre.
        Parts.tower(b, 14, -15, 4, 18, stone, mossy, Blocks.SPRUCE_PLANKS.defaultBlockState(), Direction.WEST);
        Villages.bed(b, -15, -17, Direction.NORTH, Blocks.BED.pick(DyeColor.BLUE));
        Villages.bed(b, 15, -17, Direction.NORTH, Blocks.BED.pick(DyeColor.BLUE));

        // small spire towards the south gate
        b.fill(-1, 0, 11, 1, 0, 13, Blocks.CHISELED_STONE_BRICKS.defaultBlockState());
        b.fill(0, 1, 12, 0, 3, 12, Blocks.POLISHED_DEEPSLATE.defaultBlockState());
        b.set(0, 4, 12, Blocks.STAINED_GLASS.pick(DyeColor.LIGHT_BLUE).defaultBlockState());
        Parts.brazier(b, -6, 0, 10);
        Parts.brazier(b, 6, 0, 10);

        // long enclosing wall with a south gate
        for (int x = -19; x <= 19; x++) {
            for (int z : new int[] {-19, 19}) {
                // Skipping |x| <= 2 only on the south wall (z = 19) leaves a five-block gate at x
                // -2..2.
                if (Math.abs(x) <= 2 && z > 0) continue;
                b.fill(x, 0, z, x, 1, z, stone);
            }
        }
        // The side walls run the full z range, so they also cover the four corners the loop above
        // already filled.
        for (int z = -19; z <= 19; z++) {
            b.fill(-19, 0, z, -19, 1, z, stone);
            b.fill(19, 0, z, 19, 1, z, stone);
        }

        b.npc(NpcRole.ARCH_MAGE, 0, 0, -12);
        b.npc(NpcRole.COLLEGE_MAGE, -7, 0, -10);
        b.npc(NpcRole.COLLEGE_MAGE, 7, 0, -10);
        b.npc(NpcRole.COLLEGE_MAGE, -5, 0, 0);
        // The callback configures the spawned trainer, here teaching Alteration.
        b.npc(NpcRole.TRAINER, 5, 0, 0, n -> n.setTrainSkill(Skill.ALTERATION));
        b.npc(NpcRole.GUARD, 3, 0, 14);
    }

    /** Dark Brotherhood Sanctuary: descend a ladder from the surface hut into the vault. */
    static void sanctuary(Build root, Location loc) {
        BlockState black = Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState();
        BlockState dark = Blocks.DEEPSLATE_BRICKS.defaultBlockState();
        BlockState rock = Blocks.COBBLED_DEEPSLATE.defaultBlockState();

        // top's y = 0 is the ground level measured over the hut footprint -3..3, so the hut sits
        // on the surface.
        Build top = root.lift(root.groundLevel(-3, -3, 3, 3));
        top.foundation(-3, -2, 3, 2, -1, rock);
        top.columns(-3, -2, 3, 2, (x, z) -> {
            // Column height drops from the centre out: 5 for x = 0 or ±1, 4 for x = ±2, 3 for x =
            // ±3, filled from y = -1 up to give a stepped skyline.
            int h = Math.abs(x) == 3 ? 3 : (Math.abs(x) == 2 ? 4 : 5);
            // stacked-stone teeth skyline
            top.fill(x, -1, z, x, h, z, rock);
        });
        // The blackstone core overwrites the three middle columns, and the clear below cuts a
        // two-wide, three-high passage into it.
        top.fill(-1, 0, -2, 1, 3, 2, black);
        top.clear(0, 0, 0, 0, 2, 1);                       // entrance door at south wall
        top.door(0, 0, 2, Blocks.DARK_OAK_DOOR, Direction.SOUTH);
        top.set(0, 3, 3, Blocks.SKELETON_SKULL.defaultBlockState()); // the Sanctuary sign
        top.set(-1, 1, 3, Blocks.WALL_TORCH.defaultBlockState().setValue(WallTorchBlock.FACING, Direction.SOUTH));
        top.set(1, 1, 3, Blocks.WALL_TORCH.defaultBlockState().setValue(WallTorchBlock.FACING, Direction.SOUTH));

        // ladder shaft down to below the lowest ground over the vault, then the vault itself
        int low = 0;
        // Ground is sampled every three blocks over x -9..9 and z -23..-5, a 7 by 7 grid, and low
        // starts at 0, so the vault is always measured from no higher than the hut.
        for (int x = -9; x <= 9; x += 3) {
            for (int z = -23; z <= -4; z += 3) {
                low = Math.min(low, top.ground(x, z));
            }
        }
        // Eight blocks under the lowest sample keeps the vault ceiling underground; if the lowest
        // sample is -2, floor is -10.
        int floor = low - 8;
        int zStart = -23, zEnd = -5;
        for (int y = floor; y <= -1; y++) {
            // Each shaft block is a north-facing ladder backed by blackstone at z = 1 and flanked
            // at x ±1.
            top.set(0, y, 0, Blocks.LADDER.defaultBlockState().setValue(LadderBlock.FACING, Direction.NORTH));
            top.set(0, y, 1, black);
            top.set(-1, y, 0, black);
            top.set(1, y, 0, black);
            // The north face is closed only above floor + 2, so the bottom three blocks stay open
            // onto the corridor running north.
            if (y > floor + 2) top.set(0, y, -1, black);
        }
        // hall's y = 0 is the bottom of the ladder shaft, so corridor and vault share its floor.
        Build hall = top.lift(floor);
        // z runs -1 to -4, stopping just before the vault's south wall at zEnd = -5.
        for (int z = -1; z > zEnd; z--) {
            hall.clear(0, 0, z, 0, 2, z);
            hall.set(-1, 0, z, black); hall.set(1, 0, z, black);     // narrow corridor from the ladder
            hall.set(-1, 1, z, black); hall.set(1, 1, z, black);
            hall.set(0, 3, z, black);
            hall.set(0, -1, z, Blocks.POLISHED_BLACKSTONE.defaultBlockState());
        }
        hall.room(-8, -1, zStart, 8, 5, zEnd, () ->
                hall.chance(0.15f) ? Blocks.CRACKED_DEEPSLATE_BRICKS.defaultBlockState() : dark);
        // The polished floor is inset one block on x and z so the room's walls stay intact.
        hall.fill(-7, -1, zStart + 1, 7, -1, zEnd - 1, Blocks.POLISHED_BLACKSTONE.defaultBlockState());
        // This hole in the south wall lines up with the corridor at x = 0.
        hall.clear(0, 0, zEnd, 0, 2, zEnd); // opening to the ladder corridor
        // hall carpet runner
        for (int z = zStart + 2; z <= zEnd - 2; z++) {
            hall.set(0, -1, z, Blocks.WOOL.pick(DyeColor.RED).defaultBlockState());
        }
        // red banners + candles at the north wall
        hall.fill(-1, 0, zStart + 1, 1, 0, zStart + 1, black);
        hall.fill(0, 0, zStart + 1, 0, 3, zStart + 1, Blocks.DARK_OAK_LOG.defaultBlockState());
        hall.set(-1, 1, zStart + 1, Blocks.DARK_OAK_FENCE.defaultBlockState());
        hall.set(1, 1, zStart + 1, Blocks.DARK_OAK_FENCE.defaultBlockState());
        for (int x : new int[] {-3, 3}) {
            hall.set(x, 3, zStart + 1, Blocks.WALL_BANNER.pick(DyeColor.RED).defaultBlockState().setValue(WallBannerBlock.FACING, Direction.SOUTH));
            hall.set(x, 1, zStart + 2, Blocks.CANDLE.defaultBlockState().setValue(CandleBlock.LIT, true));
        }
        // beds along the west wall
        for (int z = zStart + 4; z <= zEnd - 3; z += 4) {
            Villages.bed(hall, -7, z, Direction.WEST, Blocks.BED.pick(DyeColor.BLACK));
        }
        // slab table on the east side
        for (int z = zStart + 6; z <= zStart + 11; z++) {
            hall.set(4, 0, z, Blocks.DARK_OAK_SLAB.defaultBlockState().setValue(SlabBlock.TYPE, SlabType.TOP));
        }
        hall.set(7, 0, zStart + 3, ModBlocks.ALCHEMY_LABS.get().defaultBlockState());
        hall.set(7, 0, zEnd - 3, ModBlocks.STATIONS.get(Station.FORGE).get().defaultBlockState());
        // This chest uses a different loot key from the city chests elsewhere.
        hall.chest(7, 0, zStart + 5, Direction.WEST, "barrow_boss");
        // lanterns along both walls
        for (int z = zStart + 3; z <= zEnd - 3; z += 5) {
            hall.set(-7, 3, z, Blocks.SOUL_LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, false));
            hall.set(7, 3, z, Blocks.SOUL_LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, false));
        }

        hall.npc(NpcRole.BROTHERHOOD_SPEAKER, 0, 0, zStart + 4);
        hall.npc(NpcRole.ASSASSIN, -4, 0, zStart + 9);
        hall.npc(NpcRole.ASSASSIN, 3, 0, zEnd - 4);
        hall.npc(NpcRole.ASSASSIN, -3, 0, zEnd - 3);
    }

    /** Military camp: tents under a faction banner.
     *  Side is read from the location's name. */
    static void militaryCamp(Build b, Location loc) {
        // Only a side value of 1 counts as Imperial; any other value builds a Stormcloak camp.
        boolean imperial = LocationNames.campSide(loc.name()) == 1;
        DyeColor color = imperial ? DyeColor.RED : DyeColor.BLUE;
        b.roundPad(12, Blocks.GRASS_BLOCK.defaultBlockState(), Blocks.DIRT.defaultBlockState(), 10);
        b.blendRound(12, 5);
        // Fifty random spots within ±10 become coarse dirt; a spot may be picked more than once,
        // so fewer distinct blocks can change.
        for (int i = 0; i < 50; i++) {
            b.set(b.range(-10, 10), -1, b.range(-10, 10), Blocks.COARSE_DIRT.defaultBlockState());
        }
        Camps.campfire(b, 0, 2);

        Block cloth = Blocks.WOOL.pick(color);
        // three troop tents around the fire
        Camps.tent(b, -7, -4, cloth, Blocks.SPRUCE_LOG, true);
        Camps.tent(b, 7, -4, cloth, Blocks.SPRUCE_LOG, true);
        Camps.tent(b, -7, 7, cloth, Blocks.SPRUCE_LOG, true);
        // commander's pavilion: a 7x6 hall tent with banners and a map table
        for (int x = -3; x <= 3; x++) {
            for (int z = -11; z <= -6; z++) {
                boolean edge = Math.abs(x) == 3 || z == -11;
                if (edge) b.fill(x, 0, z, x, 1, z, cloth);
                b.set(x, 2, z, cloth);
            }
        }
        // The clear stops at x ±2 and z -10, so it empties the inside without touching the walls.
        b.clear(-2, 0, -10, 2, 1, -6);
        b.fill(-1, 0, -9, 1, 0, -8, Blocks.SPRUCE_PLANKS.defaultBlockState());
        b.set(0, 1, -9, Blocks.CARTOGRAPHY_TABLE.defaultBlockState());
        b.set(-2, 1, -10, Blocks.WALL_BANNER.pick(color).defaultBlockState().setValue(WallBannerBlock.FACING, Direction.SOUTH));
        b.set(2, 1, -10, Blocks.WALL_BANNER.pick(color).defaultBlockState().setValue(WallBannerBlock.FACING, Direction.SOUTH));
        b.chest(-2, 0, -7, Direction.EAST, "city");

        // flag poles, grindstone and a training dummy
        for (int[] p : new int[][] {{-11, 0}, {11, 0}, {0, 11}}) {
            b.fill(p[0], 0, p[1], p[0], 3, p[1], Blocks.SPRUCE_FENCE.defaultBlockState());
            b.set(p[0], 4, p[1], Blocks.BANNER.pick(color).defaultBlockState());
        }
        b.set(7, 0, 6, ModBlocks.STATIONS.get(Station.GRINDSTONE).get().defaultBlockState());
        // The hay block with a carved pumpkin on top forms the training dummy.
        b.set(9, 0, 7, Blocks.HAY_BLOCK.defaultBlockState());
        b.set(9, 1, 7, Blocks.CARVED_PUMPKIN.defaultBlockState());

        NpcRole soldier = imperial ? NpcRole.IMPERIAL_SOLDIER : NpcRole.STORMCLOAK_SOLDIER;
        b.npc(imperial ? NpcRole.IMPERIAL_LEGATE : NpcRole.STORMCLOAK_OFFICER, 0, 0, -7);
        b.npc(soldier, -4, 0, 1);
        b.npc(soldier, 4, 0, 2);
        b.npc(soldier, 2, 0, 6);
        b.npc(soldier, -6, 0, 4);
        b.npc(NpcRole.BLACKSMITH, 8, 0, 4);
    }

    /** Companions' hall: central firepit, slab benches, workbench and the Harbinger. */
    static void companionsHall(Build b, int x0, int z0, int x1, int z1, Parts.Style s) {
        Parts.hall(b, x0, z0, x1, z1, 6, s, Direction.NORTH);
        // When b does not touch the rectangle the hall call is still made, but furnishings and
        // NPCs are skipped.
        if (!b.touches(x0, z0, x1, z1)) return;
        // Integer division truncates toward zero, so x0 = -5, x1 = 2 gives cx = -1.
        int cx = (x0 + x1) / 2, cz = (z0 + z1) / 2;
        // A 3x5 cobblestone hearth under the two campfires at cz and cz + 1.
        b.fill(cx - 1, -1, cz - 2, cx + 1, -1, cz + 2, Blocks.COBBLESTONE.defaultBlockState());
        b.set(cx, 0, cz, Blocks.CAMPFIRE.defaultBlockState().setValue(CampfireBlock.LIT, true));
        b.set(cx, 0, cz + 1, Blocks.CAMPFIRE.defaultBlockState().setValue(CampfireBlock.LIT, true));
        // Benches run two blocks inside each side wall, from z0 + 2 to z1 - 2.
        for (int z = z0 + 2; z <= z1 - 2; z++) {
            b.set(x0 + 2, 0, z, Blocks.SPRUCE_SLAB.defaultBlockState().setValue(SlabBlock.TYPE, SlabType.TOP));
            b.set(x1 - 2, 0, z, Blocks.SPRUCE_SLAB.defaultBlockState().setValue(SlabBlock.TYPE, SlabType.TOP));
        }
        b.set(cx, 1, z1 - 1, Blocks.WALL_BANNER.pick(DyeColor.LIGHT_GRAY).defaultBlockState().setValue(WallBannerBlock.FACING, Direction.NORTH));
        b.set(x0 + 1, 0, z1 - 1, ModBlocks.STATIONS.get(Station.WORKBENCH).get().defaultBlockState());
        b.chest(x1 - 1, 0, z1 - 1, Direction.WEST, "city");
        Villages.bed(b, x0 + 1, z0 + 2, Direction.WEST, Blocks.BED.pick(DyeColor.GRAY));
        b.npc(NpcRole.HARBINGER, cx, 0, z1 - 2);
        b.npc(NpcRole.COMPANION, cx - 2, 0, cz - 2);
        b.npc(NpcRole.COMPANION, cx + 2, 0, cz + 2);
        b.npc(NpcRole.COMPANION, cx + 2, 0, z0 + 2);
    }

    /** Thieves' quarters: a trap-door ladder shaft down into a round cistern. */
    static void thievesCistern(Build b, int x0, int z0, int x1, int z1, Parts.Style s) {
        Parts.hall(b, x0, z0, x1, z1, 4, s, Direction.NORTH);
        int cx = (x0 + x1) / 2, cz = (z0 + z1) / 2;
        // The shaft descends twelve blocks below the hall floor, and the cistern frame below is
        // placed relative to this depth.
        int depth = 12;
        for (int y = -depth; y <= -1; y++) {
            b.set(cx, y, cz, Blocks.AIR.defaultBlockState());
            b.set(cx, y, cz + 1, Blocks.STONE_BRICKS.defaultBlockState());
            b.set(cx, y, cz, Blocks.LADDER.defaultBlockState().setValue(LadderBlock.FACING, Direction.NORTH));
        }
        // The top of the shaft gets a top-half trapdoor in place of a ladder, and the ladder is
        // set again one block lower.
        b.set(cx, -1, cz, Blocks.SPRUCE_TRAPDOOR.defaultBlockState().setValue(TrapDoorBlock.HALF, Half.TOP).setValue(TrapDoorBlock.FACING, Direction.SOUTH));
        b.set(cx, -2, cz, Blocks.LADDER.defaultBlockState().setValue(LadderBlock.FACING, Direction.NORTH));
        b.set(cx + 1, 0, cz, Blocks.BARREL.defaultBlockState());

        // c's y = 0 is one block under the shaft's bottom rung, and the cistern floor is one
        // further down at c's y = -1.
        Build c = b.lift(-depth - 1);
        int r = 9;
        c.columns(cx - r - 1, cz - r - 1, cx + r + 1, cz + r + 1, (x, z) -> {
            double d = Math.sqrt((x - cx) * (x - cx) + (z - cz) * (z - cz));
            // Columns farther than 9.7 from the centre are skipped, giving a round outline; (cx +
            // 7, cz + 7) at about 9.9 is left out.
            if (d > r + 0.7) return;
            // A ring beyond 8.5 becomes wall, so (cx + 9, cz) is wall while (cx + 6, cz + 6) at
            // about 8.49 stays open.
            boolean wall = d > r - 0.5;
            for (int y = -1; y <= 6; y++) {
                // The shaft's ladder and backing columns are kept above the floor so the rungs reach down.
                if (y >= 0 && x == cx && (z == cz || z == cz + 1)) continue;
                // Walls run full height, while the floor at y = -1 and the ceiling at y = 6 cover
                // the whole disc; between them the interior is cleared.
                if (wall || y == -1 || y == 6) {
                    c.set(x, y, z, c.noise(x, y, z) < 0.3f
                            ? Blocks.MOSSY_STONE_BRICKS.defaultBlockState() : Blocks.STONE_BRICKS.defaultBlockState());
                } else {
                    c.set(x, y, z, Blocks.AIR.defaultBlockState());
                }
            }
            // Columns within 3 of the centre get a water pool in the floor layer.
            if (!wall && d < 3.0) c.set(x, -1, z, Blocks.WATER.defaultBlockState());
        });
        // pit mouth and ladder column
        c.set(cx, 0, cz + 1, Blocks.AIR.defaultBlockState());
        c.set(cx, 0, cz, Blocks.LADDER.defaultBlockState().setValue(LadderBlock.FACING, Direction.NORTH));
        // rim lanterns
        for (int a = 0; a < 360; a += 45) {
            // Eight lanterns at 45° steps on radius 8, rounded; at 45° the offset 5.66 rounds to
            // 6, giving (cx + 6, cz + 6).
            int x = cx + (int) Math.round(Math.cos(Math.toRadians(a)) * (r - 1));
            int z = cz + (int) Math.round(Math.sin(Math.toRadians(a)) * (r - 1));
            c.set(x, 3, z, Blocks.LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, false));
        }
        // plank counter, barrels, beds and loot
        for (int x = cx - 3; x <= cx + 3; x++) c.set(x, 0, cz - 6, Blocks.SPRUCE_PLANKS.defaultBlockState());
        c.set(cx - 4, 0, cz - 7, Blocks.BARREL.defaultBlockState());
        c.set(cx + 4, 0, cz - 7, Blocks.BARREL.defaultBlockState());
        Villages.bed(c, cx - 7, cz + 2, Direction.WEST, Blocks.BED.pick(DyeColor.BROWN));
        Villages.bed(c, cx + 6, cz + 2, Direction.EAST, Blocks.BED.pick(DyeColor.BROWN));
        c.chest(cx + 6, 0, cz - 3, Direction.WEST, "city");
        c.npc(NpcRole.FENCE, cx, 0, cz - 7);
        c.npc(NpcRole.THIEVES_GUILDMASTER, cx - 5, 0, cz - 2);
        c.npc(NpcRole.THIEF, cx + 4, 0, cz + 4);
        c.npc(NpcRole.THIEF, cx - 3, 0, cz + 5);
    }

    /** The palace's war room: map table, faction banner, commander and soldiers. */
    static void warRoom(Build b, int x0, int z0, int x1, int z1, Parts.Style s, boolean imperial) {
        Parts.hall(b, x0, z0, x1, z1, 5, s, Direction.NORTH);
        // Same guard as the Companions' hall: furnishing is skipped when b does not touch the
        // rectangle.
        if (!b.touches(x0, z0, x1, z1)) return;
        int cx = (x0 + x1) / 2, cz = (z0 + z1) / 2;
        DyeColor color = imperial ? DyeColor.RED : DyeColor.BLUE;
        // A 3x2 plank platform with the cartography table on its south row at the centre.
        b.fill(cx - 1, 0, cz - 1, cx + 1, 0, cz, Blocks.SPRUCE_PLANKS.defaultBlockState());
        b.set(cx, 1, cz, Blocks.CARTOGRAPHY_TABLE.defaultBlockState());
        b.set(cx, 2, z1 - 1, Blocks.WALL_BANNER.pick(color).defaultBlockState().setValue(WallBannerBlock.FACING, Direction.NORTH));
        b.chest(x0 + 1, 0, z1 - 1, Direction.EAST, "city");
        // Bed colour follows the faction, matching the wall banner.
        Villages.bed(b, x1 - 1, z1 - 2, Direction.EAST, Blocks.BED.pick(color));
        b.npc(imperial ? NpcRole.IMPERIAL_LEGATE : NpcRole.STORMCLOAK_OFFICER, cx, 0, z1 - 2);
        b.npc(imperial ? NpcRole.IMPERIAL_SOLDIER : NpcRole.STORMCLOAK_SOLDIER, cx - 2, 0, z0 + 2);
        b.npc(imperial ? NpcRole.IMPERIAL_SOLDIER : NpcRole.STORMCLOAK_SOLDIER, cx + 2, 0, z0 + 2);
    }
}
