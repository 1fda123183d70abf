/*
 * Builds a volcanic island around the build origin with its y 0 at sea level. height turns any
 * offset into a surface height from a noisy coastline, hills, a cone and a crater, and every later
 * step calls it again so terrain, biome and placements agree. build shapes terrain column by
 * column, repaints nearby chunk biomes through paint, then adds mushroomTower and hut structures,
 * NPCs, Ash Spawn and a chest on the slope.
 */
package com.ixtaro.skyrimcraft.worldgen.location;

import com.ixtaro.skyrimcraft.SkyrimCraft;
import com.ixtaro.skyrimcraft.npc.HostileNpc;
import com.ixtaro.skyrimcraft.npc.NpcRole;
import com.ixtaro.skyrimcraft.registry.ModBlocks;
import com.ixtaro.skyrimcraft.registry.ModWorld;

import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HugeMushroomBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

/** An island at sea level: an ash plain, a volcano with a lava crater, mushroom towers rising
 *  from the ash, three survivor huts, Ash Spawn, and a chest on the slope. */
final class AshIsland {
    private AshIsland() {}

    public static final ResourceKey<Biome> ASH_WASTES =
            ResourceKey.create(Registries.BIOME, SkyrimCraft.id("ash_wastes"));

    private static final int RADIUS = 66;

    private static double height(Build b, int x, int z) {
        // The coast radius is 66 scaled by 0.82 plus 0.18 times a weighted mean of two noises.
        // Inland, the cone peaks at 34 and reaches 0 near d 31, and the crater cuts up to 21
        // within d 6. Past the coast the result is a seabed falling 0.8 per block, about -8 at the
        // limit, beyond which -99 marks open sea.
        double d = Math.sqrt(x * x + z * z);
        double coast = RADIUS * (0.82 + 0.18 * (b.noise(Math.floorDiv(x, 12), 0, Math.floorDiv(z, 12))
                + b.noise(Math.floorDiv(x, 5), 1, Math.floorDiv(z, 5)) * 0.5) / 1.5);
        if (d > coast + 10) {
            return -99;
        }
        double t = Math.max(0, 1 - d / coast);
        double hills = 14 * Math.pow(t, 0.8) + (b.noise(Math.floorDiv(x, 7), 2, Math.floorDiv(z, 7)) - 0.5) * 6 * t;
        double cone = Math.max(0, 34 - d * 1.1);
        double crater = d < 6 ? (6 - d) * 3.5 : 0;
        double h = hills + cone - crater;
        if (d > coast) {
            h = -(d - coast) * 0.8;
        }
        return h;
    }

