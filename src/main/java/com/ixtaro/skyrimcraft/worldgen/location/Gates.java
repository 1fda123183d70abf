package com.ixtaro.skyrimcraft.worldgen.location;

import com.ixtaro.skyrimcraft.block.realm.GateCoreBlock;
import com.ixtaro.skyrimcraft.block.realm.GateCoreBlockEntity;
import com.ixtaro.skyrimcraft.block.realm.RealmPortalBlock;
import com.ixtaro.skyrimcraft.npc.HostileNpc;
import com.ixtaro.skyrimcraft.registry.ModBlocks;
import com.ixtaro.skyrimcraft.registry.ModEntities;
import com.ixtaro.skyrimcraft.registry.ModWorld;
import com.ixtaro.skyrimcraft.world.location.Location;
import com.ixtaro.skyrimcraft.world.realm.Corruption;
import com.ixtaro.skyrimcraft.world.realm.Realm;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.PointedDripstoneBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

/**
 * Portal sites for the realm gates: the Oblivion gate and the arches to Sovngarde, the Soul Cairn and Apocrypha.
 */
final class Gates {
    private Gates() {
    }

    /**
     * Whether this gate is already open; one in four, taken from the location seed.
     */
    static boolean startsOpen(final Location loc) {
        // The unsigned shift keeps the sign bit out, so two seed bits give four equal cases. The
        // same seed always gives the same answer.
        return ((loc.seed() >>> 11) & 3) == 0;
    }

