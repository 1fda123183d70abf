/*
 * Paves the parts of nearby roads that fall inside one chunk during world generation, then adds
 * signposts and an occasional travelling NPC. place asks RoadNetwork for roads near the chunk,
 * samples each road densely along its length, and paves a strip three columns wide, clipping every
 * column to the chunk's bounds. paveColumn finds the ground with surface, bridges shallow water
 * and picks a material from what lies underneath, seeding its randomness from the block position
 * so the results repeat. signpost and traveller run once per road per chunk, and each places its
 * feature only if its chosen spot lies inside this chunk.
 */
package com.ixtaro.skyrimcraft.worldgen.location;

import com.ixtaro.skyrimcraft.npc.NpcRole;
import com.ixtaro.skyrimcraft.npc.SkyrimNpc;
import com.ixtaro.skyrimcraft.registry.ModEntities;
import com.ixtaro.skyrimcraft.world.location.Location;
import com.ixtaro.skyrimcraft.world.location.LocationGrid;
import com.ixtaro.skyrimcraft.world.location.RoadNetwork;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.RegistryOps;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/** Lays the {@link com.ixtaro.skyrimcraft.world.location.RoadNetwork network}. */
final class Roads {

    private Roads() {}

    /**
     * Returns false only when no road comes near the chunk; otherwise it returns true, even if
     * every column was skipped. Each road is sampled and paved, then its two signposts and a
     * possible traveller are tried.
     */
    static boolean place(WorldGenLevel level, ChunkPos chunk) {
        ServerLevel server = level.getLevel();
        int minX = chunk.getMinBlockX(), minZ = chunk.getMinBlockZ();
        int maxX = chunk.getMaxBlockX(), maxZ = chunk.getMaxBlockZ();
        List<RoadNetwork.Road> roads = RoadNetwork.roadsNear(server, minX, minZ, maxX, maxZ, 2);
        if (roads.isEmpty()) {
            return false;
        }
        // Paving must not roll over a town, or it flattens it.
        List<Location> places = LocationGrid.near(server, (minX + maxX) / 2.0, (minZ + maxZ) / 2.0, 120);
        // Each column is paved at most once per chunk, even where roads overlap.
        Set<Long> claimed = new HashSet<>();

        for (RoadNetwork.Road road : roads) {
            double length = road.length();
            // Two samples per unit of length keep the sideways offsets from leaving holes: a road
            // of length 10.3 gives 21 paces, so t takes 22 values from 0 to 1 in steps of 1/21.
            int paces = (int) Math.ceil(length * 2);
            for (int i = 0; i <= paces; i++) {
                double t = i / (double) paces;
                double[] point = road.point(t);
                // Direction of travel, used to step sideways across the road's width.
                double[] ahead = road.point(Math.min(1, t + 0.01));
                double dx = ahead[0] - point[0];
                double dz = ahead[1] - point[1];
                // At t = 1 the look-ahead is clamped to the end itself, so dx and dz are zero. The
                // floor on norm avoids dividing by zero and leaves the side vector at zero, which
                // puts all three offsets on the centre column, where the claimed set drops the
                // repeats.
                double norm = Math.max(1.0e-6, Math.sqrt(dx * dx + dz * dz));
                // (-dz, dx) is the travel direction turned a quarter turn. For travel due south,
                // (0, 1), it is (-1, 0), so side -1 lands one block east and side 1 one block
                // west.
                double sideX = -dz / norm;
                double sideZ = dx / norm;

                // The three offsets make the road three columns wide. Only side 0 is passed as the
                // centre, and paveColumn uses that to keep bridge railings off the middle.
                for (int side = -1; side <= 1; side++) {
                    int x = (int) Math.floor(point[0] + sideX * side);
                    int z = (int) Math.floor(point[1] + sideZ * side);
                    if (x < minX || x > maxX || z < minZ || z > maxZ) {
                        continue;
                    }
                    // The column is claimed before the town check, so a column inside a town is
                    // skipped on later roads without repeating the test.
                    if (!claimed.add(BlockPos.asLong(x, 0, z))) {
                        continue;
                    }
                    if (insidePlace(places, x, z)) {
                        continue;
                    }
                    paveColumn(level, x, z, side == 0, i);
                }
            }
            // Signposts and the traveller are tried for every road returned, not only for roads
            // paved in this chunk; each checks its own spot against the chunk bounds.
            signpost(level, road, true, minX, minZ, maxX, maxZ);
            signpost(level, road, false, minX, minZ, maxX, maxZ);
            traveller(level, road, minX, minZ, maxX, maxZ);
        }
        return true;
    }

