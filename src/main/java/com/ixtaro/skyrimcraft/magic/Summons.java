/*
 * Keeps a static list of summoned entities with their expiry game times, and removes each entity
 * when its time is up. track appends an entry. tick, which has to be called regularly, drops
 * entries whose entity is already removed and discards those whose level time has reached the
 * expiry, with a burst of portal particles. clear empties the list without touching the entities.
 */
package com.ixtaro.skyrimcraft.magic;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

/** Timed summons (conjuration durations), discarded once their expiry game time is reached. */
public final class Summons {
    private Summons() {}

    private record Summon(Entity entity, long expiresAt) {}

    private static final List<Summon> ACTIVE = new ArrayList<>();

    /**
     * Tracking the same entity twice adds two entries. After the first discards it, the other is
     * dropped on the next tick as removed.
     */
    public static void track(Entity entity, long expiresAt) {
        ACTIVE.add(new Summon(entity, expiresAt));
    }

    public static void tick(MinecraftServer server) {
        var it = ACTIVE.iterator();
        while (it.hasNext()) {
            var summon = it.next();
            var entity = summon.entity();
            // An entity removed for any reason, including unloading with its chunk, loses its
            // entry without particles.
            if (entity.isRemoved()) { it.remove(); continue; }
            // Entities outside a server level keep their entry and are checked again on later
            // ticks.
            if (!(entity.level() instanceof ServerLevel level)) continue;
            // The expiry is compared with the entity's own level time, so a summon tracked at game
            // time 1000 with duration 600 goes at 1600 or later.
            if (level.getGameTime() >= summon.expiresAt()) {
                level.sendParticles(ParticleTypes.PORTAL, entity.getX(), entity.getY() + 0.5, entity.getZ(), 30, 0.4, 0.4, 0.4, 0.5);
                entity.discard();
                it.remove();
            }
        }
    }

    /** Drops all tracking state so the static list no longer holds the tracked entities. */
    public static void clear() {
        ACTIVE.clear();
    }
}
