/*
 * Builds five hostile or wild sites into a Build: a stilted witch hut with a ritual circle, two
 * cave lairs, a shipwreck that adapts to water depth, and hot-spring pools with a camp. Each
 * package-visible static method takes one Build and places blocks, chests and spawns at
 * coordinates relative to it. It derives sub-builders with lift for a fixed height and onGround
 * for the terrain height at a column. Randomness comes only through the Build (chance, range,
 * noise, random), so each site varies. Both lairs call the shared cave carver first, then furnish
 * the chamber through a builder lifted by the same depth.
 */
package com.ixtaro.skyrimcraft.worldgen.location;

import com.ixtaro.skyrimcraft.block.LockedChestBlock;
import com.ixtaro.skyrimcraft.entity.creature.CreatureKind;
import com.ixtaro.skyrimcraft.npc.HostileNpc;
import com.ixtaro.skyrimcraft.npc.NpcRole;
import com.ixtaro.skyrimcraft.registry.ModBlocks;
import com.ixtaro.skyrimcraft.registry.ModEntities;
import com.ixtaro.skyrimcraft.registry.ModWorld;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.RedstoneLampBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Half;

/** Witch's hut, necromancer crypt, vampire lair, shipwreck and hot spring. */
final class Lairs {
    /**
     * No instances; every builder here is static.
     */
    private Lairs() {}

    /** Stilted hut with a hagraven inside and a Forsworn ritual circle out
     *  front. */
    static void witchHut(Build b) {
        BlockState wall = Blocks.DARK_OAK_PLANKS.defaultBlockState();
        BlockState post = Blocks.DARK_OAK_LOG.defaultBlockState();
        // The hut floor sits two above the ground at the centre column but never below 2; ground 3
        // gives floor 5, ground -4 gives floor 2.
        int floor = Math.max(2, b.ground(0, 0) + 2);
        // Six stilts: the four corners plus the middle of the front and back walls.
        for (int[] p : new int[][]{{-4, -4}, {4, -4}, {-4, 4}, {4, 4}, {0, -4}, {0, 4}}) {
            // Each stilt runs down at most 13 blocks, from floor-1 to floor-13.
            for (int y = floor - 1; y > floor - 14; y--) {
                var s = b.get(p[0], y, p[1]);
                // The stop applies only below floor-2, so the top two blocks of every stilt are
                // always placed, even where the hut sits low on solid ground.
                if (s.isSolid() && s.getFluidState().isEmpty() && y < floor - 2) break;
                b.set(p[0], y, p[1], post);
            }
        }
        Build h = b.lift(floor);
        // Platform one block wider than the walls on every side, leaving a one-block ledge outside
        // them.
        h.fill(-5, -1, -5, 5, -1, 5, Blocks.SPRUCE_PLANKS.defaultBlockState());
        h.room(-4, -1, -4, 4, 4, 4,
                () -> h.chance(0.15f) ? Blocks.MOSSY_COBBLESTONE.defaultBlockState() : wall);
        // Re-lays the inner floor after room, overwriting whatever room placed in its y -1 layer
        // with planks.
        h.fill(-4, -1, -4, 4, -1, 4, Blocks.SPRUCE_PLANKS.defaultBlockState());
        // Roof over the same -4..4 footprint at y 5, one above the walls' top row.
        Parts.roof(h, -4, -4, 4, 4, 5, new Parts.Style(wall, wall, post, wall,
                Blocks.DARK_OAK_STAIRS, Blocks.DARK_OAK_PLANKS.defaultBlockState(),
                Blocks.DARK_OAK_DOOR, post, Blocks.AIR.defaultBlockState()));
        Parts.door(h, 0, 4, Blocks.DARK_OAK_DOOR, Direction.SOUTH);
        // Two openings at y 1 in the back wall (z -4) act as windows.
        h.set(-2, 1, -4, Blocks.AIR.defaultBlockState());
        h.set(2, 1, -4, Blocks.AIR.defaultBlockState());

        // a ladder from the front of the floor down to the ground
        for (int y = -1; y > -floor - 1; y--)
            h.set(0, y, 5, Blocks.LADDER.defaultBlockState().setValue(LadderBlock.FACING, Direction.SOUTH));
        // The top ladder rung sits in the floor edge, so players climb through it to the door.
        h.set(0, -1, 5, Blocks.LADDER.defaultBlockState().setValue(LadderBlock.FACING, Direction.SOUTH));

        h.set(-2, 0, -2, Blocks.WATER_CAULDRON.defaultBlockState());
        // The lit campfire replaces a floor plank directly under the cauldron.
        h.set(-2, -1, -2, Blocks.CAMPFIRE.defaultBlockState().setValue(CampfireBlock.LIT, true));
        h.set(2, 0, -3, ModBlocks.ALCHEMY_LABS.get().defaultBlockState());
        h.set(3, 0, 2, Blocks.BONE_BLOCK.defaultBlockState());
        h.set(-3, 2, 3, Blocks.SKELETON_SKULL.defaultBlockState());
        h.set(3, 3, -3, Blocks.COBWEB.defaultBlockState());
        h.set(-3, 3, -3, Blocks.COBWEB.defaultBlockState());
        h.chest(-3, 0, 2, Direction.EAST, "witch_hut");
        h.set(0, 3, 0, Blocks.SOUL_LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, true));
        h.hostile(HostileNpc.Kind.HAGRAVEN, 0, 0, -1);