    /**
     * Treats each location as a square rather than a circle, shrunk by one block: a radius of 10
     * gives half 9, so a column up to 9 blocks out on both axes counts as inside.
     */
    private static boolean insidePlace(List<Location> places, int x, int z) {
        for (Location place : places) {
            int half = place.type().radius - 1;
            if (Math.abs(x - place.x()) <= half && Math.abs(z - place.z()) <= half) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts at the worldgen surface heightmap and walks down through air, leaves, logs, snow
     * layers and other replaceable blocks. It stops at the first block below that holds fluid or
     * is none of these, or just above the world's floor. The returned y is that stopping block, so
     * over water it is the water itself, which is how paveColumn detects a bridge.
     */
    private static int surface(WorldGenLevel level, int x, int z) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z), z);
        while (pos.getY() > level.getMinY() + 1
                && (level.getBlockState(pos.below()).getFluidState().isEmpty()
                        && (level.getBlockState(pos.below()).isAir()
                                || level.getBlockState(pos.below()).is(BlockTags.LEAVES)
                                || level.getBlockState(pos.below()).is(BlockTags.LOGS)
                                || level.getBlockState(pos.below()).canBeReplaced()
                                || level.getBlockState(pos.below()).is(Blocks.SNOW)))) {
            pos.move(Direction.DOWN);
        }
        return pos.getY() - 1;
    }

    private static void paveColumn(WorldGenLevel level, int x, int z, boolean centre, int pace) {
        int y = surface(level, x, z);
        BlockPos top = new BlockPos(x, y, z);
        BlockState ground = level.getBlockState(top);
        // Seeded from the column's position, so a column gets the same material however often, or
        // in whatever order, it is paved.
        RandomSource rnd = RandomSource.create(BlockPos.asLong(x, y, z) * 31L + 7);

        if (!ground.getFluidState().isEmpty()) {
            // A pace over shallow water is a plank, with log posts down to the
            // bottom and railings at the sides every sixth pace.
            int bridge = 0;
            // Counts the water blocks below the top one, up to six. Example: water at y with two
            // more blocks below gives bridge 2, so planks go at y and, on paces divisible by six,
            // logs go at y-1 and y-2.
            while (bridge < 6 && !level.getBlockState(top.below(bridge + 1)).getFluidState().isEmpty()) {
                bridge++;
            }
            if (bridge >= 6) {
                return; // a real river, not a trickle -- leave the gap
            }
            level.setBlock(top, Blocks.SPRUCE_PLANKS.defaultBlockState(), Block.UPDATE_CLIENTS);
            for (int depth = 1; depth <= bridge && pace % 6 == 0; depth++) {
                level.setBlock(top.below(depth), Blocks.SPRUCE_LOG.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
            // Railings go only on the side columns, so the middle of the deck stays open.
            if (!centre && pace % 6 == 0) {
                level.setBlock(top.above(), Blocks.SPRUCE_FENCE.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
            return;
        }
        if (ground.is(Blocks.DIRT_PATH) || ground.is(Blocks.SPRUCE_PLANKS)
                || ground.is(Blocks.COBBLESTONE) || ground.is(Blocks.GRAVEL)) {
            // Already worked -- a crossing is not a pothole.
            return;
        }
        BlockState surface;
        // Match the step to what is under it.
        if (ground.is(Blocks.GRASS_BLOCK) || ground.is(Blocks.DIRT) || ground.is(Blocks.PODZOL)
                || ground.is(Blocks.COARSE_DIRT) || ground.is(Blocks.MYCELIUM)
                || ground.is(Blocks.ROOTED_DIRT) || ground.is(Blocks.MUD)) {
            // Dirt-like ground rolls 72% path, 14% coarse dirt and 14% gravel. Sand, snow and ice
            // give 60% gravel and 40% cobblestone. Stone gives 50% cobblestone, 30% gravel and 20%
            // mossy cobblestone.
            float roll = rnd.nextFloat();
            surface = roll < 0.72f ? Blocks.DIRT_PATH.defaultBlockState()
                    : roll < 0.86f ? Blocks.COARSE_DIRT.defaultBlockState() : Blocks.GRAVEL.defaultBlockState();
        } else if (ground.is(BlockTags.SAND) || ground.is(Blocks.SNOW_BLOCK)
                || ground.is(Blocks.POWDER_SNOW) || ground.is(Blocks.ICE) || ground.is(Blocks.PACKED_ICE)) {
            surface = rnd.nextFloat() < 0.6f ? Blocks.GRAVEL.defaultBlockState() : Blocks.COBBLESTONE.defaultBlockState();
        } else if (ground.is(BlockTags.BASE_STONE_OVERWORLD) || ground.is(Blocks.CALCITE)
                || ground.is(Blocks.TERRACOTTA) || ground.is(BlockTags.TERRACOTTA)) {
            float roll = rnd.nextFloat();
            surface = roll < 0.5f ? Blocks.COBBLESTONE.defaultBlockState()
                    : roll < 0.8f ? Blocks.GRAVEL.defaultBlockState() : Blocks.MOSSY_COBBLESTONE.defaultBlockState();
        } else {
            return; // nothing sensible to pave with
        }
        // Gravel falls when it has no support, so the block under it becomes stone first.
        if (surface.is(Blocks.GRAVEL)) {
            level.setBlock(top.below(), Blocks.STONE.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
        level.setBlock(top, surface, Block.UPDATE_CLIENTS);

        // Clear headroom above the pace: plants, leaves and logs go, rock stays.
        for (int dy = 1; dy <= 7; dy++) {
            BlockPos cut = top.above(dy);
            BlockState block = level.getBlockState(cut);
            // Air up to three blocks up is passed over, so a gap under low foliage does not stop
            // the clearing; air higher up ends it.
            if (block.isAir()) {
                if (dy > 3) {
                    break;
                }
                continue;
            }
            if (block.canBeReplaced() || block.is(BlockTags.LEAVES) || block.is(BlockTags.LOGS)
                    || block.is(Blocks.SNOW) || block.is(BlockTags.FLOWERS)
                    || block.is(Blocks.SWEET_BERRY_BUSH) || block.is(Blocks.CACTUS)) {
                // Blocks that hold fluid, such as water, which counts as replaceable, or
                // waterlogged blocks, are left in place.
                if (block.getFluidState().isEmpty()) {
                    level.setBlock(cut, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
                continue;
            }
            break; // something solid: stop clearing
        }
    }

    /** A signpost near one end of the road naming the other end, its distance and direction. */
    private static void signpost(WorldGenLevel level, RoadNetwork.Road road, boolean start,
            int minX, int minZ, int maxX, int maxZ) {
        double t = start ? 0.02 : 0.98;
        double length = road.length();
        if (length < 20) {
            return; // too short for a sign
        }
        // Sample the road a few blocks in from its end.
        t = start ? Math.min(0.3, 6 / length) : Math.max(0.7, 1 - 6 / length);
        // For roads of length 20 or more, 6 / length is at most 0.3, so the sample sits 6 / length
        // of the way in: length 40 gives t 0.15 at the start and 0.85 at the end.
        double[] at = road.point(t);
        // From the start the look-ahead steps toward the far end, and from the end it steps back
        // toward the start, so (dx, dz) points toward the named destination in both cases.
        double[] ahead = road.point(start ? t + 0.01 : t - 0.01);
        double dx = ahead[0] - at[0];
        double dz = ahead[1] - at[1];
        double norm = Math.max(1.0e-6, Math.sqrt(dx * dx + dz * dz));

        // Plant it three blocks to the side of the road.
        int x = (int) Math.floor(at[0] - dz / norm * 3);
        int z = (int) Math.floor(at[1] + dx / norm * 3);
        if (x < minX || x > maxX || z < minZ || z > maxZ) {
            return;
        }
        int surface = surface(level, x, z);
        if (!level.getBlockState(new BlockPos(x, surface, z)).getFluidState().isEmpty()) {
            return; // a water table is not a foundation
        }
        if (!level.getBlockState(new BlockPos(x, surface, z)).isSolid()) {
            return;
        }

        // Two fence posts raise the sign to the third block above the ground.
        BlockPos base = new BlockPos(x, surface + 1, z);
        level.setBlock(base, Blocks.SPRUCE_FENCE.defaultBlockState(), Block.UPDATE_CLIENTS);
        level.setBlock(base.above(), Blocks.SPRUCE_FENCE.defaultBlockState(), Block.UPDATE_CLIENTS);

        // Turn the sign to face along the road.
        double degrees = Math.toDegrees(Math.atan2(-dx, dz)) + 180;
        // Rotation counts sixteenths of a turn. Travel due south (dx 0, dz 1) gives atan2 of 0,
        // plus 180, and 180 / 22.5 gives rotation 8. floorMod folds 16 back to 0.
        int rot = Math.floorMod((int) Math.round(degrees / 22.5), 16);
        BlockPos post = base.above(2);
        level.setBlock(post, Blocks.SPRUCE_SIGN.defaultBlockState().setValue(StandingSignBlock.ROTATION, rot),
                Block.UPDATE_CLIENTS);

        Location dest = start ? road.to() : road.from();
        // The distance is the road's full length rounded, not the distance from the sign.
        int paces = (int) Math.round(length);
        SignText text = SignText.EMPTY.asMutable()
                .setLine(0, Component.literal("To"))
                .setLine(1, Component.literal(dest.name()))
                .setLine(2, Component.literal(paces + " paces"))
                .setLine(3, Component.literal(arrow(dx, dz)))
                .asImmutable();

        RegistryOps<Tag> ops = level.registryAccess().createSerializationContext(NbtOps.INSTANCE);
        // If encoding fails, the sign stays blank. Otherwise the same text is written to both
        // faces through block entity data on the chunk.
        Tag encoded = SignText.CODEC.encodeStart(ops, text).result().orElse(null);
        if (encoded != null) {
            CompoundTag tag = new CompoundTag();
            tag.putString("id", "minecraft:sign");
            tag.putInt("x", post.getX()); tag.putInt("y", post.getY()); tag.putInt("z", post.getZ());
            tag.put("front_text", encoded);
            tag.put("back_text", encoded.copy());
            tag.putBoolean("is_waxed", true); // players cannot edit it
            level.getChunk(post).setBlockEntityNbt(tag);
        }
    }

    /**
     * Turns a direction into one of eight compass words, with +Z as south and +X as east. dx 0, dz
     * 1 gives 0 degrees, which is South. dx 1, dz 0 gives -90 degrees, -2 after rounding and 6
     * after floorMod, which is East.
     */
    private static String arrow(double dx, double dz) {
        String[] points = {"South", "South-West", "West", "North-West", "North", "North-East", "East", "South-East"};
        double degrees = Math.toDegrees(Math.atan2(-dx, dz));
        return points[Math.floorMod((int) Math.round(degrees / 45.0), 8)];
    }

    /**
     * Spawns a traveller on some roads, chosen by the road's seed, set to walk
     * between the road's two ends.
     */
    private static void traveller(WorldGenLevel level, RoadNetwork.Road road,
            int minX, int minZ, int maxX, int maxZ) {
        // Seeded from the road alone, so every chunk the road crosses draws the same chance and
        // the same point, and at most the one chunk holding that point spawns the traveller. The
        // draws must stay in this order to keep that true.
        RandomSource rnd = RandomSource.create(road.seed() ^ 0x7ea7L);
        // About 45% of roads get a traveller.
        if (rnd.nextFloat() > 0.45f) {
            return;
        }
        // The point lies in the middle 40% of the road, with t from 0.3 up to 0.7.
        double[] at = road.point(0.3 + rnd.nextFloat() * 0.4);
        int x = (int) Math.floor(at[0]);
        int z = (int) Math.floor(at[1]);
        if (x < minX || x > maxX || z < minZ || z > maxZ) {
            return;
        }
        int y = surface(level, x, z) + 1;

        SkyrimNpc traveller = ModEntities.NPC.get().create(level.getLevel(), EntitySpawnReason.STRUCTURE);
        if (traveller == null) {
            return;
        }
        traveller.snapTo(x + 0.5, y, z + 0.5, rnd.nextFloat() * 360, 0);
        traveller.setRole(NpcRole.TRAVELLER);
        traveller.finalizeSpawn(level, level.getCurrentDifficultyAt(new BlockPos(x, y, z)),
                EntitySpawnReason.STRUCTURE, null);
        // The ends are passed at y 0. The last argument is a random flag drawn from the same
        // seeded source.
        traveller.setTravel(new BlockPos(road.ax(), 0, road.az()), new BlockPos(road.bx(), 0, road.bz()),
                rnd.nextBoolean());
        // Keep the traveller from despawning.
        traveller.setPersistenceRequired();
        level.addFreshEntityWithPassengers(traveller);
    }
}
