/*
 * Lets bard NPCs play short note-block songs, either paid for through dialogue or started on their
 * own in the evening. Each running song is a Performance kept in the static PLAYING map under the
 * bard's UUID, so a bard plays at most one song and a new one replaces the old. The server tick
 * listener added by register calls tick for every level, which plays a bass beat and the next lead
 * note when they are due. It drops the performance after two play-throughs, on death, or once the
 * bard has a target.
 */
package com.ixtaro.skyrimcraft.npc;

import com.ixtaro.skyrimcraft.quest.Stats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.event.TickEvent;

/** Bards: listen to a song for 10 septims. */
public final class Bards {
    /**
     * Used both as the price shown in the dialogue text and as the amount taken before a paid
     * song.
     */
    public static final int SONG_COST = 10;

    /** A note is (note-block pitch step, length in ticks). */
    private record Song(String id, String title, int[][] notes, Holder<SoundEvent> lead) {}

    /**
     * The array index is the song number used by title, perform and the "song" + i option ids.
     * Pitch steps run through pitch(), so 8 sounds at about 0.79 and 20 at about 1.59, and lengths
     * are in ticks.
     */
    private static final Song[] SONGS = {
            new Song("wind_over_the_pass", "The Wind over the Pass", new int[][] {
                    {15, 8}, {20, 4}, {18, 4}, {15, 8}, {13, 4}, {11, 4}, {13, 8}, {15, 8},
                    {10, 8}, {8, 16}, {11, 8}, {13, 4}, {15, 4}, {16, 8}, {15, 4}, {13, 4},
                    {11, 8}, {10, 8}, {8, 8}, {8, 16}},
                    SoundEvents.NOTE_BLOCK_GUITAR),
            new Song("mead_and_iron", "Mead and Iron", new int[][] {
                    {8, 4}, {8, 4}, {15, 4}, {15, 4}, {13, 4}, {11, 4}, {10, 4}, {8, 4},
                    {11, 4}, {11, 4}, {18, 4}, {18, 4}, {16, 4}, {15, 4}, {13, 8}, {15, 4},
                    {13, 4}, {11, 4}, {10, 4}, {8, 4}, {10, 4}, {11, 8}, {8, 4}, {10, 4},
                    {11, 4}, {13, 4}, {15, 8}, {13, 4}, {11, 4}, {10, 8}, {8, 8}},
                    SoundEvents.NOTE_BLOCK_GUITAR),
            new Song("long_nights_end", "The Long Night's End", new int[][] {
                    {8, 8}, {11, 8}, {15, 8}, {13, 8}, {11, 8}, {10, 8}, {8, 16},
                    {15, 8}, {18, 8}, {20, 8}, {18, 8}, {16, 8}, {15, 8}, {13, 16},
                    {11, 8}, {13, 8}, {15, 8}, {11, 8}, {10, 8}, {6, 8}, {8, 16}},
                    SoundEvents.NOTE_BLOCK_FLUTE),
    };

    /** A running performance: {@code next} is the tick of the next note, {@code beat} of the next drum beat. */
    private static final class Performance {
        /**
         * note is the index of the next entry in song.notes, and repeat counts finished
         * play-throughs.
         */
        final Song song;
        int note;
        int repeat;
        long next;
        long beat;

        /**
         * Both the first note and the first beat wait 10 ticks after the start.
         */
        Performance(Song song, long now) {
            this.song = song;
            this.next = now + 10;
            this.beat = now + 10;
        }
    }

    /**
     * Static and shared by every level; tick only acts on entries whose UUID it finds as a
     * SkyrimNpc in the level being ticked.
     */
    private static final Map<UUID, Performance> PLAYING = new HashMap<>();
    /**
     * Earliest game time at which ambient may start another song for a bard; it is read with a
     * default of 0, so the first check always passes.
     */
    private static final Map<UUID, Long> NEXT_AUTO = new HashMap<>();

    private Bards() {}

    public static void register() {
        Dialogue.register(Bards::topics);
        // When nothing is playing, the listener returns early and skips scanning the levels.
        TickEvent.ServerTickEvent.Post.BUS.addListener(e -> {
            if (PLAYING.isEmpty()) {
                return;
            }
            for (ServerLevel level : e.server().getAllLevels()) {
                tick(level);
            }
            // Safety net: release forgotten performances after ~20 seconds.
            long now = e.server().overworld().getGameTime();
            // Uses overworld game time for every entry, so an entry whose next note lies more than
            // 400 ticks in the past is removed. For example, next = 1000 is dropped once now
            // reaches 1401. This also catches bards that no level's tick can find.
            PLAYING.values().removeIf(p -> now - p.next > 400L);
        });
    }

    /**
     * Looks up a translation key built from the song id, with the English title as fallback. i
     * must lie within 0 to SONGS.length - 1, because it is not wrapped here.
     */
    public static Component title(int i) {
        return Component.translatableWithFallback(
                "song.skyrimcraft." + SONGS[i].id(), SONGS[i].title());
    }

    public static boolean isPlaying(SkyrimNpc bard) {
        return PLAYING.containsKey(bard.getUUID());
    }

    /**
     * floorMod wraps any song number onto the three songs, so -1 picks song 2 and 4 picks song 1.
     * Starting a song restarts the bard even in the middle of another one.
     */
    public static void perform(SkyrimNpc bard, int song) {
        PLAYING.put(bard.getUUID(), new Performance(
                SONGS[Math.floorMod(song, SONGS.length)], bard.level().getGameTime()));
    }

