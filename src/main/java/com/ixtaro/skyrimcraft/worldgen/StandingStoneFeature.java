package com.ixtaro.skyrimcraft.worldgen;

import com.mojang.serialization.MapCodec;
import com.ixtaro.skyrimcraft.magic.StandingStone;
import com.ixtaro.skyrimcraft.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;

/**
 * A guardian standing stone in the wild: one of the stones (picked at random) on a round stone
 * platform, crowned with a carved cap and ringed by four weathered menhirs. Touching it grants its
 * blessing (StandingStoneBlock).
 */
public record StandingStoneFeature() implements Feature {
    public static final MapCodec<StandingStoneFeature> CODEC =
            MapCodec.unit(StandingStoneFeature::new);

    @Override
    public MapCodec<StandingStoneFeature> codec() {
        return CODEC;
    }

    /**
     * Rejects before writing any block if a column of the 5×5 footprint lacks solid ground or
     * holds fluid at origin height. Once it passes, the stone is always built and true returned.
     */
    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator chunkGenerator, RandomSource random, BlockPos origin) {
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                BlockPos ground = origin.offset(dx, -1, dz);
                if (!level.getBlockState(ground).isSolid() || !level.getFluidState(ground.above()).isEmpty()) {
                    return false;
                }
            }
        }

        BlockState bricks = ModBlocks.NORDIC_STONE_BRICKS.get().defaultBlockState();
        BlockState carved = ModBlocks.NORDIC_CARVED_STONE.get().defaultBlockState();
        BlockState menhir = ModBlocks.STANDING_STONES.get().defaultBlockState();
        BlockState mountain = ModBlocks.MOUNTAIN_STONE.get().defaultBlockState();

        // The platform: a rounded 5×5 (corners left as ground), with the space above it cleared.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                for (int dy = 0; dy <= 3; dy++) {
                    level.setBlock(origin.offset(dx, dy, dz), Blocks.AIR.defaultBlockState(), 2);
                }
                if (Math.abs(dx) + Math.abs(dz) <= 3) {
                    // About one platform block in four is plain mountain stone, for wear.
                    level.setBlock(origin.offset(dx, -1, dz), random.nextInt(4) == 0 ? mountain : bricks, 2);
                }
            }
        }

        // The guardian stone itself, with a carved cap.
        StandingStone stone = StandingStone.values()[random.nextInt(StandingStone.values().length)];
        level.setBlock(origin, ModBlocks.GUARDIAN_STONES.get(stone).get().defaultBlockState(), 2);
        level.setBlock(origin.above(), carved, 2);

        // Four menhirs on the diagonals, one or two blocks tall.
        for (int[] c : new int[][] {{-2, -2}, {2, -2}, {-2, 2}, {2, 2}}) {
            BlockPos base = origin.offset(c[0], 0, c[1]);
            level.setBlock(base, menhir, 2);
            if (random.nextBoolean()) {
                level.setBlock(base.above(), menhir, 2);
            }
        }
        return true;
    }
}