        // circle takes the ground at the ring's centre and holds the fire and the Forsworn, while
        // each ring stone gets its own onGround builder so it follows the terrain at its own
        // column.
        Build circle = b.onGround(10, 6);
        // Eight stones at 45° steps on radius 4 around (10, 6); at 45° the offset is round(2.83) =
        // 3, giving (13, 9).
        for (int a = 0; a < 360; a += 45) {
            int x = 10 + (int) Math.round(Math.cos(Math.toRadians(a)) * 4);
            int z = 6 + (int) Math.round(Math.sin(Math.toRadians(a)) * 4);
            Build s = b.onGround(x, z);
            s.set(x, 0, z, Blocks.COBBLESTONE_WALL.defaultBlockState());
            // Skulls only on the four stones at 0, 90, 180 and 270 degrees.
            if (a % 90 == 0) s.set(x, 1, z, Blocks.SKELETON_SKULL.defaultBlockState());
        }
        circle.set(10, 0, 6, Blocks.SOUL_CAMPFIRE.defaultBlockState());
        circle.hostile(HostileNpc.Kind.FORSWORN, 8, 0, 8);
        circle.hostile(HostileNpc.Kind.FORSWORN_BRIARHEART, 12, 0, 4);
    }

    /** Carves a walled entrance, a tunnel sloping down to the given depth and
     *  an ellipsoidal chamber there. */
    private static void cave(Build b, int depth, BlockState wall) {
        Build mouth = Villages.site(b, -4, -20, 4, -13);
        // stone face around the opening
        for (int x = -3; x <= 3; x++) for (int y = 0; y <= 4; y++) {
            // Skips a 3-wide, 3-high opening (x -1..1, y 0..2), leaving 26 face blocks.
            if (Math.abs(x) <= 1 && y <= 2) continue;
            mouth.set(x, y, -14, mouth.chance(0.3f) ? Blocks.MOSSY_COBBLESTONE.defaultBlockState() : wall);
        }
        // tunnel in
        for (int i = 0; i < 16; i++) {
            int z = -14 + i;
            int y = Math.max(depth, -i);
            for (int x = -2; x <= 2; x++) for (int yy = y - 1; yy <= y + 3; yy++) {
                // Each slice is 5 wide and 5 high: walls at x ±2, floor at y-1, ceiling at y+3,
                // leaving a 3×3 air passage.
                boolean shell = Math.abs(x) == 2 || yy == y - 1 || yy == y + 3;
                mouth.set(x, yy, z, shell ? wall : Blocks.AIR.defaultBlockState());
            }
            // Torches on slices 2, 7 and 12, at x 1 against the x 2 wall, facing west into the
            // passage.
            if (i % 5 == 2)
                mouth.set(1, y + 2, z, Blocks.WALL_TORCH.defaultBlockState().setValue(WallTorchBlock.FACING, Direction.WEST));
        }
        // hollow chamber
        for (int x = -9; x <= 9; x++) for (int z = -5; z <= 14; z++) for (int y = depth - 1; y <= depth + 7; y++) {
            double dx = x / 9.0, dz = (z - 4.5) / 10.0, dy = (y - depth) / 7.0;
            // Below depth the vertical term is weighted by 9, flattening the bottom: at x 0, z 4,
            // y depth-1 it is 9/49 ≈ 0.18, so d ≈ 0.19 and that block becomes cobblestone floor.
            double d = dx * dx + dz * dz + dy * dy * (y < depth ? 9 : 1);
            if (d < 1.0) mouth.set(x, y, z, y == depth - 1 ? Blocks.COBBLESTONE.defaultBlockState() : Blocks.AIR.defaultBlockState());
            else if (d < 1.25) mouth.set(x, y, z, wall);
        }
    }

    /** Necromancer crypt — coffin alcoves with skeletons, a dais,
     *  necromancers and a draugr. */
    static void necromancerLair(Build b) {
        // Passed both to cave and to lift below; keep the two in step so the furnishings match the
        // carved chamber.
        int depth = -10;
        BlockState wall = Blocks.DEEPSLATE.defaultBlockState();
        cave(b, depth, wall);
        Build d = b.lift(depth);
        // central dais with a skull, ringed by braziers
        d.fill(-1, 0, 9, 1, 0, 11, Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState());
        d.set(0, 1, 10, Blocks.SKELETON_SKULL.defaultBlockState());
        // Braziers and soul campfires share the same four spots around the dais, each campfire one
        // block above its brazier's base.
        for (int[] p : new int[][]{{-3, 8}, {3, 8}, {-3, 12}, {3, 12}}) Parts.brazier(d, p[0], 0, p[1]);
        for (int[] p : new int[][]{{-3, 8}, {3, 8}, {-3, 12}, {3, 12}})
            d.set(p[0], 1, p[1], Blocks.SOUL_CAMPFIRE.defaultBlockState());

        // alcoves with coffins (bottom-half trapdoors), each maybe with a skeleton
        for (int z = 0; z <= 8; z += 4) for (int side = -1; side <= 1; side += 2) {
            int x = side * 6;
            d.set(x, 0, z, Blocks.SPRUCE_TRAPDOOR.defaultBlockState().setValue(TrapDoorBlock.HALF, Half.BOTTOM));
            d.set(x, 0, z + 1, Blocks.SPRUCE_TRAPDOOR.defaultBlockState().setValue(TrapDoorBlock.HALF, Half.BOTTOM));
            // Each coffin has a 50% chance of a skeleton at x - side, one block toward the centre
            // (6 gives 5, -6 gives -5).
            if (d.chance(0.5f)) d.mob(EntityTypes.SKELETON, x - side, 0, z, null);
        }
        d.set(0, 0, 13, ModBlocks.ENCHANTED_TABLES.get().defaultBlockState());
        d.chest(-5, 0, 12, Direction.EAST, "necromancer_lair");
        d.lockedChest(5, 0, 12, Direction.WEST, 2, LockedChestBlock.Loot.BARROW);
        d.set(0, 6, 4, Blocks.SOUL_LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, true));
        d.hostile(HostileNpc.Kind.NECROMANCER, 0, 0, 7);
        d.hostile(HostileNpc.Kind.NECROMANCER, -4, 0, 3);
        d.hostile(HostileNpc.Kind.NECROMANCER, 4, 0, 1);
        d.mob(ModEntities.DRAUGR.get(), 0, 0, 2, null);
    }

    /** Vampire lair — a cave with a blood dais, coffins and vampires. */
    static void vampireLair(Build b) {
        int depth = -11;
        BlockState wall = Blocks.BLACKSTONE.defaultBlockState();
        cave(b, depth, wall);
        Build d = b.lift(depth);
        // tiered blood dais
        d.fill(-2, -1, 8, 2, -1, 12, Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState());
        d.fill(-1, 0, 9, 1, 0, 11, Blocks.RED_NETHER_BRICKS.defaultBlockState());
        d.set(0, 1, 10, Blocks.REDSTONE_BLOCK.defaultBlockState());
        // a blood pool
        d.fill(-6, -1, 0, -4, -1, 2, Blocks.CONCRETE.pick(DyeColor.RED).defaultBlockState());
        d.set(-5, -1, 1, Blocks.REDSTONE_BLOCK.defaultBlockState());
        // coffins
        for (int i = 0; i < 3; i++) {
            // Three coffins at x 4, 6 and 8, each covering z 2 and 3.
            int x = 4 + i * 2;
            for (int z = 2; z <= 3; z++)
                d.set(x, 0, z, Blocks.DARK_OAK_TRAPDOOR.defaultBlockState().setValue(TrapDoorBlock.HALF, Half.BOTTOM));
        }
        // lit red candles along the back wall
        for (int x = -4; x <= 4; x += 2)
            d.set(x, 0, 13, Blocks.DYED_CANDLE.pick(DyeColor.RED).defaultBlockState().setValue(CandleBlock.LIT, true));
        d.chest(6, 0, 12, Direction.WEST, "vampire_lair");
        d.set(0, 6, 5, Blocks.REDSTONE_LAMP.defaultBlockState().setValue(RedstoneLampBlock.LIT, true));
        // The redstone block above powers the lamp; without it, Minecraft turns an unpowered lit
        // lamp off at its next block update.
        d.set(0, 7, 5, Blocks.REDSTONE_BLOCK.defaultBlockState());
        d.hostile(HostileNpc.Kind.VAMPIRE, 0, 0, 8);
        d.hostile(HostileNpc.Kind.VAMPIRE, -5, 0, 5);
        d.hostile(HostileNpc.Kind.VAMPIRE, 5, 0, 6);
        d.hostile(HostileNpc.Kind.BANDIT, -3, 0, 0);
        d.creature(CreatureKind.SKEEVER, 2, 0, -1);
    }

    /** Wrecked ship on the seabed, or beached where the water is shallow,
     *  with chests and drowned draugr. */
    static void shipwreck(Build b) {
        // floor walks down from 0 through any fluid, then through non-solid blocks, each loop
        // capped at -24; water in y -1..-5 over sand stops it at -5.
        int floor = 0;
        while (floor > -24 && !b.get(0, floor - 1, 0).getFluidState().isEmpty()) floor--;
        // then keep going down to the first solid block
        while (floor > -24 && !b.get(0, floor - 1, 0).isSolid()) floor--;
        // More than two blocks of depth counts as sunk: floor -5 is sunk, floor -2 is beached.
        boolean sunk = floor < -2;
        Build s = b.lift(floor);
        BlockState hull = Blocks.DARK_OAK_PLANKS.defaultBlockState();
        BlockState hull2 = Blocks.SPRUCE_PLANKS.defaultBlockState();
        for (int x = -12; x <= 12; x++) {
            // Both non-bow branches give 3, so the hull is 7 wide (z -3..3) from x -12 to 9,
            // narrowing to width 2 at x 10 and 1 at x 11.
            int width = x > 8 ? (12 - x) : (x < -9 ? 3 : 3);
            // Raises x 12 from 0 to 1, so the bow tip spans z -1..1 rather than a single block.
            if (x > 10) width = 1;
            for (int z = -width; z <= width; z++) {
                // flat bottom, sides raised one block — boat shape
                int keel = -1 + (Math.abs(z) >= width ? 1 : 0);
                s.set(x, keel, z, Math.abs(z) == width ? hull2 : hull);
                for (int y = keel + 1; y <= 4; y++) {
                    boolean side = Math.abs(z) == width;
                    // a stretch of one flank is torn away, plus random holes
                    boolean broken = (x >= -2 && x <= 2 && z > 0) || s.chance(0.06f);
                    if (side && !broken) s.set(x, y, z, s.chance(0.2f) ? hull2 : hull);
                    else if (!side) s.set(x, y, z, sunk ? Blocks.WATER.defaultBlockState() : Blocks.AIR.defaultBlockState());
                }
                // deck
                if (Math.abs(z) < width && (x < -2 || x > 2)) s.set(x, 3, z, hull2);
            }
        }
        // mast with a fallen spar
        s.fill(-4, 4, 0, -4, 9, 0, Blocks.SPRUCE_LOG.defaultBlockState());
        // Six logs from x -3 to 2 at z 1, dropping one block every two steps (y 9, 9, 8, 8, 7, 7).
        for (int i = 0; i < 6; i++)
            s.set(-3 + i, 9 - i / 2, 1, Blocks.SPRUCE_LOG.defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.X));
        // torn sail
        for (int y = 5; y <= 8; y++) for (int z = -2; z <= -1; z++)
            if (s.chance(0.7f)) s.set(-4, y, z, Blocks.WOOL.pick(DyeColor.WHITE).defaultBlockState());

        s.chest(-8, 0, 1, Direction.SOUTH, "shipwreck");
        s.chest(6, 0, -1, Direction.NORTH, "shipwreck");
        s.set(-9, 0, -1, Blocks.BARREL.defaultBlockState());
        s.set(7, 0, 1, Blocks.BARREL.defaultBlockState());
        s.lockedChest(-10, 0, 0, Direction.EAST, 2, LockedChestBlock.Loot.BANDIT_CAMP);

        if (sunk) {
            for (int i = 0; i < 10; i++) {
                // Ten tries; a spot gets kelp only if its y 0 holds fluid, so the rest are
                // skipped.
                int x = s.range(-14, 14), z = s.range(-8, 8);
                if (!s.get(x, 0, z).getFluidState().isEmpty()) {
                    s.set(x, 0, z, Blocks.KELP_PLANT.defaultBlockState());
                    s.set(x, 1, z, Blocks.KELP.defaultBlockState());
                }
            }
            s.set(0, 0, 3, Blocks.SEA_LANTERN.defaultBlockState());
        } else {
            // washed up — a cold fire and mudcrabs instead of kelp
            s.set(14, 0, 5, Blocks.CAMPFIRE.defaultBlockState().setValue(CampfireBlock.LIT, false));
            s.creature(CreatureKind.MUDCRAB, 12, 0, -6);
            s.creature(CreatureKind.MUDCRAB, -14, 0, 6);
        }
        s.hostile(HostileNpc.Kind.DROWNED_DRAUGR, -6, 0, 0);
        s.hostile(HostileNpc.Kind.DROWNED_DRAUGR, 4, 0, 0);
        s.hostile(HostileNpc.Kind.DROWNED_DRAUGR, 0, 0, -1);
        // Three drowned draugr always, a fourth on a 50% roll.
        if (s.chance(0.5f)) s.hostile(HostileNpc.Kind.DROWNED_DRAUGR, 9, 0, 0);

        // broken stone pillars nearby
        for (int i = 0; i < 4; i++) {
            // Four pillars at x -18, -15, -12 and -9, alternating z 9 and 12, each on its own
            // onGround builder.
            int x = -18 + i * 3, z = 9 + (i % 2) * 3;
            Build c = b.onGround(x, z);
            int h = c.range(2, 5);
            for (int y = 0; y < h; y++)
                c.set(x, y, z, c.chance(0.3f) ? Blocks.MOSSY_STONE_BRICKS.defaultBlockState()
                        : ModBlocks.NORDIC_STONE_BRICKS.get().defaultBlockState());
        }
    }

    /** Natural hot spring — tuff-and-calcite pools dug into the ground over
     *  vents, a tent camp nearby and some wildlife. */
    static void hotSpring(Build b) {
        BlockState rim = Blocks.TUFF.defaultBlockState();
        BlockState rim2 = Blocks.CALCITE.defaultBlockState();
        // nextInt(2) is 0 or 1, so there are two or three pools.
        int pools = 2 + b.random.nextInt(2);
        for (int p = 0; p < pools; p++) {
            int cx = b.range(-10, 10), cz = b.range(-10, 10);
            int r = b.range(3, 5);
            // The whole pool uses the ground height at its centre, so the bowl is cut at one
            // height even on a slope.
            Build g = b.onGround(cx, cz);
            for (int x = -r - 2; x <= r + 2; x++) for (int z = -r - 2; z <= r + 2; z++) {
                // Noise shifts the distance by 1.5 × (noise − 0.5) to roughen the outline; the
                // loop reaches two cells past r for the rim.
                double d = Math.sqrt(x * x + z * z) + (b.noise(cx + x, 0, cz + z) - 0.5) * 1.5;
                int wx = cx + x, wz = cz + z;
                if (d <= r) {
                    // bowl: three deep in the middle, one block at the very edge
                    int depth = d < r - 2 ? 3 : d < r - 1 ? 2 : 1;
                    // Clearing up to y 3 removes terrain above the water surface.
                    for (int y = 0; y <= 3; y++) g.set(wx, y, wz, Blocks.AIR.defaultBlockState());
                    for (int y = -1; y >= -depth; y--) g.set(wx, y, wz, Blocks.WATER.defaultBlockState());
                    // Cells with d under 1.5 get a vent as their floor instead of tuff.
                    g.set(wx, -depth - 1, wz, d < 1.5 ? ModWorld.HOT_SPRING_VENT.get().defaultBlockState() : rim);
                } else if (d <= r + 2) {
                    // Ring cells out to r+2 get a rim block at y -1, calcite where noise is under
                    // 0.4.
                    g.set(wx, -1, wz, b.noise(wx, -1, wz) < 0.4f ? rim2 : rim);
                    // keep the rim walkable — clear snow and brush
                    for (int y = 0; y <= 2; y++) {
                        var above = g.get(wx, y, wz);
                        if (above.is(Blocks.SNOW) || (above.canBeReplaced() && above.getFluidState().isEmpty()))
                            g.set(wx, y, wz, Blocks.AIR.defaultBlockState());
                    }
                }
            }
            // two more vents deep under each pool
            for (int i = 0; i < 2; i++) {
                // Offsets stay within r-2 of the centre (r 3 gives -1..1); y -4 is the floor layer
                // of the three-deep middle, so there the vent replaces that floor, elsewhere it
                // lies below the bowl.
                int vx = cx + b.range(-r + 2, r - 2), vz = cz + b.range(-r + 2, r - 2);
                g.set(vx, -4, vz, ModWorld.HOT_SPRING_VENT.get().defaultBlockState());
            }
        }
        // the camp on dry ground
        Build camp = b.onGround(14, -12);
        Camps.tent(camp, 14, -12, Blocks.WOOL.pick(DyeColor.BROWN), Blocks.SPRUCE_LOG, true);
        // Lit on a 50% roll.
        camp.set(14, 0, -7, Blocks.CAMPFIRE.defaultBlockState().setValue(CampfireBlock.LIT, b.chance(0.5f)));
        camp.chest(12, 0, -12, Direction.EAST, "village");
        // either a traveller at the camp or a horker; always a snow bear
        if (b.chance(0.5f)) camp.npc(NpcRole.TRAVELLER, 15, 0, -8);
        else b.onGround(-14, 14).creature(CreatureKind.HORKER, -14, 0, 14);
        b.onGround(-12, -14).creature(CreatureKind.SNOW_BEAR, -12, 0, -14);
        // a few scattered vents around the site
        for (int i = 0; i < 3; i++) {
            // Three vents at random spots up to 18 from the centre, each at y -1 of its own
            // column's onGround builder.
            int x = b.range(-18, 18), z = b.range(-18, 18);
            Build v = b.onGround(x, z);
            v.set(x, -1, z, ModWorld.HOT_SPRING_VENT.get().defaultBlockState());
        }
    }
}
