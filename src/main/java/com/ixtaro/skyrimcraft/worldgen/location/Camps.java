/*
 * Lays out small camps around a Build's origin at y 0, using tent, campfire and palisade as pieces
 * for the bandit, forsworn and giant layouts. Each placement goes through a Build call and later
 * calls overwrite earlier ones, so the layouts set the ground pad first, then the palisade and
 * tents, and only after those the chests, carpets and spawns that must sit inside them. Randomness
 * comes from b.chance and b.range, so palisade gaps, post heights and spawn counts vary from one
 * call to the next.
 */
package com.ixtaro.skyrimcraft.worldgen.location;

import com.ixtaro.skyrimcraft.block.LockedChestBlock;
import com.ixtaro.skyrimcraft.entity.creature.CreatureKind;
import com.ixtaro.skyrimcraft.npc.HostileNpc;
import com.ixtaro.skyrimcraft.registry.ModBlocks;
import com.ixtaro.skyrimcraft.registry.ModEntities;

import net.minecraft.core.Direction;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Small camps: tents, campfires, palisades and the camp layouts
 * built from them.
 */
final class Camps {

    private Camps() {
    }

    /** A wool tent running along z, with fence posts at each end. */
    static void tent(Build b, int x, int z, Block cloth, Block pole, boolean bedroll) {
        // Five slices from z - 2 to z + 2 form an A-frame: cloth at x ± 2 on y 0 and x ± 1 on y 1,
        // and a Z-axis pole as the ridge at y 2.
        for (int dz = -2; dz <= 2; dz++) {
            b.set(x - 2, 0, z + dz, cloth);
            b.set(x + 2, 0, z + dz, cloth);
            b.set(x - 1, 1, z + dz, cloth);
            b.set(x + 1, 1, z + dz, cloth);
            b.set(x, 2, z + dz, pole.defaultBlockState()
                .setValue(RotatedPillarBlock.AXIS, Direction.Axis.Z));
            // Clears the cells under the roof, the three at y 0 and the centre at y 1, after the
            // cloth is set.
            b.clear(x - 1, 0, z + dz, x + 1, 0, z + dz);
            b.clear(x, 1, z + dz, x, 1, z + dz);
        }
        b.set(x, 0, z - 3, Blocks.SPRUCE_FENCE);
        b.set(x, 1, z - 3, Blocks.SPRUCE_FENCE);
        b.set(x, 0, z + 3, Blocks.SPRUCE_FENCE);
        b.set(x, 1, z + 3, Blocks.SPRUCE_FENCE);
        // Placed after the clears, so the carpets stay inside the tent.
        if (bedroll) {
            b.set(x - 1, 0, z, Blocks.CARPET.pick(DyeColor.BROWN));
            b.set(x - 1, 0, z + 1, Blocks.CARPET.pick(DyeColor.BROWN));
        }
    }

    /** A lit campfire ringed by four logs. */
    static void campfire(Build b, int x, int z) {
        b.set(x, 0, z, Blocks.CAMPFIRE.defaultBlockState()
            .setValue(CampfireBlock.LIT, true));
        // A log goes two blocks out in each of the four horizontal directions, turned across that
        // direction; NORTH puts an X-axis log at (x, z - 2).
        for (Direction d : Direction.Plane.HORIZONTAL) {
            int sz = z, sx = x;
            sx += d.getStepX() * 2;
            sz += d.getStepZ() * 2;
            b.set(sx, 0, sz, Blocks.SPRUCE_LOG.defaultBlockState()
                .setValue(RotatedPillarBlock.AXIS,
                    d.getAxis() == Direction.Axis.X ? Direction.Axis.Z : Direction.Axis.X));
        }
    }

    /** Palisade ring at {@code radius} with random gaps and one gate. */
    static void palisade(Build b, int radius, BlockState post, BlockState tip) {
        // Sixty posts, one every 6°, with rounded coordinates; at radius 10, neighbouring angles
        // can round to the same cell.
        for (int a = 0; a < 360; a += 6) {
            double rad = Math.toRadians(a);
            int x = (int) Math.round(Math.cos(rad) * radius);
            int z = (int) Math.round(Math.sin(rad) * radius);
            // Leave a gap toward the north for the entrance.
            if (z < -radius + 3 && Math.abs(x) <= 2) continue;
            if (b.chance(0.12f)) continue;
            // The tip goes on top at y h, so each post is one block taller than h.
            int h = b.range(2, 3);
            for (int y = 0; y < h; y++) {
                b.set(x, y, z, post);
            }
            b.set(x, h, z, tip);
        }
    }

