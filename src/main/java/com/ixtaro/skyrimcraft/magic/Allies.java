package com.ixtaro.skyrimcraft.magic;

import com.ixtaro.skyrimcraft.entity.creature.SkyrimCreature;
import com.ixtaro.skyrimcraft.npc.SkyrimNpc;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.UUIDUtil;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Gives any mob a time-limited bond to a player.
 *
 * <p>While bound the mob:
 * <ul>
 *   <li>never switches its target to its owner or anyone friendly to its owner (the
 *       {@link LivingChangeTargetEvent} that would do so is cancelled),</li>
 *   <li>auto-targets whichever creature last attacked the owner, falling back to the nearest
 *       threat in range,</li>
 *   <li>follows the owner, teleporting when it falls far behind,</li>
 *   <li>expires on its own: when the timer runs out the bond is dropped, and a
 *       {@link #bind(Mob, ServerPlayer, int, boolean) summoned} mob is despawned.</li>
 * </ul>
 */
public final class Allies {
    /**
     * This persistent-data key holds owner (UUID as four ints), until (absolute game time) and
     * summoned. The tag's presence is what marks a mob as bound.
     */
    private static final String TAG = "skyrim_ally";
    /** Mobs we've bound, kept weakly so this set never keeps a removed/unloaded one alive. */
    private static final Set<Mob> TRACKED = Collections.newSetFromMap(new WeakHashMap<>());

    private Allies() {}

    public static void register() {
        LivingChangeTargetEvent.BUS.addListener(Allies::onChangeTarget);
        EntityJoinLevelEvent.BUS.addListener(Allies::onJoin);
        TickEvent.ServerTickEvent.Post.BUS.addListener(e -> tick(e.server()));
    }

    /**
     * Binds {@code mob} to {@code owner} for {@code ticks} game ticks. If {@code summoned} the mob
     * also despawns when the bond lapses; otherwise it is simply released.
     */
    public static void bind(Mob mob, ServerPlayer owner, int ticks, boolean summoned) {
        var tag = new CompoundTag();
        tag.put("owner", new IntArrayTag(UUIDUtil.uuidToIntArray(owner.getUUID())));
        // The deadline is an absolute game time rather than a countdown, so it stays correct
        // across unloads. For example, time 1000 plus 600 ticks gives until = 1600.
        tag.putLong("until", owner.level().getGameTime() + ticks);
        tag.putBoolean("summoned", summoned);
        mob.getPersistentData().put(TAG, tag);

        // onChangeTarget only vetoes new targets, so an owner the mob is already targeting has to
        // be cleared here.
        if (mob.getTarget() == owner) mob.setTarget(null);
        mob.setPersistenceRequired();
        // The weak set loses unloaded mobs; onJoin re-adds them when they return with the tag.
        TRACKED.add(mob);
    }

    /** The UUID of the player this entity is bound to, or null if it isn't bound. */
    public static @Nullable UUID ownerOf(Entity e) {
        CompoundTag tag = e.getPersistentData().getCompoundOrEmpty(TAG);
        int[] ids = tag.getIntArray("owner").orElse(null);
        // An absent or malformed owner array is treated as unbound.
        if (ids == null || ids.length != 4) return null;
        return UUIDUtil.uuidFromIntArray(ids);
    }

    /** Whether this mob was summoned (will despawn when its spell timer lapses) vs merely bound. */
    public static boolean isSummoned(Entity e) {
        return e.getPersistentData().getCompoundOrEmpty(TAG).getBooleanOr("summoned", false);
    }

    /** Whether {@code e} is currently bound to {@code player}. */
    public static boolean isAllyOf(Entity e, Player player) {
        UUID owner = ownerOf(e);
        return owner != null && owner.equals(player.getUUID());
    }

    /**
     * True if {@code e} should count as the *same side* as {@code of}: the player {@code of}
     * belongs to (or is), that player's bound mobs, NPCs and owned entities.
     */
    public static boolean isFriendOf(Entity e, Entity of) {
        if (e == of) return true;
        // The reference side is the player itself or the mob's bound owner. An unbound, non-player
        // reference has no friends except itself.
        var ofOwner = of instanceof Player p ? p.getUUID() : ownerOf(of);
        if (ofOwner == null) return false;

        // Any other player, even one allied with the owner, is never a friend.
        if (e instanceof Player p) return p.getUUID().equals(ofOwner);

        UUID eOwner = ownerOf(e);
        if (ofOwner.equals(eOwner)) return true;

        // A companion NPC counts as a friend of the player that owns them.
        if (e instanceof SkyrimNpc npc && ofOwner.equals(npc.owner())) return true;

        // Vanilla's own tamed/owned entities (pets, …).
        if (e instanceof OwnableEntity own
                && own.getOwnerReference() != null
                && ofOwner.equals(own.getOwnerReference().getUUID())) {
            return true;
        }

        return false;
    }

    /** Keep a bound mob from picking its owner — or a fellow ally of its owner — as a target. */
    private static boolean onChangeTarget(LivingChangeTargetEvent event) {
        // Returning true cancels the target change. Clearing a target to null and targeting by
        // unbound mobs are never blocked.
        LivingEntity mob = event.getEntity();
        LivingEntity newTarget = event.getNewTarget();
        if (newTarget == null) return false;
        UUID owner = ownerOf(mob);
        if (owner == null) return false;
        // Judged relative to the mob, so the owner, the owner's other bound mobs, companion NPCs
        // and pets are all refused.
        return isFriendOf(newTarget, mob);
    }

    /** Picks up bound mobs put back into the world (e.g. chunk reload) mid-bond. */
    private static void onJoin(EntityJoinLevelEvent event) {
        if (event.getEntity() instanceof Mob mob && mob.getPersistentData().contains(TAG)) {
            TRACKED.add(mob);
        }
    }

    private static void tick(MinecraftServer server) {
        // This runs every 10 server ticks, so expiry, retargeting and following can lag by up to 9
        // ticks.
        if (server.getTickCount() % 10 != 0) return;
        Iterator<Mob> it = TRACKED.iterator();
        while (it.hasNext()) {
            Mob mob = it.next();
            if (mob == null || mob.isRemoved() || !(mob.level() instanceof ServerLevel level)) {
                it.remove();
                continue;
            }

            CompoundTag tag = mob.getPersistentData().getCompoundOrEmpty(TAG);
            if (tag.isEmpty()) {
                it.remove();
                continue;
            }

            // A missing until reads as 0, so the bond lapses at once.
            if (level.getGameTime() >= tag.getLongOr("until", 0)) {
                // Bond lapsed.
                it.remove();
                // The tag is dropped first so ownerOf no longer sees the mob as bound. The local
                // copy is still read below.
                mob.getPersistentData().remove(TAG);
                if (tag.getBooleanOr("summoned", false)) {
                    level.sendParticles(ParticleTypes.PORTAL,
                            mob.getX(), mob.getY() + 0.5, mob.getZ(), 30, 0.4, 0.4, 0.4, 0.5);
                    mob.discard();
                } else {
                    mob.setTarget(null);
                }
                continue;
            }

            UUID ownerId = ownerOf(mob);
            ServerPlayer owner = ownerId == null ? null : server.getPlayerList().getPlayer(ownerId);
            // If the owner is offline or in another dimension, the timer keeps running but the mob
            // neither retargets nor follows.
            if (owner == null || owner.level() != level) continue;

            // Pick a real target — never the owner, never one of the owner's own allies.
            LivingEntity target = mob.getTarget();
            if (target == null || !target.isAlive() || isFriendOf(target, mob)) {
                LivingEntity best = null;
                // 400 is 20 blocks squared, matching the inflate(20) box, so box corners farther
                // than 20 blocks away are ignored.
                double bestDist = 400;
                var attacker = owner.getLastHurtByMob();
                // The owner's last attacker wins over any nearer threat, whatever its distance.
                if (attacker != null && attacker.isAlive() && !isFriendOf(attacker, mob)) {
                    best = attacker;
                }
                if (best == null) {
                    for (var other : level.getEntitiesOfClass(
                            Mob.class,
                            mob.getBoundingBox().inflate(20),
                            m -> m.isAlive() && m != mob)) {
                        if (isFriendOf(other, mob)) continue;
                        // A mob counts as a threat only if it targets the owner or this mob, or is
                        // an Enemy of a hostile kind.
                        boolean threat = other.getTarget() == owner || other.getTarget() == mob
                                || (other instanceof Enemy && SkyrimCreature.isHostileKind(other));
                        if (!threat) continue;
                        double d = other.distanceToSqr(mob);
                        if (d < bestDist) {
                            bestDist = d;
                            best = other;
                        }
                    }
                }
                // If nothing qualifies this sets null, which also drops a dead or friendly target.
                mob.setTarget(best);
            }

            // Follow the owner unless told to wait; teleport when too far behind.
            if (mob.getPersistentData().getBooleanOr("skyrim_waiting", false)) continue;
            // Mobs flagged as waiting were skipped above. 1600 is 40 blocks squared: beyond that
            // the mob teleports next to the owner. Otherwise it walks only when idle and more than
            // 8 blocks away.
            double dist = mob.distanceToSqr(owner);
            if (dist > 1600) {
                mob.teleportTo(owner.getX() + 1, owner.getY(), owner.getZ() + 1);
            } else if (mob.getTarget() == null && dist > 8 * 8) {
                mob.getNavigation().moveTo(owner, 1.2);
            }
        }
    }
}
