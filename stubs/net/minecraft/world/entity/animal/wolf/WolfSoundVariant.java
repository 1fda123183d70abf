// Stand-in for the game's WolfSoundVariant: adult and baby sound sets; written from the mod's callers.
package net.minecraft.world.entity.animal.wolf;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;

public record WolfSoundVariant(WolfSoundSet adultSounds, WolfSoundSet babySounds) {
    public record WolfSoundSet(Holder<SoundEvent> ambientSound, Holder<SoundEvent> deathSound, Holder<SoundEvent> growlSound,
                               Holder<SoundEvent> hurtSound, Holder<SoundEvent> pantSound, Holder<SoundEvent> whineSound) {
    }
}