    /** Bandit camp: palisade, a fire pit, tents, one big locked chest. */
    static void bandit(Build b) {
        BlockState dirt = Blocks.COARSE_DIRT.defaultBlockState();
        // Pad of radius 10, then blendRound 5, then forty coarse dirt blocks scattered in the
        // ground layer at y -1 within ±8.
        b.roundPad(10, Blocks.GRASS_BLOCK.defaultBlockState(), Blocks.DIRT.defaultBlockState(), 10);
        b.blendRound(10, 5);
        for (int i = 0; i < 40; i++) {
            b.set(b.range(-8, 8), -1, b.range(-8, 8), dirt);
        }

        palisade(b, 10, Blocks.SPRUCE_LOG.defaultBlockState(), Blocks.SPRUCE_FENCE.defaultBlockState());

        // Central fire and the tents around it.
        campfire(b, 0, 0);
        tent(b, -6, -2, Blocks.WOOL.pick(DyeColor.BROWN), Blocks.SPRUCE_LOG, true);
        tent(b, 6, -2, Blocks.WOOL.pick(DyeColor.BROWN), Blocks.SPRUCE_LOG, true);
        tent(b, 0, 6, Blocks.WOOL.pick(DyeColor.RED), Blocks.DARK_OAK_LOG, true);

        // The chest sits at (0,7) inside the red tent centred at (0,6), which spans z 4 to 8. It
        // is placed after the tent, so the clears leave it in place.
        b.lockedChest(0, 0, 7, Direction.NORTH, b.chance(0.3f) ? 2 : 1,
            LockedChestBlock.Loot.BANDIT_CAMP);
        b.barrel(-8, 0, 4, "bandit_supplies");
        b.barrel(-7, 0, 5, "bandit_supplies");

        b.set(8, 0, 4, Blocks.HAY_BLOCK);
        b.set(8, 1, 4, Blocks.CARVED_PUMPKIN);

        b.set(-3, 0, -6, Blocks.SMITHING_TABLE);
        b.set(3, 0, -7, Blocks.TARGET);

        // Count from b.range(2, 4); each bandit is an archer with chance 0.35 and spawns within x
        // ±5 and z -5 to 2, in front of the chief at (0,4).
        int bandits = b.range(2, 4);
        for (int i = 0; i < bandits; i++) {
            HostileNpc.Kind kind = b.chance(0.35f)
                ? HostileNpc.Kind.BANDIT_ARCHER : HostileNpc.Kind.BANDIT;
            b.hostile(kind, b.range(-5, 5), 0, b.range(-5, 2));
        }
        b.hostile(HostileNpc.Kind.BANDIT_CHIEF, 0, 0, 4);
    }

    /** Forsworn camp: bone-tipped palisade, birch tents, a skull totem and a locked chest. */
    static void forsworn(Build b) {
        b.roundPad(10, Blocks.PODZOL.defaultBlockState(), Blocks.DIRT.defaultBlockState(), 10);
        b.blendRound(10, 5);
        palisade(b, 10, Blocks.DARK_OAK_LOG.defaultBlockState(), Blocks.BONE_BLOCK.defaultBlockState());
        campfire(b, 0, 0);
        tent(b, -6, 0, Blocks.WOOL.pick(DyeColor.WHITE), Blocks.BIRCH_LOG, true);
        tent(b, 6, 0, Blocks.WOOL.pick(DyeColor.BROWN), Blocks.BIRCH_LOG, true);
        // Skull-on-a-pole, the Forsworn way.
        for (int y = 0; y < 4; y++) {
            // Four fence blocks hold the skull at y 4, with bone blocks on either side at y 3 as
            // crossbars.
            b.set(0, y, 7, Blocks.DARK_OAK_FENCE);
        }
        b.set(0, 4, 7, Blocks.SKELETON_SKULL);
        b.set(-1, 3, 7, Blocks.BONE_BLOCK);
        b.set(1, 3, 7, Blocks.BONE_BLOCK);
        b.set(-2, 0, 8, Blocks.BANNER.pick(DyeColor.RED));
        b.set(2, 0, 8, Blocks.BANNER.pick(DyeColor.RED));

        // The chest faces south into the camp from the north edge, flanked by bone blocks at x ±
        // 1.
        b.lockedChest(0, 0, -6, Direction.SOUTH, 1, LockedChestBlock.Loot.FORSWORN_CAMP);
        b.set(-1, 0, -6, Blocks.BONE_BLOCK);
        b.set(1, 0, -6, Blocks.BONE_BLOCK);

        // Forsworn count from b.range(2, 3), spread within ±5; the briarheart is always added and
        // a hagraven with chance 0.35.
        int count = b.range(2, 3);
        for (int i = 0; i < count; i++) {
            b.hostile(HostileNpc.Kind.FORSWORN, b.range(-5, 5), 0, b.range(-5, 5));
        }
        b.hostile(HostileNpc.Kind.FORSWORN_BRIARHEART, 0, 0, 4);
        if (b.chance(0.35f)) {
            b.hostile(HostileNpc.Kind.HAGRAVEN, 2, 0, 6);
        }
    }

