package com.ixtaro.skyrimcraft.world.location;

import com.ixtaro.skyrimcraft.Config;
import com.ixtaro.skyrimcraft.entity.DragonEntity;
import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.network.ActionMessage;
import com.ixtaro.skyrimcraft.network.ModNetwork;
import com.ixtaro.skyrimcraft.npc.SkyrimNpc;
import com.ixtaro.skyrimcraft.quest.Stats;
import com.ixtaro.skyrimcraft.registry.ModEntities;
import com.ixtaro.skyrimcraft.world.CarryWeight;
import com.ixtaro.skyrimcraft.world.Leveling;
import com.ixtaro.skyrimcraft.world.Survival;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/** Location discovery + fast travel. Discovery is proximity-based and server-authoritative: walking within a
 *  location type's radius discovers it. Known places persist on the player and sync to the client, which
 *  shows them on the map and accepts a click to fast travel. */
public final class Discovery {
    private Discovery() {}

    private static final String TAG = "skyrim_locations";
    /** Called with the player and the location after each discovery. */
    public static final List<BiConsumer<ServerPlayer, Location>> LISTENERS = new ArrayList<>();

    /** What we last told each player is nearby, so the client compass list only re-sends on change. */
    private static final Map<UUID, String> LAST_NEARBY = new ConcurrentHashMap<>();

    /** Networking: the fast-travel click from the map and the request to open the map. */
    public static void register() {
        // A missing key reads as an empty string.
        ActionMessage.register("fast_travel", (sp, a) -> fastTravel(sp, a.getStringOr("key", ""), false));
        ActionMessage.register("open_map", (sp, a) -> {
            syncKnown(sp);
            ModNetwork.openScreen(sp, 1, 0);
        });
    }

    /** A location the player knows of, and whether they have actually discovered it. */
    public record Known(Location location, boolean discovered) {}

    /** The player's known-locations list tag, installed into the player data if absent so writes persist. */
    private static ListTag list(Player player) {
        var data = PlayerData.tag(player);
        ListTag list = data.getListOrEmpty(TAG);
        if (!data.contains(TAG)) data.put(TAG, list);
        return list;
    }

    /** Every location this player knows of. */
    public static List<Known> known(Player player) {
        List<Known> out = new ArrayList<>();
        for (Tag raw : list(player)) {
            // Entries that are not compound tags are skipped and not returned.
            if (raw instanceof CompoundTag t) {
                out.add(new Known(Location.load(t), t.getBooleanOr("d", false)));
            }
        }
        return out;
    }

    /** The known record (discovered or just marked) for a place key, or null. */
    public static @Nullable Known find(Player player, String key) {
        for (Known k : known(player)) if (k.location().key().equals(key)) return k;
        return null;
    }

    public static boolean isDiscovered(Player player, Location location) {
        Known k = find(player, location.key());
        return k != null && k.discovered();
    }

    /** Inserts or updates {@code location} in the known list. {@code discovered} is sticky-true: once a
     *  place is discovered it stays discovered even if a later call only marks it. Updates in place when
     *  the key exists. */
    private static void put(Player player, Location location, boolean discovered) {
        ListTag list = list(player);
        for (int i = 0; i < list.size(); i++) {
            // Only the first entry with a matching key is replaced. If no entry matches, the place
            // is appended below.
            if (list.get(i) instanceof CompoundTag t && Location.load(t).key().equals(location.key())) {
                boolean was = t.getBooleanOr("d", false);
                var tag = location.save();
                // An existing discovered flag is kept, so marking a place known never hides it
                // again.
                tag.putBoolean("d", was || discovered);
                list.set(i, tag);
                return;
            }
        }
        var tag = location.save();
        tag.putBoolean("d", discovered);
        list.add(tag);
    }

    /** Marks a place known but not discovered. Returns false if it was already known. */
    public static boolean markKnown(ServerPlayer player, Location location) {
        // Returns false for any existing record, whether or not it was discovered. In that case
        // nothing is synced.
        if (find(player, location.key()) != null) return false;
        put(player, location, false);
        syncKnown(player);
        return true;
    }

    private static int radius(LocationType type) {
        return type.discoverRadius;
    }

