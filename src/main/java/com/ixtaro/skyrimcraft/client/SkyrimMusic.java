package com.ixtaro.skyrimcraft.client;

import com.ixtaro.skyrimcraft.Config;
import com.ixtaro.skyrimcraft.entity.DragonEntity;
import com.ixtaro.skyrimcraft.npc.SkyrimNpc;
import com.ixtaro.skyrimcraft.registry.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.core.Holder;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;

/**
 * Adaptive Skyrim music for the Overworld. Each client tick picks a mood
 * from the surroundings and drives the {@link MusicManager} directly:
 * combat and dragon tracks start at once, calm tracks start after a random
 * rest, and a fight track holds for a while after the fight ends.
 */
public final class SkyrimMusic {
    private SkyrimMusic() {
    }

    /** Gameplay mood that selects the track. */
    private enum Mood {EXPLORE, TAVERN, COMBAT, DRAGON}

    /**
     * Mood of the track this class last started. Null when none of ours is known to be playing.
     */
    private static Mood playing;
    /**
     * Counts down only while no track of ours plays and the wanted mood is calm.
     */
    private static int restTicks = 200; // first calm track soon after entering
    private static int calmTicks; // consecutive calm ticks during a fight

    public static void register() {
        TickEvent.ClientTickEvent.Post.BUS.addListener(e -> tick());
    }

    private static Music music(Holder<SoundEvent> sound, boolean replaceCurrent) {
        // A fresh Music is built for each check; isPlayingMusic and stopPlaying match it against
        // the current track by sound.
        return new Music(sound, 20, 600, replaceCurrent);
    }

    private static Holder<SoundEvent> sound(Mood m) {
        return switch (m) {
            // Throws if the sound is not registered.
            case EXPLORE -> ModSounds.MUSIC_EXPLORE.getHolder().orElseThrow();
            case TAVERN -> ModSounds.MUSIC_TAVERN.getHolder().orElseThrow();
            case COMBAT -> ModSounds.MUSIC_COMBAT.getHolder().orElseThrow();
            case DRAGON -> ModSounds.MUSIC_DRAGON.getHolder().orElseThrow();
        };
    }

    private static Mood wanted(Minecraft mc) {
        LocalPlayer p = mc.player;
        if (p == null || mc.level == null || mc.level.dimension() != Level.OVERWORLD) {
            return null; // no world, or outside the Overworld
        }
        AABB box = p.getBoundingBox().inflate(48);
        // Dragons are searched 48 + 32 = 80 blocks around the player's box. Ridden dragons do not
        // count.
        if (!mc.level.getEntitiesOfClass(DragonEntity.class, box.inflate(32),
                d -> d.isAlive() && !d.isVehicle()).isEmpty()) {
            return Mood.DRAGON;
        }
        for (Mob mob : mc.level.getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(20),
                m -> m.isAlive() && m.isAggressive())) {
            // 400 = 20², which turns the 20-block cube into a sphere.
            if (mob.distanceToSqr(p) < 400) return Mood.COMBAT;
        }
        // Two or more NPCs within 14 blocks, under a roof, counts as a tavern. Checked after
        // dragon and combat, so those take priority.
        if (mc.level.getEntitiesOfClass(SkyrimNpc.class, p.getBoundingBox().inflate(14)).size() >= 2
                && !mc.level.canSeeSky(p.blockPosition())) {
            return Mood.TAVERN;
        }
        return Mood.EXPLORE;
    }

    private static void tick() {
        Minecraft mc = Minecraft.getInstance();
        if (!Config.SKYRIM_MUSIC.get() || mc.player == null || mc.level == null) {
            playing = null; // disabled or no world
            return;
        }
        MusicManager mm = mc.getMusicManager();
        Mood want = wanted(mc);
        if (want == null) {
            if (playing != null) mm.stopPlaying(music(sound(playing), false));
            playing = null;
            return;
        }
        // False once our track has ended or vanilla music has replaced it.
        boolean playingOurs = playing != null && mm.isPlayingMusic(music(sound(playing), false));
        boolean urgent = want == Mood.COMBAT || want == Mood.DRAGON;
        if (playingOurs) {
            if (want == playing) {
                calmTicks = 0;
                return;
            }
            // A fight track holds for 200 calm ticks before switching to a calm mood;
            // a switch to an urgent mood happens at once.
            boolean playingUrgent = playing == Mood.COMBAT || playing == Mood.DRAGON;
            // 200 ticks is about 10 s at 20 ticks per second. calmTicks resets whenever the fight
            // mood returns.
            if (playingUrgent && !urgent && ++calmTicks < 200) return;
            if (playingUrgent || urgent) {
                calmTicks = 0;
                mm.stopPlaying();
                start(mm, want);
            }
            return; // between calm moods the current track plays out
        }
        // Nothing of ours is playing, so forget the old mood.
        playing = null;
        if (urgent) {
            mm.stopPlaying();
            start(mm, want); // fights start their music at once
        } else if (--restTicks <= 0) {
            // The next rest is 600 to 1799 ticks, about 30 to 90 s.
            restTicks = 600 + mc.level.getRandom().nextInt(1200);
            mm.stopPlaying();
            start(mm, want);
        }
    }

    private static void start(MusicManager mm, Mood want) {
        mm.startPlaying(music(sound(want), false));
        playing = want;
    }
}
