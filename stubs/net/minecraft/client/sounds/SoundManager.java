// Stand-in for the game's SoundManager: no sound is played.
package net.minecraft.client.sounds;

public class SoundManager {
    public void stop() {
    }

    public void pauseAllExcept() {
    }
}