    /**
     * The Oblivion gate: a Daedric arch with a gate core at its foot, open or sealed by seed. An open gate corrupts
     * the land around it.
     */
    static void oblivionGate(final Build b, final Location loc) {
        final boolean open = startsOpen(loc);
        final BlockState plinth = ModWorld.DAEDRIC_BRICKS.get().defaultBlockState();
        final BlockState floor = ModWorld.DAEDRIC_STONE.get().defaultBlockState();

        final Build s = Villages.site(b, -9, -6, 9, 6);
        s.fill(-8, -1, -5, 8, -1, 5, floor);

        // Plinth with stair steps on either side.
        s.fill(-6, 0, -2, 6, 0, 2, plinth);
        for (int x = -4; x <= 4; x++) {
            s.set(x, 0, -3, s.stair(Blocks.POLISHED_BLACKSTONE_BRICK_STAIRS, Direction.SOUTH, false));
            s.set(x, 0, 3, s.stair(Blocks.POLISHED_BLACKSTONE_BRICK_STAIRS, Direction.NORTH, false));
        }

        // Two legs, narrowing towards the crown
        for (int side = -1; side <= 1; side += 2) {
            for (int y = 1; y <= 14; y++) {
                // Legs sit at x = ±4 for y 1 to 9, ±3 for y 10 to 11 and ±2 for y 12 to 14.
                final int x = side * (y < 10 ? 4 : (y < 12 ? 3 : 2));
                for (int z = -1; z <= 1; z++) {
                    // Above y 11 the z = ±1 rows are dropped, so the top of each leg is one block
                    // deep.
                    if (Math.abs(z) != 1 || y <= 11) {
                        s.set(x, y, z, y % 4 == 0 ? Blocks.CRYING_OBSIDIAN.defaultBlockState() : plinth);
                    }
                }
                if (y < 9) {
                    // Buttress outside each leg.
                    s.set(x + side, y, 0, plinth);
                }
                if (y < 5) {
                    s.set(x + 2 * side, y, 0, floor);
                }
            }
            // Dripstone spikes along the outside of each leg.
            for (int y = 3; y <= 11; y += 4) {
                s.set(side * 6, y, 0, Blocks.POINTED_DRIPSTONE.defaultBlockState()
                    .setValue(PointedDripstoneBlock.TIP_DIRECTION, Direction.UP));
                s.set(side * 5, y - 1, 0, plinth);
            }
        }
        // Crown and spire
        for (int x = -2; x <= 2; x++) {
            s.set(x, 14, 0, plinth);
        }
        s.set(0, 15, 0, Blocks.CRYING_OBSIDIAN.defaultBlockState());
        s.set(0, 16, 0, Blocks.POINTED_DRIPSTONE.defaultBlockState()
            .setValue(PointedDripstoneBlock.TIP_DIRECTION, Direction.UP));

        // Inclusive portal bounds, relative to the site origin: min x, y, z then max x, y, z,
        // matching the fill loop below.
        final int[] portal = {-3, 1, 0, 3, 13, 0};
        for (int x = -3; x <= 3; x++) {
            for (int y = 1; y <= 13; y++) {
                // Together these fill exactly the opening inside the legs: x = ±3 up to y 9, x =
                // ±2 up to y 11, the middle three up to y 13 under the crown at y 14. A sealed
                // gate writes air here, clearing any terrain in the opening.
                final boolean jamb = Math.abs(x) < 3 || y <= 9;
                final boolean keystone = Math.abs(x) < 2 || y <= 11;
                final boolean sky = y <= 13;
                if (jamb && keystone && sky) {
                    s.set(x, y, 0, open
                        ? ModWorld.REALM_PORTAL.get().defaultBlockState()
                        .setValue(RealmPortalBlock.REALM, Realm.OBLIVION)
                        .setValue(RealmPortalBlock.AXIS, Direction.Axis.X) : Blocks.AIR.defaultBlockState());
                }
            }
        }

        // The core must be placed before its block entity is looked up below.
        s.set(0, 0, 0, ModWorld.GATE_CORE.get().defaultBlockState()
            .setValue(GateCoreBlock.STATE, open ? GateCoreBlock.GateState.OPEN : GateCoreBlock.GateState.SEALED));
        // Braziers at the corners, lit when the gate is open
        final int[] braziers = {-7, 1, -4, 7, 1, -4, -7, 1, 4, 7, 1, 4};
        // Braziers are x, y, z triples; y is not read here, as every brazier sits on a base at y 0
        // with the campfire at y 1.
        for (int i = 0; i < braziers.length; i += 3) {
            final int x = braziers[i], z = braziers[i + 2];
            s.set(x, 0, z, Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState());
            s.set(x, 1, z, Blocks.SOUL_CAMPFIRE.defaultBlockState().setValue(CampfireBlock.LIT, open));
        }
        // The core is only configured when its column lies inside this build's clip.
        if (s.inClip(0, 0) && s.level.getBlockEntity(s.at(0, 0, 0)) instanceof GateCoreBlockEntity core) {
            final int[] portalRel = {portal[0], portal[1], portal[2], portal[3], portal[4], portal[5]};
            core.setup(portalRel, Direction.Axis.X, braziers, open ? 18f : 0f);
        }
        s.chest(-2, 1, 2, Direction.SOUTH, "oblivion_gate");
        // Two guards; an open gate gets a mage in place of the second and a third dremora.
        s.hostile(HostileNpc.Kind.DREMORA, -3, 1, -2);
        s.hostile(open ? HostileNpc.Kind.DREMORA_MAGE : HostileNpc.Kind.DREMORA, 3, 1, 2);
        if (open) {
            s.hostile(HostileNpc.Kind.DREMORA, 5, 0, -6);
        }

        // An open gate corrupts the ground around it, thinning out towards the edge.
        if (open) {
            for (int x = -20; x <= 20; x++) {
                for (int z = -20; z <= 20; z++) {
                    final double d = Math.sqrt(x * x + z * z);
                    // Skips columns past radius 19, columns inside the site footprint (the same
                    // -9..9 by -6..6 box passed to Villages.site), and, between radius 14 and 19,
                    // a share of (d - 14) / 6 at random. At d = 17 half are skipped; at d = 19,
                    // five in six. && binds tighter than ||.
                    if (d > 19 || Math.abs(x) <= 9 && Math.abs(z) <= 6 || d > 14 && b.random.nextFloat() < (d - 14) / 6) {
                        continue;
                    }
                    if (b.inClip(x, z)) {
                        // Coordinates are taken from b, not the site, so the ring reaches past the
                        // site bounds. Strength grows with distance: 0.2 at d = 10, at most 0.38
                        // at d = 19.
                        Corruption.corruptColumn(b.level, b.origin.getX() + x, b.origin.getZ() + z,
                            (float) (d / 50), b.random);
                    }
                }
            }
            // Repaint the surrounding chunks
            for (int cx = -1; cx <= 1; cx++) {
                for (int cz = -1; cz <= 1; cz++) {
                    // The shift by 4 turns block coordinates into chunk coordinates, rounding down
                    // for negatives too. The 3 by 3 chunks around the origin cover the radius-17
                    // repaint.
                    final ChunkAccess chunk = b.level.getChunk((b.origin.getX() >> 4) + cx, (b.origin.getZ() >> 4) + cz);
                    Corruption.paint(b.level, chunk, b.origin.getX(), b.origin.getZ(), 17);
                }
            }
        }
    }