    static void build(Build b) {
        int sea = b.level.getSeaLevel();
        // Lifting by sea level minus origin Y puts y 0 of s at the sea surface, so a negative
        // height means underwater.
        Build s = b.lift(sea - b.origin.getY());

        BlockState ash = ModWorld.ASH_BLOCK.get().defaultBlockState();
        BlockState tuff = Blocks.TUFF.defaultBlockState();
        BlockState basalt = Blocks.BASALT.defaultBlockState();

        s.columns(-RADIUS - 12, -RADIUS - 12, RADIUS + 12, RADIUS + 12, (x, z) -> {
            double h = height(s, x, z);
            // The -99 marker: this column is left untouched.
            if (h < -98) {
                return;
            }
            int top = (int) Math.floor(h);
            // floor sinks from just below the reported ground through any fluid, stopping at -40,
            // so the fill below reaches the sea floor.
            int floor = s.levelGround(x, z) - 1;
            while (floor > -40 && !s.get(x, floor, z).getFluidState().isEmpty()) {
                floor--;
            }
            // Starting two below the lower of floor and top leaves no gap under the new column;
            // the top three blocks are ash, deeper ones basalt or tuff by noise.
            for (int y = Math.min(floor, top) - 2; y <= top; y++) {
                float n = s.noise(x, y, z);
                BlockState fill = y >= top - 2 ? ash : (n < 0.3f ? basalt : tuff);
                s.set(x, y, z, fill);
            }
            if (top >= 0) {
                // Clears up to 30 blocks above the higher of top + 1 and floor + 2 so old terrain
                // cannot stand over the new surface.
                for (int y = top + 1; y <= Math.max(top + 1, floor + 2) + 30; y++) {
                    if (!s.get(x, y, z).isAir()) {
                        s.set(x, y, z, Blocks.AIR.defaultBlockState());
                    }
                }
                // Ash layers on the surface, and a few dead bushes.
                float roll = s.noise(x, top + 1, z);
                // Ash layers count 1 + roll × 8, so 1 to 3 (roll 0.3 gives 3); a roll above 0.985
                // gives a dead bush instead.
                if (roll < 0.35f) {
                    s.set(x, top + 1, z, ModWorld.ASH_LAYER.get().defaultBlockState()
                            .setValue(SnowLayerBlock.LAYERS, 1 + (int) (roll * 8)));
                } else if (roll > 0.985f) {
                    s.set(x, top + 1, z, Blocks.DEAD_BUSH.defaultBlockState());
                }
            } else {
                for (int y = top + 1; y < 0; y++) {
                    s.set(x, y, z, Blocks.WATER.defaultBlockState());
                }
            }
            // The crater: lava over a magma floor, with scattered magma around the cone.
            double d = Math.sqrt(x.intValue() * x.intValue() + z.intValue() * z.intValue());
            if (d < 6) {
                for (int y = top + 1; y <= (int) height(s, 6, 0) - 8; y++) {
                    s.set(x, y, z, Blocks.LAVA.defaultBlockState());
                }
                s.set(x, top, z, Blocks.MAGMA_BLOCK.defaultBlockState());
            } else if (d < 14 && s.noise(x, 9, z) < 0.12f) {
                s.set(x, top, z, Blocks.MAGMA_BLOCK.defaultBlockState());
            }
        });

        // Paint the Ash Wastes biome over the island and the water close around it.
        for (int cx = (b.origin.getX() - RADIUS - 16) >> 4; cx <= (b.origin.getX() + RADIUS + 16) >> 4; cx++) {
            for (int cz = (b.origin.getZ() - RADIUS - 16) >> 4; cz <= (b.origin.getZ() + RADIUS + 16) >> 4; cz++) {
                if (b.touches((cx << 4) - b.origin.getX(), (cz << 4) - b.origin.getZ(),
                        (cx << 4) + 15 - b.origin.getX(), (cz << 4) + 15 - b.origin.getZ())) {
                    paint(s, b.level.getChunk(cx, cz));
                }
            }
        }

        // Mushroom towers rise from the ash's crust.
        int[][] towers = {{-34, 18}, {30, 32}, {38, -20}, {-20, -40}};
        for (int i = 0; i < towers.length; i++) {
            int x = towers[i][0];
            int z = towers[i][1];
            int top = (int) Math.floor(height(s, x, z));
            // Towers on ground below y 2 are skipped; index i sets the height 18 + 3i (18 to 27),
            // the cap colour and the NPC at the top.
            if (top >= 2) {
                mushroomTower(s.lift(top + 1), x, z, 18 + i * 3, i);
            }
        }

        // The survivors' huts: a merchant, an alchemist and a citizen.
        int[][] huts = {{50, 4}, {46, 14}, {54, -8}};
        for (int i = 0; i < huts.length; i++) {
            int x = huts[i][0], z = huts[i][1];
            int top = (int) Math.floor(height(s, x, z));
            // Ground is clamped to at least y 1 so huts never sit in water; index 0, 1, 2 picks
            // merchant, alchemist, citizen.
            if (top < 1) {
                top = 1;
            }
            hut(s.lift(top + 1), x, z);
            s.lift(top + 1).npc(i == 0 ? NpcRole.MERCHANT : (i == 1 ? NpcRole.ALCHEMIST : NpcRole.CITIZEN), x, 0, z);
        }

        // Ash Spawn on the plain.
        for (int[] p : new int[][]{{-12, 30}, {20, -14}, {-30, -10}, {10, 40}, {-40, 34}}) {
            int top = (int) Math.floor(height(s, p[0], p[1]));
            // Ash Spawn only go on ground at y 1 or above.
            if (top >= 1) {
                s.lift(top + 1).hostile(HostileNpc.Kind.ASH_SPAWN, p[0], 0, p[1]);
            }
        }

        // The island's chest, on the volcano's slope.
        int ct = (int) Math.floor(height(s, 0, 20));
        s.lift(ct + 1).chest(0, 0, 20, Direction.NORTH, "ash_island");
    }

    private static void paint(Build b, ChunkAccess chunk) {
        // Nothing is painted if the registry lacks the biome.
        Holder<Biome> wastes = b.level.registryAccess().lookupOrThrow(Registries.BIOME).get(ASH_WASTES).orElse(null);
        if (wastes == null) {
            return;
        }
        chunk.fillBiomesFromNoise((qx, qy, qz) -> {
            Holder<Biome> current = chunk.getNoiseBiome(qx, qy, qz);
            // Each quart cell is sampled at its centre, block + 2. height above -6 takes the
            // island plus about 7.5 blocks of seabed, since -(d - coast) × 0.8 > -6 means d -
            // coast < 7.5; other cells keep their biome.
            int x = QuartPos.toBlock(qx) + 2 - b.origin.getX();
            int z = QuartPos.toBlock(qz) + 2 - b.origin.getZ();
            return height(b, x, z) > -6 ? wastes : current;
        });
    }

