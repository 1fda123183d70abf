/*
 * Builds the arrival site for a realm at a given x, z, and records the arrival position in the
 * world data's "realm_sites" section, so later calls for the same realm and column return the
 * stored position instead of building again. ensure picks a base height, seeds a random source
 * from the world seed and the coordinates, and hands a Build anchored at that origin to one realm
 * builder. Each builder lays a platform and a gate home, adds its landmarks, creatures and chests
 * using offsets from the origin, and returns the arrival point. The Sovngarde builder also appends
 * its hall's centre to the "valor" list that hallOfValor searches.
 */
package com.ixtaro.skyrimcraft.worldgen.location;

import com.ixtaro.skyrimcraft.entity.creature.CreatureKind;
import com.ixtaro.skyrimcraft.npc.HostileNpc;
import com.ixtaro.skyrimcraft.npc.NpcRole;
import com.ixtaro.skyrimcraft.registry.ModBlocks;
import com.ixtaro.skyrimcraft.registry.ModWorld;
import com.ixtaro.skyrimcraft.world.ModWorldData;
import com.ixtaro.skyrimcraft.world.realm.Realm;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.PointedDripstoneBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.WallBannerBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jetbrains.annotations.Nullable;

/**
 * Builds, once per position, the arrival site in each realm: Oblivion, Sovngarde, the Soul Cairn
 * and Apocrypha, each with a gate back home. Built sites are remembered in the world data.
 */
public final class RealmSites {
    private RealmSites() {}

    /**
     * The key joins the realm id and the column, for example "<id>:100,-20"; the stored long
     * decodes back to the arrival position, with 0 only used if the entry is not a long. Any realm
     * other than Oblivion, Sovngarde and the Soul Cairn falls through to the Apocrypha builder.
     */
    public static BlockPos ensure(ServerLevel level, Realm realm, int x, int z) {
        var data = ModWorldData.get(level.getServer());
        CompoundTag sites = data.section("realm_sites");
        String key = realm.id + ":" + x + "," + z;
        if (sites.contains(key)) {
            return BlockPos.of(sites.getLongOr(key, 0));
        }
        // Loads the chunk holding the column before the heightmap is read; the shift floors, so x
        // = -1 maps to chunk -1, not 0.
        level.getChunk(x >> 4, z >> 4);
        // Mixing the coordinates into the world seed makes the same seed and column give the same
        // random choices each time a site is built.
        RandomSource random = RandomSource.create(level.getSeed() ^ (long) x * 341873128712L ^ (long) z * 132897987541L);
        int y = surface(level, x, z, realm);
        var b = new Build(level, random, new BlockPos(x, y, z));
        BlockPos arrival = switch (realm) {
            case OBLIVION -> oblivion(b);
            case SOVNGARDE -> sovngarde(b, data);
            case SOUL_CAIRN -> soulCairn(b);
            default -> apocrypha(b);
        };
        sites.putLong(key, arrival.asLong());
        data.changed();
        return arrival;
    }

    /**
     * Rejects empty or near-void columns and columns topped by fluid. For those, Oblivion uses at
     * least 70, so water with its top at 63 gives max(65, 70) = 70, and every other realm uses 80.
     * Otherwise the height is capped 60 below the world top, leaving room for the tall structures
     * above the origin.
     */
    private static int surface(ServerLevel level, int x, int z, Realm realm) {
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        BlockState below = level.getBlockState(new BlockPos(x, y - 1, z));
        boolean bad = y <= level.getMinY() + 4 || !below.getFluidState().isEmpty();
        if (bad) {
            return realm == Realm.OBLIVION ? Math.max(y + 2, 70) : 80;
        }
        return Math.min(y, level.getMaxY() - 60);
    }

