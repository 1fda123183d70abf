/*
 * Checks gathering through typed actions. A cast reeled in before a bite catches nothing. A bite
 * reeled in counts at least two fish. Iron ore breaks yield gems, and a crop break counts only as
 * a harvest.
 */
package com.ixtaro.skyrimcraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtaro.skyrimcraft.quest.Stats;
import com.ixtaro.skyrimcraft.world.Gathering;

import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** Fishing, gems from ore and plant harvests. */
class GatheringTest {
    @Test
    void reelingInOnABiteCatchesFishAndCountsIt() {
        var p = Game.reset().player;
        int fish = Stats.get(p, "fish");
        // The two uses cast the line and pull it straight back, before any bite.
        Game.type("/give @s minecraft:fishing_rod", "/setblock 60 63 62 minecraft:water", "/tp 60.5 64 60.5 0 30", "use", "use");
        assertEquals(fish, Stats.get(p, "fish"), "reeled in before a bite: no catch");
        String out = Game.type("use", "tick 12");
        // Waits up to 200 more ticks, one at a time, for the bite message, so a slow bite does not
        // fail the test.
        for (int i = 0; i < 200 && !out.contains("Something is biting!"); i++) out += Game.type("tick");
        assertTrue(Gathering.isBiting(p.fishing), out);
        out += Game.type("use", "/skyrimcraft stats");
        assertTrue(out.contains("Something is biting!") && p.getInventory().contains(Items.SALMON.getDefaultInstance()), out);
        assertTrue(Stats.get(p, "fish") >= fish + 2, "the salmon and the Skyrim fish of a perfect catch: " + out);
        assertNull(p.fishing);
    }

    @Test
    void breakingOresFindsGemsAndPlantsCountAsHarvests() {
        var p = Game.reset().player;
        int gems = Stats.get(p, "gems"), harvested = Stats.get(p, "harvested");
        for (int i = 0; i < 250; i++) Game.type("/setblock 64 63 64 minecraft:iron_ore", "break 64 63 64");
        // At the 3.5% the message states, 250 breaks expect about 8.75 gems. The chance of none is
        // 0.965^250, about 0.00014.
        assertTrue(Stats.get(p, "gems") > gems, "3.5% of 250 ore breaks");
        int found = Stats.get(p, "gems");
        Game.type("/setblock 66 64 64 skyrimcraft:cabbage", "break 66 64 64");
        assertEquals(harvested + 1, Stats.get(p, "harvested"));
        // A cabbage break must not roll a gem.
        assertEquals(found, Stats.get(p, "gems"));
    }
}