    /**
     * Shared portal arch: a frame with accent blocks around a realm portal along the X axis.
     */
    static void arch(
        final Build s, final BlockState frame, final BlockState accent,
        final Realm realm
    ) {
        for (int y = 0; y <= 6; y++) {
            for (int x = -3; x <= 3; x++) {
                // Frame columns at |x| of 2 and 3 up to y 5, with a full row at y 6. This leaves a
                // portal three wide and five high over a frame sill at y 0.
                final boolean shoulder = (Math.abs(x) >= 2 && y <= 5) || y == 6;
                if (shoulder) {
                    // Accent on the inner columns at even heights and at the top centre.
                    s.set(x, y, 0, Math.abs(x) == 2 && (y % 2 == 0) || (y == 6 && x == 0) ? accent : frame);
                } else if (y >= 1) {
                    s.set(x, y, 0, ModWorld.REALM_PORTAL.get().defaultBlockState()
                        .setValue(RealmPortalBlock.REALM, realm).setValue(RealmPortalBlock.AXIS, Direction.Axis.X));
                } else {
                    s.set(x, y, 0, frame);
                }
            }
        }
        // Lintel caps
        s.set(-3, 7, 0, frame);
        s.set(3, 7, 0, frame);
        s.set(0, 7, 0, accent);
    }

    /**
     * The Sovngarde portal: a round Nordic floor ringed by standing stones, with the arch in the middle.
     */
    static void sovngardePortal(final Build b) {
        final BlockState stone = ModBlocks.NORDIC_CARVED_STONE.get().defaultBlockState();
        final BlockState bricks = ModBlocks.NORDIC_STONE_BRICKS.get().defaultBlockState();

        final Build s = Villages.site(b, -10, -10, 10, 10);
        s.columns(-9, -9, 9, 9, (px, pz) -> {
            // A disk of radius 8 (64 is 8 squared). The remainder test is still correct for
            // negative sums, since a multiple of 3 leaves 0 whatever its sign.
            if (px * px + pz * pz <= 64) {
                s.set(px, -1, pz, (px + pz) % 3 == 0 ? stone : bricks);
            }
        });

        // Eight standing stones around the rim, alternating four and five high.
        for (int a = 0; a < 360; a += 45) {
            // Radius 9 lies beyond the disk, so each stone is set on the terrain via onGround. At
            // 45 degrees it lands on (6, 6).
            final int x = (int) Math.round(Math.cos(Math.toRadians(a)) * 9);
            final int z = (int) Math.round(Math.sin(Math.toRadians(a)) * 9);
            final var g = b.onGround(x, z);
            // Even steps give four blocks, odd steps five.
            final int h = 4 + (a / 45) % 2;
            for (int y = 0; y < h; y++) {
                g.set(x, y, z, y == 2 ? stone : bricks);
            }
        }

        arch(s, bricks, Blocks.GOLD_BLOCK.defaultBlockState(), Realm.SOVNGARDE);

        // Hearths either side of the arch and a dragon skull behind it
        for (int x = -2; x <= 2; x += 4) {
            s.set(x, 0, -3, ModBlocks.HEARTHFIRE_HEARTHS.get().defaultBlockState());
            s.set(x, 0, 3, ModBlocks.HEARTHFIRE_HEARTHS.get().defaultBlockState());
        }
        s.set(0, 0, 5, ModBlocks.WALL_MOUNTED_DRAGON_SKULLS.get().defaultBlockState());
        // Loot and draugr guards.
        s.chest(4, 0, -4, Direction.WEST, "barrow_boss");
        s.mob(ModEntities.DRAUGR_DEATHLORD.get(), -4, 0, 4, null);
        s.mob(ModEntities.DRAUGR.get(), 4, 0, 4, null);
    }