    /**
     * Clears everything above the rectangle, and above a noisy slope that rises outward across the margin,
     * so the border looks uneven rather than boxed-out. Dirt left exposed by the cut turns to grass.
     */
    private static void clearing(Build b, int x0, int z0, int x1, int z1, int margin) {
        for (int x = x0 - margin; x <= x1 + margin; x++) {
            for (int z = z0 - margin; z <= z1 + margin; z++) {
                // Distance outside the rectangle in the larger axis; zero or negative means
                // inside, for example x = x1 + 5 gives out = 5.
                int out = Math.max(Math.max(x0 - x, x - x1), Math.max(z0 - z, z - z1));
                // Outside the rectangle the cut floor rises with distance plus a noise term scaled
                // by 3 and truncated, minus one; out = 5 with noise 0.5 gives 5 + 1 - 1 = 5, so
                // clearing starts at y = 6.
                int allowed = Math.max(0, out) + (int) (b.noise(x >> 2, 7, z >> 2) * 3.0f) - 1;
                if (out <= 0) {
                    allowed = -1;
                }
                boolean cut = false;
                // Each column is cleared for 90 blocks above its floor; inside the rectangle that
                // means y = 0 through 89.
                for (int y = allowed + 1; y <= allowed + 90; y++) {
                    if (b.get(x, y, z).isAir()) {
                        continue;
                    }
                    b.set(x, y, z, Blocks.AIR.defaultBlockState());
                    cut = true;
                }
                // Only columns outside the rectangle that actually lost blocks get their exposed
                // dirt turned to grass.
                if (cut && out > 0 && b.get(x, allowed, z).is(Blocks.DIRT)) {
                    b.set(x, allowed, z, Blocks.GRASS_BLOCK.defaultBlockState());
                }
            }
        }
    }

    private static void platform(Build b, int r, BlockState top, BlockState fill) {
        for (int x = -r; x <= r; x++) {
            for (int z = -r; z <= r; z++) {
                // Keeps a rough disc; for r = 7 the limit is 56, so (7, 2) at 53 is kept and (7,
                // 3) at 58 is skipped.
                if (x * x + z * z > r * r + r) {
                    continue;
                }
                // The surface layer sits one below the origin, and the seven blocks above it are
                // emptied so the arrival area is open.
                b.set(x, -1, z, top);
                for (int y = 0; y <= 6; y++) {
                    b.set(x, y, z, Blocks.AIR.defaultBlockState());
                }
                // Fill down to solid ground; below the top layers only every fourth column continues as a pillar.
                for (int y = -2; y > -40; y--) {
                    BlockState s = b.get(x, y, z);
                    // A solid block that holds no fluid ends the fill. Below y = -3 only columns
                    // whose x and z are both multiples of 4 go on, reaching at most y = -39.
                    if (s.isSolid() && s.getFluidState().isEmpty()
                            || (Math.abs(x) % 4 != 0 || Math.abs(z) % 4 != 0) && y < -3) {
                        break;
                    }
                    b.set(x, y, z, fill);
                }
            }
        }
    }

