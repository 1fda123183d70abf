/*
 * Each test drives one client session through Game.type: teleports, commands, key presses, clicks
 * at screen coordinates and ticks. It then checks the returned text, the player's data or the HUD
 * lines for what a screen or HUD part showed. Most tests begin with Game.reset(). Some also end
 * with one, so that a spawned mob or a placed portal does not stay around.
 */
package com.ixtaro.skyrimcraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.world.BeastPerks;

import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;

/** The client's screens and HUD parts the keys and clicks of ClientTest do not reach. */
class ClientScreensTest {
    /**
     * Joins the lines Minecraft.describe gives for the extracted HUD into one string, so a test
     * can look for a mob's name with contains.
     */
    private static String hud() {
        return String.join("\n", Minecraft.describe(Game.get().client.extractHud()));
    }

    @Test
    void aKillInBeastFormBuysTheFirstWerewolfPerkOnItsScreen() {
        var p = Game.reset().player;
        // Removing "beast_perks" starts the test with no perks and no points, whatever an earlier
        // test left.
        PlayerData.tag(p).remove("beast_perks");
        String out = Game.type("/tp 40.5 64 40.5 0 0", "/skyrimcraft werewolf", "key key.skyrimcraft.transform", "tick 2");
        // Three kills in Beast Form earn the first point; a zombie takes a few blows.
        for (int i = 0; i < 12; i++) out += Game.type(i % 4 == 0 ? "/summon minecraft:zombie 40.5 64 42.5" : "tick 10", "attack");
        // Sneaking while pressing transform opens the perk screen. The click at 170,245 tries a
        // later perk, which one point cannot buy before the first.
        out += Game.type("sneak on", "key key.skyrimcraft.transform", "sneak off", "click 170 245", "screen");
        assertTrue(out.contains("You earned a werewolf perk point.") && out.contains("Perk points: 1"), out);
        assertFalse(BeastPerks.has(p, BeastPerks.Perk.TOTEM_OF_THE_MOON), "a later perk waits for the first");
        // The click at 170,127 buys Bestial Strength and spends the single point. The cure then
        // ends Beast Form.
        out = Game.type("click 170 127", "screen", "close", "/skyrimcraft cure");
        assertTrue(BeastPerks.has(p, BeastPerks.Perk.BESTIAL_STRENGTH) && out.contains("Perk points: 0"), out);
    }

    @Test
    void enemyHealthShowsHostilesAndMobsJustHurt() {
        Game.reset();
        // The golem stands two blocks ahead and is not hostile, so its health bar stays hidden
        // until the attack hurts it.
        Game.type("/tp 40.5 64 40.5 0 0", "/summon minecraft:iron_golem 40.5 64 42.5", "tick 2");
        assertFalse(hud().contains("Iron Golem"), hud());
        Game.type("attack");
        assertTrue(hud().contains("Iron Golem"), hud());
        Game.reset();
        // A zombie three blocks ahead is shown at once, with no blow struck, because it is
        // hostile.
        Game.type("/tp 40.5 64 40.5 0 0", "/summon minecraft:zombie 40.5 64 43.5", "tick 2");
        assertTrue(hud().contains("Zombie"), hud());
        Game.reset();
    }

    @Test
    void eagleEyeZoomsASneakingArcherAfterHalfASecondOfDraw() {
        Game.reset();
        Minecraft mc = Game.get().client;
        // Using the bow starts the draw, and 12 ticks is past the half second (10 ticks) the zoom
        // waits for. Without sneaking the field of view stays at 1.0.
        Game.type("/skyrimcraft perks unlockall", "/give @s minecraft:bow", "/give @s minecraft:arrow 4", "use", "tick 12");
        assertEquals(1.0F, mc.fovModifier, "not sneaking");
        Game.type("sneak on", "tick 1");
        assertEquals(0.55F, mc.fovModifier, 1e-6);
        // Resetting the skills takes the perk away. After one tick without sneaking, the modifier
        // is back to 1.0.
        Game.type("/skyrimcraft skills reset", "tick 1", "sneak off");
        assertEquals(1.0F, mc.fovModifier, "without the perk");
    }

    @Test
    void changingDimensionShowsALoreTipWhileTheLevelLoads() {
        Game.reset();
        String out = Game.type("/setblock 30 64 30 skyrimcraft:realm_portal[realm=sovngarde]", "/tp 30.5 64 30.5", "tick 1",
                "screen", "tick 1", "screen");
        // The tip is any line with a coordinate, then " 80,308: " and a word. It must come after
        // the loading screen opens and before it closes and no screen is left.
        assertTrue(out.matches("(?s).*LevelLoadingScreen.*\n\\S+ 80,308: \\w.*closed LevelLoadingScreen.*no screen.*"), out);
        Game.reset();
        // Clears the portal block at 30,64,30 once the reset is done.
        Game.type("/setblock 30 64 30 air", "tick 1");
    }

    @Test
    void aLockedHearthfireProjectShowsItsNeedsAndCannotBeBuilt() {
        Game.reset();
        String out = Game.type("/tp -19.5 64 -2.5 0 0", "/give Player skyrimcraft:house_deed", "use -20 63 -1",
                "use -20 64 -1", "click 40 49", "screen", "click 222 128", "tick", "close");
        // "Planks  0/24" shows a need next to the zero the player holds. "Locked" is drawn at
        // 217,126.
        assertTrue(out.contains("180,32: Walls") && out.contains("Planks  0/24") && out.contains("217,126: Locked"), out);
        // The click at 222,128 must bring no overlay message at all.
        assertFalse(out.contains("[overlay]"), out);
    }
}
