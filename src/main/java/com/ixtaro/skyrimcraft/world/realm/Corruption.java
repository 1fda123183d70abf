/*
 * Turns land around a gate into a burned scar through two separate passes. corruptColumn rewrites
 * one block column: it strips the canopy above the top block, then replaces that top block by
 * kind. Soil becomes scorched earth or netherrack, rock becomes daedric stone or blackstone, and
 * logs become basalt. A single random roll may then add lava, fire or magma depending on the edge
 * value. paint swaps biome cells within a radius of the gate to the scar biome, and paintLive
 * applies it to loaded chunks and resends the biomes. corrupted reports a column as done when its
 * top block is one of the two surface blocks placed here.
 */
package com.ixtaro.skyrimcraft.world.realm;

import com.ixtaro.skyrimcraft.SkyrimCraft;
import com.ixtaro.skyrimcraft.registry.ModWorld;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;

/** The Oblivion Scar: biome repaint plus a terrain pass that burns and
  * scorches the surface. */
public final class Corruption {
    public static final ResourceKey<Biome> SCAR = ResourceKey.create(Registries.BIOME,
        SkyrimCraft.id("oblivion_scar"));
    public static final int MAX_RADIUS = 50;

    private Corruption() {}

    /**
     * Soil surfaces become scorched earth or netherrack, and soil up to two blocks below also
     * becomes scorched earth.
     */
    private static boolean soil(BlockState s) {
        return s.is(Blocks.GRASS_BLOCK) || s.is(Blocks.DIRT) || s.is(Blocks.PODZOL) || s.is(Blocks.MYCELIUM)
            || s.is(Blocks.COARSE_DIRT) || s.is(Blocks.ROOTED_DIRT) || s.is(Blocks.FARMLAND)
            || s.is(Blocks.DIRT_PATH) || s.is(Blocks.MOSS_BLOCK) || s.is(Blocks.MUD)
            || s.is(BlockTags.SAND) || s.is(Blocks.SNOW_BLOCK) || s.is(Blocks.POWDER_SNOW)
            || s.is(Blocks.CLAY) || s.is(Blocks.GRAVEL);
    }

    /**
     * Rock surfaces become daedric stone or blackstone.
     */
    private static boolean rock(BlockState s) {
        return s.is(BlockTags.BASE_STONE_OVERWORLD) || s.is(Blocks.COBBLESTONE)
            || s.is(Blocks.MOSSY_COBBLESTONE) || s.is(BlockTags.TERRACOTTA) || s.is(Blocks.CALCITE)
            || s.is(Blocks.ICE) || s.is(Blocks.PACKED_ICE) || s.is(Blocks.SANDSTONE);
    }

    /** True if the column already carries our surface blocks. */
    public static boolean corrupted(LevelAccessor level, int x, int z) {
        // Subtracting one gives the highest motion-blocking block that is not leaves, the same top
        // block that corruptColumn rewrites.
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - 1;
        BlockState s = level.getBlockState(new BlockPos(x, y, z));
        return s.is(ModWorld.SCORCHED_EARTH.get()) || s.is(ModWorld.DAEDRIC_STONE.get());
    }

    /** @param edge 0 near the gate rising toward 1 at the patch edge; magma
      * and lava only appear below set edge values. */
    public static void corruptColumn(LevelAccessor level, int x, int z, float edge, RandomSource random) {
        int top = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - 1;
        // Skips columns at the world floor, which leaves room for the two blocks scorched below
        // the top.
        if (top <= level.getMinY() + 2) return;
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos(x, top, z);

        // Canopy and overhang first: leaves burn or vanish, logs turn to basalt.
        int surface = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);
        // WORLD_SURFACE counts leaves, so this range spans any canopy or overhang above the top
        // block. Flag 2 sends changes to clients without neighbour updates.
        for (int y = surface; y > top; y--) {
            p.setY(y);
            BlockState s = level.getBlockState(p);
            if (s.is(BlockTags.LEAVES)) {
                level.setBlock(p, random.nextFloat() < 0.04f ? Blocks.FIRE.defaultBlockState()
                    : Blocks.AIR.defaultBlockState(), 2);
            } else if (s.is(BlockTags.LOGS)) {
                Direction.Axis axis = s.hasProperty(RotatedPillarBlock.AXIS)
                    ? s.getValue(RotatedPillarBlock.AXIS) : Direction.Axis.Y;
                level.setBlock(p, Blocks.BASALT.defaultBlockState()
                    .setValue(RotatedPillarBlock.AXIS, axis), 2);
            } else if (s.canBeReplaced() && s.getFluidState().isEmpty() && !s.isAir()) {
                level.setBlock(p, Blocks.AIR.defaultBlockState(), 2);
            }
        }

