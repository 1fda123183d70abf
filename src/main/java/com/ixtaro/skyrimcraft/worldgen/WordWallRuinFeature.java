/*
 * Places a small ruin at an origin as a world-gen feature. place first scans the 7×6 footprint and
 * returns false on the first bad ground cell, before writing anything; otherwise it lays a floor,
 * clears air, raises a ragged rear wall, sets the word wall, hearths, rune and chest, spawns
 * draugr through spawn and returns true.
 */
package com.ixtaro.skyrimcraft.worldgen;

import com.mojang.serialization.MapCodec;
import com.ixtaro.skyrimcraft.SkyrimCraft;
import com.ixtaro.skyrimcraft.registry.ModBlocks;
import com.ixtaro.skyrimcraft.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * A small crumbled shrine-ruin: ragged walls, a word wall, two hearths, a rune, a loot chest
 * and 1–2 draugr.
 */
public record WordWallRuinFeature() implements Feature {
    /**
     * The feature has no configuration, so its codec decodes to a fresh empty record.
     */
    public static final MapCodec<WordWallRuinFeature> CODEC =
            MapCodec.unit(WordWallRuinFeature::new);
    public static final ResourceKey<LootTable> LOOT =
            ResourceKey.create(Registries.LOOT_TABLE, SkyrimCraft.id("chests/word_wall_ruin"));

    @Override
    public MapCodec<WordWallRuinFeature> codec() {
        return CODEC;
    }

    @Override
    public boolean place(WorldGenLevel level, ChunkGenerator chunkGenerator, RandomSource random, BlockPos origin) {
        // Needs a solid, dry footprint.
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -2; dz <= 3; dz++) {
                BlockPos ground = origin.offset(dx, -1, dz);
                BlockState below = level.getBlockState(ground);
                if (!below.isSolid() || !level.getFluidState(ground.above()).isEmpty()) {
                    return false;
                }
            }
        }

        BlockState bricks = ModBlocks.NORDIC_STONE_BRICKS.get().defaultBlockState();
        BlockState carved = ModBlocks.NORDIC_CARVED_STONE.get().defaultBlockState();
        BlockState slab = ModBlocks.NORDIC_STONE_BRICK_SLAB.get().defaultBlockState();
        BlockState mountain = ModBlocks.MOUNTAIN_STONE.get().defaultBlockState();

        // Floor and clear interior.
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -2; dz <= 3; dz++) {
                // Each floor block is mountain stone at 1-in-5 odds, else bricks; flag 2 sends
                // every change here to clients without neighbour updates.
                level.setBlock(origin.offset(dx, -1, dz), random.nextInt(5) == 0 ? mountain : bricks, 2);
                for (int dy = 0; dy <= 4; dy++) {
                    level.setBlock(origin.offset(dx, dy, dz), Blocks.AIR.defaultBlockState(), 2);
                }
            }
        }

        // Ragged rear wall (z = 3), with its two end columns one step forward.
        int[] rearHeight = {2, 3, 3, 4, 3, 3, 2};
        for (int i = 0; i < rearHeight.length; i++) {
            // dx = i - 3 spreads the seven heights over x -3..3, and the end columns step forward
            // to z 2; e.g. i 0 gives dx -3, z 2, two carved blocks.
            int dx = i - 3;
            int dz = Math.abs(dx) == 3 ? 2 : 3;
            for (int dy = 0; dy < rearHeight[i]; dy++) {
                // Only a column's top block may be torn away, at 1-in-4 odds.
                if (dy == rearHeight[i] - 1 && random.nextInt(4) == 0) {
                    continue; // torn top
                }
                level.setBlock(origin.offset(dx, dy, dz), dy == 0 || Math.abs(dx) == 3 ? carved : bricks, 2);
            }
            // Half the columns get a slab at their planned height, even where the top block was
            // torn.
            if (random.nextBoolean()) {
                level.setBlock(origin.offset(dx, rearHeight[i], dz), slab, 2);
            }
        }

        // Word wall set into the rear wall.
        level.setBlock(origin.offset(0, 1, 3), ModBlocks.WORD_WALL.get().defaultBlockState(), 2);
        level.setBlock(origin.offset(0, 2, 3), ModBlocks.WORD_WALL.get().defaultBlockState(), 2);

        // Hearths in the back corners + an arcane rune.
        level.setBlock(origin.offset(-2, 0, 2), ModBlocks.HEARTHFIRE_HEARTHS.get().defaultBlockState(), 2);
        level.setBlock(origin.offset(2, 0, 2), ModBlocks.HEARTHFIRE_HEARTHS.get().defaultBlockState(), 2);
        level.setBlock(origin.offset(random.nextInt(3) - 1, 0, 1),
                ModBlocks.MAGICAL_RUNES.get().defaultBlockState(), 2);

        // The loot chest, in the front corner.
        BlockPos chestPos = origin.offset(3, 0, -1);
        level.setBlock(chestPos, Blocks.CHEST.defaultBlockState()
                .setValue(ChestBlock.FACING, Direction.WEST), 2);
        // Sets the loot table and a seed from random on the chest's block entity, so it must
        // follow the setBlock that creates the chest.
        RandomizableContainer.setBlockEntityLootTable(level, random, chestPos, LOOT);

        // The dead, gone restless.
        int draugr = 1 + random.nextInt(2);
        for (int i = 0; i < draugr; i++) {
            spawn(level, random, i == 0 && random.nextInt(4) == 0, origin.offset(-2 + i * 2, 0, -1));
        }
        return true;
    }

    /**
     * Creates the mob on the level behind the world-gen level and skips a null result, centres it
     * on the block with a random yaw, runs its spawn setup for the local difficulty, marks it
     * persistent so it won't despawn, and adds it with any passengers.
     */
    private static void spawn(WorldGenLevel level, RandomSource random, boolean deathlord, BlockPos pos) {
        Mob entity = deathlord
                ? ModEntities.DRAUGR_DEATHLORD.get().create(level.getLevel(), EntitySpawnReason.STRUCTURE)
                : ModEntities.DRAUGR.get().create(level.getLevel(), EntitySpawnReason.STRUCTURE);
        if (entity == null) {
            return;
        }
        entity.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, random.nextFloat() * 360.0F, 0.0F);
        entity.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.STRUCTURE, null);
        entity.setPersistenceRequired();
        level.addFreshEntityWithPassengers(entity);
    }
}
