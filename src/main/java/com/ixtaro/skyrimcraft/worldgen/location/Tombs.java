/*
 * Builds two kinds of barrow through the Build helper. priestTomb lays a stone entrance house, a
 * nine-step stair running north and down, and a burial hall below with pillars, a dais, a word
 * wall, chests and guards, then places a dormant dragon priest that priestOf picks from the
 * location's name. dragonMound works from the local ground level, raises an earth dome, and rings
 * it with standing stones and a chest. Randomness comes only from Build's chance and noise, so the
 * layouts stay fixed and only the decoration varies.
 */
package com.ixtaro.skyrimcraft.worldgen.location;

import com.ixtaro.skyrimcraft.entity.creature.CreatureKind;
import com.ixtaro.skyrimcraft.entity.creature.DragonPriests;
import com.ixtaro.skyrimcraft.npc.HostileNpc;
import com.ixtaro.skyrimcraft.registry.ModBlocks;
import com.ixtaro.skyrimcraft.registry.ModEntities;
import com.ixtaro.skyrimcraft.world.location.Location;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;

/** Barrows and the dragon priests who wait in them. */
final class Tombs {

    private Tombs() {}

    /**
     * Returns the first priest, in enum order, whose title begins the location's name; a name that
     * matches none falls back to KROSIS.
     */
    static DragonPriests.Priest priestOf(Location loc) {
        for (DragonPriests.Priest priest : DragonPriests.Priest.values()) {
            if (loc.name().startsWith(priest.title)) {
                return priest;
            }
        }
        return DragonPriests.Priest.KROSIS;
    }

    // ------------------------------------------------------------------
    // Dragon priest dungeons

    static void priestTomb(Build root, Location loc) {
        BlockState wall = ModBlocks.NORDIC_STONE_BRICKS.get().defaultBlockState();
        BlockState carved = ModBlocks.NORDIC_CARVED_STONE.get().defaultBlockState();
        BlockState deep = Blocks.DEEPSLATE_BRICKS.defaultBlockState();

        // Entrance: a stone house with a pitched carved roof, braziers by the door.
        Build entry = Villages.site(root, -5, -5, 5, 5);
        entry.room(-4, -1, -4, 4, 5, 4, wall);
        // Two slopes rise one block per step from z -4 and from z 4 and meet in a ridge at y 10
        // over z 0, above the room's top at y 5.
        for (int x = -4; x <= 4; x++) {
            for (int p = 0; p <= 4; p++) {
                entry.set(x, 6 + p, -4 + p, carved);
                entry.set(x, 6 + p, 4 - p, carved);
            }
        }
        // Opens a door three wide and three high in the south wall at z 4; the braziers stand just
        // outside it at z 5.
        entry.clear(-1, 0, 4, 1, 2, 4);
        for (int[] post : new int[][]{{-2, 5}, {2, 5}}) {
            entry.set(post[0], 0, post[1], carved);
            entry.set(post[0], 1, post[1], Blocks.SOUL_CAMPFIRE.defaultBlockState());
        }
        entry.set(0, 3, 5, Blocks.WALL_TORCH.defaultBlockState().setValue(WallTorchBlock.FACING, Direction.SOUTH));

        // The stair down: a straight walled flight, with a lantern every few steps.
        int flights = 9;
        // Each step goes one block north and one block down: step 0 is at z 2, y -1, and the last,
        // step 8, is at z -6, y -9. Four blocks are cleared above each step for headroom, with a
        // deepslate ceiling over them and walls at x -2 and x 2.
        for (int flight = 0; flight < flights; flight++) {
            int z = 2 - flight;
            int y = -1 - flight;
            for (int x = -1; x <= 1; x++) {
                entry.set(x, y, z, entry.stair(Blocks.STONE_BRICK_STAIRS, Direction.NORTH, false));
                entry.clear(x, y + 1, z, x, y + 4, z);
                entry.set(x, y + 5, z, deep);
            }
            entry.set(-2, y, z, deep);
            entry.set(2, y, z, deep);
            for (int yy = y; yy <= y + 4; yy++) {
                entry.set(-2, yy, z, deep);
                entry.set(2, yy, z, deep);
            }
            // Lanterns hang over steps 2 and 6.
            if (flight % 4 == 2) {
                entry.set(-1, y + 4, z, Blocks.SOUL_LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, true));
            }
        }

