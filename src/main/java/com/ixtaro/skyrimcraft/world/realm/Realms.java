/*
 * Moves server players between the overworld and realm dimensions and applies each realm's
 * periodic effects. enterPortal stores a return point, a re-entry cooldown and, when entering
 * Oblivion from the overworld, the gate core position, all in the player's PlayerData tag. goHome
 * reads that return point, and takeSigil uses the stored gate position to close the gate before
 * sending the player home. register hooks a player tick listener that calls tick about once per
 * second; tick spawns realm hostiles through spawnNear, applies effects and sends players in the
 * void home.
 */
package com.ixtaro.skyrimcraft.world.realm;

import com.ixtaro.skyrimcraft.block.realm.GateCoreBlock;
import com.ixtaro.skyrimcraft.block.realm.GateCoreBlockEntity;
import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.npc.HostileNpc;
import com.ixtaro.skyrimcraft.registry.ModEntities;
import com.ixtaro.skyrimcraft.registry.ModWorld;
import com.ixtaro.skyrimcraft.util.Items2;
import com.ixtaro.skyrimcraft.world.ModWorldData;
import com.ixtaro.skyrimcraft.world.Vampirism;
import com.ixtaro.skyrimcraft.worldgen.location.RealmSites;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;

/** Inter-realm portal travel, return to home, the Sigil Stone quest item, and
 *  per-realm ambient threats. */
public final class Realms {

    /**
     * Keys in the per-player PlayerData tag: RETURN holds a compound with dim, x, y, z and the
     * packed portal position; GATE holds a packed BlockPos long; COOLDOWN holds a game time;
     * BLESSED holds a game day number.
     */
    private static final String RETURN   = "realm_return";
    private static final String GATE     = "realm_gate";
    private static final String COOLDOWN = "realm_cooldown";
    private static final String BLESSED  = "sovngarde_blessed_day";

    private Realms() {}

    public static void register() {
        TickEvent.PlayerTickEvent.Post.BUS.addListener(event -> {
            if (!(event.player() instanceof ServerPlayer player)) return;
            // Only server players get here, and only on ticks where tickCount % 20 == 7, so tick
            // runs once every 20 ticks.
            if (player.tickCount % 20 == 7) tick(player);
        });
    }

    /** Travel a player through a portal frame to the target realm. */
    public static void enterPortal(ServerPlayer player, Realm target, BlockPos portal) {
        CompoundTag tag = PlayerData.tag(player);
        long now = player.level().getGameTime();
        // Entry is refused until game time reaches the stored value. Entering at time 1000 sets it
        // to 1100, so calls up to 1099 return early. The cooldown is set before the home and
        // missing-level checks, so those paths also start it.
        if (now < tag.getLongOr(COOLDOWN, 0L)) return;
        tag.putLong(COOLDOWN, now + 100L);

        var server = player.level().getServer();
        if (target == Realm.HOME) {
            goHome(player);
            return;
        }
        ResourceKey<Level> key = target.dimension();
        // A realm with no dimension key and a key the server has no level for are both handled as
        // a missing realm.
        ServerLevel realmLevel = key == null ? null : server.getLevel(key);
        if (realmLevel == null) {
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.realm_missing")
                    .withStyle(ChatFormatting.RED));
            return;
        }

        // Remember where to return, stepped back against the player's motion.
        CompoundTag ret = new CompoundTag();
        ret.putString("dim", player.level().dimension().identifier().toString());
        // Moves the point back by eight ticks of horizontal motion. At 0.25 blocks per tick along
        // x, the stored x is 2 blocks behind the player.
        ret.putDouble("x", player.getX() - player.getDeltaMovement().x * 8.0);
        ret.putDouble("y", player.getY());
        ret.putDouble("z", player.getZ() - player.getDeltaMovement().z * 8.0);
        ret.putLong("portal", portal.asLong());
        tag.put(RETURN, ret);

        // Entering Oblivion from the overworld: remember the gate core so that
        // taking the Sigil Stone can close it.
        if (target == Realm.OBLIVION && player.level().dimension() == Level.OVERWORLD) {
            // If no core is found, any GATE value already in the tag is left as it was.
            BlockPos core = findCore(player.level(), portal);
            if (core != null) tag.putLong(GATE, core.asLong());
        }

        // Map the portal position into the realm and ensure an arrival site there.
        int sx = portal.getX() * target.spread;
        int sz = portal.getZ() * target.spread;
        BlockPos arrival = RealmSites.ensure(realmLevel, target, sx, sz);