    /** The Soul Cairn portal: blackstone and soul soil, obsidian pillars and soul gem crystals. */
    static void soulCairnPortal(final Build b) {
        final BlockState frame = Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState();
        final BlockState obsidian = Blocks.OBSIDIAN.defaultBlockState();

        final Build s = Villages.site(b, -10, -10, 10, 10);
        s.columns(-9, -9, 9, 9, (px, pz) -> {
            if (px * px + pz * pz <= 64) {
                s.set(px, -1, pz, (px * 7 + pz * 3) % 5 == 0 ? Blocks.SOUL_SOIL.defaultBlockState() : frame);
            }
        });

        // Six obsidian pillars topped with soul campfires.
        for (int a = 0; a < 360; a += 60) {
            // At 60 degrees a pillar lands on (4, 7), just off the disk edge.
            final int x = (int) Math.round(Math.cos(Math.toRadians(a)) * 8);
            final int z = (int) Math.round(Math.sin(Math.toRadians(a)) * 8);
            for (int y = 0; y < 5; y++) {
                s.set(x, y, z, obsidian);
            }
            s.set(x, 5, z, Blocks.SOUL_CAMPFIRE.defaultBlockState());
        }
        arch(s, frame, ModBlocks.SOUL_GEM_CRYSTALS.get().defaultBlockState(), Realm.SOUL_CAIRN);

        s.set(-4, 0, 3, ModBlocks.SOUL_GEM_CRYSTALS.get().defaultBlockState());
        s.set(4, 0, -3, ModBlocks.SOUL_GEM_CRYSTALS.get().defaultBlockState());
        s.chest(0, 0, -5, Direction.SOUTH, "soul_cairn");
        s.hostile(HostileNpc.Kind.NECROMANCER, -3, 0, -4);
        s.mob(EntityTypes.SKELETON, 3, 0, 4, null);
        s.mob(EntityTypes.SKELETON, -5, 0, 2, null);
    }

    /** The Apocrypha portal: black concrete and warped wart, warped-stem posts, bookshelves and a lectern. */
    static void apocryphaPortal(final Build b) {
        final BlockState frame = Blocks.WARPED_WART_BLOCK.defaultBlockState();

        final Build s = Villages.site(b, -10, -10, 10, 10);
        s.columns(-9, -9, 9, 9, (px, pz) -> {
            if (px * px + pz * pz <= 64) {
                s.set(px, -1, pz, (px + pz) % 2 == 0 ? Blocks.CONCRETE.pick(DyeColor.BLACK).defaultBlockState() : frame);
            }
        });

        // Five wavering posts of stem and concrete, each topped with a sea lantern
        for (int a = 0; a < 360; a += 72) {
            final int x = (int) Math.round(Math.cos(Math.toRadians(a)) * 8);
            final int z = (int) Math.round(Math.sin(Math.toRadians(a)) * 8);
            final var g = b.onGround(x, z);
            for (int y = 0; y < 6; y++) {
                // This adds the loop angle, a whole number of degrees, straight to a radian
                // argument. Scaled by 0.6 and rounded, the offset is always -1, 0 or 1.
                final int ox = (int) Math.round(Math.sin(y * 0.8 + a) * 0.6);
                g.set(x + ox, y, z, y % 2 == 0 ? Blocks.WARPED_STEM.defaultBlockState() : Blocks.CONCRETE.pick(DyeColor.BLACK).defaultBlockState());
            }
            // The lantern ignores the sway and sits over the post's base column.
            g.set(x, 6, z, Blocks.SEA_LANTERN.defaultBlockState());
        }
        arch(s, Blocks.CONCRETE.pick(DyeColor.BLACK).defaultBlockState(), Blocks.WARPED_WART_BLOCK.defaultBlockState(), Realm.APOCRYPHA);

        // Two bookshelf stacks with candles on top, and a lectern in front of the arch
        for (int x = -6; x <= 6; x += 12) {
            for (int y = 0; y < 3; y++) {
                s.set(x, y, -4, Blocks.BOOKSHELF.defaultBlockState());
            }
            s.set(x, 3, -4, Blocks.CANDLE.defaultBlockState().setValue(CandleBlock.LIT, true));
        }
        s.set(0, 0, -5, Blocks.LECTERN.defaultBlockState());
        s.chest(5, 0, 4, Direction.WEST, "apocrypha");
        s.hostile(HostileNpc.Kind.NECROMANCER, -4, 0, 4);
    }
}