    /** Once a second: discover anything close enough, and push the compass "nearby" list of undiscovered
     *  places to the client. */
    public static void tick(ServerPlayer player) {
        // Runs on every 20th tick of the player. Spectators and levels without the location grid
        // are skipped.
        if (player.tickCount % 20 != 0 || player.isSpectator() || !LocationGrid.applies(player.level())) return;
        ServerLevel level = player.level();
        // Only places within 192 blocks are considered, so a place is never discovered or put on
        // the compass from farther away than that.
        List<Location> nearby = LocationGrid.near(level, player.getX(), player.getZ(), 192);
        // Undiscovered places within 160 blocks go on the compass; discovered ones are left off.
        StringBuilder signature = new StringBuilder();
        ListTag compass = new ListTag();
        for (Location location : nearby) {
            double distance = Math.sqrt(location.distanceSqr(player.getX(), player.getZ()));
            Known known = find(player, location.key());
            if (distance <= radius(location.type()) && (known == null || !known.discovered())) {
                discover(player, location);
                // Looked up again after discovering, so a place discovered on this tick is left
                // off the compass in the same pass.
                known = find(player, location.key());
            }
            if ((known == null || !known.discovered()) && distance <= 160.0) {
                var entry = new CompoundTag();
                entry.putString("t", location.type().id);
                entry.putInt("x", location.x());
                entry.putInt("z", location.z());
                compass.add(entry);
                signature.append(location.key()).append(';');
            }
        }
        // Only re-send the nearby list when the set actually changed.
        // Tagged with the entity id, so a player who logs in again gets a fresh list.
        String sig = player.getId() + "|" + signature;
        // On a player's first tick the stored value is null, so the first list is always sent,
        // even an empty one. The signature follows the order of the nearby list, so a reordered
        // but otherwise equal set is sent again.
        if (!sig.equals(LAST_NEARBY.get(player.getUUID()))) {
            LAST_NEARBY.keySet().removeIf(id -> level.getServer().getPlayerList().getPlayer(id) == null);
            LAST_NEARBY.put(player.getUUID(), sig);
            var data = new CompoundTag();
            data.put("list", compass);
            ModNetwork.sendData(player, "nearby_locations", data);
        }
    }

