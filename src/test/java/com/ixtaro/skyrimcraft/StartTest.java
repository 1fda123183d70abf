/*
 * Checks that starting the game puts the mod's entries into each game registry, that magicka grows
 * back over ticks, that the souls command reports the count, and that the client keys open the
 * inventory and skills screens. Registries with no single known id are checked by looking for any
 * entry in the skyrimcraft namespace.
 */
package com.ixtaro.skyrimcraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtaro.skyrimcraft.magic.PlayerData;

import net.minecraft.core.registries.BuiltInRegistries;

import org.junit.jupiter.api.Test;

/** The main class joins every register and hub; the client side starts with the server. */
class StartTest {
    @Test
    void everyRegistryHoldsTheModsEntries() {
        // Game.get() runs before any lookup, so the registries are read only after the game has
        // started.
        Game.get();
        assertTrue(BuiltInRegistries.ITEM.containsKey(SkyrimCraft.id("steel_ingot")));
        assertTrue(BuiltInRegistries.BLOCK.containsKey(SkyrimCraft.id("alchemy_labs")));
        assertTrue(BuiltInRegistries.BLOCK_ENTITY_TYPE.containsKey(SkyrimCraft.id("alchemy_lab")));
        assertTrue(BuiltInRegistries.ENTITY_TYPE.containsKey(SkyrimCraft.id("dragon")));
        assertTrue(BuiltInRegistries.MOB_EFFECT.containsKey(SkyrimCraft.id("drunk")));
        // For potions, sounds and creative tabs, any entry in the skyrimcraft namespace passes.
        assertTrue(BuiltInRegistries.POTION.stream().anyMatch(p -> BuiltInRegistries.POTION.getKey(p).getNamespace().equals("skyrimcraft")));
        assertTrue(BuiltInRegistries.SOUND_EVENT.stream().anyMatch(p -> BuiltInRegistries.SOUND_EVENT.getKey(p).getNamespace().equals("skyrimcraft")));
        assertTrue(BuiltInRegistries.PARTICLE_TYPE.containsKey(SkyrimCraft.id("aurora")));
        assertTrue(BuiltInRegistries.FEATURE_TYPE.containsKey(SkyrimCraft.id("location")));
        assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.stream().anyMatch(t -> BuiltInRegistries.CREATIVE_MODE_TAB.getKey(t).getNamespace().equals("skyrimcraft")));
    }

    @Test
    void magickaRegeneratesOnTicks() {
        var player = Game.get().player;
        // Magicka is set to 10, and after 40 ticks it must be strictly higher.
        PlayerData.setMagicka(player, 10.0F);
        Game.type("tick 40");
        assertTrue(PlayerData.magicka(player) > 10.0F);
    }

    @Test
    void soulsCommandAnswersWithTheSoulsHeld() {
        // The count is set to 0 before adding 3, so the result does not depend on earlier tests;
        // the info output must show it in both forms.
        String out = Game.type("/skyrimcraft souls set 0", "/skyrimcraft souls add 3", "/skyrimcraft info");
        assertTrue(out.contains("Dragon souls: 3"), out);
        assertTrue(out.contains("dragon souls 3"), out);
    }

    @Test
    void theClientKeysOpenTheirScreens() {
        // Keys only open a screen when none is open, so the reset first closes the race screen
        // shown at first login.
        Game.reset(); // the race screen of the first login closed: keys open screens only where none is open
        String out = Game.type("key key.skyrimcraft.inventory", "screen", "close");
        assertTrue(out.contains("opened SkyrimInventoryScreen"), out);
        assertTrue(out.contains("Gold: 0"), out);
        out = Game.type("key key.skyrimcraft.skills", "screen", "close");
        assertTrue(out.contains("opened SkillsScreen"), out);
        assertTrue(out.contains("Perk points"), out);
        // After the last close, no screen may be left open.
        assertEquals(null, Game.get().client.gui.screen());
    }
}