    private static void topics(SkyrimNpc npc, ServerPlayer player, List<Dialogue.Option> out) {
        if (npc.role() != NpcRole.BARD) {
            return;
        }
        // The first option opens a submenu with one entry per song, followed by a back entry.
        out.add(new Dialogue.Option("song",
                Component.translatable("dialogue.skyrimcraft.song_request", SONG_COST), (n, p) -> {
            List<Dialogue.Option> songs = new ArrayList<>();
            for (int i = 0; i < SONGS.length; i++) {
                int s = i;
                songs.add(new Dialogue.Option("song" + i, title(i), (n2, p2) -> {
                    // Payment is checked before anything else. If it fails, the dialogue stays
                    // open with the not-enough message and nothing plays.
                    if (!Crime.takeSeptims(p2, SONG_COST)) {
                        Dialogue.show(n2, p2, Component.translatable(
                                "dialogue.skyrimcraft.not_enough", SONG_COST));
                        return;
                    }
                    Dialogue.close(p2);
                    perform(n2, s);
                    Relations.add(n2, p2, 4);
                    Stats.add(p2, "songs", 1);
                    p2.sendOverlayMessage(Component.translatable(
                            "message.skyrimcraft.bard_plays", n2.getDisplayName(), title(s)));
                }));
            }
            songs.add(Dialogue.back());
            Dialogue.showCustom(n, p,
                    Component.translatable("dialogue.skyrimcraft.song_which"), songs);
        }));
        // Always offered: stops the current song, or else tells about the songs.
        out.add(new Dialogue.Option("song_stop", Component.translatable(
                isPlaying(npc) ? "dialogue.skyrimcraft.song_stop" : "dialogue.skyrimcraft.song_about"),
                (n, p) -> {
                    boolean was = PLAYING.remove(n.getUUID()) != null;
                    Dialogue.show(n, p, Component.translatable(was
                            ? "dialogue.skyrimcraft.song_stopped" : "dialogue.skyrimcraft.song_lore"));
                }));
    }

    /** Evening ambience: now and then a bard breaks into song by themselves. */
    public static void ambient(SkyrimNpc bard, ServerLevel level) {
        // Runs at most once every 100 ticks of the bard's own tick count, and never while it is
        // already playing or sleeping.
        if (bard.role() != NpcRole.BARD || bard.tickCount % 100 != 0 || isPlaying(bard)
                || bard.isSleeping()) {
            return;
        }
        // The evening window covers times of day from 11000 to 18500 inclusive.
        long t = level.getOverworldClockTime() % 24000L;
        if (t < 11_000 || t > 18_500) {
            return;
        }
        long now = level.getGameTime();
        if (now < NEXT_AUTO.getOrDefault(bard.getUUID(), 0L)) {
            return;
        }
        if (level.getNearestPlayer(bard, 20.0) == null) {
            return; // nobody around to listen
        }
        // The next ambient song becomes possible 2400 to 4799 ticks after this one starts.
        NEXT_AUTO.put(bard.getUUID(), now + 2400L + bard.getRandom().nextInt(2400));
        perform(bard, bard.getRandom().nextInt(SONGS.length));
    }

    /** Advances all performances in one level: note sounds plus a steady drum beat. */
    private static void tick(ServerLevel level) {
        long now = level.getGameTime();
        // Iterates over a copy because entries are removed inside the loop.
        for (var entry : new ArrayList<>(PLAYING.entrySet())) {
            if (!(level.getEntity(entry.getKey()) instanceof SkyrimNpc bard)) {
                continue;
            }
            Performance p = entry.getValue();
            if (!bard.isAlive() || bard.getTarget() != null) {
                PLAYING.remove(entry.getKey()); // the fight got in the way
                continue;
            }
            // Stopping navigation on every tick keeps the bard standing still for the whole song.
            bard.getNavigation().stop();
            if (now >= p.beat) { // drum heartbeat that survives rests
                level.playSound(null, bard.getX(), bard.getY(), bard.getZ(),
                        SoundEvents.NOTE_BLOCK_BASS.value(), SoundSource.RECORDS,
                        0.7f, pitch(8));
                // The beat repeats every 16 ticks at pitch(8), independent of note lengths and
                // rests.
                p.beat = now + 16;
            }
            if (now < p.next) {
                continue;
            }
            // The next lead note is due only once now has reached next.
            int[] n = p.song.notes()[p.note];
            level.playSound(null, bard.getX(), bard.getY() + 1, bard.getZ(),
                    p.song.lead().value(), SoundSource.RECORDS, 1f, pitch(n[0]));
            // Particles appear only on even note indexes, with the pitch step divided by 24 as the
            // colour argument.
            if (p.note % 2 == 0) {
                level.sendParticles(ParticleTypes.NOTE, bard.getX(), bard.getY() + 2.2,
                        bard.getZ(), 1, 0.3, 0.1, 0.3, n[0] / 24.0);
            }
            // The next note is due after the current note's length. After the last note the index
            // wraps and 8 more ticks are added, so a final {8, 16} puts the next note 24 ticks
            // later.
            p.next = now + n[1];
            p.note++;
            if (p.note >= p.song.notes().length) {
                p.note = 0;
                p.repeat++;
                p.next += 8; // a breath between repeats
                // The second play-through ends the song, so each performance plays its notes
                // exactly twice.
                if (p.repeat >= 2) {
                    PLAYING.remove(entry.getKey());
                }
            }
        }
    }

    /** Note-block step to sound pitch: {@code 12} plays at 1.0. */
    private static float pitch(int note) {
        // Each step is one semitone, so 0 plays at 0.5, 12 at 1.0 and 24 at 2.0.
        return (float) Math.pow(2.0, (note - 12) / 12.0);
    }
}
