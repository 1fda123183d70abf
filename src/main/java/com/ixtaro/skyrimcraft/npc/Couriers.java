/*
 * Queues letters for a player and hands them over through a courier NPC. Every 200 ticks a player
 * tick checks milestones and adds letter ids to two lists in the player's persistent data: a queue
 * of letters waiting to be handed over, and a sent record that keeps each id from being queued
 * twice. When conditions allow, a courier is spawned behind the player and tagged with that
 * player's UUID. courierTick walks the courier to its player and opens the dialogue once. The
 * dialogue option empties the queue, delivers each letter, and sends the courier away until it is
 * discarded.
 */
package com.ixtaro.skyrimcraft.npc;

import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.quest.QuestDef;
import com.ixtaro.skyrimcraft.quest.Quests;
import com.ixtaro.skyrimcraft.quest.Stats;
import com.ixtaro.skyrimcraft.registry.ModEntities;
import com.ixtaro.skyrimcraft.registry.ModItems;
import com.ixtaro.skyrimcraft.skill.SkillData;
import com.ixtaro.skyrimcraft.util.Items2;
import com.ixtaro.skyrimcraft.world.location.Discovery;
import com.ixtaro.skyrimcraft.world.location.Location;
import com.ixtaro.skyrimcraft.world.location.LocationGrid;
import com.ixtaro.skyrimcraft.world.location.LocationType;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.Filterable;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Letters are queued in the player's data and handed over in person by a courier NPC that spawns
 * near the player. A letter may pay septims, mark the nearest location of a type on the map and
 * start a quest.
 */
public final class Couriers {

    /**
     * QUEUE lists ids still to be handed over; SENT lists every id ever queued and is the list
     * that send checks.
     */
    private static final String QUEUE = "skyrim_mail";
    private static final String SENT = "skyrim_mail_sent";
    /**
     * Key in a courier's persistent data holding its recipient's UUID as a string; tick,
     * courierTick and topics all match against it.
     */
    public static final String FOR = "skyrim_courier_for";

    /**
     * septims are paid on delivery, quest is a quest id started on delivery, and marks is the
     * location type whose nearest instance gets marked on the map.
     */
    private record Letter(String id, String from, int septims, @Nullable String quest,
                          @Nullable LocationType marks) {
    }

    /** Every letter is sent only once, except "friend", which may be sent again. */
    private static final Letter[] LETTERS = {
            new Letter("companions", "The Companions", 0, null, LocationType.CITY),
            new Letter("college", "The College of Winterhold", 0, null, LocationType.COLLEGE),
            new Letter("war", "A Herald of the War", 0, null, LocationType.MILITARY_CAMP),
            new Letter("inheritance", "Hallgerd and Sons, Advocates", 500, null, null),
            new Letter("thieves", "A Friend in the Shadows", 0, null, LocationType.CITY),
            new Letter("brotherhood", "A Black Hand", 0, "with_friends_like_these", LocationType.SANCTUARY),
            new Letter("friend", "An Old Friend", 50, null, null),
    };

    private Couriers() {
    }

    public static void register() {
        TickEvent.PlayerTickEvent.Post.BUS.addListener(e -> {
            // With the offset 61 this runs once every 200 ticks per player.
            if (e.player() instanceof ServerPlayer p && p.tickCount % 200 == 61) {
                tick(p);
            }
        });
        Dialogue.register(Couriers::topics);
    }

