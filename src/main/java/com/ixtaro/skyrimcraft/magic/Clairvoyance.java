package com.ixtaro.skyrimcraft.magic;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Clairvoyance: for a short while, a particle trail is drawn across the ground from the player
 * toward a target position, shown only to that player.
 *
 * <p>Pathing here is deliberately simple: a straight line across the surrounding heightmap.
 */
final class Clairvoyance {
    private Clairvoyance() {}

    private record Trail(ServerPlayer player, BlockPos target, long until) {}

    private static final List<Trail> TRAILS = new ArrayList<>();

    static void start(ServerPlayer player, BlockPos target) {
        // Each player has at most one trail; starting again replaces it.
        TRAILS.removeIf(t -> t.player() == player);
        // The trail lasts 200 ticks, measured on the player's level game time.
        TRAILS.add(new Trail(player, target, player.level().getGameTime() + 200));
    }

    static void tick(MinecraftServer server) {
        if (TRAILS.isEmpty()) return;
        TRAILS.removeIf(t -> t.player().isRemoved() || t.player().level().getGameTime() > t.until());

        for (Trail t : TRAILS) {
            ServerPlayer p = t.player();
            long time = p.level().getGameTime();
            // Timing follows game time, so trails draw only on ticks divisible by 3.
            if (time % 3 != 0) continue; // every few ticks to keep cheap

            Vec3 from = p.position();
            // Y is zeroed, so direction and dist are horizontal, toward the centre of the target
            // block.
            Vec3 dir = new Vec3(t.target().getX() + 0.5 - from.x, 0, t.target().getZ() + 0.5 - from.z);
            double dist = dir.length();
            // Within 3 blocks nothing is drawn, but the trail stays until it expires.
            if (dist < 3) continue; // close enough
            dir = dir.normalize();

            // Scroll the trail's dashes along the route over time so it reads as directional.
            long phase = time % 30;
            // Dashes are 2 blocks apart, from 2 out to 40 blocks or the target. The phase offset
            // phase/15 moves them 0 to about 1.93 blocks forward before wrapping; at phase 15 the
            // first dash sits 3 blocks out.
            for (int i = 2; i < Math.min(40.0, dist); i += 2) {
                double x = from.x + dir.x * (i + phase / 15.0);
                double z = from.z + dir.z * (i + phase / 15.0);
                int y = p.level().getHeight(
                        Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        (int) Math.floor(x), (int) Math.floor(z));
                // Keep the dash roughly at the player's own elevation band when the heightmap
                // jumps too far from it.
                if (Math.abs(y - p.getY()) > 12) y = (int) p.getY();
                // Sent to this player only, so no one else sees the trail. The 0.3 lifts it just
                // above the surface.
                p.level().sendParticles(p, ParticleTypes.END_ROD, true, false,
                        x, y + 0.3, z, 1, 0.05, 0.05, 0.05, 0.0);
            }
        }
    }
}
