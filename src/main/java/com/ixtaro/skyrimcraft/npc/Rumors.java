/*
 * Builds the rumor an NPC tells a player. With a 70% chance, and only where the location grid
 * applies, it gathers places within 1400 blocks that the player has not discovered and that lie
 * more than 60 blocks from the NPC. It picks one, marks it known for the player, and words the
 * rumor from the place's type, name, compass direction and distance band. If no place qualifies,
 * it falls back to the NPC's generic rumor line.
 */
package com.ixtaro.skyrimcraft.npc;

import com.ixtaro.skyrimcraft.world.location.Discovery;
import com.ixtaro.skyrimcraft.world.location.Location;
import com.ixtaro.skyrimcraft.world.location.LocationGrid;
import com.ixtaro.skyrimcraft.world.location.LocationType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Rumors about the surrounding land: an NPC may tell of a nearby place the
 * player has not yet discovered, and that place is then marked as known.
 * Otherwise the generic rumor line is given.
 */
public final class Rumors
{
    /**
     * Eight compass names in 45-degree steps, starting at south and turning clockwise; direction()
     * indexes into this order.
     */
    private static final String[] DIRECTIONS = { "south", "southwest", "west", "northwest",
            "north", "northeast", "east", "southeast" };

    private Rumors()
    {
    }

    public static Component rumor(final SkyrimNpc npc, final ServerPlayer player)
    {
        if (npc.getRandom().nextFloat() < 0.7F && LocationGrid.applies(player.level()))
        {
            final List<Location> near = new ArrayList<>();
            for (final Location loc : LocationGrid.near(player.level(), npc.getX(), npc.getZ(), 1400))
            {
                // 3600 is 60 squared, so places within 60 blocks of the NPC are left out, as are
                // places the player already has a discovery for.
                if (Discovery.find(player, loc.key()) == null && loc.distanceSqr(npc.getX(), npc.getZ()) > 3600.0D)
                {
                    near.add(loc);
                }
            }
            if (!near.isEmpty())
            {
                // Squaring a uniform float favours lower indices: with 4 places, a float of 0.5
                // gives 0.25 × 4 = 1, so index 1. The min caps the index at the last entry.
                final Location loc = near.get((int) Math.min(near.size() - 1,
                        Math.pow(npc.getRandom().nextFloat(), 2.0D) * near.size()));
                Discovery.markKnown(player, loc);
                return Component.translatable("rumor.skyrimcraft." + loc.type().id,
                        loc.name(), direction(npc, loc), distance(npc, loc))
                        .append(" ").append(Component.translatable("rumor.skyrimcraft.marked"));
            }
        }
        return NpcLines.rumor(npc);
    }

    public static Component direction(final SkyrimNpc npc, final Location loc)
    {
        final double dx = loc.x() - npc.getX();
        final double dz = loc.z() - npc.getZ();
        // Minecraft : -z is north, +z is south, -x is west, +x is east.
        final double yaw = Math.toDegrees(Math.atan2(-dx, dz));
        // Each sector is 45 degrees wide, centred on its direction. floorMod wraps negative steps,
        // so -90 degrees gives -2, which becomes 6, east.
        final int index = Math.floorMod(Math.round(yaw / 45.0D), 8);
        return Component.translatable("direction.skyrimcraft." + DIRECTIONS[index]);
    }

    public static Component distance(final SkyrimNpc npc, final Location loc)
    {
        final double d = Math.sqrt(loc.distanceSqr(npc.getX(), npc.getZ()));
        // Under 350 blocks is near, under 800 is medium, and anything farther is far.
        return Component.translatable(d < 350.0D ? "distance.skyrimcraft.near"
                : d < 800.0D ? "distance.skyrimcraft.medium" : "distance.skyrimcraft.far");
    }

    public static boolean isPlace(final LocationType type)
    {
        return type != null;
    }
}