    private static void mushroomTower(Build b, int x, int z, int h, int i) {
        // The stem: a hollow 5×5 trunk shell, which gives a climbable shaft.
        BlockState stem = Blocks.MUSHROOM_STEM.defaultBlockState();
        BlockState cap = (i % 2 == 0 ? Blocks.BROWN_MUSHROOM_BLOCK : Blocks.RED_MUSHROOM_BLOCK)
                .defaultBlockState().setValue(HugeMushroomBlock.DOWN, false);
        BlockState glow = ModBlocks.MUSHROOM_TREE_BLOCK.get().defaultBlockState();
        for (int y = 0; y < h; y++) {
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) {
                    if (Math.abs(dx) + Math.abs(dz) <= 3) {
                        // Corners with |dx| + |dz| of 4 are left out; cells with |dx| or |dz| of 2
                        // form the stem, and the inner 3×3 becomes air.
                        boolean shell = Math.abs(dx) == 2 || Math.abs(dz) == 2
                                || Math.abs(dx) + Math.abs(dz) == 3;
                        b.set(x + dx, y, z + dz, shell ? stem : Blocks.AIR.defaultBlockState());
                    }
                }
            }
            // A ladder up the inside of the shaft.
            b.set(x, y, z + 1, Blocks.LADDER.defaultBlockState().setValue(LadderBlock.FACING, Direction.NORTH));
        }
        // North-side doorway for climbers.
        for (int dy = 0; dy <= 2; dy++) {
            b.set(x, dy, z - 2, Blocks.AIR.defaultBlockState());
        }
        // Three tiers of cap, each a shade smaller, glowing toward the stem.
        int[] levels = {h - 1, h * 2 / 3, h / 3};
        int[] radii = {7, 5, 4};
        for (int k = 0; k < levels.length; k++) {
            int y = levels[k];
            int r = radii[k];
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    double d = Math.sqrt(dx * dx + dz * dz);
                    if (d > r + 0.4 || d < 2.2) {
                        continue;
                    }
                    b.set(x + dx, y, z + dz, d > r - 1 ? cap : glow);
                    if (d > r - 0.6) {
                        b.set(x + dx, y - 1, z + dz, cap); // rim hangs down one block
                    }
                }
            }
        }
        b.set(x, h, z, glow);
        b.set(x, h + 1, z, glow);

        // Loot and an NPC at the top.
        b.lootIn(x + 1, h, z, "ash_island");
        // Tower 0 gets a wizard, the others a trainer, three blocks out on the top tier.
        b.npc(i == 0 ? NpcRole.WIZARD : NpcRole.TRAINER, x + 3, h, z);
    }

    private static void hut(Build b, int x, int z) {
        // Nothing is built unless touches accepts the hut's 9×9 square.
        if (!b.touches(x - 4, z - 4, x + 4, z + 4)) {
            return;
        }
        BlockState clay = Blocks.DYED_TERRACOTTA.pick(DyeColor.BROWN).defaultBlockState();
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                for (int dy = -1; dy <= 4; dy++) {
                    // Weighting dy squared by 1.4 flattens the dome: shell where d is in (2.6,
                    // 3.6], air inside. At the centre dy 3 gives √12.6 ≈ 3.55, clay, and dy 4 is
                    // outside, so the roof block at y 3 holds the hanging lantern at y 2.
                    double d = Math.sqrt(dx * dx + dz * dz + dy * dy * 1.4);
                    if (dy == -1) {
                        // Packed mud floor disc of radius √10.
                        if (dx * dx + dz * dz <= 10) {
                            b.set(x + dx, dy, z + dz, Blocks.PACKED_MUD.defaultBlockState());
                        }
                        continue;
                    }
                    if (dy >= 0 && d <= 3.6) {
                        b.set(x + dx, dy, z + dz, d > 2.6 ? clay : Blocks.AIR.defaultBlockState());
                    }
                }
            }
        }
        // Two-high doorway through the north wall.
        b.set(x, 0, z - 3, Blocks.AIR.defaultBlockState());
        b.set(x, 1, z - 3, Blocks.AIR.defaultBlockState());
        b.set(x + 1, 0, z + 1, Blocks.BARREL.defaultBlockState());
        b.set(x - 1, 0, z + 1, ModBlocks.HEARTHFIRE_HEARTHS.get().defaultBlockState());
        b.set(x, 2, z, Blocks.LANTERN.defaultBlockState().setValue(LanternBlock.HANGING, true));
    }
}