    private static BlockPos oblivion(Build b) {
        BlockState bricks = ModWorld.DAEDRIC_BRICKS.get().defaultBlockState();
        BlockState stone = ModWorld.DAEDRIC_STONE.get().defaultBlockState();
        // A radius-7 platform of Daedric bricks over Daedric stone, then the crying-obsidian gate
        // back home.
        platform(b, 7, bricks, stone);
        Gates.arch(b, bricks, Blocks.CRYING_OBSIDIAN.defaultBlockState(), Realm.HOME);

        // A causeway from the gate toward the tower.
        for (int z = -8; z >= -34; z--) {
            for (int x = -1; x <= 1; x++) {
                // Each causeway block follows the ground height of its own column, so the path
                // hugs the terrain rather than staying level.
                int g = ground(b, x, z);
                b.set(x, g - 1, z, stone);
                for (int y = g; y <= g + 3; y++) {
                    if (!b.get(x, y, z).isAir()) {
                        b.set(x, y, z, Blocks.AIR.defaultBlockState());
                    }
                }
            }
        }

        // The tower: a hollow, bevelled shell with a floor every ten blocks and a ladder up the back.
        int tz = -44;
        // Ground height at the tower centre, relative to the origin, from which the tower Build t
        // is obtained.
        int base = ground(b, 0, tz);
        Build t = b.lift(base);
        int height = 40;
        for (int y = -4; y <= height; y++) {
            for (int x = -6; x <= 6; x++) {
                for (int z = tz - 6; z <= tz + 6; z++) {
                    int dx = Math.abs(x);
                    int dz = Math.abs(z - tz);
                    // A square five blocks out from the centre with its corners cut where dx + dz
                    // exceeds 8, so (5, 4) and (5, 5) are left out. The shell is the outer ring of
                    // that shape.
                    boolean inside = dx + dz <= 8 && dx <= 5 && dz <= 5;
                    boolean shell = inside && (dx + dz >= 7 || dx == 5 || dz == 5);
                    if (inside) {
                        if (shell) {
                            // Every tenth level minus one (9, 19, 29, 39) is a crying obsidian
                            // band; negative y never matches because Java's remainder keeps the
                            // sign.
                            t.set(x, y, z, y % 10 == 9 ? Blocks.CRYING_OBSIDIAN.defaultBlockState() : bricks);
                        } else if (y <= -1 || (y % 10 == 0 && y > 0)) {
                            t.set(x, y, z, stone);
                        } else {
                            t.set(x, y, z, Blocks.AIR.defaultBlockState());
                        }
                    }
                }
            }
        }
        // Cuts a three-wide, three-high doorway in the south wall at tz + 5, the side facing the
        // causeway and the gate.
        for (int y = 0; y <= 2; y++) {
            for (int x = -1; x <= 1; x++) {
                t.set(x, y, tz + 5, Blocks.AIR.defaultBlockState());
            }
        }
        for (int y = 0; y <= height; y++) {
            // The ladder is placed after the floors, so at (0, tz - 4) it replaces the floor
            // blocks at y = 10, 20, 30 and the roof at 40, and opens a shaft through them.
            t.set(0, y, tz - 4, Blocks.LADDER.defaultBlockState().setValue(LadderBlock.FACING, Direction.SOUTH));
        }
        // Lanterns on every floor, and a Dremora on each floor above the ground.
        for (int floor = 0; floor < height; floor += 10) {
            t.set(-3, floor + 1, tz, Blocks.SOUL_LANTERN.defaultBlockState());
            t.set(3, floor + 1, tz, Blocks.LANTERN.defaultBlockState());
            if (floor > 0) {
                t.hostile(floor > 20 ? HostileNpc.Kind.DREMORA_MAGE : HostileNpc.Kind.DREMORA, 2, floor + 1, tz + 2);
            }
        }
        // The summit: the sigil stone ringed by soul campfires and crenellations, guarded by a Dremora lord.
        t.fill(-2, height, tz - 2, 2, height, tz + 2, Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState());
        t.set(0, height + 1, tz, ModWorld.SIGIL_STONE_BLOCK.get().defaultBlockState());
        for (int[] p : new int[][]{{-2, -2}, {2, -2}, {-2, 2}, {2, 2}}) {
            t.set(p[0], height + 1, tz + p[1], Blocks.SOUL_CAMPFIRE.defaultBlockState());
        }
        for (int x = -5; x <= 5; x++) {
            for (int z = tz - 5; z <= tz + 5; z++) {
                // Since 7 is odd, only positions with |x| + |z - tz| = 8 pass, such as (5, 3) and
                // (4, 4), which places alternating merlons along the bevelled edge.
                if ((Math.abs(x) + Math.abs(z - tz)) % 2 == 0 && Math.abs(x) + Math.abs(z - tz) >= 7 && Math.abs(x) + Math.abs(z - tz) <= 8) {
                    t.set(x, height + 1, z, bricks);
                }
            }
        }
        t.hostile(HostileNpc.Kind.DREMORA_LORD, 0, height + 1, tz + 3);
        t.chest(-3, height + 1, tz, Direction.EAST, "oblivion_tower");

        // A ring of spikes around the tower.
        for (int a = 0; a < 360; a += 40) {
            int x = (int) Math.round(Math.cos(Math.toRadians(a)) * 10);
            int z = tz + (int) Math.round(Math.sin(Math.toRadians(a)) * 10);
            int g = ground(b, x, z);
            // The spike height is 3 plus a % 3: 3 for a = 0, 4 for 40, 5 for 80, then the pattern
            // repeats. A dripstone tip caps each one.
            for (int y = 0; y < 3 + (a % 3); y++) {
                b.set(x, g + y, z, bricks);
            }
            b.set(x, g + 3 + (a % 3), z, Blocks.POINTED_DRIPSTONE.defaultBlockState().setValue(PointedDripstoneBlock.TIP_DIRECTION, Direction.UP));
        }
        // Guards before the tower door, and flame atronachs along the causeway.
        t.hostile(HostileNpc.Kind.DREMORA, -4, 0, tz + 8);
        t.hostile(HostileNpc.Kind.DREMORA, 4, 0, tz + 8);
        // The atronachs use a fixed height one above the origin rather than the ground height.
        b.creature(CreatureKind.FLAME_ATRONACH, -6, 1, -18);
        b.creature(CreatureKind.FLAME_ATRONACH, 6, 1, -24);
        // Arrival is three blocks from the origin on the causeway side of the platform.
        return b.at(0, 0, -3);
    }

