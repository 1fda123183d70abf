/*
 * Raises dragon mounds near players in the overworld and brings the World-Eater to players in
 * Sovngarde, checking every non-spectator player every 40 server ticks. The spawn method is the
 * shared factory for the World-Eater in both cases. In the overworld, a mound is raised by
 * spawning the World-Eater high above it and calling startResurrection on it. beginCall, callTick
 * and leave take that dragon and its mound: beginCall picks and stores the risen dragon's name,
 * and callTick, fed a rising tick count, draws the ritual and at tick 100 collapses the mound and
 * spawns the risen dragon under that name. meteors is a separate area attack that scatters fiery
 * impacts around a target.
 */
package com.ixtaro.skyrimcraft.world.dragon;

import com.ixtaro.skyrimcraft.entity.DragonEntity;
import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.magic.Shout;
import com.ixtaro.skyrimcraft.quest.Quests;
import com.ixtaro.skyrimcraft.registry.ModEntities;
import com.ixtaro.skyrimcraft.world.ModWorldData;
import com.ixtaro.skyrimcraft.world.location.Location;
import com.ixtaro.skyrimcraft.world.location.LocationGrid;
import com.ixtaro.skyrimcraft.world.location.LocationType;
import com.ixtaro.skyrimcraft.world.realm.Realm;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Alduin the World-Eater: raises dragons from mounds near players and
 * confronts the player in Sovngarde.
 */
public final class WorldEater {
    /** Names given to the dragons raised from mounds. */
    private static final String[] RISEN_NAMES = {
            "Sahloknir", "Vuljotnaak", "Viinturuth", "Nahagliiv", "Kruziikrel",
            "Voslaarum", "Ahvokolaas", "Sahrotaar", "Mirmulnir", "Naaslaarum",
            "Vuthrafaal", "Kaalgronah"
    };

    /**
     * Only static members are used, so instances are never made.
     */
    private WorldEater() {
    }

    public static void register() {
        // Each call adds another listener, so registering twice would run every check twice per
        // tick.
        TickEvent.ServerTickEvent.Post.BUS.addListener(e -> tick(e.server()));
    }

