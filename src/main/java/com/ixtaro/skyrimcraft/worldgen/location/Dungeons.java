package com.ixtaro.skyrimcraft.worldgen.location;

import com.ixtaro.skyrimcraft.block.DaedricShrineBlock;
import com.ixtaro.skyrimcraft.block.LockedChestBlock;
import com.ixtaro.skyrimcraft.block.NordicPuzzleDoorBlock;
import com.ixtaro.skyrimcraft.block.ShrineBlock;
import com.ixtaro.skyrimcraft.entity.creature.CreatureKind;
import com.ixtaro.skyrimcraft.npc.HostileNpc;
import com.ixtaro.skyrimcraft.registry.ModBlocks;
import com.ixtaro.skyrimcraft.registry.ModEntities;
import com.ixtaro.skyrimcraft.world.daedra.Divine;
import com.ixtaro.skyrimcraft.world.daedra.Prince;

import java.util.function.Supplier;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Hand-built dungeon and shrine layouts, placed through a {@link Build}.
 */
final class Dungeons {
  private Dungeons() { }

  /** Nordic barrow: portal, descending corridor, crypt chamber, claw puzzle door and boss vault. */
  static void barrow(Build b) {
    BlockState brick = ModBlocks.NORDIC_STONE_BRICKS.get().defaultBlockState();
    BlockState carved = ModBlocks.NORDIC_CARVED_STONE.get().defaultBlockState();
    BlockState mountain = ModBlocks.MOUNTAIN_STONE.get().defaultBlockState();
    // Wall stone mixes some mountain rock and cracked brick into the Nordic brick,
    // so the barrow reads as old and weathered.
    Supplier<BlockState> wall =
        () -> b.chance(0.2F) ? mountain : (b.chance(0.1F) ? Blocks.CRACKED_STONE_BRICKS.defaultBlockState() : brick);

    int z = -12; // floor level of the underground chambers
    b.pad(-5, -24, 5, -18, Blocks.GRAVEL.defaultBlockState(), Blocks.STONE.defaultBlockState(), 7);
    b.blend(-5, -24, 5, -18, 4);

    // Doorway: a tall, wide standing-stone portal facing the approach, with carved pillars,
    // a dragon skull above and hearths on either side.
    for (int dx = -4; dx <= 4; dx++) {
      for (int dy = 0; dy <= 5; dy++) {
        if (Math.abs(dx) <= 1 && dy <= 3) continue; // the doorway opening
        if (dy == 5 && Math.abs(dx) > 2) continue; // rounded portal crown
        b.set(dx, dy, -22, (Math.abs(dx) == 2 || dy == 4) ? carved : brick);
      }
    }
    b.set(0, 4, -23, ModBlocks.WALL_MOUNTED_DRAGON_SKULLS.get());
    b.set(-3, 0, -23, ModBlocks.HEARTHFIRE_HEARTHS.get());
    b.set(3, 0, -23, ModBlocks.HEARTHFIRE_HEARTHS.get());

    // Narrow entry hall into the barrow.
    for (int zz = -21; zz <= -18; zz++) {
      for (int dx = -3; dx <= 3; dx++) {
        for (int dy = 0; dy <= 5; dy++) {
          boolean edge = Math.abs(dx) == 3 || dy == 5;
          if (edge) b.set(dx, dy, zz, wall.get());
          else if (dy >= 0) b.set(dx, dy, zz, Blocks.AIR.defaultBlockState());
        }
      }
    }
    // A door at the end of the hall.
    b.fill(-2, 0, -21, 2, 4, -21, brick);
    b.door(0, 0, -21, Blocks.SPRUCE_DOOR, Direction.NORTH);
    b.set(-1, 0, -21, brick);
    b.set(1, 0, -21, brick);
    b.set(-1, 1, -21, brick);
    b.set(1, 1, -21, brick);

    // Descending corridor leading into the barrow.
    for (int i = 0; i < 12; i++) {
      // Each row drops one block and moves one block south. Row 0 sits at zz = -18 with its step
      // at y = -1, and row 11 at zz = -7 with its step at y = -12, the chamber floor, right at the
      // doorway cleared below. Row 0 also rebuilds the last hall row.
      int zz = -18 + i;
      int topY = -1 - i;
      for (int dx = -3; dx <= 3; dx++) {
        for (int dy = topY - 1; dy <= topY + 5; dy++) {
          boolean edge = Math.abs(dx) == 3 || dy == topY - 1 || dy == topY + 5;
          b.set(dx, dy, zz, edge ? wall.get() : Blocks.AIR.defaultBlockState());
        }
      }
      // a stair step in the floor for each row of the descent
      for (int dx = -2; dx <= 2; dx++) b.set(dx, topY, zz, b.stair(ModBlocks.NORDIC_STONE_BRICK_STAIRS.get(), Direction.NORTH, false));
      // Only rows 2, 6 and 10 get a lantern.
      if (i % 4 == 2) b.set(-2, topY + 3, zz, Blocks.SOUL_LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, false));
    }