        p.setY(top);
        BlockState s = level.getBlockState(p);
        if (s.is(BlockTags.LOGS)) {
            // A log at the top becomes default-axis basalt and nothing else happens to the column.
            level.setBlock(p, Blocks.BASALT.defaultBlockState(), 2);
            return;
        }
        // Fluid surfaces are never scorched or set alight; only water near the gate can turn to
        // magma.
        if (!s.getFluidState().isEmpty()) {
            // Water near the gate occasionally turns to magma.
            if (edge < 0.5f && random.nextFloat() < 0.15f && s.is(Blocks.WATER)) {
                level.setBlock(p, Blocks.MAGMA_BLOCK.defaultBlockState(), 2);
            }
            return;
        }

        BlockState scorched = ModWorld.SCORCHED_EARTH.get().defaultBlockState();
        BlockState daedric = ModWorld.DAEDRIC_STONE.get().defaultBlockState();
        if (soil(s)) {
            level.setBlock(p, random.nextFloat() < 0.15f ? Blocks.NETHERRACK.defaultBlockState() : scorched, 2);
            // Scorch up to two soil blocks below the surface as well.
            for (int d = 1; d <= 2; d++) {
                // Each of the two blocks below is checked separately, and only soil is changed.
                BlockPos below = p.below(d);
                if (soil(level.getBlockState(below))) level.setBlock(below, scorched, 2);
            }
        } else if (rock(s)) {
            level.setBlock(p, random.nextFloat() < 0.2f ? Blocks.BLACKSTONE.defaultBlockState() : daedric, 2);
        } else {
            // Anything else flammable may catch fire.
            if (s.ignitedByLava() && random.nextFloat() < 0.03f && level.getBlockState(p.above()).isAir()) {
                level.setBlock(p.above(), Blocks.FIRE.defaultBlockState(), 2);
            }
            return;
        }

        BlockPos above = p.above();
        // One roll feeds nested thresholds. Below 0.006 gives lava when edge < 0.6 and the spot is
        // walled in; otherwise below 0.02 gives fire on air; otherwise below 0.035 gives magma
        // when edge < 0.8. For example, roll 0.03 at edge 0.5 gives magma.
        float roll = random.nextFloat();
        if (edge < 0.6f && roll < 0.006f && solidAround(level, p)) {
            // Lava only where it is walled in on all sides and below.
            level.setBlock(p, Blocks.LAVA.defaultBlockState(), 3);
        } else if (roll < 0.02f && level.getBlockState(above).isAir()) {
            level.setBlock(above, Blocks.FIRE.defaultBlockState(), 2);
        } else if (roll < 0.035f && edge < 0.8f) {
            level.setBlock(p, Blocks.MAGMA_BLOCK.defaultBlockState(), 2);
        }
    }

    /**
     * Requires all four horizontal neighbours to be solid and free of fluid, and the block below
     * to be solid.
     */
    private static boolean solidAround(LevelAccessor level, BlockPos p) {
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockState s = level.getBlockState(p.relative(d));
            if (!s.isSolid() || !s.getFluidState().isEmpty()) return false;
        }
        return level.getBlockState(p.below()).isSolid();
    }

    /** Repaints one chunk's biomes inside the patch radius, per quart cell;
      * returns whether anything changed. */
    public static boolean paint(LevelAccessor level, ChunkAccess chunk, int gx, int gz, double radius) {
        Holder<Biome> scar = level.registryAccess().lookupOrThrow(Registries.BIOME)
            .get(SCAR).orElse(null);
        // Without a registered scar biome nothing is painted.
        if (scar == null) return false;
        // An array, because the lambda below cannot assign a local variable.
        boolean[] changed = {false};
        double r2 = radius * radius;
        chunk.fillBiomesFromNoise((qx, qy, qz) -> {
            Holder<Biome> current = chunk.getNoiseBiome(qx, qy, qz);
            // Measures from the centre of the 4-block quart cell. For example, qx 10 maps to block
            // 40, whose centre is 42, and with the gate at x 40 that gives cx 2.
            double cx = QuartPos.toBlock(qx) + 2 - gx;
            double cz = QuartPos.toBlock(qz) + 2 - gz;
            // Compares squared distances, so the patch is a disc of the given radius.
            if (cx * cx + cz * cz <= r2) {
                if (!current.is(SCAR)) changed[0] = true;
                return scar;
            }
            return current;
        });
        return changed[0];
    }

    /** Repaints the given chunks that are already loaded and resends the
      * changed biomes to clients. */
    public static void paintLive(ServerLevel level, BlockPos gate, double radius, Collection<ChunkPos> chunks) {
        List<ChunkAccess> changed = new ArrayList<>();
        for (ChunkPos c : chunks) {
            // getChunkNow returns only chunks already loaded; the others are skipped.
            LevelChunk chunkNow = level.getChunkSource().getChunkNow(c.x(), c.z());
            if (chunkNow != null && paint(level, chunkNow, gate.getX(), gate.getZ(), radius)) {
                // Marks the chunk so the repainted biomes are saved.
                chunkNow.markUnsaved();
                changed.add(chunkNow);
            }
        }
        // Resends all the changed chunks' biomes to clients in one batch.
        if (!changed.isEmpty()) level.getChunkSource().chunkMap.resendBiomesForChunks(changed);
    }
}
