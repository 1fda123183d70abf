/*
 * Keeps a shared list of temporary protective rings, each fixed at the caster's position when
 * cast, and drives them from a server tick. start adds a ring that lasts a given number of ticks.
 * tick drops expired rings and rings whose caster is gone, draws each remaining ring, and once a
 * second damages undead inside it and heals the caster and their friends. All timing uses each
 * ring's own level game time, so tick must be called every server tick for the modulo checks to
 * fire.
 */
package com.ixtaro.skyrimcraft.magic;

import com.ixtaro.skyrimcraft.npc.HostileNpc;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

final class GuardianCircles {
    private GuardianCircles() {}

    /**
     * until is an absolute game time in the ring's level, not a remaining count.
     */
    private record Circle(ServerLevel level, Vec3 centre, long until, ServerPlayer caster) {}

    private static final List<Circle> CIRCLES = new ArrayList<>();
    private static final double RADIUS = 6.0;

    static void start(ServerPlayer player, int ticks) {
        CIRCLES.add(new Circle(player.level(), player.position(), player.level().getGameTime() + ticks, player));
    }

    static void tick(MinecraftServer server) {
        if (CIRCLES.isEmpty()) return;
        // Pruning before the loop ensures a ring whose caster has left or died neither draws nor
        // heals.
        CIRCLES.removeIf(c -> c.level().getGameTime() > c.until() || c.caster().isRemoved());
        for (Circle c : CIRCLES) {
            ServerLevel level = c.level();
            long t = level.getGameTime();
            if (t % 4 == 0) {
                // Every 4 ticks, 24 particles are placed 15 degrees apart. The offset of 2 degrees
                // per tick makes the ring appear to rotate.
                for (int a = 0; a < 360; a += 15) {
                    double r = Math.toRadians(a + t * 2);
                    level.sendParticles(ParticleTypes.END_ROD,
                            c.centre().x + Math.cos(r) * RADIUS, c.centre().y + 0.2, c.centre().z + Math.sin(r) * RADIUS,
                            1, 0, 0.02, 0, 0);
                }
            }
            // Effects apply only on ticks divisible by 20, once per second at the normal tick
            // rate.
            if (t % 20 != 0) continue;
            // The box is 6 wide and 3 tall each way from the centre. The distance check below then
            // trims it to a 3D sphere of radius 6.
            for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                    new AABB(c.centre(), c.centre()).inflate(RADIUS, 3, RADIUS))) {
                if (e.position().distanceToSqr(c.centre()) > RADIUS * RADIUS) continue;
                boolean undead = e.is(EntityTypeTags.UNDEAD) || (e instanceof HostileNpc h && h.kind().undead());
                if (undead) {
                    e.hurtServer(level, level.damageSources().magic(), 4);
                    e.igniteForSeconds(2);
                    // Undead are pushed outward horizontally, since the vertical part is removed
                    // before normalising.
                    Vec3 away = e.position().subtract(c.centre()).multiply(1, 0, 1).normalize();
                    e.push(away.x * 0.6, 0.1, away.z * 0.6);
                } else if (e == c.caster() || Allies.isFriendOf(e, c.caster())) {
                    e.heal(2);
                }
            }
        }
    }
}