    /**
     * Linear scan of the SENT list; entries that are not string tags are skipped.
     */
    private static boolean sent(ServerPlayer player, String id) {
        for (Tag t : PlayerData.tag(player).getListOrEmpty(SENT)) {
            if (t instanceof StringTag s && s.value().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * For "friend" both lists are appended on every call, so SENT can hold it more than once and
     * the queue can carry several copies.
     */
    public static void send(ServerPlayer player, String id) {
        // every letter but "friend" is sent only once
        if (!id.equals("friend") && sent(player, id)) {
            return;
        }
        CompoundTag data = PlayerData.tag(player);
        ListTag sentList = data.getListOrEmpty(SENT);
        sentList.add(StringTag.valueOf(id));
        // Writing the list back ensures it is stored under the key even when the key was absent.
        data.put(SENT, sentList);
        ListTag queue = data.getListOrEmpty(QUEUE);
        queue.add(StringTag.valueOf(id));
        data.put(QUEUE, queue);
    }

    /**
     * The milestone checks repeat on every call; send turns repeats into no-ops. A level 6 player
     * gets companions, college and war queued on the first check, and nothing more from those
     * afterwards.
     */
    private static void tick(ServerPlayer player) {
        int level = SkillData.characterLevel(player);
        if (level >= 3) {
            send(player, "companions");
        }
        if (level >= 5) {
            send(player, "college");
        }
        if (level >= 6) {
            send(player, "war");
        }
        if (level >= 9) {
            send(player, "inheritance");
        }
        // For example, 5 stolen plus 3 pockets reaches 8 and queues the thieves letter.
        if (Stats.get(player, "stolen") + Stats.get(player, "pockets") >= 8) {
            send(player, "thieves");
        }
        if (PlayerData.tag(player).getIntOr("murders", 0) > 0) {
            send(player, "brotherhood");
        }

        // A courier only spawns for a non-empty queue, in the overworld, under open sky, outside
        // combat and while awake; otherwise the queue waits for a later check.
        ListTag queue = PlayerData.tag(player).getListOrEmpty(QUEUE);
        if (queue.isEmpty() || player.isSpectator() || !player.level().dimension().equals(Level.OVERWORLD)) {
            return;
        }
        if (Discovery.inCombat(player) || !player.level().canSeeSky(player.blockPosition())
                || player.isSleeping()) {
            return;
        }
        ServerLevel lvl = player.level();
        // one per recipient
        if (!lvl.getEntitiesOfClass(SkyrimNpc.class, player.getBoundingBox().inflate(96),
                n -> player.getUUID().toString().equals(n.getPersistentData().getStringOr(FOR, ""))).isEmpty()) {
            return;
        }
        // Half of the eligible checks spawn nothing, which spreads arrivals out.
        if (player.getRandom().nextFloat() > 0.5f) {
            return;
        }
        // spawn 30 blocks behind the player, on dry ground
        Vec3 look = player.getLookAngle();
        // Subtracting the look vector places the spawn 30 blocks behind: a player at x=100, z=200
        // looking along +z (look 0,0,1) gives x=100, z=170. The int cast truncates toward zero.
        int x = (int) (player.getX() - look.x * 30);
        int z = (int) (player.getZ() - look.z * 30);
        // The heightmap gives the first free y above the top solid block, so y - 1 is the ground
        // the courier would stand on.
        int y = lvl.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        // If that ground is fluid, spawning is skipped for this check and the letters stay queued.
        if (!lvl.getFluidState(new BlockPos(x, y - 1, z)).isEmpty()) {
            return;
        }
        SkyrimNpc courier = ModEntities.NPC.get().create(lvl, EntitySpawnReason.EVENT);
        if (courier == null) {
            return;
        }
        courier.snapTo(x + 0.5, y, z + 0.5, 0, 0);
        courier.setRole(NpcRole.COURIER);
        courier.finalizeSpawn(lvl, lvl.getCurrentDifficultyAt(courier.blockPosition()), EntitySpawnReason.EVENT, null);
        courier.clearHome();
        courier.getPersistentData().putString(FOR, player.getUUID().toString());
        // Spawn time for the age limit in courierTick.
        courier.getPersistentData().putLong("skyrim_courier_born", lvl.getGameTime());
        lvl.addFreshEntity(courier);
    }

    /** Walks the courier to its player; despawns it once it has left after delivering or grown too old. */
    public static void courierTick(SkyrimNpc courier, ServerLevel level) {
        // An empty FOR value marks an ordinary NPC, which this method leaves alone.
        String id = courier.getPersistentData().getStringOr(FOR, "");
        if (id.isEmpty()) {
            return;
        }
        // A missing birth time defaults to now, giving an age of 0.
        long age = level.getGameTime() - courier.getPersistentData().getLongOr("skyrim_courier_born", level.getGameTime());
        boolean delivered = courier.getPersistentData().getBooleanOr("skyrim_delivered", false);
        ServerPlayer player = level.getServer().getPlayerList().getPlayer(UUID.fromString(id));
        // 20 * 300 is 6000 ticks, five minutes at 20 ticks per second. A delivered courier is
        // discarded once its leave time passes, as is any courier whose player is offline or in
        // another level.
        if (age > 20 * 300
                || (delivered && level.getGameTime() > courier.getPersistentData().getLongOr("skyrim_leave_at", 0))
                || player == null || player.level() != level) {
            courier.discard();
            return;
        }
        // After delivery the courier's own navigation carries it away; before delivery, steering
        // updates only every 10 ticks.
        if (delivered || courier.tickCount % 10 != 0) {
            return;
        }
        // Within 3 blocks (squared distance 9) the courier stops and faces the player.
        if (courier.distanceToSqr(player) > 3 * 3) {
            courier.getNavigation().moveTo(player, 0.75);
            // too far behind: teleport next to the player
            if (courier.distanceToSqr(player) > 70 * 70) {
                courier.snapTo(player.getX() + 8, player.getY(), player.getZ() + 8, 0, 0);
            }
        } else {
            courier.getNavigation().stop();
            courier.getLookControl().setLookAt(player);
            // The greeted flag stops the dialogue from reopening every 10 ticks while the courier
            // waits beside the player.
            if (!courier.getPersistentData().getBooleanOr("skyrim_greeted", false)) {
                courier.getPersistentData().putBoolean("skyrim_greeted", true);
                // open the dialogue once on arrival
                Dialogue.open(courier, player);
            }
        }
    }

    private static void topics(SkyrimNpc npc, ServerPlayer player, List<Dialogue.Option> out) {
        // The option appears only to the courier's own recipient, and only before delivery.
        if (npc.role() != NpcRole.COURIER
                || !player.getUUID().toString().equals(npc.getPersistentData().getStringOr(FOR, ""))
                || npc.getPersistentData().getBooleanOr("skyrim_delivered", false)) {
            return;
        }
        out.add(new Dialogue.Option("letter", Component.translatable("dialogue.skyrimcraft.courier_take"), (n, p) -> {
            // Ids are copied out and the stored queue replaced with an empty list before delivery,
            // so each letter is handed over once. An empty queue still marks the courier delivered
            // and sends it off.
            ListTag queue = PlayerData.tag(p).getListOrEmpty(QUEUE);
            List<String> ids = new ArrayList<>();
            for (Tag t : queue) {
                if (t instanceof StringTag s) {
                    ids.add(s.value());
                }
            }
            PlayerData.tag(p).put(QUEUE, new ListTag());
            for (String id : ids) {
                deliver(p, id);
            }
            n.getPersistentData().putBoolean("skyrim_delivered", true);
            // 400 ticks (20 seconds) to walk away before courierTick discards it.
            n.getPersistentData().putLong("skyrim_leave_at", n.level().getGameTime() + 400);
            // A point 30 blocks further along the line from player to courier: player at (0,0,0)
            // and courier at (2,0,0) give (32,0,0).
            Vec3 away = n.position().subtract(p.position()).normalize().scale(30).add(n.position());
            n.getNavigation().moveTo(away.x, away.y, away.z, 0.6);
            Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.courier_done"));
        }));
    }

    /**
     * Unknown ids are dropped silently; if several letters shared an id, the last match would win.
     */
    private static void deliver(ServerPlayer player, String id) {
        Letter letter = null;
        for (Letter l : LETTERS) {
            if (l.id().equals(id)) {
                letter = l;
            }
        }
        if (letter == null) {
            return;
        }
        // the letter is a written book with a single page
        ItemStack book = new ItemStack(Items.WRITTEN_BOOK);
        Component title = Component.translatable("letter.skyrimcraft." + id + ".title");
        List<Filterable<Component>> pages = List.of(
                Filterable.passThrough(Component.translatable("letter.skyrimcraft." + id + ".body")));
        book.set(DataComponents.WRITTEN_BOOK_CONTENT,
                new WrittenBookContent(Filterable.passThrough(title.getString()), letter.from(), 0, pages, true));
        Items2.give(player, book);
        // Septims are paid in stacks of at most 99. The inheritance letter's 500 gives 99, then
        // the loop gives four stacks of 99 and a final 5, which adds up to 500. The friend
        // letter's 50 gives one stack of 50, and the loop starts at -49 and does not run.
        if (letter.septims() > 0) {
            Items2.give(player, new ItemStack(ModItems.SEPTIM.get(), Math.min(99, letter.septims())));
        }
        for (int left = letter.septims() - 99; left > 0; left -= 99) {
            Items2.give(player, new ItemStack(ModItems.SEPTIM.get(), Math.min(99, left)));
        }
        player.sendSystemMessage(Component.translatable("message.skyrimcraft.letter_received", title)
                .withStyle(ChatFormatting.GOLD));

        // Among locations of the letter's type within the radius (6000 for college and sanctuary,
        // 2500 otherwise), the nearest by squared distance is chosen. The chat message is sent
        // only when markKnown returns true.
        if (letter.marks() != null && LocationGrid.applies(player.level())) {
            Location best = null;
            double bestD = Double.MAX_VALUE;
            int radius = letter.marks() == LocationType.COLLEGE || letter.marks() == LocationType.SANCTUARY
                    ? 6000 : 2500;
            for (Location loc : LocationGrid.near(player.level(), player.getX(), player.getZ(), radius)) {
                if (loc.type() != letter.marks()) {
                    continue;
                }
                double d = loc.distanceSqr(player.getX(), player.getZ());
                if (d < bestD) {
                    bestD = d;
                    best = loc;
                }
            }
            if (best != null && Discovery.markKnown(player, best)) {
                player.sendSystemMessage(Component.translatable("message.skyrimcraft.map_marked",
                        best.name()).withStyle(ChatFormatting.YELLOW));
            }
        }
        // A quest id with no definition is ignored.
        if (letter.quest() != null) {
            QuestDef def = Quests.def(letter.quest());
            if (def != null) {
                Quests.start(player, def);
            }
        }
    }
}
