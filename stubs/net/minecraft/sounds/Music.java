// Stand-in for the game's Music: a music track with its delays; written from the mod's callers.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public record Music(Holder<SoundEvent> sound, int minDelay, int maxDelay, boolean replaceCurrentMusic) {
    public Holder<SoundEvent> getEvent() { return sound; }

    public int getMinDelay() { return minDelay; }

    public int getMaxDelay() { return maxDelay; }
}
