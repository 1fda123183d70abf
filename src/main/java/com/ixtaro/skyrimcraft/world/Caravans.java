/*
 * Spawns one roaming caravan per city. A flag in the "caravans" world-data section, keyed by city
 * key, is set before spawning so that each city gets a caravan at most once. On each scan, cities
 * within 140 blocks of a player are checked, and the caravan is placed 10 blocks along the line
 * from the city's road exit toward the exit of its first road neighbour. spawn builds a trader set
 * to travel that road, two guards led by the trader and a leashed llama. campTick is run with a
 * trader to place a campfire at night and remove it by day, storing the fire position in the
 * trader's persistent data.
 */
package com.ixtaro.skyrimcraft.world;

import com.ixtaro.skyrimcraft.npc.NpcRole;
import com.ixtaro.skyrimcraft.npc.SkyrimNpc;
import com.ixtaro.skyrimcraft.registry.ModEntities;
import com.ixtaro.skyrimcraft.world.location.Location;
import com.ixtaro.skyrimcraft.world.location.LocationGrid;
import com.ixtaro.skyrimcraft.world.location.LocationType;
import com.ixtaro.skyrimcraft.world.location.RoadNetwork;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.equine.Llama;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;

/**
 * Roaming caravans: a Khajiit trader, two guards and a llama travel the road
 * between neighbouring cities. The trader walks the road by day (NPC travel)
 * and camps by a campfire at night.
 */
public final class Caravans {
    private static final String SECTION = "caravans";
    private static final String[] NAMES = {
            "Ri'saad", "Ahkari", "Ma'dran", "Atahbah", "Ma'randru-jo", "Zaynabi",
            "Kharjo", "Ri'jirr", "Dro'marash", "Khayla", "Shavee", "Ra'zhinda"};

    private Caravans() {}

    public static void register() {
        TickEvent.PlayerTickEvent.Post.BUS.addListener(e -> {
            // Scans once every 200 ticks, on ticks whose remainder is 61.
            if (e.player() instanceof ServerPlayer p && p.tickCount % 200 == 61) tick(p);
        });
    }

    private static void tick(ServerPlayer player) {
        if (!LocationGrid.applies(player.level()) || player.isSpectator()) return;
        ServerLevel level = player.level();
        for (Location city : LocationGrid.near(level, player.getX(), player.getZ(), 140)) {
            if (city.type() != LocationType.CITY) continue;
            ModWorldData data = ModWorldData.get(level.getServer());
            CompoundTag caravans = data.section(SECTION);
            // A city already flagged is skipped.
            if (caravans.getBooleanOr(city.key(), false)) continue;
            List<Location> next = RoadNetwork.neighbours(level, city);
            if (next.isEmpty()) continue;
            // Only the first road neighbour is used as the caravan's destination.
            Location dest = next.getFirst();
            // from is this city's exit facing the destination, and to is the destination's exit
            // facing back, so the trader travels between the two exits.
            int[] from = RoadNetwork.exit(city, dest.x(), dest.z());
            int[] to = RoadNetwork.exit(dest, city.x(), city.z());
            // Spawn a few blocks down the road, loaded chunks only.
            double dx = to[0] - from[0], dz = to[1] - from[1];
            // The length is floored at 1 to avoid dividing by zero when the exits coincide. For
            // example, dx 30 and dz 40 give length 50 and an offset of (6, 8).
            double len = Math.max(1, Math.sqrt(dx * dx + dz * dz));
            int x = (int) Math.round(from[0] + dx / len * 10);
            int z = (int) Math.round(from[1] + dz / len * 10);
            // Shifting block coordinates by 4 gives chunk coordinates. If the chunk is not loaded,
            // the city stays unflagged and is tried again on a later scan.
            if (!level.hasChunk(x >> 4, z >> 4)) continue;
            // The flag is saved before spawning, so a spawn that fails is never retried.
            caravans.putBoolean(city.key(), true);
            data.changed();
            spawn(level, x, z, new BlockPos(from[0], 0, from[1]), new BlockPos(to[0], 0, to[1]));
        }
    }