        // The burial hall at the foot of the stair.
        Build hall = entry.lift(-flights - 1);
        // With nine flights, the hall's north end z0 is -23 and its south wall z1 is -7, just past
        // the last step at z -6.
        int z0 = -8 - 15;
        int z1 = 2 - flights;
        // The supplier lets each block choose between cracked and plain deepslate bricks, with
        // cracked at chance 0.2.
        hall.room(-7, -1, z0, 7, 7, z1, () -> hall.chance(0.2f) ? Blocks.CRACKED_DEEPSLATE_BRICKS.defaultBlockState() : deep);
        hall.fill(-6, -1, z0 + 1, 6, -1, z1 - 1, wall); // floor
        hall.clear(-1, 0, z1, 1, 3, z1); // doorway from the stair

        // Carved pillars with lanterns, and skull niches in the side walls.
        for (int z = z0 + 3; z <= z1 - 3; z += 5) {
            for (int side : new int[]{-4, 4}) {
                hall.fill(side, 0, z, side, 6, z, carved);
                hall.set(side + (side < 0 ? 1 : -1), 3, z,
                        Blocks.SOUL_LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, false));
            }
            for (int side : new int[]{-7, 7}) {
                hall.clear(side, 1, z + 2, side, 2, z + 2);
                if (hall.chance(0.4f)) {
                    hall.set(side, 1, z + 2, Blocks.SKELETON_SKULL.defaultBlockState());
                }
            }
        }

        // The sarcophagus on its dais.
        int bossZ = (z0 + z1) / 2;
        hall.fill(-3, 0, bossZ - 4, 3, 0, bossZ + 4, carved);
        hall.fill(-1, 1, bossZ - 2, 1, 1, bossZ + 2, Blocks.POLISHED_DEEPSLATE.defaultBlockState());
        hall.fill(-1, 2, bossZ - 2, 1, 2, bossZ + 2, Blocks.POLISHED_DEEPSLATE_SLAB.defaultBlockState().setValue(SlabBlock.TYPE, SlabType.BOTTOM));
        for (int[] pillar : new int[][]{{-3, -4}, {3, -4}, {-3, 4}, {3, 4}}) {
            hall.set(pillar[0], 1, bossZ + pillar[1], Blocks.SOUL_CAMPFIRE.defaultBlockState());
        }

        // Carved back wall with the word wall in front of it.
        for (int x = -3; x <= 3; x++) {
            for (int y = 0; y <= (Math.abs(x) == 3 ? 2 : 4); y++) {
                hall.set(x, y, z0 + 1, carved);
            }
        }
        hall.set(-1, 1, z0 + 2, ModBlocks.WORD_WALL.get().defaultBlockState());
        hall.set(0, 1, z0 + 2, ModBlocks.WORD_WALL.get().defaultBlockState());
        hall.set(1, 1, z0 + 2, ModBlocks.WORD_WALL.get().defaultBlockState());

        // Loot chests beside the word wall.
        hall.chest(-5, 0, z0 + 2, Direction.EAST, "dragon_lair");
        hall.chest(5, 0, z0 + 2, Direction.WEST, "barrow_boss");

        // The guards, and the dormant priest on the sarcophagus.
        hall.mob(ModEntities.DRAUGR.get(), -2, 1, z1 - 4, null);
        hall.mob(ModEntities.DRAUGR.get(), 2, 1, z1 - 4, null);
        hall.mob(ModEntities.DRAUGR.get(), 0, 1, z0 + 5, null);
        hall.hostile(HostileNpc.Kind.GHOST, -5, 0, bossZ);

        DragonPriests.Priest who = priestOf(loc);
        // The priest is placed at y 3, on top of the slab lid, and set dormant.
        hall.mob(ModEntities.creature(CreatureKind.DRAGON_PRIEST), 0, 3, bossZ, c -> {
            c.setPriest(who);
            c.setDormant(true);
        });
    }

    // ------------------------------------------------------------------
    // Ancient Nordic barrow: a mound of earth ringed by standing stones

    static void dragonMound(Build root, Location loc) {
        int radius = 9;
        BlockState stone = ModBlocks.NORDIC_STONE_BRICKS.get().defaultBlockState();
        BlockState carved = ModBlocks.NORDIC_CARVED_STONE.get().defaultBlockState();
        // Works from the height that groundLevel gives for the 19 by 19 square under the mound.
        Build b = root.lift(root.groundLevel(-radius, -radius, radius, radius));

        // The mound: a dome of earth over the ground, grass on top and stone at the peak.
        b.columns(-radius - 3, -radius - 3, radius + 3, radius + 3, (x, z) -> {
            double dist = Math.sqrt(x * x + z * z);
            // Columns farther than 9.5 blocks from the centre are left alone, so the square loop
            // builds only a disc.
            if (dist > radius + 0.5) {
                return;
            }
            // The height follows a quarter cosine, from 4.5 at the centre to 0 at the rim. Dist 0
            // rounds 4.5 up to 5, dist 1 gives 4.43 and so 4, and dist 4.5 gives 3.18 and so 3.
            int rise = (int) Math.round(4.5 * Math.cos(Math.min(1.0, dist / radius) * Math.PI / 2));
            int ground = b.levelGround(x, z);
            // Earth fills from one block below the lower of the column's ground and y 0 up to just
            // under the top, so dips are filled as well; a noise value below 0.15 chooses coarse
            // dirt.
            for (int y = Math.min(ground, 0) - 1; y < rise; y++) {
                b.set(x, y, z, b.noise(x, y, z) < 0.15f ? Blocks.COARSE_DIRT.defaultBlockState() : Blocks.DIRT.defaultBlockState());
            }
            b.set(x, rise, z, dist < 2.5 ? stone : Blocks.GRASS_BLOCK.defaultBlockState());
            b.clear(x, rise + 1, z, x, rise + 6, z);
        });

        // A carved capstone on the summit.
        b.fill(-1, 5, -1, 1, 5, 1, carved);
        // Only the centre column reaches y 5, so the capstone replaces that top and rests on the
        // height-4 tops around it, with chiseled bricks at its middle.
        b.set(0, 5, 0, Blocks.CHISELED_STONE_BRICKS.defaultBlockState());
        // A ring of standing stones, the ones on the cardinal points topped with carved stone.
        for (int a = 0; a < 360; a += 45) {
            // Eight stones stand at radius 11, one every 45 degrees; the stone at 45 degrees lands
            // at (8, 8) after 7.78 is rounded.
            int x = (int) Math.round(Math.cos(Math.toRadians(a)) * (radius + 2));
            int z = (int) Math.round(Math.sin(Math.toRadians(a)) * (radius + 2));
            Build g = b.onGround(x, z);
            // Cardinal stones are 3 blocks tall with carved tops; diagonal stones are 4 tall and
            // all plain.
            int tall = 3 + (a / 45) % 2;
            for (int y = 0; y < tall; y++) {
                g.set(x, y, z, y == tall - 1 && a % 90 == 0 ? carved : stone);
            }
        }

        // The chest sits on the ground at (10, 0), between the mound's rim and the east stone,
        // facing west toward the mound.
        b.onGround(radius + 1, 0).chest(radius + 1, 0, 0, Direction.WEST, "barrow");
    }
}