        // This yaw makes the player face from the arrival block toward the mapped point (sx, sz).
        // When the two coincide, atan2(0, 0) gives yaw 0.
        float yaw = (float) Math.toDegrees(Math.atan2(arrival.getX() - sx,
                sz - arrival.getZ()));
        player.teleportTo(realmLevel, arrival.getX() + 0.5, arrival.getY(), arrival.getZ() + 0.5,
                java.util.Set.of(), yaw, 0.0F, true);
        realmLevel.playSound(null, arrival, SoundEvents.PORTAL_TRAVEL, SoundSource.PLAYERS, 0.4F, 1.2F);
        player.sendSystemMessage(Component.translatable("message.skyrimcraft.realm_enter_" + target.id)
                .withStyle(ChatFormatting.GOLD));
    }

    /** Return to the overworld spot where the portal was used, or to world spawn. */
    public static void goHome(ServerPlayer player) {
        var server = player.level().getServer();
        // With no stored return point this gives an empty compound, so contains("x") fails and the
        // spawn branch is used.
        CompoundTag ret = PlayerData.tag(player).getCompoundOrEmpty(RETURN);
        ServerLevel overworld = server.overworld();
        double x, y, z;
        // A return point recorded in another dimension, such as when one realm was entered from
        // another, is ignored in favour of world spawn.
        if (ret.contains("x")
                && ret.getStringOr("dim", "").equals(Level.OVERWORLD.identifier().toString())) {
            x = ret.getDoubleOr("x", 0.0);
            y = ret.getDoubleOr("y", 64.0);
            z = ret.getDoubleOr("z", 0.0);
            // Keep the landing at least 3 blocks from the portal so arriving
            // back doesn't re-trigger the origin frame.
            BlockPos portal = BlockPos.of(ret.getLongOr("portal", 0L));
            // The distance is clamped to 0.01 so the division below never divides by zero. Within
            // 0.1 blocks the landing is pushed 3 blocks along +x. Otherwise it is pushed outward
            // along the same direction: 1 block east of the portal centre becomes 3 blocks east,
            // with z unchanged.
            double dx = x - (portal.getX() + 0.5), dz = z - (portal.getZ() + 0.5);
            double d = Math.max(0.01, Math.sqrt(dx * dx + dz * dz));
            if (d < 3.0) {
                x = portal.getX() + 0.5 + (d < 0.1 ? 3.0 : dx / d * 3.0);
                z = portal.getZ() + 0.5 + (d < 0.1 ? 0.0 : dz / d * 3.0);
            }
            // Loads the chunk so the heightmap read is valid. y can only be raised to the surface
            // height, never lowered.
            overworld.getChunk((int) Math.floor(x) >> 4, (int) Math.floor(z) >> 4);
            y = Math.max(y, overworld.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    (int) Math.floor(x), (int) Math.floor(z)));
        } else {
            BlockPos spawn = overworld.getRespawnData().pos();
            x = spawn.getX() + 0.5; y = spawn.getY(); z = spawn.getZ() + 0.5;
        }
        player.teleportTo(overworld, x, y, z, java.util.Set.of(), player.getYRot(), 0.0F, true);
        // Arrival cooldown: no instant re-entry if the landing clips a frame.
        PlayerData.tag(player).putLong(COOLDOWN, overworld.getGameTime() + 100L);
        player.sendSystemMessage(Component.translatable("message.skyrimcraft.realm_home")
                .withStyle(ChatFormatting.GRAY));
    }

    /** The gate core block near a portal frame, if any. */
    private static BlockPos findCore(ServerLevel level, BlockPos portal) {
        // Scans a 9 by 13 by 9 box, from 10 below to 2 above the portal, and returns the first
        // match in iteration order. immutable() is needed because betweenClosed reuses one mutable
        // position.
        for (BlockPos p : BlockPos.betweenClosed(portal.offset(-4, -10, -4), portal.offset(4, 2, 4))) {
            if (level.getBlockState(p).getBlock() instanceof GateCoreBlock) return p.immutable();
        }
        return null;
    }

    /** Take the Sigil Stone: rewards the player, closes the recorded gate, then
     *  returns them home. */
    public static void takeSigil(ServerPlayer player) {
        var server = player.level().getServer();
        CompoundTag tag = PlayerData.tag(player);
        // The stone and the later experience are given even when no gate was recorded.
        Items2.give(player, new ItemStack(ModWorld.SIGIL_STONE.get()));
        player.level().playSound(null, player.blockPosition(),
                SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 2.0F, 0.5F);

        // Close the recorded Oblivion gate remotely.
        if (tag.contains(GATE)) {
            BlockPos core = BlockPos.of(tag.getLongOr(GATE, 0L));
            ServerLevel overworld = server.overworld();
            // Loads the chunk holding the core so its state and block entity can be read even when
            // the player is far away.
            overworld.getChunk(core.getX() >> 4, core.getZ() >> 4);
            BlockState state = overworld.getBlockState(core);
            if (state.getBlock() instanceof GateCoreBlock
                    && overworld.getBlockEntity(core) instanceof GateCoreBlockEntity gate) {
                gate.close(overworld, core, state);
                ModWorldData world = ModWorldData.get(server);
                // Records the closed gate in world data under its packed position as a string key,
                // and changed() marks that data to be saved.
                world.section("closed_gates").putBoolean(String.valueOf(core.asLong()), true);
                world.changed();
            }
            // GATE is cleared even when the core no longer matches, so a recorded gate can be
            // acted on only once.
            tag.remove(GATE);
        }
        player.sendSystemMessage(Component.translatable("message.skyrimcraft.sigil_taken")
                .withStyle(ChatFormatting.GOLD));
        player.giveExperiencePoints(300);
        goHome(player);
    }

    private static void tick(ServerPlayer player) {
        // Realm.of yields null outside realm dimensions, and spectators are skipped.
        Realm realm = Realm.of(player.level());
        if (realm == null || player.isSpectator()) return;
        ServerLevel level = player.level();
        RandomSource rng = level.getRandom();

        switch (realm) {
            case OBLIVION -> {
                // Runs with a 1 in 12 chance each second. Dremora are picked 60% of the time, and
                // mages and lords 20% each, because the second roll splits the remaining 40%.
                if (rng.nextInt(12) == 0)
                    spawnNear(level, player, rng.nextFloat() < 0.6f ? HostileNpc.Kind.DREMORA
                            : rng.nextFloat() < 0.5f ? HostileNpc.Kind.DREMORA_MAGE : HostileNpc.Kind.DREMORA_LORD, 5);
                if (player.isInWater()) player.igniteForSeconds(1.0f);
            }
            case SOUL_CAIRN -> {
                if (rng.nextInt(14) == 0)
                    spawnNear(level, player, rng.nextBoolean() ? HostileNpc.Kind.BONEMAN : HostileNpc.Kind.MISTMAN, 5);
                // Because tick only runs when tickCount % 20 == 7, this holds on every tenth run,
                // every 200 ticks. The 220-tick weakness overlaps the next application by 20
                // ticks, so the effect stays on without a gap.
                if (!Vampirism.isVampire(player) && player.tickCount % 200 == 7)
                    player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 220, 0, true, false, true));
            }
            case APOCRYPHA -> {
                if (rng.nextInt(16) == 0) spawnNear(level, player, HostileNpc.Kind.SEEKER, 4);
            }
            case SOVNGARDE -> {
                // One game day is 24000 ticks, so time 50000 is day 2. distSqr < 256 means within
                // 16 blocks of the hall. The -1 default lets a first visit pass, and the blessing
                // is then given at most once per day.
                long day = level.getGameTime() / 24000L;
                BlockPos hall = RealmSites.hallOfValor(level, player.blockPosition());
                if (hall != null && player.blockPosition().distSqr(hall) < 256
                        && PlayerData.tag(player).getLongOr(BLESSED, -1L) != day) {
                    PlayerData.tag(player).putLong(BLESSED, day);
                    player.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 24000, 0));
                    player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 2400, 0));
                    // Amplifier 2 is Absorption level III.
                    player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 24000, 2));
                    player.sendSystemMessage(Component.translatable("message.skyrimcraft.shor_blessing")
                            .withStyle(ChatFormatting.GOLD));
                    level.playSound(null, player.blockPosition(), SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 1.0f, 0.6f);
                }
            }
            default -> {}
        }

        // Send players who fall into the void in these realms back home.
        if (player.getY() < level.getMinY() + 4
                && (realm == Realm.SOUL_CAIRN || realm == Realm.APOCRYPHA)) {
            player.fallDistance = 0;
            goHome(player);
        }
    }

    /** Spawn one hostile NPC at a land-valid spot near the player. */
    private static void spawnNear(ServerLevel level, ServerPlayer player, HostileNpc.Kind kind, int cap) {
        // The cap counts every HostileNpc within 32 blocks, whatever its kind.
        AABB box = player.getBoundingBox().inflate(32);
        if (level.getEntitiesOfClass(HostileNpc.class, box).size() >= cap) return;
        RandomSource rng = level.getRandom();
        for (int i = 0; i < 6; i++) {
            double angle = rng.nextDouble() * Math.PI * 2;
            // Up to six tries at a point 16 to 28 blocks away. A try is skipped for an unloaded
            // chunk, a surface near the world floor or more than 16 blocks from the player's
            // height, or a non-solid or fluid block underfoot.
            double dist = 16 + rng.nextDouble() * 12;
            int x = (int) Math.floor(player.getX() + Math.cos(angle) * dist);
            int z = (int) Math.floor(player.getZ() + Math.sin(angle) * dist);
            if (!level.hasChunk(x >> 4, z >> 4)) continue;
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            if (y <= level.getMinY() + 2 || Math.abs(y - player.getY()) > 16) continue;
            BlockPos ground = new BlockPos(x, y, z);
            if (!level.getBlockState(ground.below()).isSolid()
                    || !level.getFluidState(ground.below()).isEmpty()) continue;
            HostileNpc mob = ModEntities.HOSTILE_NPC.get().create(level, EntitySpawnReason.EVENT);
            // If creation fails, the call gives up without trying further spots.
            if (mob == null) return;
            mob.snapTo(x + 0.5, y, z + 0.5, rng.nextFloat() * 360, 0);
            mob.setKind(kind);
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(ground), EntitySpawnReason.EVENT, null);
            level.addFreshEntity(mob);
            // Stops after the first successful spawn, so each call adds at most one NPC.
            return;
        }
    }
}
