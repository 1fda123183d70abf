/*
 * Every 100 ticks per server player, the imperial forts within 64 blocks move through a state
 * saved per location key in the world data section "forts": held, then cleared, then garrisoned. A
 * fort with no record reads as held, and a held fort becomes cleared only after foes have been
 * seen there and it is then found empty on two checks in a row. A cleared fort is garrisoned once
 * 1000 ticks have passed and a player is within 80 blocks. Garrisoned forts fall to the default
 * case and never change again.
 */
package com.ixtaro.skyrimcraft.world;

import com.ixtaro.skyrimcraft.npc.HostileNpc;
import com.ixtaro.skyrimcraft.npc.NpcNames;
import com.ixtaro.skyrimcraft.npc.SkyrimNpc;
import com.ixtaro.skyrimcraft.quest.Guilds;
import com.ixtaro.skyrimcraft.registry.ModEntities;
import com.ixtaro.skyrimcraft.world.location.Location;
import com.ixtaro.skyrimcraft.world.location.LocationGrid;
import com.ixtaro.skyrimcraft.world.location.LocationType;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;

/**
 * Cleared Imperial forts get manned. Once a fort has been cleared of hostile
 * NPCs and monsters and some time has passed, a handful of soldiers are
 * spawned there when a player is nearby. A garrisoned fort stays garrisoned.
 */
public final class FortGarrisons {
    private static final String SECTION = "forts";

    private FortGarrisons() {
    }

    public static void register() {
        TickEvent.PlayerTickEvent.Post.BUS.addListener(e -> {
            if (e.player() instanceof ServerPlayer p && p.tickCount % 100 == 37) {
                tick(p);
            }
        });
    }

    private static void tick(ServerPlayer player) {
        // Dimensions where the location grid does not apply, and spectators, never advance fort
        // state.
        if (!LocationGrid.applies(player.level()) || player.isSpectator()) {
            return;
        }
        ServerLevel level = player.level();
        for (Location loc : LocationGrid.near(level, player.getX(), player.getZ(), 64)) {
            if (loc.type() != LocationType.IMPERIAL_FORT) {
                continue;
            }
            ModWorldData data = ModWorldData.get(level.getServer());
            var forts = data.section(SECTION);
            // The record is written back under the same key after editing, so a record created
            // here from an empty compound is also kept.
            var fort = forts.getCompoundOrEmpty(loc.key());
            String state = fort.getStringOr("state", "held");
            long now = level.getGameTime();
            double distance = Math.sqrt(loc.distanceSqr(player.getX(), player.getZ()));

            switch (state) {
                case "held" -> {
                    // A held fort is only inspected while the player is within 24 blocks of its
                    // centre on the horizontal plane.
                    if (distance > 24) {
                        continue;
                    }
                    // The box spans 48 blocks around the fort centre horizontally and 30 blocks
                    // above and below the player, not the fort.
                    AABB area = new AABB(loc.x() - 24, player.getY() - 30,
                            loc.z() - 24, loc.x() + 24, player.getY() + 30, loc.z() + 24);
                    // The monster filter excludes HostileNpc so an NPC that is also a Monster is
                    // not counted twice.
                    int foes = level.getEntitiesOfClass(HostileNpc.class, area).size()
                            + level.getEntitiesOfClass(Monster.class, area,
                                    m -> !(m instanceof HostileNpc)).size();
                    // A fort must have been seen occupied before it can count as cleared, and any
                    // foe resets the quiet streak.
                    if (foes > 0) {
                        fort.putBoolean("seen", true);
                        fort.putInt("quiet", 0);
                    } else if (fort.getBooleanOr("seen", false)) {
                        // The player whose check completes the second quiet count gets the message
                        // and 100 experience points.
                        int quiet = fort.getIntOr("quiet", 0) + 1;
                        fort.putInt("quiet", quiet);
                        if (quiet >= 2) { // empty on two checks in a row
                            fort.putString("state", "cleared");
                            fort.putLong("cleared", now);
                            player.sendSystemMessage(Component.translatable(
                                    "message.skyrimcraft.fort_cleared", loc.name())
                                    .withStyle(ChatFormatting.GOLD));
                            player.giveExperiencePoints(100);
                        }
                    }
                    forts.put(loc.key(), fort);
                    data.changed();
                }
                case "cleared" -> {
                    // Both the 1000-tick wait since clearing and the 80-block distance must be
                    // met; otherwise this fort is skipped until a later check.
                    if (now - fort.getLongOr("cleared", now) < 1000L || distance > 80) {
                        continue;
                    }
                    garrison(level, loc);
                    // The state is set right after spawning, so later checks fall to the default
                    // case and the fort is never manned twice.
                    fort.putString("state", "garrisoned");
                    forts.put(loc.key(), fort);
                    data.changed();
                    player.sendSystemMessage(Component.translatable(
                            "message.skyrimcraft.fort_garrisoned", loc.name())
                            .withStyle(ChatFormatting.GRAY));
                }
                default -> { }
            }
        }
    }

    private static void garrison(ServerLevel level, Location loc) {
        // Fixed soldier posts around the fort centre.
        int[][] spots = {{-8, 8}, {8, 8}, {0, 14}, {-12, -10}, {12, -12}};
        for (int[] s : spots) {
            int x = loc.x() + s[0];
            int z = loc.z() + s[1];
            // The height is the top motion-blocking block ignoring leaves, so guards are placed on
            // the surface or on roofs at their post.
            int y = level.getHeight(Heightmap.Types
                    .MOTION_BLOCKING_NO_LEAVES, x, z);
            SkyrimNpc guard = ModEntities.NPC.get().create(level,
                            EntitySpawnReason.EVENT);
            // If the entity cannot be created, that post is skipped and the other posts still get
            // their guards.
            if (guard == null) {
                continue;
            }
            // The guard is centred on the block with a random facing.
            guard.snapTo(x + 0.5, y, z + 0.5, level.getRandom().nextFloat() * 360, 0);
            // The role comes from the hold that contains the fort centre.
            guard.setRole(Guilds
                    .garrisonRole(level.getServer(),
                            NpcNames
                                    .holdAt(loc.x(), loc.z())));
            guard.finalizeSpawn(level, level.getCurrentDifficultyAt(new BlockPos(x, y, z)),
                    EntitySpawnReason.EVENT, null);
            // Each guard's home is the fort centre at that guard's own post height, with a radius
            // of 22.
            guard.setHomeTo(new BlockPos(loc.x(), y, loc.z()), 22);
            level.addFreshEntity(guard);
        }
    }
}