    public static void spawn(ServerLevel level, int x, int z, BlockPos from, BlockPos to) {
        // Height is taken from the surface heightmap that ignores leaves.
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        SkyrimNpc trader = npc(level, NpcRole.KHAJIIT_TRADER, x, y, z);
        if (trader == null) return;
        trader.setCustomName(Component.literal(NAMES[level.getRandom().nextInt(NAMES.length)]));
        trader.setTravel(from, to, true);
        for (int i = 0; i < 2; i++) {
            // Guards stand two blocks to each side, one block south, and follow the trader by
            // UUID. A guard that fails to create is simply left out.
            SkyrimNpc guard = npc(level, NpcRole.KHAJIIT_GUARD, x + (i == 0 ? 2 : -2), y, z + 1);
            if (guard != null) guard.setLeader(trader.getUUID());
        }
        Llama llama = EntityTypes.LLAMA.create(level, EntitySpawnReason.EVENT);
        if (llama != null) {
            llama.snapTo(x + 0.5, y, z - 2.5, 0, 0);
            llama.finalizeSpawn(level, level.getCurrentDifficultyAt(trader.blockPosition()),
                    EntitySpawnReason.EVENT, null);
            llama.setTamed(true);
            llama.setChest(true);
            llama.setPersistenceRequired();
            level.addFreshEntity(llama);
            // The leash is attached after the llama is added to the level.
            llama.setLeashedTo(trader, true);
        }
    }

    private static SkyrimNpc npc(ServerLevel level, NpcRole role, int x, int y, int z) {
        SkyrimNpc n = ModEntities.NPC.get().create(level, EntitySpawnReason.EVENT);
        if (n == null) return null;
        n.snapTo(x + 0.5, y, z + 0.5, level.getRandom().nextFloat() * 360, 0);
        n.setRole(role);
        // Travel is set only while finalizeSpawn runs, then cleared again.
        n.setTravel(BlockPos.ZERO, BlockPos.ZERO, true);
        n.finalizeSpawn(level, level.getCurrentDifficultyAt(new BlockPos(x, y, z)), EntitySpawnReason.EVENT, null);
        n.clearTravel();
        n.setPersistenceRequired();
        level.addFreshEntity(n);
        return n;
    }

    /** Camps the trader by a campfire at night and breaks camp by day. */
    public static void campTick(SkyrimNpc trader, ServerLevel level) {
        boolean night = !level.isBrightOutside();
        CompoundTag data = trader.getPersistentData();
        // Camping starts only when the trader is on the ground.
        if (night && !trader.camping() && trader.onGround()) {
            trader.setCamping(true);
            trader.getNavigation().stop();
            // Drop a campfire two blocks ahead of the trader.
            BlockPos fire = trader.blockPosition().relative(trader.getDirection(), 2);
            // A fire goes only into air above a solid block. Otherwise the trader camps without
            // one and no position is stored.
            if (level.getBlockState(fire).isAir() && level.getBlockState(fire.below()).isSolid()) {
                level.setBlock(fire, Blocks.CAMPFIRE.defaultBlockState()
                        .setValue(CampfireBlock.LIT, true), 3);
                data.putLong("caravan_fire", fire.asLong());
            }
            // While camping, the trader's home is its current position with radius 5.
            trader.setHomeTo(trader.blockPosition(), 5);
        } else if (!night && trader.camping()) {
            trader.setCamping(false);
            trader.clearHome();
            data.getLong("caravan_fire").ifPresent(packed -> {
                BlockPos firePos = BlockPos.of(packed);
                // The stored block is removed only if it is still a campfire.
                if (level.getBlockState(firePos).is(Blocks.CAMPFIRE)) {
                    level.removeBlock(firePos, false);
                }
            });
            data.remove("caravan_fire");
        }
    }
}