    // Main chamber.
    b.room(-4, z - 1, -6, 4, z + 4, 9, wall);
    // The room's north wall lies at z = -6; clearing -7 to -6 joins it to the corridor's last row.
    b.clear(-2, z, -7, 2, z + 3, -6); // doorway from corridor

    // Crypt alcoves — draugr standing in the dark, or a pot where none stands.
    for (int az = -4; az <= 6; az += 4) {
      // az takes -4, 0 and 4, so there are six alcoves, three per side.
      for (int side = -1; side <= 1; side += 2) {
        b.clear(side * 4, z, az, side * 4, z + 2, az);
        // Clearing the alcove removes the room wall at x = ±4, so x = ±5 is closed with carved
        // stone to keep the chamber shut.
        b.set(side * 4 + side, z, az, carved); // carved back wall of the alcove
        b.set(side * 4 + side, z + 1, az, carved);
        b.set(side * 4 + side, z + 2, az, carved);
        b.set(side * 4 + side, z + 3, az, carved);
        if (b.chance(0.6F)) b.mob(ModEntities.DRAUGR.get(), side * 4, z, az, null);
        else b.set(side * 4, z, az, Blocks.DECORATED_POT);
      }
      b.set(0, z + 4, az, Blocks.SOUL_LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, true));
    }
    for (int i = 0; i < 10; i++) b.set(b.range(-3, 3), z + 3, b.range(-5, 8), Blocks.COBWEB);

    // Rune pressure plate in the chamber floor.
    b.set(0, z, 2, ModBlocks.PRESSURE_PLATES_WITH_RUNES.get());
    // Side antechamber with the chest holding the claw that matches the puzzle door.
    b.room(5, z - 1, 0, 11, z + 4, 6, wall);
    // Opens a 2-wide, 3-high gap through both the chamber wall at x = 4 and the antechamber wall
    // at x = 5.
    b.clear(4, z, 2, 5, z + 2, 3);
    // GOLDEN half the time, otherwise IVORY or EBONY a quarter each. This one value picks both the
    // chest loot and the door's claw, so the claw found in the antechamber always matches the
    // door.
    NordicPuzzleDoorBlock.Claw hordeClaw = b.random.nextFloat() < 0.5F ? NordicPuzzleDoorBlock.Claw.GOLDEN : (b.random.nextBoolean() ? NordicPuzzleDoorBlock.Claw.IVORY : NordicPuzzleDoorBlock.Claw.EBONY);
    // A golden claw uses the plain "barrow_claw" table; the other claws append their id to it.
    b.chest(10, z, 3, Direction.WEST, hordeClaw == NordicPuzzleDoorBlock.Claw.GOLDEN ? "barrow_claw" : "barrow_claw_" + hordeClaw.id);
    b.set(9, z, 1, Blocks.DECORATED_POT);
    b.set(9, z, 5, Blocks.DECORATED_POT);
    b.mob(ModEntities.DRAUGR.get(), 8, z, 3, null);
    // The carved wall goes in first and the 3x3 puzzle door is cut into its middle afterwards;
    // swapping the two calls would bury the door.
    b.fill(-3, z, 9, 3, z + 4, 9, carved); b.fill(-1, z, 9, 1, z + 2, 9, ModBlocks.NORDIC_PUZZLE_DOOR.get().defaultBlockState().setValue(NordicPuzzleDoorBlock.CLAW, hordeClaw));

    // Burial vault beyond the puzzle door.
    b.room(-8, z - 1, 10, 8, z + 7, 22, wall);
    // The vault's south wall at z = 10 sits right behind the puzzle door at z = 9; this opening
    // lines up with the door's 3x3 face.
    b.clear(-1, z, 10, 1, z + 2, 10); // vault doorway
    // side is -6 then 6, and az is 12, 16, 20, giving six pillars.
    for (int side = -6; side <= 6; side += 12) {
      for (int az = 12; az <= 20; az += 4) {
        b.fill(side, z, az, side, z + 6, az, carved); // tall carved pillars
        // a hearth on the inner face of each pillar
        b.set(side + (side < 0 ? 1 : -1), z + 2, az, ModBlocks.HEARTHFIRE_HEARTHS.get());
      }
    }
    b.fill(-1, z, 15, 1, z, 17, ModBlocks.NORDIC_STONE_BRICK_SLAB.get().defaultBlockState()); // low slab platform
    // Word wall set into the back wall of the vault.
    b.fill(-3, z, 21, 3, z + 4, 21, carved);
    b.set(-1, z + 1, 21, ModBlocks.WORD_WALL.get());
    b.set(0, z + 1, 21, ModBlocks.WORD_WALL.get());
    b.set(1, z + 1, 21, ModBlocks.WORD_WALL.get());
    b.set(0, z + 2, 21, ModBlocks.WORD_WALL.get());

    // The boss and its treasure.
    b.lockedChest(5, z, 20, Direction.WEST, 2, LockedChestBlock.Loot.BARROW_BOSS);
    b.chest(-5, z, 20, Direction.EAST, "barrow");
    // Exactly one boss appears; the dragon priest is spawned one block above the floor, the
    // deathlord on it.
    if (b.chance(0.3F)) b.creature(CreatureKind.DRAGON_PRIEST, 0, z + 1, 18);
    else b.mob(ModEntities.DRAUGR_DEATHLORD.get(), 0, z, 18, null);
    b.mob(ModEntities.DRAUGR.get(), -3, z, 14, null);
    b.mob(ModEntities.DRAUGR.get(), 3, z, 14, null);
  }

  /** Dwemer ruin: a surface tower, a ladder shaft down to a large pillared chamber guarded by automatons. */
  static void dwemer(Build b) {
    BlockState metal = ModBlocks.DWEMER_METAL_BLOCKS.get().defaultBlockState();
    BlockState lamp = ModBlocks.DWEMER_LAMP.get().defaultBlockState();
    // Walls mix Dwemer metal with smooth and cut sandstone.
    BlockState stone = Blocks.SMOOTH_SANDSTONE.defaultBlockState();
    // Per block: 50% metal, 25% smooth sandstone, 25% cut sandstone.
    Supplier<BlockState> wall = () -> b.chance(0.5F) ? metal : (b.chance(0.5F) ? stone : Blocks.CUT_SANDSTONE.defaultBlockState());

    // Floor level of the underground chamber below the entrance shaft.
    int z = -15;
    b.pad(-5, -5, 5, 5, Blocks.SMOOTH_SANDSTONE.defaultBlockState(), Blocks.SANDSTONE.defaultBlockState(), 12);
    b.blend(-5, -5, 5, 5, 4);

    // Surface head: a squared tower with a copper slab rim, a door flanked by lamps and a
    // metal vent on the roof topped by a lamp.
    b.room(-3, -1, -3, 3, 9, 3, wall);
    b.clear(0, 0, -3, 0, 2, -3); // doorway on the north side
    b.set(-1, 3, -3, lamp); b.set(1, 3, -3, lamp); // door lamps
    // Traces the 9x9 ring one block outside the tower walls; the corners are set twice to the same
    // slab.
    for (int rx = -4; rx <= 4; rx++) {
      b.set(rx, 10, -4, Blocks.CUT_COPPER_SLAB.weathering().unaffected());
      b.set(rx, 10, 4, Blocks.CUT_COPPER_SLAB.weathering().unaffected());
      b.set(-4, 10, rx, Blocks.CUT_COPPER_SLAB.weathering().unaffected());
      b.set(4, 10, rx, Blocks.CUT_COPPER_SLAB.weathering().unaffected());
    }
    b.fill(-1, 10, -1, 1, 12, 1, metal);
    b.set(0, 13, 0, lamp); // vent finial
    // Columns of iron bars against two sides of the tower.
    for (int wy = 0; wy <= 8; wy++) { b.set(-4, wy, 2, Blocks.IRON_BARS); b.set(4, wy, -2, Blocks.IRON_BARS); }

    // Main underground chamber.
    b.room(-11, z - 1, -11, 11, z + 7, 11, wall);
    // Ladder up to the ruin entrance.
    for (int cy = z; cy <= 0; cy++) {
      b.set(1, cy, 1, metal); b.set(-1, cy, 1, metal); b.set(0, cy, 2, metal);
      b.clear(0, cy, 1, 0, cy, 1);
      // A ladder facing north hangs on the block to its south, which is the metal at (0, cy, 2)
      // set just above.
      b.set(0, cy, 1, Blocks.LADDER.defaultBlockState().setValue(LadderBlock.FACING, Direction.NORTH));
      // Below y = -1 the north side is metal, so the shaft is enclosed on all four sides; only the
      // top two levels open into the tower.
      b.set(0, cy, 0, cy < -1 ? metal : Blocks.AIR.defaultBlockState());
    }
    // The bottom three blocks north of the ladder are reopened as the way from the chamber into
    // the shaft.
    b.clear(0, z, 0, 0, z + 2, 0);
    // Metal pillars with lamps.
    for (int px = -7; px <= 7; px += 7) {
      for (int pz = -7; pz <= 7; pz += 7) {
        // px and pz run over -7, 0, 7; skipping the centre leaves eight pillars and keeps one off
        // the ladder shaft.
        if (px == 0 && pz == 0) continue;
        b.fill(px, z, pz, px, z + 6, pz, metal);
        b.set(px, z + 4, pz - 1, lamp); b.set(px, z + 4, pz + 1, lamp);
      }
    }
    // Iron railings high along the north and south walls.
    for (int wx = -10; wx <= 10; wx++) { b.set(wx, z + 6, -10, Blocks.IRON_BARS); b.set(wx, z + 6, 10, Blocks.IRON_BARS); }
    for (int i = 0; i < 6; i++) b.set(b.range(-10, 10), z, b.range(-10, 10), Blocks.COPPER_GRATE.weathering().unaffected());

    // Loot: a locked chest, scrap barrels and soul gem crystals.
    b.lockedChest(0, z, 9, Direction.NORTH, 3, LockedChestBlock.Loot.DWEMER_RUIN);
    b.barrel(-9, z, 9, "dwemer_scrap");
    b.barrel(9, z, 9, "dwemer_scrap");
    b.set(9, z, -9, ModBlocks.SOUL_GEM_CRYSTALS.get());

    int spiders = b.range(2, 3);
    for (int i = 0; i < spiders; i++) b.creature(CreatureKind.DWARVEN_SPIDER, b.range(-8, 8), z, b.range(-8, 8));
    b.creature(CreatureKind.DWARVEN_SPHERE, 4, z, 6);
    if (b.chance(0.25F)) b.creature(CreatureKind.DWARVEN_CENTURION, -5, z, 6);
    b.creature(CreatureKind.DWARVEN_BALLISTA, -8, z, -8);
    if (b.chance(0.5F)) b.creature(CreatureKind.DWARVEN_BALLISTA, 8, z, -8);
  }

  /** Falmer cavern: a ladder shaft down to an open cave with mushroom huts, falmer and chaurus. */
  static void falmer(Build b) {
    int floor = -28;
    // Keep the cavern a few blocks above the bottom of the world.
    if (b.origin.getY() + floor < b.level.getMinY() + 8) floor = b.level.getMinY() + 8 - b.origin.getY();
    BlockState rock = Blocks.STONE.defaultBlockState();

    // Ring of mossy stones marking the entrance on the surface.
    for (int a = 0; a < 360; a += 30) {
      // Twelve points 30° apart on a radius of 3; at 30° the offsets round to (3, 2).
      int dx = (int) Math.round(Math.cos(Math.toRadians(a)) * 3.0);
      int dz = (int) Math.round(Math.sin(Math.toRadians(a)) * 3.0);
      int g = b.ground(dx, dz);
      b.set(dx, g, dz, Blocks.MOSSY_COBBLESTONE);
      if (b.chance(0.5F)) b.set(dx, g + 1, dz, Blocks.MOSSY_COBBLESTONE);
    }
    int top = b.ground(0, 0); // surface above the entrance

    // Entrance shaft from the surface down to the cavern floor.
    for (int y = floor + 2; y <= top + 2; y++) {
      for (int dx = -2; dx <= 2; dx++) {
        for (int dz = -2; dz <= 2; dz++) {
          boolean edge = Math.abs(dx) == 2 || Math.abs(dz) == 2;
          // The test means y >= top, so the three top levels keep their surrounding terrain and
          // only the 3x3 core is dug out.
          if (y > top - 1 && edge) continue; // open at the top to the sky
          b.set(dx, y, dz, edge ? rock : Blocks.AIR.defaultBlockState());
        }
      }
      b.set(0, y, 1, Blocks.LADDER.defaultBlockState().setValue(LadderBlock.FACING, Direction.NORTH));
      // The backing rock is set on every level, including the top ones where the edge pass skipped
      // it, since the north-facing ladder hangs on it.
      b.set(0, y, 2, rock);
    }

    // The cavern: a flattened ellipsoid with a floor of cave blocks; where its shell meets
    // air or fluid it is sealed with stone.
    int rx = 15, ry = 6, rz = 15, cy = floor + 4;
    for (int dx = -rx - 1; dx <= rx + 1; dx++)
      for (int dz = -rz - 1; dz <= rz + 1; dz++)
        for (int dy = -ry - 1; dy <= ry + 1; dy++) {
          double dist = ((double) dx * dx) / ((double) rx * rx)
              + ((double) dy * dy) / ((double) ry * ry)
              + ((double) dz * dz) / ((double) rz * rz);
          if (dist <= 1.0) b.set(dx, cy + dy, dz, dy <= -ry + 2 ? ModBlocks.FALMER_CAVE_BLOCK.get().defaultBlockState() : Blocks.AIR.defaultBlockState());
          else if (dist <= 1.35) {
            BlockState e = b.get(dx, cy + dy, dz);
            if (e.isAir() || !e.getFluidState().isEmpty()) b.set(dx, cy + dy, dz, rock);
          }
        }
    // ground = cy - 3, the first open layer above the top cave-block layer at dy = -4.
    int ground = cy - ry + 3;
    // Ladder running from the cavern floor up through the ceiling to the entrance shaft.
    for (int dy = ground; dy <= cy + ry + 1; dy++) {
      // The cavern pass overwrote the lower part of the shaft's ladder, so it is laid again from
      // the floor up through the roof at cy + ry + 1.
      b.set(0, dy, 2, rock);
      b.set(0, dy, 1, Blocks.LADDER.defaultBlockState().setValue(LadderBlock.FACING, Direction.NORTH));
    }

    // Falmer huts: hollow domes of brown mushroom block with a doorway.
    int[][] shacks = {{-8, -6}, {8, -5}, {-6, 8}};
    for (int[] s : shacks) {
      for (int dx = -2; dx <= 2; dx++) {
        for (int dz = -2; dz <= 2; dz++) {
          for (int dy = 0; dy <= 2; dy++) {
            // Vertical distance is weighted 1.5. (0, 0, 1) gives 1 and stays hollow, (2, 0, 0)
            // gives 4 and is wall, (1, 1, 0) gives 2.5, the inner limit.
            double dist = dx * dx + dz * dz + dy * dy * 1.5;
            if (dist <= 5.5 && dist >= 2.5) b.set(s[0] + dx, ground + dy, s[1] + dz, Blocks.BROWN_MUSHROOM_BLOCK);
          }
        }
      }
      // (0, 0, 2) falls in the shell, so this cuts a two-high doorway on each hut's +z side.
      b.clear(s[0], ground, s[1] + 2, s[0], ground + 1, s[1] + 2);
    }
    // Glowing mushroom groves and stalks across the floor.
    for (int i = 0; i < 24; i++) {
      int mx = b.range(-12, 12), mz = b.range(-12, 12);
      if (b.get(mx, ground, mz).isAir() && !b.get(mx, ground - 1, mz).isAir()) {
        b.set(mx, ground, mz, b.chance(0.6F) ? ModBlocks.FALMER_GLOWING_MUSHROOMS.get().defaultBlockState() : ModBlocks.MUSHROOM_TREE_BLOCK.get().defaultBlockState());
      }
    }
    // At dy = 5 the cavern is open only within about 8.3 blocks of the centre; lights farther out
    // land in the roof rock.
    for (int i = 0; i < 6; i++) b.set(b.range(-10, 10), cy + ry - 1, b.range(-10, 10), Blocks.SHROOMLIGHT);

    // A locked chest in the first hut, and the cavern's inhabitants.
    b.lockedChest(-8, ground, -6, Direction.SOUTH, 1, LockedChestBlock.Loot.FALMER_CAVERN);
    b.hostile(HostileNpc.Kind.FALMER, 5, ground, 5);
    b.hostile(HostileNpc.Kind.FALMER, -5, ground, -2);
    b.hostile(HostileNpc.Kind.FALMER, 8, ground, -2);
    b.hostile(HostileNpc.Kind.FALMER_SHAMAN, -6, ground, 5);
    b.creature(CreatureKind.CHAURUS, 0, ground, 8);
    if (b.chance(0.6F)) b.creature(CreatureKind.CHAURUS, 9, ground, 8);
  }

  /** Dragon lair: a snowy rock mound topped with a word wall, scattered bones and a chest. */
  static void dragonLair(Build b) {
    // Raise a rock mound with a flat top over the surface.
    BlockState mountain = ModBlocks.MOUNTAIN_STONE.get().defaultBlockState();
    int radius = 10, height = 7;
    for (int dx = -radius; dx <= radius; dx++) {
      for (int dz = -radius; dz <= radius; dz++) {
        double d = Math.sqrt(dx * dx + dz * dz);
        if (d > radius) continue;
        // Height stays 7 out to d = 4, then falls linearly to 0 at d = 10; d = 7 gives round(3.5)
        // = 4.
        int h = (int) Math.round(height * (1.0 - Math.max(0, d - 4) / (radius - 4.0)));
        if (d <= 4.0) h = height; // flat plateau at the top of the mound
        int ground = b.ground(dx, dz);
        // Rock starts two below the lower of the terrain and the origin level, so dips under the
        // mound are filled too.
        for (int dy = Math.min(ground, 0) - 2; dy < h; dy++) {
          // Mix some stone and gravel into the mountain rock.
          b.set(dx, dy, dz, b.chance(0.3F) ? Blocks.STONE.defaultBlockState() : (b.chance(0.2F) ? Blocks.GRAVEL.defaultBlockState() : mountain));
        }
        b.clear(dx, h, dz, dx, h + 8, dz); // open to the sky
        // Snow only on the slope (d > 4) where it stands above 1.
        if (h > 1 && d > 4.0 && b.chance(0.3F)) b.set(dx, h, dz, Blocks.SNOW);
      }
    }
    // A carved stone word wall on the plateau.
    BlockState carved = ModBlocks.NORDIC_CARVED_STONE.get().defaultBlockState();
    // The two end blocks are two high, the middle three are three high; the word wall blocks then
    // replace the middle of the second row.
    for (int dx = -2; dx <= 2; dx++) for (int dy = 0; dy < (Math.abs(dx) == 2 ? 2 : 3); dy++) b.set(dx, height + dy, 3, carved);
    b.set(0, height + 1, 3, ModBlocks.WORD_WALL.get());
    b.set(-1, height + 1, 3, ModBlocks.WORD_WALL.get());
    b.set(1, height + 1, 3, ModBlocks.WORD_WALL.get());
    // Positions stay within x ±3, z -3..1; even the corner (3, -3) has d ≈ 4.24 and h = round(7 ×
    // 0.96) = 7, so every bone, and the chest below, lands on the plateau.
    for (int i = 0; i < 8; i++) b.set(b.range(-3, 3), height, b.range(-3, 1), b.chance(0.5F) ? Blocks.BONE_BLOCK.defaultBlockState() : ModBlocks.DRAGON_BONE_BLOCKS.get().defaultBlockState());
    b.chest(3, height, -3, Direction.WEST, "dragon_lair");
  }

  /** Small shrine structure for a divine. */
  static void shrine(Build b, String divine) {
    b.pad(-4, -4, 4, 4, Blocks.STONE_BRICKS.defaultBlockState(), Blocks.STONE.defaultBlockState(), 6);
    b.blend(-4, -4, 4, 4, 4);
    // Only the border of the 7x7 floor, where |dx| or |dz| is 3.
    for (int dx = -3; dx <= 3; dx++) for (int dz = -3; dz <= 3; dz++) if (Math.abs(dx) == 3 || Math.abs(dz) == 3) b.set(dx, -1, dz, Blocks.CHISELED_STONE_BRICKS);
    b.fill(-1, 0, 1, 1, 0, 2, Blocks.STONE_BRICK_SLAB);
    b.set(0, 1, 2, ModBlocks.SHRINES_TO_THE_DIVINES.get().defaultBlockState().setValue(ShrineBlock.DIVINE, Divine.byName(divine)));
    // Placed after the slab fill so the shrine stands on a full block, not a slab.
    b.set(0, 0, 2, Blocks.STONE_BRICKS);
    for (int cx = -3; cx <= 3; cx += 6) for (int cz = -3; cz <= 3; cz += 6) {
      b.fill(cx, 0, cz, cx, 2, cz, Blocks.STONE_BRICK_WALL);
      b.set(cx, 3, cz, Blocks.LANTERN);
    }
    b.set(-1, 1, 2, Blocks.CANDLE); b.set(1, 1, 2, Blocks.CANDLE);
    b.set(-2, 0, 0, Blocks.LILY_OF_THE_VALLEY); b.set(2, 0, 0, Blocks.LILY_OF_THE_VALLEY);
  }

  /** Small shrine to a Daedric Prince — a raised dais with a themed idol and, for some princes, hostile guards. */
  static void daedricShrine(Build b, String name) {
    Prince prince = Prince.byName(name);
    Block idol, veneer, lit;
    // Switching on an enum throws NullPointerException if prince is null; princes without a case
    // fall to the purple and orange terracotta default.
    switch (prince) {
      case AZURA -> { idol = Blocks.QUARTZ_BLOCK; veneer = Blocks.LAPIS_BLOCK; lit = Blocks.SEA_LANTERN; }
      case BOETHIAH -> { idol = Blocks.RED_NETHER_BRICKS; veneer = Blocks.POLISHED_BLACKSTONE; lit = Blocks.SHROOMLIGHT; }
      case CLAVICUS_VILE -> { idol = Blocks.SMOOTH_SANDSTONE; veneer = Blocks.TERRACOTTA; lit = Blocks.LANTERN; }
      case HIRCINE -> { idol = Blocks.MOSSY_COBBLESTONE; veneer = Blocks.SPRUCE_LOG; lit = Blocks.JACK_O_LANTERN; }
      case MALACATH -> { idol = Blocks.DEEPSLATE_BRICKS; veneer = Blocks.MUD_BRICKS; lit = Blocks.LANTERN; }
      case MEHRUNES_DAGON -> { idol = Blocks.NETHER_BRICKS; veneer = Blocks.MAGMA_BLOCK; lit = Blocks.SHROOMLIGHT; }
      case MEPHALA -> { idol = Blocks.PURPUR_BLOCK; veneer = Blocks.OBSIDIAN; lit = Blocks.SOUL_LANTERN; }
      case MERIDIA -> { idol = Blocks.GOLD_BLOCK; veneer = Blocks.SMOOTH_QUARTZ; lit = Blocks.GLOWSTONE; }
      case MOLAG_BAL -> { idol = Blocks.POLISHED_BLACKSTONE_BRICKS; veneer = Blocks.CRYING_OBSIDIAN; lit = Blocks.SOUL_LANTERN; }
      default -> { idol = Blocks.DYED_TERRACOTTA.pick(DyeColor.PURPLE); veneer = Blocks.DYED_TERRACOTTA.pick(DyeColor.ORANGE); lit = Blocks.LANTERN; }
    }

    b.roundPad(6, Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState(), Blocks.BLACKSTONE.defaultBlockState(), 12);
    b.blendRound(6, 4);

    // A round dais with a dark rim of chiselled blackstone.
    for (int dx = -5; dx <= 5; dx++) for (int dz = -5; dz <= 5; dz++) {
      double d = Math.sqrt(dx * dx + dz * dz);
      // The ring includes (5, 0) and (4, 3) at d = 5 but not (4, 2) at about 4.47.
      if (d > 4.5 && d <= 5.5) b.set(dx, -1, dz, Blocks.CHISELED_POLISHED_BLACKSTONE);
    }

    // The idol: a plinth, the prince's effigy rising above it, lights at its sides.
    b.fill(-1, 0, -1, 1, 1, 1, Blocks.POLISHED_BLACKSTONE);
    b.set(0, 2, 0, idol); b.set(0, 3, 0, idol);
    b.fill(-1, 4, 0, 1, 5, 0, idol);
    b.set(-2, 6, 0, veneer); b.set(2, 6, 0, veneer);
    b.set(0, 6, 0, idol);
    b.set(0, 7, 0, veneer);
    // Each light stands on the veneer block set at y = 6 below it.
    b.set(-2, 7, 0, lit); b.set(2, 7, 0, lit);

    // The shrine block on a blackstone base in front of the idol, flanked by stairs.
    b.set(0, 0, 3, Blocks.POLISHED_BLACKSTONE);
    b.set(0, 1, 3, ModBlocks.DAEDRIC_SHRINE.get().defaultBlockState().setValue(DaedricShrineBlock.PRINCE, prince));
    b.set(-1, 0, 3, Blocks.POLISHED_BLACKSTONE_STAIRS);
    b.set(1, 0, 3, Blocks.POLISHED_BLACKSTONE_STAIRS);

    // Four corner lantern posts make the place visible from a distance.
    for (int[] c : new int[][] { {-4, -4}, {4, -4}, {-4, 4}, {4, 4} }) {
      b.fill(c[0], 0, c[1], c[0], 2, c[1], Blocks.POLISHED_BLACKSTONE_WALL);
      b.set(c[0], 3, c[1], Blocks.SOUL_LANTERN);
    }

    // A few hostiles depending on the prince, plus the odd dremora.
    if (prince == Prince.MOLAG_BAL
        || prince == Prince.BOETHIAH) {
      b.hostile(HostileNpc.Kind.VAMPIRE, 3, 0, -3);
    } else if (prince == Prince.HIRCINE) {
      b.creature(CreatureKind.WOLF, 4, 0, 0);
      b.creature(CreatureKind.WOLF, -4, 0, 1);
    } else if (prince == Prince.MEHRUNES_DAGON) {
      b.hostile(HostileNpc.Kind.NECROMANCER, 3, 0, -3);
      b.hostile(HostileNpc.Kind.DREMORA, -3, 0, -3);
    }
    // Rolled for every prince, so Mehrunes Dagon can end up with two dremora.
    if (b.chance(0.4F)) b.hostile(HostileNpc.Kind.DREMORA, -4, 0, -2);
  }

  @SuppressWarnings("unused")
  static Block unusedRef() { return Blocks.AIR; }
}