    /** Giant camp: bone arches, hide awning, a roasting pit, mammoths. */
    static void giant(Build b) {
        b.roundPad(11, Blocks.COARSE_DIRT.defaultBlockState(), Blocks.DIRT.defaultBlockState(), 12);
        b.blendRound(11, 5);
        // A great roasting pit.
        b.fill(-1, -1, -1, 1, -1, 1, Blocks.NETHERRACK);
        b.fill(-1, 0, -1, 1, 0, 1, Blocks.FIRE);
        // Each direction places three cobblestones at distance 3 across its axis, giving four
        // sides of a square around the pit with the corners open; NORTH gives x from -1 to 1 at z
        // -3.
        for (Direction d : Direction.Plane.HORIZONTAL) {
            for (int i = -1; i <= 1; i++) {
                int x = d.getStepX() * 3 + (d.getAxis() == Direction.Axis.Z ? i : 0);
                int z = d.getStepZ() * 3 + (d.getAxis() == Direction.Axis.X ? i : 0);
                b.set(x, 0, z, Blocks.COBBLESTONE);
            }
        }
        // Bone arches on either side of the pit.
        for (int side = -1; side <= 1; side += 2) {
            // Arches at x ± 7 rise from z ±2 at y 0 to a peak at z 0, y 3.
            int x = side * 7;
            b.set(x, 0, -2, Blocks.BONE_BLOCK);
            b.set(x, 1, -2, Blocks.BONE_BLOCK);
            b.set(x, 2, -1, Blocks.BONE_BLOCK);
            b.set(x, 3, 0, Blocks.BONE_BLOCK);
            b.set(x, 2, 1, Blocks.BONE_BLOCK);
            b.set(x, 1, 2, Blocks.BONE_BLOCK);
            b.set(x, 0, 2, Blocks.BONE_BLOCK);
        }
        // Sloping awning along x from -4 to 4: two-high wool at z 8, then one step in and up at z
        // 7 and z 6.
        for (int x = -4; x <= 4; x++) {
            b.set(x, 0, 8, Blocks.WOOL.pick(DyeColor.BROWN));
            b.set(x, 1, 8, Blocks.WOOL.pick(DyeColor.BROWN));
            b.set(x, 2, 7, Blocks.WOOL.pick(DyeColor.BROWN));
            b.set(x, 3, 6, Blocks.WOOL.pick(DyeColor.BROWN));
        }
        // Three-high spruce posts hold the low end of the awning at z 6, on both sides.
        b.set(-4, 0, 6, Blocks.SPRUCE_LOG);
        b.set(-4, 1, 6, Blocks.SPRUCE_LOG);
        b.set(-4, 2, 6, Blocks.SPRUCE_LOG);
        b.set(4, 0, 6, Blocks.SPRUCE_LOG);
        b.set(4, 1, 6, Blocks.SPRUCE_LOG);
        b.set(4, 2, 6, Blocks.SPRUCE_LOG);

        // The chest and hay bales sit at z 7, under the awning.
        b.chest(0, 0, 7, Direction.NORTH, "giant_camp");
        b.set(2, 0, 7, Blocks.HAY_BLOCK);
        b.set(-2, 0, 7, Blocks.HAY_BLOCK);

        b.mob(ModEntities.GIANT.get(), 0, 0, 4, null);
        b.creature(CreatureKind.MAMMOTH, -6, 0, -6);
        b.creature(CreatureKind.MAMMOTH, 6, 0, -6);
    }

    static void unused(Build b) {
        b.set(0, 0, 0, ModBlocks.MOUNTAIN_STONE.get());
    }
}