    /** Discover a place: record it, count it, toast the discoverer and notify listeners. */
    public static void discover(ServerPlayer player, Location location) {
        ServerLevel level = player.level();
        // Pin y to the surface when the chunk is loaded, otherwise use the player's y.
        int y = level.hasChunkAt(location.pos())
                ? level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, location.x(), location.z())
                : (int) player.getY();
        Location pinned = location.withY(y);
        put(player, pinned, true);
        Stats.add(player, "locations", 1);
        var toast = new CompoundTag();
        toast.putString("name", location.name());
        toast.putString("type", location.type().id);
        ModNetwork.sendData(player, "discovered", toast);
        // The discovery sound: two notes.
        player.level().playSound(null, player.blockPosition(),
                SoundEvents.NOTE_BLOCK_BASEDRUM.value(), SoundSource.MASTER, 1f, 0.5f);
        player.level().playSound(null, player.blockPosition(),
                SoundEvents.NOTE_BLOCK_BASS.value(), SoundSource.MASTER, 0.8f, 0.6f);
        // The dragon is placed at the pinned y, so the lair height comes from the surface or from
        // the player.
        if (location.type() == LocationType.DRAGON_LAIR) wakeDragon(player, pinned);
        syncKnown(player);
        // Listeners run last and get the copy with the pinned y, after the client has been synced.
        for (BiConsumer<ServerPlayer, Location> listener : LISTENERS) listener.accept(player, pinned);
    }

    /** Spawns a dragon above the lair, targeting the player, unless one is already within 160 blocks. Around
     *  level 12 and up, some lairs (chosen by seed) hold a skeletal dragon. */
    private static void wakeDragon(ServerPlayer player, Location lair) {
        ServerLevel level = player.level();
        // The 160-block box is centred on the player, not on the lair.
        if (!level.getEntitiesOfClass(DragonEntity.class,
                player.getBoundingBox().inflate(160)).isEmpty()) return;
        var dragon = ModEntities.DRAGON.get().create(level, EntitySpawnReason.EVENT);
        if (dragon == null) return;
        // The dragon appears 10 blocks above the lair at the block centre, facing opposite to the
        // player's yaw.
        dragon.snapTo(lair.x() + 0.5, lair.y() + 10, lair.z() + 0.5, player.getYRot() + 180f, 0f);
        dragon.finalizeSpawn(level, level.getCurrentDifficultyAt(dragon.blockPosition()),
                EntitySpawnReason.EVENT, null);
        // About one lair in five holds a skeletal dragon. For example, if lair.seed() >>> 9 is 10,
        // then floorMod(10, 5) is 0 and the lair qualifies. floorMod keeps the result in 0..4 even
        // if the shifted value is negative.
        if (Leveling.levelNear(level, player.position()) >= 12 && Math.floorMod(lair.seed() >>> 9, 5) == 0)
            dragon.setVariant(DragonEntity.Variant.SKELETAL);
        dragon.setTarget(player);
        level.addFreshEntity(dragon);
        level.playSound(null, lair.x(), lair.y(), lair.z(),
                SoundEvents.ENDER_DRAGON_GROWL, SoundSource.HOSTILE, 5f, 0.7f);
        player.sendSystemMessage(Component.translatable("message.skyrimcraft.dragon_lair")
                .withStyle(ChatFormatting.RED));
    }

    /** Syncs every known record to the client for the map, each flagged discovered or not. */
    public static void syncKnown(ServerPlayer player) {
        var data = new CompoundTag();
        ListTag list = new ListTag();
        for (Known k : known(player)) {
            var t = k.location().save();
            t.putBoolean("d", k.discovered());
            list.add(t);
        }
        data.put("list", list);
        data.putInt("hold_grid", 2048);
        ModNetwork.sendData(player, "known_locations", data);
    }

    /** True if any hostile is targeting the player within 24 blocks — fast travel out of a fight is refused. */
    public static boolean inCombat(ServerPlayer player) {
        for (var mob : player.level().getEntitiesOfClass(Mob.class,
                player.getBoundingBox().inflate(24), m -> m instanceof Enemy && m.isAlive())) {
            if (mob.getTarget() == player) return true;
        }
        return false;
    }

    /** Fast travel to a known place. Needs the place discovered unless {@code scrollClaimed}; unpaid travel is
     *  refused when disabled in the config, in survival mode, when over-encumbered or in combat. */
    public static boolean fastTravel(ServerPlayer player, String key, boolean scrollClaimed) {
        Known known = find(player, key);
        // An unknown key is refused even with a scroll. A scroll only lifts the need for the place
        // to be discovered.
        if (known == null || !(known.discovered() || scrollClaimed)) return false;
        // A scroll skips every check below. Map clicks always pass false, so they face all of
        // them.
        if (!scrollClaimed && !Config.MAP_FAST_TRAVEL.get()) {
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.fast_travel_off"));
            return false;
        }
        if (!scrollClaimed && Survival.enabled()) {
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.fast_travel_survival")
                    .withStyle(ChatFormatting.RED));
            return false;
        }
        if (!scrollClaimed && CarryWeight.overEncumbered(player)) {
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.fast_travel_heavy")
                    .withStyle(ChatFormatting.RED));
            return false;
        }
        if (!scrollClaimed && inCombat(player)) {
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.fast_travel_combat")
                    .withStyle(ChatFormatting.RED));
            return false;
        }
        travelTo(player, known.location(), null);
        return true;
    }

    /** Travel to a place: load its chunk, teleport to the heightmap surface, bring owned + following
     *  companions and any mount along, advance time by the distance covered, then run {@code after}. */
    public static void travelTo(ServerPlayer player, Location location, @Nullable Consumer<ServerPlayer> after) {
        ServerLevel level = player.level();
        int x = location.x();
        // Arrive offset along z by the location type's arrival offset.
        int z = location.z() + location.type().arrivalZ;
        // The chunk is loaded first, and synchronously, so the heightmap below reads the terrain
        // at the destination.
        level.getChunk(x >> 4, z >> 4);
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        Vec3 dest = new Vec3(x + 0.5, y, z + 0.5);
        // The distance is measured in 3D from where the player stands before the teleport.
        double dist = player.position().distanceTo(dest);
        // Carry any nearby owned, following companions along.
        List<Mob> companions = new ArrayList<>();
        // Companions are gathered around the starting point before the teleport. After it they
        // would be out of range.
        for (var m : level.getEntitiesOfClass(Mob.class,
                player.getBoundingBox().inflate(24))) {
            if (m instanceof SkyrimNpc npc
                    && player.getUUID().equals(npc.owner()) && npc.isFollowing()) companions.add(m);
        }
        // Dismount before the teleport, then move the mount beside the player and re-seat them.
        Entity previousMount = player.getVehicle();
        if (previousMount != null) player.stopRiding();
        player.teleportTo(level, dest.x, dest.y, dest.z, Set.of(), player.getYRot(), player.getXRot(), true);
        // Only a mount that is a Mob is moved and ridden again. Any other vehicle stays behind at
        // the starting point.
        if (previousMount instanceof Mob mount) {
            mount.teleportTo(dest.x + 1, dest.y, dest.z);
            player.startRiding(mount);
        }
        for (Mob c : companions) {
            // Companions land one block further along z, with x shifted by -1, 0 or +1.
            c.teleportTo(dest.x + level.getRandom().nextInt(3) - 1, dest.y, dest.z + 1);
        }
        // Time passes with distance: roughly one hour per 300 blocks (minimum 1).
        long hours = Math.max(1, Math.round(dist / 300.0));
        var server = level.getServer();
        // This is run as a server command with its output suppressed. It moves the game time
        // forward, not a time kept for this player alone.
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack().withSuppressedOutput(),
                "time add " + (hours * 1000L));
        player.sendSystemMessage(Component.translatable("message.skyrimcraft.travelled", location.name(), hours)
                .withStyle(ChatFormatting.GRAY));
        // The callback runs after the teleport, the time change and the message.
        if (after != null) after.accept(player);
    }

    /** The in-world position of a location (y is whatever was recorded at discovery). */
    public static BlockPos posOf(Location location) {
        return new BlockPos(location.x(), location.y(), location.z());
    }
}
