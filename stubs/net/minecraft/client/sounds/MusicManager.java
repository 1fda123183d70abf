// Stand-in for the game's MusicManager: which music would be playing (no sound is played). A started track plays
// until stopped or replaced.
package net.minecraft.client.sounds;

import net.minecraft.sounds.Music;
import org.jetbrains.annotations.Nullable;

public class MusicManager {
    @Nullable
    private Music current;

    public void startPlaying(Music music) {
        current = music;
    }

    public void stopPlaying() {
        current = null;
    }

    public void stopPlaying(Music music) {
        if (isPlayingMusic(music)) {
            current = null;
        }
    }

    public boolean isPlayingMusic(Music music) {
        return current != null && current.sound().value() == music.sound().value();
    }

    @Nullable
    public Music current() {
        return current;
    }

    public void tick() {
    }
}
