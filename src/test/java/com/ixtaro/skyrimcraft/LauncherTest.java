package com.ixtaro.skyrimcraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.race.Race;
import com.ixtaro.skyrimcraft.race.Races;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** What the launcher brings to the player: the login's messages, respawning, the game's own screens. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LauncherTest {
    @Test
    @Order(1) // sees the world as the launcher started it, before any reset
    void theRaceScreenOpensAtFirstLoginAndAClickChoosesARace() {
        String out = Game.type("screen");
        assertTrue(out.contains("RaceScreen \"Choose Your Race\""), out);
        out = Game.type("click 20 58", "click 560 338", "tick");
        assertTrue(out.contains("Your race is now Imperial."), out);
        assertEquals(Race.IMPERIAL, Races.get(Game.get().player));
    }

    @Test
    void respawnAfterAMobKillRestoresHealthTheStoneAndMagicka() {
        Game.reset();
        ServerPlayer p = Game.get().player;
        Game.type("/setblock 3 64 3 skyrimcraft:lord_stone", "use 3 64 3", "/skyrimcraft spells learnall",
                "key key.skyrimcraft.cast_spell 60", "/tp 20.5 64 20.5 0 0");
        p.setHealth(2.0F); // a short fight, away from the spawn point
        String out = Game.type("/summon minecraft:zombie 20.5 64 22.5", "tick 100");
        assertTrue(out.contains("death.attack.mob") && p.isDeadOrDying(), out);
        assertTrue(PlayerData.magicka(p) < PlayerData.maxMagicka(p));
        out = Game.type("respawn", "/skyrimcraft info");
        assertEquals(p.getMaxHealth(), p.getHealth());
        assertTrue(out.contains("Magicka 100/100") && out.contains("standing stone The Lord Stone"), out);
        assertEquals(4.0, p.getAttributeValue(Attributes.ARMOR));
    }

    @Test
    void theVanillaInventoryShowsTheModsTooltipLines() {
        Game.reset();
        // A middle click moves the mouse onto the slot and does nothing else there.
        String out = Game.type("/give @s skyrimcraft:daedra_heart", "key key.inventory", "click 248 247 2", "screen", "close");
        assertTrue(out.contains("tooltip: Daedra Heart | Value: 3   Weight: 0.1"), out);
    }
}