    private static int ground(Build b, int x, int z) {
        BlockPos p = b.at(x, 0, z);
        // Returns the heightmap height relative to the site origin, so with the origin at 70 and
        // the heightmap at 74 it gives 4; a column reaching no higher than the void margin counts
        // as level with the origin.
        int y = b.level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, p.getX(), p.getZ());
        if (y <= b.level.getMinY() + 4) {
            return 0;
        }
        return y - b.origin.getY();
    }

    private static BlockPos sovngarde(Build b, ModWorldData data) {
        BlockState bricks = ModBlocks.NORDIC_STONE_BRICKS.get().defaultBlockState();
        BlockState carved = ModBlocks.NORDIC_CARVED_STONE.get().defaultBlockState();
        // One large clearing covers the gate, the chasm, the bridge and the hall, running out to z
        // = 68 with a 28-block ragged margin.
        clearing(b, -16, -10, 16, 68, 28);
        platform(b, 7, carved, bricks);
        Gates.arch(b, bricks, Blocks.GOLD_BLOCK.defaultBlockState(), Realm.HOME);

        // A chasm spanned by a bone bridge with arched ribs.
        for (int x = -16; x <= 16; x++) {
            for (int z = 12; z <= 30; z++) {
                // The chasm spans z 12 to 30 and goes 25 blocks below the surface; anything up to
                // 12 above the origin is also removed so the bridge is unobstructed.
                for (int y = -1; y > -26; y--) {
                    b.set(x, y, z, Blocks.AIR.defaultBlockState());
                }
                for (int y = 0; y <= 12; y++) {
                    if (!b.get(x, y, z).isAir()) {
                        b.set(x, y, z, Blocks.AIR.defaultBlockState());
                    }
                }
            }
        }
        for (int z = 8; z <= 34; z++) {
            for (int x = -1; x <= 1; x++) {
                // The bone deck runs from z = 8 to 34, so it rests on ground on both sides of the
                // chasm.
                b.set(x, -1, z, Blocks.BONE_BLOCK.defaultBlockState().setValue(RotatedPillarBlock.AXIS, Direction.Axis.Z));
            }
            // Ribs stand at z = 12, 16, 20, 24 and 28. Each is a half ellipse 4 wide and 6 high,
            // from (4, -1) through (0, 5) to (-4, -1), drawn as 13 points.
            if (z % 4 == 0 && z > 10 && z < 32) {
                for (int a = 0; a <= 180; a += 15) {
                    int x = (int) Math.round(Math.cos(Math.toRadians(a)) * 4);
                    int y = (int) Math.round(Math.sin(Math.toRadians(a)) * 6) - 1;
                    b.set(x, y, z, Blocks.BONE_BLOCK.defaultBlockState());
                }
            }
        }

        // Tsun waits beside the path, near the gate.
        var tsun = b.npc(NpcRole.SOVNGARDE_HERO, 2, 0, 6);
        // npc may return null, so the name and home are set only when Tsun exists.
        if (tsun != null) {
            tsun.setCustomName(Component.literal("Tsun"));
            tsun.setHomeTo(tsun.blockPosition(), 4);
        }

        // The hall, reached by a short stone approach.
        int hz0 = 38, hz1 = 64;
        int g = 0;
        // g is 0, so the hall Build sits at the origin's level.
        Build hall = b.lift(g);
        for (int z = 35; z <= hz0; z++) {
            for (int x = -2; x <= 2; x++) {
                int gy = ground(b, x, z) - g;
                // The approach fills from the ground up to y = -1 when the ground is lower, and
                // lays only y = -1 when the ground is at or above the origin.
                for (int y = Math.min(gy, -1); y <= -1; y++) {
                    hall.set(x, y, z, bricks);
                }
                for (int y = 0; y <= 4; y++) {
                    hall.set(x, y, z, Blocks.AIR.defaultBlockState());
                }
            }
        }
        hall.pad(-14, hz0, 14, hz1, bricks, Blocks.STONE.defaultBlockState(), 20, 30);
        var style = new Parts.Style(Blocks.STONE_BRICKS.defaultBlockState(), Blocks.CHISELED_STONE_BRICKS.defaultBlockState(),
                Blocks.DARK_OAK_LOG.defaultBlockState(), Blocks.DARK_OAK_PLANKS.defaultBlockState(), Blocks.DARK_OAK_STAIRS,
                Blocks.DARK_OAK_PLANKS.defaultBlockState(), Blocks.DARK_OAK_DOOR, Blocks.GOLD_BLOCK.defaultBlockState(), Blocks.GLASS_PANE.defaultBlockState());
        Parts.hall(hall, -12, hz0 + 1, 12, hz1 - 1, 9, style, Direction.NORTH);
        // Fire pits down the aisle, long tables on both sides, and a seat under a yellow banner at the far end.
        for (int z = hz0 + 5; z <= hz1 - 5; z += 6) {
            hall.set(0, -1, z, Blocks.NETHERRACK.defaultBlockState());
            hall.set(0, 0, z, Blocks.FIRE.defaultBlockState());
        }
        // The table tops run from z = 42 to 60 at x = -6 and x = 6.
        for (int z = hz0 + 4; z <= hz1 - 4; z++) {
            hall.set(-6, 0, z, Blocks.DARK_OAK_SLAB.defaultBlockState().setValue(SlabBlock.TYPE, SlabType.TOP));
            hall.set(6, 0, z, Blocks.DARK_OAK_SLAB.defaultBlockState().setValue(SlabBlock.TYPE, SlabType.TOP));
        }
        hall.set(0, 0, hz1 - 3, hall.stair(Blocks.DARK_OAK_STAIRS, Direction.NORTH, false));
        hall.set(0, 2, hz1 - 2, Blocks.WALL_BANNER.pick(DyeColor.YELLOW).defaultBlockState().setValue(WallBannerBlock.FACING, Direction.NORTH));
        hall.chest(-10, 0, hz1 - 3, Direction.EAST, "sovngarde");
        hall.chest(10, 0, hz1 - 3, Direction.WEST, "sovngarde");
        // The heroes, named, along the tables.
        String[] heroes = {"Ysgramor", "Jurgen Windcaller", "Gormlaith Golden-Hilt", "Felldir the Old", "Hakon One-Eye", "Ulfric's Fathers"};
        // The names array has six entries to match the loop. Heroes alternate between x = -3 and x
        // = 3 at z = 43, 46, ... 58, just inside the tables.
        for (int i = 0; i < 6; i++) {
            var hero = hall.npc(NpcRole.SOVNGARDE_HERO, i % 2 == 0 ? -3 : 3, 0, hz0 + 5 + i * 3);
            if (hero != null) {
                hero.setCustomName(Component.literal(heroes[i]));
            }
        }
        // The hall's centre, z = 51, is appended to the "halls" list and written back into the
        // "valor" section, where hallOfValor finds it.
        BlockPos hallPos = hall.at(0, 0, (hz0 + hz1) / 2);
        ListTag list = data.section("valor").getListOrEmpty("halls");
        list.add(LongTag.valueOf(hallPos.asLong()));
        data.section("valor").put("halls", list);
        data.changed();
        return b.at(0, 0, 3);
    }

    /** The nearest recorded Hall of Valor within 64 blocks of {@code near}, or null if there is none. */
    @Nullable
    public static BlockPos hallOfValor(ServerLevel level, BlockPos near) {
        var data = ModWorldData.get(level.getServer());
        BlockPos best = null;
        for (Tag t : data.section("valor").getListOrEmpty("halls")) {
            if (t instanceof LongTag lt) {
                BlockPos p = BlockPos.of(lt.longValue());
                // 4096 is 64 squared, and the test is strict, so a hall exactly 64 blocks away is
                // excluded. Non-long entries are skipped, and on a tie the earlier entry is kept.
                if (p.distSqr(near) < 4096 && (best == null || p.distSqr(near) < best.distSqr(near))) {
                    best = p;
                }
            }
        }
        return best;
    }

    private static BlockPos soulCairn(Build b) {
        BlockState black = Blocks.POLISHED_BLACKSTONE_BRICKS.defaultBlockState();
        // A 25 by 25 clearing with a 16-block margin, then a radius-11 disc of soul soil over
        // blackstone.
        clearing(b, -12, -12, 12, 12, 16);
        platform(b, 11, Blocks.SOUL_SOIL.defaultBlockState(), Blocks.BLACKSTONE.defaultBlockState());
        Gates.arch(b, black, ModBlocks.SOUL_GEM_CRYSTALS.get().defaultBlockState(), Realm.HOME);

        // The henge: six obsidian obelisks set with soul gems, each topped by a soul campfire.
        for (int a = 30; a < 360; a += 60) {
            int x = (int) Math.round(Math.cos(Math.toRadians(a)) * 9);
            int z = (int) Math.round(Math.sin(Math.toRadians(a)) * 9);
            for (int y = 0; y < 7; y++) {
                // Obsidian from y = 0 to 6 with the crystal set at y = 3.
                b.set(x, y, z, y == 3 ? ModBlocks.SOUL_GEM_CRYSTALS.get().defaultBlockState() : Blocks.OBSIDIAN.defaultBlockState());
            }
            b.set(x, 7, z, Blocks.SOUL_CAMPFIRE.defaultBlockState());
        }
        // Dead bushes scattered around, kept off the arrival path.
        for (int i = 0; i < 8; i++) {
            int x = b.range(-9, 9);
            int z = b.range(-9, 9);
            // Positions with |x| at most 3 and |z| at most 1 are skipped to keep the arrival lane
            // clear, so fewer than eight bushes may appear.
            if (Math.abs(x) > 3 || Math.abs(z) > 1) {
                b.set(x, 0, z, Blocks.DEAD_BUSH.defaultBlockState());
            }
        }
        b.chest(-5, 0, 5, Direction.EAST, "soul_cairn");
        b.chest(5, 0, -5, Direction.WEST, "soul_cairn");
        b.hostile(HostileNpc.Kind.BONEMAN, -6, 0, -4);
        b.hostile(HostileNpc.Kind.BONEMAN, 6, 0, 4);
        HostileNpc keeper = b.hostile(HostileNpc.Kind.MISTMAN, 0, 0, -8);
        if (keeper != null) {
            keeper.setCustomName(Component.literal("Keeper of the Cairn"));
            var hp = keeper.getAttribute(Attributes.MAX_HEALTH);
            if (hp != null) {
                // The base maximum is raised before health is set, because setHealth is capped at
                // the current maximum health.
                hp.setBaseValue(120.0D);
                keeper.setHealth(120f);
            }
        }
        return b.at(0, 0, 3);
    }

    private static BlockPos apocrypha(Build b) {
        BlockState black = Blocks.CONCRETE.pick(DyeColor.BLACK).defaultBlockState();
        BlockState green = Blocks.WARPED_WART_BLOCK.defaultBlockState();
        // The clearing spans z -38 to 9 to cover the whole path and the shrine.
        clearing(b, -14, -38, 14, 9, 12);
        platform(b, 8, black, Blocks.BLACKSTONE.defaultBlockState());
        Gates.arch(b, black, green, Realm.HOME);

        // A path to the shrine, patterned with bookshelves, with shelf columns hanging below it.
        for (int z = -8; z >= -30; z--) {
            for (int x = -1; x <= 1; x++) {
                // Java's remainder can be negative, but multiples of 3 still give 0, so z = -9, x
                // = 0 and z = -8, x = -1 both get a bookshelf.
                b.set(x, -1, z, (z + x) % 3 == 0 ? Blocks.BOOKSHELF.defaultBlockState() : black);
                // The loop walks down from y = -2 until it meets a solid block or passes y = -7.
                // Only the centre column at z = -10, -15, -20, -25 and -30 gets hanging shelves.
                for (int y = -2; y > -8 && !b.get(x, y, z).isSolid(); y--) {
                    if (x == 0 && z % 5 == 0) {
                        b.set(x, y, z, Blocks.BOOKSHELF.defaultBlockState());
                    }
                }
                for (int y = 0; y <= 3; y++) {
                    b.set(x, y, z, Blocks.AIR.defaultBlockState());
                }
            }
        }
        // Leaning stacks of shelves or stems beside the path, each topped with a light.
        for (int i = 0; i < 10; i++) {
            int x = b.range(-14, 14);
            int z = b.range(-34, 8);
            // Positions with |x| at most 3 are skipped so no stack lands on the three-wide path.
            if (Math.abs(x) > 3) {
                int h = b.range(5, 14);
                for (int y = -4; y < h; y++) {
                    // Odd i swing up to one block sideways along a sine of the height; even i
                    // multiply by zero and stand straight.
                    int ox = (int) Math.round(Math.sin(y * 0.6 + i) * (i % 2));
                    // Stacks with i = 0, 3, 6 and 9 use warped stems; the rest are bookshelves.
                    // Each starts four blocks below the surface.
                    b.set(x + ox, y, z, i % 3 == 0 ? Blocks.WARPED_STEM.defaultBlockState() : Blocks.BOOKSHELF.defaultBlockState());
                }
                // The light sits on top at the unshifted x: a sea lantern for even i, a lit candle
                // for odd i.
                b.set(x, h, z, i % 2 == 0 ? Blocks.SEA_LANTERN.defaultBlockState() : Blocks.CANDLE.defaultBlockState().setValue(CandleBlock.LIT, true));
            }
        }
        // The shrine: the Black Book on a chiseled blackstone plinth.
        for (int x = -3; x <= 3; x++) {
            // A 7 by 7 warped-wart floor from z = -36 to -30, cleared five high, holds the plinth
            // at its centre row z = -34.
            for (int z = -36; z <= -30; z++) {
                b.set(x, -1, z, green);
                for (int y = 0; y <= 4; y++) {
                    b.set(x, y, z, Blocks.AIR.defaultBlockState());
                }
            }
        }
        b.set(0, 0, -34, Blocks.CHISELED_POLISHED_BLACKSTONE.defaultBlockState());
        b.set(0, 1, -34, ModWorld.BLACK_BOOK_BLOCK.get().defaultBlockState());
        b.chest(-3, 0, -35, Direction.EAST, "apocrypha");
        // Three seekers stand along the centre of the path, between the gate and the shrine.
        b.hostile(HostileNpc.Kind.SEEKER, -2, 0, -20);
        b.hostile(HostileNpc.Kind.SEEKER, 2, 0, -28);
        b.hostile(HostileNpc.Kind.SEEKER, 0, 0, -12);
        return b.at(0, 0, -3);
    }

}
