package com.ixtaro.skyrimcraft.worldgen.location;

import com.ixtaro.skyrimcraft.entity.creature.CreatureKind;
import com.ixtaro.skyrimcraft.npc.NpcRole;
import com.ixtaro.skyrimcraft.registry.ModBlocks;

import java.util.function.Supplier;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FurnaceBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;

/** Layouts for villages and for High Hrothgar. */
final class Villages {
    private Villages() {}

    // ---- helpers -------------------------------------------------------------------------

    /** A bed (foot + head) at column (x,z), its head toward {@code headTowards}. */
    static void bed(Build b, int x, int z, Direction headTowards, Block bed) {
        // The foot goes at (x,z) and the head one step toward headTowards, so the bed uses two
        // columns. For NORTH at z=13, the head is at z=12.
        b.set(x, 0, z, bed.defaultBlockState()
                .setValue(BedBlock.FACING, headTowards)
                .setValue(BedBlock.PART, BedPart.FOOT));
        b.set(x + headTowards.getStepX(), 0, z + headTowards.getStepZ(), bed.defaultBlockState()
                .setValue(BedBlock.FACING, headTowards)
                .setValue(BedBlock.PART, BedPart.HEAD));
    }

    static void lampPost(Build b, int x, int z) {
        b.set(x, 0, z, Blocks.SPRUCE_FENCE);
        b.set(x, 1, z, Blocks.SPRUCE_FENCE);
        b.set(x, 2, z, Blocks.SPRUCE_FENCE);
        // HANGING false lets the lantern stand on the fence top at y=3.
        b.set(x, 3, z, Blocks.LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, false));
    }

    /** Level {@code b} to one height across the lot and bank the yard around it. */
    static Build site(Build b, int x0, int z0, int x1, int z1) {
        // Each lot gets its own Build, lifted to the ground level of its area. In that frame y=-1
        // is the surface layer and y=0 is the first block above it.
        Build s = b.lift(b.groundLevel(x0, z0, x1, z1));
        s.pad(x0, z0, x1, z1, Blocks.GRASS_BLOCK.defaultBlockState(),
                Blocks.DIRT.defaultBlockState(), 12);
        s.blend(x0, z0, x1, z1, 4);
        s.claim(x0, z0, x1, z1);
        return s;
    }

    // ---- the village square --------------------------------------------------------------

    /**
     * @param capital true for a longhouse with a jarl, a wizard and a guard; false for a
     *                plain house.
     */
    static void village(Build b, boolean capital) {
        // shared palette
        Block planks = Blocks.SPRUCE_PLANKS;
        Block log    = Blocks.SPRUCE_LOG;
        Block stairs = Blocks.SPRUCE_STAIRS;
        Block door   = Blocks.SPRUCE_DOOR;

        // ---- the square ------------------------------------------------------------------
        Build sq = site(b, -4, -4, 4, 4);
        // dirt path over the square, corners cut
        for (int x = -4; x <= 4; x++) for (int z = -4; z <= 4; z++) {
            // This keeps |x| + |z| <= 6, so only the three cells at each corner are skipped, e.g.
            // (4,3), (3,4) and (4,4).
            if (Math.abs(x) + Math.abs(z) <= 6) sq.set(x, -1, z, Blocks.DIRT_PATH);
        }
        sq.fill(-2, -1, -2, 2, 0, 2, Blocks.COBBLESTONE);                 // raised plinth
        // The water has to come after the cobblestone fill, otherwise the plinth would overwrite
        // it. It replaces the centre 3x3 and leaves a one-block cobblestone ring.
        sq.fill(-1, -3, -1, 1, 0, 1, Blocks.WATER);                       // cistern
        // four corner posts carrying the awning roof
        sq.set(-2, 1, -2, Blocks.SPRUCE_FENCE); sq.set(2, 1, -2, Blocks.SPRUCE_FENCE);
        sq.set(-2, 1, 2, Blocks.SPRUCE_FENCE);  sq.set(2, 1, 2, Blocks.SPRUCE_FENCE);
        sq.fill(-2, 2, -2, 2, 2, 2, Blocks.SPRUCE_SLAB);

        // ---- the inn, its south wall facing the square -----------------------------------
        Build inn = site(b, -7, -21, 7, -10);
        inn.house(-6, -20, 6, -12, false, planks, log, stairs, door);
        // bar counter with a gate at its end
        for (int x = -4; x <= 0; x++) inn.set(x, 0, -17, Blocks.SPRUCE_PLANKS);
        inn.set(1, 0, -17, Blocks.SPRUCE_FENCE_GATE);
        // common room: hearth, barrels, a table
        inn.barrel(-4, 0, -19, "village");
        inn.set(-3, 0, -19, Blocks.BARREL);
        inn.set(0, 0, -19, ModBlocks.HEARTHFIRE_HEARTHS.get());
        inn.set(3, 0, -15, Blocks.SPRUCE_FENCE);                  // table leg
        inn.set(3, 1, -15, Blocks.SPRUCE_PRESSURE_PLATE);         // table top
        inn.set(3, 0, -14, inn.stair(Blocks.SPRUCE_STAIRS, Direction.NORTH, false)); // a chair
        bed(inn, 5, -18, Direction.NORTH, Blocks.BED.pick(DyeColor.RED));
        bed(inn, 5, -15, Direction.NORTH, Blocks.BED.pick(DyeColor.RED));
        inn.npc(NpcRole.INNKEEPER, -2, 0, -18);
        inn.npc(NpcRole.CITIZEN, 2, 0, -14);

        // ---- the smithy, west of the square ----------------------------------------------
        Build smith = site(b, -22, -8, -13, 3);
        smith.house(-21, -7, -14, 1, false, planks, log, stairs, door);
        smith.set(-20, 0, -6, Blocks.ANVIL);
        smith.set(-20, 0, -4, Blocks.FURNACE.defaultBlockState().setValue(FurnaceBlock.FACING, Direction.EAST));
        smith.set(-20, 0, -3, Blocks.BLAST_FURNACE.defaultBlockState().setValue(FurnaceBlock.FACING, Direction.EAST));
        smith.set(-15, 0, -6, Blocks.GRINDSTONE);
        smith.set(-15, 0, -4, Blocks.SMITHING_TABLE);
        smith.chest(-20, 0, 0, Direction.EAST, "village_smith");
        smith.npc(NpcRole.BLACKSMITH, -17, 0, -3);

        // ---- the trader, east of the square ----------------------------------------------
        Build goods = site(b, 13, -8, 22, 3);
        goods.house(14, -7, 21, 1, false, planks, log, stairs, door);
        for (int z = -5; z <= -1; z++) goods.set(17, 0, z, Blocks.SPRUCE_PLANKS); // counter
        goods.barrel(20, 0, -6, "village");
        goods.set(20, 0, -5, Blocks.BARREL);
        goods.set(20, 0, -4, Blocks.BARREL);
        goods.set(15, 0, -6, Blocks.CRAFTING_TABLE); // a workbench
        goods.npc(NpcRole.MERCHANT, 19, 0, -3);

        // ---- a home, south-west of the square --------------------------------------------
        Build home = site(b, -21, 6, -12, 16);
        home.house(-20, 8, -13, 15, true, planks, log, stairs, door);
        bed(home, -19, 13, Direction.NORTH, Blocks.BED.pick(DyeColor.BLUE));
        home.chest(-14, 0, 14, Direction.WEST, "village");
        home.set(-19, 0, 9, Blocks.CRAFTING_TABLE);
        if (b.chance(0.5f)) {
            home.set(-15, 0, 9, ModBlocks.ALCHEMY_LABS.get());
            home.npc(NpcRole.ALCHEMIST, -16, 0, 11);
        } else {
            home.npc(NpcRole.CITIZEN, -16, 0, 11);
        }

        if (capital) {
            // a longhouse for the jarl
            Build hall = site(b, 10, 4, 22, 18);
            // Only the frame, stairs and door change to dark oak; the walls keep the spruce
            // planks.
            hall.house(11, 6, 21, 17, true, planks, Blocks.DARK_OAK_LOG, Blocks.DARK_OAK_STAIRS, Blocks.DARK_OAK_DOOR);
            hall.set(16, 0, 16, hall.stair(Blocks.DARK_OAK_STAIRS, Direction.SOUTH, false)); // the dais chair
            hall.set(15, 0, 16, Blocks.BANNER.pick(DyeColor.RED));
            hall.set(17, 0, 16, Blocks.BANNER.pick(DyeColor.RED));
            // The runner replaces the floor layer at y=-1.
            for (int z = 8; z <= 15; z++) hall.set(16, -1, z, Blocks.WOOL.pick(DyeColor.RED)); // runner
            hall.set(12, 0, 11, ModBlocks.HEARTHFIRE_HEARTHS.get());
            hall.set(20, 0, 11, ModBlocks.HEARTHFIRE_HEARTHS.get());
            hall.set(13, 0, 16, ModBlocks.ENCHANTED_TABLES.get());      // the wizard's table
            hall.chest(20, 0, 16, Direction.WEST, "village");
            hall.npc(NpcRole.JARL, 16, 0, 15);
            hall.npc(NpcRole.WIZARD, 13, 0, 14);
            hall.npc(NpcRole.GUARD, 14, 0, 9);
        } else {
            // a plain house
            Build house = site(b, 12, 6, 21, 16);
            house.house(13, 8, 20, 15, true, planks, log, stairs, door);
            bed(house, 19, 13, Direction.NORTH, Blocks.BED.pick(DyeColor.GREEN));
            house.chest(14, 0, 14, Direction.EAST, "village");
            house.npc(b.chance(0.4f) ? NpcRole.TRAINER : NpcRole.CITIZEN, 16, 0, 11);
        }

        // ---- the yard, south of the square -----------------------------------------------
        if (b.chance(0.35f)) b.onLand(3, 6).creature(CreatureKind.DOG, 3, 0, 6);
        // stables: fenced pen with a gap toward the square, hay in the corner
        Build st = site(b, -8, 13, 8, 22);
        for (int x = -7; x <= 7; x++) st.set(x, 0, 21, Blocks.SPRUCE_FENCE);   // back
        for (int z = 14; z <= 21; z++) { st.set(-7, 0, z, Blocks.SPRUCE_FENCE); st.set(7, 0, z, Blocks.SPRUCE_FENCE); }
        // The front fence at z=14 faces the square and skips x=-1..1, leaving a three-block
        // entrance.
        for (int x = -7; x <= 7; x++) if (Math.abs(x) > 1) st.set(x, 0, 14, Blocks.SPRUCE_FENCE); // front, with a gap
        st.set(-6, 0, 20, Blocks.HAY_BLOCK); st.set(-5, 0, 20, Blocks.HAY_BLOCK); st.set(-6, 1, 20, Blocks.HAY_BLOCK);
        st.set(6, 0, 20, Blocks.WATER_CAULDRON);
        st.mob(EntityTypes.HORSE, 3, 0, 18, null);
        st.npc(NpcRole.STABLEMASTER, -3, 0, 16);
        // z=12 lies just north of this lot (z 13..22), in front of the pen's gap, yet it uses the
        // pen's levelled height.
        st.npc(NpcRole.CARRIAGE_DRIVER, 4, 0, 12);

        // a shrine off to one flank
        if (b.chance(0.4f)) {
            Build sh = site(b, -12, -12, -7, -7);
            sh.fill(-11, -1, -11, -8, -1, -8, Blocks.STONE_BRICKS);
            sh.set(-10, 0, -10, ModBlocks.SHRINES_TO_THE_DIVINES.get());
            sh.set(-9, 0, -9, Blocks.CANDLE);
            sh.npc(NpcRole.PRIEST, -9, 0, -7);
        }

        // ---- streets ---------------------------------------------------------------------
        for (int i = -21; i <= 21; i++) {
            // These roads run 3 wide along both axes across the whole village and cross at the
            // square.
            for (int w = -1; w <= 1; w++) { b.path(i, w); b.path(w, i); } // a road by N/S/E/W
        }
        // side streets to the houses south of the square
        for (int x = -18; x <= -2; x++) b.path(x, 2);
        for (int x = 2; x <= 18; x++) b.path(x, 2);
        for (int z = 2; z <= 7; z++) { b.path(-16, z); b.path(16, z); }

        // guards at the square's corners
        b.onGround(-4, 4).npc(NpcRole.GUARD, -4, 0, 4);
        b.onGround(4, -4).npc(NpcRole.GUARD, 4, 0, -4);
        // a citizen and, sometimes, a mercenary
        b.onGround(5, 5).npc(NpcRole.CITIZEN, 5, 0, 5);
        if (b.chance(0.5f)) b.onGround(-5, -5).npc(NpcRole.MERCENARY, -5, 0, -5);

        // lamp posts
        for (int[] p : new int[][]{{3, 6}, {-3, -6}, {9, -9}, {-9, 9}}) {
            Build t = b.onGround(p[0], p[1]);
            lampPost(t, p[0], p[1]);
        }
        // crop rows
        for (int x = -12; x <= -9; x++) {
            Build t = b.onGround(x, -16);
            t.set(x, -1, -16, Blocks.FARMLAND);
            // Java's % keeps the sign, so for -12..-9 the test x % 2 == 0 gives cabbage at -12 and
            // -10 and leek at -11 and -9. A test against 1 would never match here.
            t.set(x, 0, -16, x % 2 == 0 ? ModBlocks.CABBAGE.get() : ModBlocks.LEEK.get());
        }
    }

    // ---- High Hrothgar -------------------------------------------------------------------

    /** The Greybeards' monastery. */
    static void highHrothgar(Build b) {
        BlockState bricks = ModBlocks.NORDIC_STONE_BRICKS.get().defaultBlockState();
        BlockState carved = ModBlocks.NORDIC_CARVED_STONE.get().defaultBlockState();
        Block stairs = ModBlocks.NORDIC_STONE_BRICK_STAIRS.get();

        // High Hrothgar works in b's frame directly, with no lifted site, so all its heights are
        // relative to b.
        b.foundation(-21, -21, 21, 21, -1, Blocks.STONE.defaultBlockState());
        b.pad(-21, -21, 21, 21, Blocks.STONE_BRICKS.defaultBlockState(), Blocks.STONE.defaultBlockState(), 18);
        b.blend(-21, -21, 21, 21, 3);

        // the outer wall, with a gap in the north side
        for (int i = -20; i <= 20; i++) {
            // The north wall skips |i| <= 2, leaving a five-block gap at x=-2..2.
            if (Math.abs(i) > 2) b.set(i, 0, -20, ModBlocks.NORDIC_STONE_BRICK_WALL.get());
            b.set(i, 0, 20, ModBlocks.NORDIC_STONE_BRICK_WALL.get());
            b.set(-20, 0, i, ModBlocks.NORDIC_STONE_BRICK_WALL.get());
            b.set(20, 0, i, ModBlocks.NORDIC_STONE_BRICK_WALL.get());
        }
        // two towers, one on each side of the gap
        for (int sx : new int[]{-1, 1}) {
            int tx = sx * 17;
            // Both towers use the same shape mirrored: tx is -17 or 17, so each spans x tx-2..tx+2
            // and z -19..-15 and rises from y=-1 to 12; the doorway is cut in its south face, and
            // the hearth replaces a block in its top layer at y=12.
            b.room(tx - 2, -1, -19, tx + 2, 12, -15, bricks); // a tower
            b.clear(tx, 0, -15, tx, 1, -15);                  // doorway forward
            b.set(tx, 12, -17, ModBlocks.HEARTHFIRE_HEARTHS.get());
        }
        // the great hall: 25x24
        b.room(-12, -1, -8, 12, 9, 15, (Supplier<BlockState>) () ->
                b.chance(0.15f) ? carved : bricks);
        b.clear(-1, 0, -8, 1, 3, -8);     // the gate
        // pitched roof: stair rows rising from both long sides, gables filled with bricks
        int depth = 23;
        // The rows start one block outside the hall walls (z=-9 and z=16, with x from -13 to 13),
        // so the eaves overhang by one. (depth + 2) / 2 is 12, and the last pass puts the two
        // stair rows at z=3 and z=4 at y=22.
        for (int i = 0; i <= (depth + 2) / 2; i++) {
            int za = -9 + i, zb = 16 - i;
            if (za > zb) break;
            for (int x = -13; x <= 13; x++) {
                if (za == zb) {
                    b.set(x, 10 + i, za, bricks);
                } else {
                    b.set(x, 10 + i, za, b.stair(stairs, Direction.SOUTH, false));
                    b.set(x, 10 + i, zb, b.stair(stairs, Direction.NORTH, false));
                }
            }
            // Gable fill between the two rows. On the first pass it covers z=-8..15, the full side
            // walls, at y=10, just above the room's top at y=9.
            for (int z = za + 1; z <= zb - 1; z++) {
                b.set(-12, 10 + i, z, bricks);
                b.set(12, 10 + i, z, bricks);
            }
        }
        // carved-stone pillars, each with a hearth on its north face
        for (int x = -6; x <= 6; x += 12) {
            for (int z = -4; z <= 10; z += 7) {
                b.fill(x, 0, z, x, 8, z, carved);
                b.set(x, 3, z - 1, ModBlocks.HEARTHFIRE_HEARTHS.get());
            }
        }
        // the aisle down the middle
        for (int z = -7; z <= 12; z++) b.set(0, -1, z, Blocks.WOOL.pick(DyeColor.GRAY));
        b.set(-1, 0, 14, ModBlocks.WORD_WALL.get());      // the Word wall at the dais
        b.set(0, 0, 14, ModBlocks.WORD_WALL.get());
        b.set(1, 0, 14, ModBlocks.WORD_WALL.get());
        b.set(0, 1, 14, ModBlocks.WORD_WALL.get());
        b.set(-3, 0, 13, ModBlocks.HEARTHFIRE_HEARTHS.get());
        b.set(3, 0, 13, ModBlocks.HEARTHFIRE_HEARTHS.get());
        b.chest(10, 0, 13, Direction.WEST, "high_hrothgar");
        bedRow(b);
        b.npc(NpcRole.GREYBEARD, 0, 0, 8);
        b.npc(NpcRole.GREYBEARD, -3, 0, 4);
        b.npc(NpcRole.GREYBEARD, 3, 0, 4);
        b.npc(NpcRole.GREYBEARD, 0, 0, 0);
    }

    private static void bedRow(Build b) {
        // Beds go at z=-6, -2 and 2. With heads west, each head lands at x=-11, inside the wall at
        // x=-12.
        for (int z = -6; z <= 2; z += 4) bed(b, -10, z, Direction.WEST, Blocks.BED.pick(DyeColor.GRAY));
    }
}
