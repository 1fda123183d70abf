/*
 * Registers six sound events under the skyrimcraft namespace through one helper, which uses the
 * same dotted name as both the registry name and the sound's location. Each one is a
 * variable-range event, so how far it can be heard follows the volume it is played at.
 */
package com.ixtaro.skyrimcraft.registry;

import com.ixtaro.skyrimcraft.SkyrimCraft;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {

    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "skyrimcraft");

    public static final RegistryObject<SoundEvent> MUSIC_EXPLORE = register("music.explore");
    public static final RegistryObject<SoundEvent> MUSIC_TAVERN = register("music.tavern");
    public static final RegistryObject<SoundEvent> MUSIC_COMBAT = register("music.combat");
    public static final RegistryObject<SoundEvent> MUSIC_DRAGON = register("music.dragon");
    public static final RegistryObject<SoundEvent> SHOUT = register("voice.shout");
    public static final RegistryObject<SoundEvent> WORD_WALL = register("ambient.word_wall");

    private ModSounds() {
    }

    private static RegistryObject<SoundEvent> register(String name) {
        // SkyrimCraft.id is evaluated inside the supplier, so the location is built only when the
        // sound registry is filled.
        return SOUND_EVENTS.register(name, () -> SoundEvent.createVariableRangeEvent(SkyrimCraft.id(name)));
    }
}