    private static void tick(net.minecraft.server.MinecraftServer server) {
        // Polling every 40 ticks (two seconds at the standard 20 ticks per second) keeps the
        // player and entity scans cheap; the Sovngarde reminder window depends on this cadence.
        if (server.getTickCount() % 40 != 0) {
            return;
        }
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (player.isSpectator()) {
                continue;
            }
            ServerLevel level = player.level();
            if (level.dimension() == Level.OVERWORLD && LocationGrid.applies(level)) {
                mounds(level, player);
            }
            if (Realm.of(level) == Realm.SOVNGARDE) {
                sovngarde(level, player);
            }
        }
    }

    private static void mounds(ServerLevel level, ServerPlayer player) {
        // Stages 0 and 1 of that quest let a mound rise in daylight too.
        boolean questing = Quests.isOnStage(player, "a_blade_in_the_dark", 0)
                || Quests.isOnStage(player, "a_blade_in_the_dark", 1);
        // outside the quest, mounds are only raised at night
        if (!questing && level.isBrightOutside()) {
            return;
        }
        // The grid query uses a radius of 64, then a circular 48-block test narrows it: dx=30,
        // dz=30 gives 1800 and passes, while dx=40, dz=30 gives 2500, over 2304, and is skipped.
        for (Location loc : LocationGrid.near(level, player.getX(), player.getZ(), 64)) {
            if (loc.type() != LocationType.DRAGON_MOUND) {
                continue;
            }
            double dx = loc.x() - player.getX();
            double dz = loc.z() - player.getZ();
            if (dx * dx + dz * dz > 48 * 48) {
                continue;
            }
            // Raised mounds are stored by location key in saved world data, so each mound rises at
            // most once per world, even across restarts.
            CompoundTag raised = ModWorldData.get(level.getServer()).section("raised_mounds");
            if (raised.contains(loc.key())) {
                continue;
            }
            // This returns rather than continues: while any World-Eater is within 200 blocks of
            // the player, no mound near them is considered at all.
            if (!level.getEntitiesOfClass(DragonEntity.class,
                    player.getBoundingBox().inflate(200), DragonEntity::isWorldEater).isEmpty()) {
                return;
            }
            // The key is recorded and the data marked changed before the spawn attempt, so it is
            // saved with the world.
            raised.putBoolean(loc.key(), true);
            ModWorldData.get(level.getServer()).changed();
            int top = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, loc.x(), loc.z());
            BlockPos mound = new BlockPos(loc.x(), top, loc.z());
            // The dragon appears 70, 50 and 30 blocks away from the mound's surface centre, so it
            // arrives from a distance and altitude.
            DragonEntity alduin = spawn(level, Vec3.atCenterOf(mound).add(70, 50, 30));
            if (alduin == null) {
                return;
            }
            alduin.startResurrection(mound);
            for (ServerPlayer p : level.getPlayers(
                    candidate -> candidate.distanceToSqr(Vec3.atCenterOf(mound)) < 160 * 160)) {
                p.sendSystemMessage(Component.translatable("message.skyrimcraft.world_eater_arrives")
                        .withStyle(net.minecraft.ChatFormatting.DARK_RED));
                level.playSound(null, p.blockPosition(), SoundEvents.ENDER_DRAGON_GROWL,
                        SoundSource.HOSTILE, 3.0F, 0.5F);
            }
            // Only the first eligible mound is raised per player per poll.
            return;
        }
    }

    @Nullable
    public static DragonEntity spawn(ServerLevel level, Vec3 at) {
        // create can return null, and callers have to handle a null result.
        DragonEntity alduin = ModEntities.DRAGON.get().create(level, EntitySpawnReason.EVENT);
        if (alduin == null) {
            return null;
        }
        alduin.snapTo(at.x, at.y, at.z, 0, 0);
        alduin.setVariant(DragonEntity.Variant.WORLD_EATER);
        alduin.finalizeSpawn(level, level.getCurrentDifficultyAt(alduin.blockPosition()),
                EntitySpawnReason.EVENT, null);
        // Setting the variant again after finalizeSpawn makes WORLD_EATER final, whatever
        // finalizeSpawn assigned.
        alduin.setVariant(DragonEntity.Variant.WORLD_EATER);
        alduin.setCustomName(Component.translatable("entity.skyrimcraft.world_eater"));
        level.addFreshEntity(alduin);
        return alduin;
    }

    public static void beginCall(ServerLevel level, DragonEntity alduin, @Nullable BlockPos mound) {
        // With no mound there is nothing to resurrect, so no name, message or sound.
        if (mound == null) {
            return;
        }
        // The name is tied to the mound's hash, so the same mound always gives the same dragon;
        // floorMod keeps negative hashes in range, e.g. hash -5 gives index 7, "Sahrotaar", where
        // % would give -5 and throw.
        String name = RISEN_NAMES[Math.floorMod(mound.hashCode(), RISEN_NAMES.length)];
        // Stored on the World-Eater so callTick can read it back when the risen dragon spawns.
        alduin.getPersistentData().putString("skyrim_risen", name);
        for (ServerPlayer p : level.getPlayers(
                candidate -> candidate.distanceToSqr(Vec3.atCenterOf(mound)) < 128 * 128)) {
            p.sendSystemMessage(Component.translatable("message.skyrimcraft.dragon_resurrect", name)
                    .withStyle(net.minecraft.ChatFormatting.GOLD));
        }
        level.playSound(null, mound, SoundEvents.ENDER_DRAGON_GROWL,
                SoundSource.HOSTILE, 5.0F, 0.6F);
    }

    public static void callTick(ServerLevel level, DragonEntity alduin, BlockPos mound, int ticks) {
        // The beam starts 4 blocks along the look direction and 1.5 blocks up, near the head.
        Vec3 mouth = alduin.position().add(alduin.getLookAngle().multiply(4, 4, 4)).add(0, 1.5, 0);
        Vec3 to = Vec3.atCenterOf(mound);
        // a soul beam stretching from the World-Eater to the mound
        if (ticks % 2 == 0) {
            // Thirteen evenly spaced points, at fractions 0, 1/12 … 1, run from mouth to mound,
            // drawn on even ticks only.
            for (int i = 0; i <= 12; i++) {
                Vec3 p = mouth.add(to.subtract(mouth).scale(i / 12.0));
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.SOUL_FIRE_FLAME,
                        p.x, p.y, p.z, 2, 0.2, 0.2, 0.2, 0.01);
            }
        }
        // the mound breathes
        if (ticks % 20 == 0) {
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.CAMPFIRE_COSY_SMOKE,
                    to.x, to.y + 0.5, to.z, 10, 1.5, 0.2, 1.5, 0.02);
            level.playSound(null, mound, SoundEvents.WARDEN_DIG, SoundSource.HOSTILE, 2.0F, 0.6F);
        }
        // This fires only on a tick count of exactly 100, so a count that skips 100 never
        // collapses the mound or raises the dragon.
        if (ticks == 100) {
            // the mound collapses and the risen rises
            for (int x = -2; x <= 2; x++) {
                for (int z = -2; z <= 2; z++) {
                    for (int y = -4; y <= 0; y++) {
                        level.setBlock(mound.offset(x, y, z),
                                net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
                    }
                    level.setBlock(mound.offset(x, -5, z),
                            net.minecraft.world.level.block.Blocks.BONE_BLOCK.defaultBlockState(), 3);
                }
            }
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.EXPLOSION,
                    to.x, to.y, to.z, 6, 1.5, 0.5, 1.5, 0);
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.SOUL,
                    to.x, to.y, to.z, 80, 2.0, 2.0, 2.0, 0.08);
            level.playSound(null, mound, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 3.0F, 0.6F);
            DragonEntity risen = ModEntities.DRAGON.get().create(level, EntitySpawnReason.EVENT);
            if (risen != null) {
                // The risen dragon appears 2 blocks above the mound, turned 180 degrees from the
                // World-Eater's heading.
                risen.snapTo(to.x, to.y + 2, to.z, alduin.getYRot() + 180, 0);
                risen.finalizeSpawn(level, level.getCurrentDifficultyAt(risen.blockPosition()),
                        EntitySpawnReason.EVENT, null);
                // Falls back to "Sahloknir" when beginCall never stored a name.
                String name = alduin.getPersistentData().getStringOr("skyrim_risen", "Sahloknir");
                risen.setCustomName(Component.literal(name));
                risen.setVariant(risen.variant());
                level.addFreshEntity(risen);
                for (ServerPlayer p : level.getPlayers(
                        candidate -> candidate.distanceToSqr(to) < 128 * 128)) {
                    p.sendSystemMessage(Component.translatable("message.skyrimcraft.dragon_resurrect_rises", name)
                            .withStyle(net.minecraft.ChatFormatting.RED));
                    // Only the first player in the iteration becomes the target; the rest just get
                    // the message.
                    if (risen.getTarget() == null) {
                        risen.setTarget(p);
                    }
                }
            }
        }
    }

    /**
     * Only notifies players within 200 blocks; the dragon itself is not removed here.
     */
    public static void leave(ServerLevel level, DragonEntity alduin) {
        for (ServerPlayer p : level.getPlayers(
                candidate -> candidate.distanceToSqr(alduin) < 200 * 200)) {
            p.sendSystemMessage(Component.translatable("message.skyrimcraft.world_eater_leaves")
                    .withStyle(net.minecraft.ChatFormatting.GRAY));
        }
    }

    /** During the Sovngarde quest stage, the World-Eater appears once the
     * player has unlocked Dragonrend; until then the player is reminded. */
    private static void sovngarde(ServerLevel level, ServerPlayer player) {
        // Only stage 1 of the Sovngarde quest summons the World-Eater.
        if (!Quests.isOnStage(player, "sovngarde", 1)) {
            return;
        }
        AABB around = player.getBoundingBox().inflate(256);
        // A World-Eater already within 256 blocks blocks another spawn, so a new one is not made
        // on every poll.
        if (!level.getEntitiesOfClass(DragonEntity.class, around, DragonEntity::isWorldEater).isEmpty()) {
            return;
        }
        if (!PlayerData.hasUnlocked(player, Shout.DRAGONREND, 0)) {
            // With 40-tick polling, one poll usually falls inside this 40-tick window of each
            // 1200-tick cycle, so the reminder comes about once a minute rather than every two
            // seconds.
            if (player.tickCount % 1200 < 40) {
                player.sendSystemMessage(Component.translatable("message.skyrimcraft.need_dragonrend")
                        .withStyle(net.minecraft.ChatFormatting.GOLD));
            }
            return;
        }
        // Spawns 30 blocks off on each axis, then targets the player directly.
        DragonEntity alduin = spawn(level, player.position().add(30, 30, 30));
        if (alduin != null) {
            alduin.setTarget(player);
            level.playSound(null, player.blockPosition(), SoundEvents.ENDER_DRAGON_GROWL,
                    SoundSource.HOSTILE, 4.0F, 0.5F);
            player.sendSystemMessage(Component.translatable("message.skyrimcraft.world_eater_arrives")
                    .withStyle(net.minecraft.ChatFormatting.DARK_RED));
        }
    }

    /** The World-Eater's meteor strike: six fiery impacts scattered around the
     * target, hurting and igniting whatever stands beneath them. */
    public static void meteors(ServerLevel level, DragonEntity alduin, LivingEntity target) {
        level.playSound(null, alduin.blockPosition(), SoundEvents.ENDER_DRAGON_GROWL,
                SoundSource.HOSTILE, 4.0F, 0.6F);
        net.minecraft.util.RandomSource random = alduin.getRandom();
        // Each of the six impact points follows a Gaussian spread with a standard deviation of 5
        // blocks around the target, placed on the surface height at the floored coordinates.
        for (int i = 0; i < 6; i++) {
            double x = target.getX() + random.nextGaussian() * 5.0;
            double z = target.getZ() + random.nextGaussian() * 5.0;
            double y = level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types
                    .MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(x), (int) Math.floor(z));
            // h takes 0, 2, … 18, so ten puffs form a falling trail up to 18 blocks above the
            // impact.
            for (int h = 0; h < 20; h += 2) {
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.FLAME,
                        x, y + h, z, 3, 0.2, 0.3, 0.2, 0.02);
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.LARGE_SMOKE,
                        x, y + h, z, 1, 0.2, 0.3, 0.2, 0.01);
            }
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.EXPLOSION,
                    x, y + 0.5, z, 1, 0.0, 0, 0.0, 0);
            level.playSound(null, x, y, z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 1.0F, 0.8F);
            // small damage area under each meteor
            for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class,
                    new net.minecraft.world.phys.AABB(x - 2.5, y - 1.0, z - 2.5,
                            x + 2.5, y + 3.0, z + 2.5),
                    e -> e != alduin)) {
                victim.hurtServer(level, com.ixtaro.skyrimcraft.magic.ModDamageTypes
                        .source(level, com.ixtaro.skyrimcraft.magic.ModDamageTypes.FIRE_SPELL, alduin), 7.0F);
                victim.igniteForSeconds(4.0F);
            }
        }
    }
}
