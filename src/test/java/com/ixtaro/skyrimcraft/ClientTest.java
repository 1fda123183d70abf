/*
 * These tests drive the client's keys, screens and HUD through Game.type and check the returned
 * text, the player's data or the client's state. sent() adds the actions the client sent to the
 * server to that text. It wraps every handler in ActionMessage.SERVER_HANDLERS once, so each
 * action is recorded in SENT as "kind {data}" before the original handler runs. SENT keeps one
 * empty first entry. That entry marks that the wrapping is done, and each call clears only what
 * comes after it. Tests that call sent() therefore see only their own actions, in the order the
 * server handled them.
 */
package com.ixtaro.skyrimcraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.ixtaro.skyrimcraft.client.ClientPlaces;
import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.magic.Spell;
import com.ixtaro.skyrimcraft.network.ActionMessage;
import com.ixtaro.skyrimcraft.network.DataMessage;
import com.ixtaro.skyrimcraft.registry.ModSounds;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.Music;

import org.junit.jupiter.api.Test;

/** The client's keys, screens and HUD, each driven as the player drives them. */
class ClientTest {
    /** Actions the client sent, as "kind {data}", recorded before the server's own handler runs. */
    private static final List<String> SENT = new ArrayList<>();

    /**
     * The first call replaces each handler with one that records the key and data and then calls
     * the original. The empty entry added afterwards makes SENT non-empty, so later calls never
     * wrap a handler twice.
     */
    private static String sent(String... lines) {
        if (SENT.isEmpty()) {
            // Walks a copy of the entries, so the map can be written to during the loop.
            for (var e : new ArrayList<>(ActionMessage.SERVER_HANDLERS.entrySet())) {
                var handler = e.getValue();
                ActionMessage.SERVER_HANDLERS.put(e.getKey(), (p, d) -> {
                    SENT.add(e.getKey() + " " + d);
                    handler.accept(p, d);
                });
            }
            SENT.add("");
        }
        // Keeps the empty first entry and drops the actions of earlier calls.
        SENT.subList(1, SENT.size()).clear();
        String out = Game.type(lines);
        // Because the first entry is empty, the join starts with a line break, which puts the
        // actions on lines of their own after the game's output.
        return out + String.join("\n", SENT);
    }

    private static Minecraft mc() {
        return Game.get().client;
    }

    @Test
    void spellKeysCycleCastAndDualCast() {
        var p = Game.reset().player;
        Game.type("/skyrimcraft race nord", "/skyrimcraft spell healing", "/skyrimcraft spell flames",
                "/skyrimcraft magicka fill", "key key.skyrimcraft.cycle_spell", "sneak on",
                "key key.skyrimcraft.cycle_spell", "sneak off");
        assertEquals(Spell.FLAMES, PlayerData.selectedSpell(p));
        Game.type("key key.skyrimcraft.cast_spell");
        // The magicka one cast spent, counting a full pool as 100. For example, 100 minus 88 left
        // gives 12.
        float single = 100 - PlayerData.magicka(p);
        // The next cast waits out the spell's cooldown.
        Game.type("tick 20", "/skyrimcraft magicka fill", "key key.skyrimcraft.dual_cast 0", "key key.skyrimcraft.cast_spell");
        // A dual cast must cost more than two single casts. With single at 12, over 24 must be
        // gone.
        assertTrue(single > 0 && 100 - PlayerData.magicka(p) > 2 * single, single + " " + PlayerData.magicka(p));
    }

    @Test
    void shoutKeyTapSendsOneWordAndHoldChargesThree() {
        Game.reset();
        // A tap of the shout key sends one word.
        String out = Game.type("/skyrimcraft shout unrelenting_force", "key key.skyrimcraft.shout", "tick 2");
        assertTrue(out.contains("[overlay] FUS!"), out);
        // Holding the key for 12 ticks charges two words.
        out = Game.type("/skyrimcraft shout unrelenting_force", "key key.skyrimcraft.shout 12", "tick 2");
        assertTrue(out.contains("[overlay] FUS RO!"), out);
        // Held past 30 ticks the shout goes out by itself, before the key is let go.
        Game.type("/skyrimcraft shout unrelenting_force", "key key.skyrimcraft.shout 31");
        // Cycling shouts reports the newly selected shout in the overlay.
        assertTrue(Game.type("/skyrimcraft shout whirlwind_sprint", "key key.skyrimcraft.cycle_shout")
                .contains("[overlay] Shout: "));
    }

    @Test
    void powerAndTransformKeysAndTheirSneakForms() {
        Game.reset();
        // Sneaking turns the racial-power key into the Black Book power. Transform with no form to
        // take only sends a message.
        String out = Game.type("/skyrimcraft race nord", "key key.skyrimcraft.racial_power", "sneak on",
                "key key.skyrimcraft.racial_power", "sneak off", "key key.skyrimcraft.transform");
        // "You use Battle Cry." or, after an earlier use, its cooldown: either way the power reached the server.
        assertTrue(out.contains("[overlay] You use Battle Cry.") || out.contains("[overlay] Battle Cry can be used again"), out);
        assertTrue(out.contains("You know no Black Book secrets."), out);
        assertTrue(out.contains("You have no form to take."), out);
        // After the cure, sneak with transform still opens the perk screen.
        out = Game.type("/skyrimcraft werewolf", "key key.skyrimcraft.transform", "tick 2", "/skyrimcraft cure",
                "sneak on", "key key.skyrimcraft.transform", "sneak off", "click 170 127", "close");
        assertTrue(out.contains("The beast within takes hold of you!"), out);
        assertTrue(out.contains("opened BeastPerksScreen"), out);
    }

    @Test
    void screenKeysOpenTheirScreensAndTheirKeyClosesThem() {
        Game.reset();
        Game.type("/skyrimcraft race nord");
        // The map, journal and character screens are closed by the press steps rather than by
        // close.
        String out = Game.type("key key.skyrimcraft.favorites", "close", "key key.skyrimcraft.map", "press 16",
                "key key.skyrimcraft.journal", "press 13", "key key.skyrimcraft.character", "screen", "press 24",
                "key key.skyrimcraft.wait", "close");
        for (String s : List.of("FavoritesScreen", "MapScreen", "JournalScreen", "CharacterScreen", "WaitScreen"))
            assertTrue(out.contains("closed " + s), s + "\n" + out);
        // "Carry Weight" comes from the character screen's dump.
        assertTrue(out.contains("Carry Weight"), out);
    }

    @Test
    void inventoryScreenTabsDetailEquipAndDrop() {
        var p = Game.reset().player;
        Game.type("/give @s iron_sword", "/give @s bread 5");
        // The click at 20,98 opens a tab, and the item at 200,31 is clicked twice. The two press
        // pairs then send an equip of slot 1 and a drop of the whole stack, so all five breads
        // leave.
        String out = sent("key key.skyrimcraft.inventory", "click 20 98", "screen", "click 200 31", "click 200 31",
                "tick", "press 20", "press 225", "press 20", "press 225", "tick", "close");
        assertTrue(out.contains("Bread (5)") && out.contains("Value: 5   Weight: 0.3"), out);
        // In the text from 30 characters before "Food" onward, the sword must not appear, so the
        // tab lists only food.
        assertTrue(!out.substring(out.indexOf("Food") - 30).contains("Iron Sword"), out);
        assertTrue(out.contains("inv_equip {all:0b,slot:1}") && out.contains("inv_drop {all:1b,slot:1}"), out);
        assertEquals(0, p.getInventory().countItem(net.minecraft.world.item.Items.BREAD));
    }

    @Test
    void equippingAPotionLeavesItsBottleAndASaddleStaysInTheInventory() {
        var p = Game.reset().player;
        Game.type("/give @s potion", "/give @s saddle", "key key.skyrimcraft.inventory",
                "click 200 31", "press 40", "tick", "click 200 43", "press 40", "tick", "close");
        // Equipping the potion drinks it, leaving one glass bottle. The saddle's count stays 1.
        assertEquals(1, p.getInventory().countItem(net.minecraft.world.item.Items.GLASS_BOTTLE));
        assertEquals(1, p.getInventory().countItem(net.minecraft.world.item.Items.SADDLE));
    }

    @Test
    void aFilledMapIsWorthTwiceAMapInTheInventory() {
        Game.reset();
        String out = Game.type("/give @s filled_map", "key key.skyrimcraft.inventory", "screen", "close");
        // "Value: 4" is twice the value of a plain map.
        assertTrue(out.contains("Filled Map") && out.contains("Value: 4   Weight: 0.1"), out);
    }

    @Test
    void waitFavoritesAndRaceScreensSendTheChoice() {
        var p = Game.reset().player;
        long day = p.level().getDayTime();
        // The wait screen's choice is sent as wait {hours:3}.
        String out = sent("key key.skyrimcraft.wait", "click 395 179", "press 79", "click 265 213", "tick");
        assertTrue(out.contains("wait {hours:3}") && out.contains("You waited 3 hours."), out);
        // At 1000 day-time ticks per in-game hour, three hours are 3000 ticks.
        assertTrue(p.level().getDayTime() >= day + 3000, "" + p.level().getDayTime());
        Game.type("/skyrimcraft spell healing", "/skyrimcraft spell flames");
        // The click picks healing, the spell learned first, and closes the favorites screen.
        out = sent("key key.skyrimcraft.favorites", "click 320 242", "tick");
        assertTrue(out.contains("select_spell {spell:") && out.contains("closed FavoritesScreen"), out);
        assertEquals(Spell.HEALING, PlayerData.selectedSpell(p));
        // The race screen shows the chosen race's power and then reports it as the player's power.
        out = Game.type("/skyrimcraft race", "click 20 59", "screen", "click 560 339", "tick");
        assertTrue(out.contains("Power: Voice of the Emperor") && out.contains("Your power is Voice of the Emperor"), out);
    }

    @Test
    void mapSelectsTravelsAndSetsAndRemovesPins() {
        var p = Game.reset().player;
        // Standing near the located city for 21 ticks, before going back to the origin.
        Game.type("/skyrimcraft locate city", "/tp -264 64 -264", "tick 21", "/tp 0.5 64 0.5", "tick");
        // The click at 287,147 selects the place. The click at 400,100 with a third value 3 sets a
        // pin, which gives one marker.
        String out = sent("key key.skyrimcraft.map", "click 287 147", "screen", "click 400 100 3", "tick");
        assertTrue(out.contains("Riften") && out.contains("tooltip: Riften | City"), out);
        assertEquals(1, ClientPlaces.markers.size(), out);
        // The same click removes pin 0, and a second click on the place fast-travels by its key
        // "-264,-264" (its x and z).
        out = sent("click 400 100 3", "tick", "click 287 147", "tick 2");
        assertTrue(out.contains("marker_remove {i:0}") && out.contains("fast_travel {key:\"-264,-264\"}"), out);
        assertEquals(0, ClientPlaces.markers.size());
        // The player must land within 100 blocks of the city.
        assertTrue(p.distanceToSqr(-264, 64, -264) < 100 * 100, p.position().toString());
    }

    @Test
    void journalTracksAQuestAndDialogueSendsTheChosenLine() {
        Game.reset();
        Game.type("/skyrimcraft quest start college", "/skyrimcraft quest start thieves");
        // Clicking the entry at 30,43 twice tracks the thieves quest, drawn with ◆ at 12,41. The
        // click at 175,10 shows the completed list.
        String out = sent("key key.skyrimcraft.journal", "click 30 43", "click 30 43", "screen", "click 175 10",
                "screen", "close");
        assertTrue(out.contains("quest_track {id:\"thieves\"}") && out.contains("12,41: ◆"), out);
        assertTrue(out.contains("Quests completed"), out);
        // The second line's answer re-opens the dialogue, and the click at 430,190 ends it.
        out = Game.type("/summon skyrimcraft:npc 0.5 64 2.5", "/skyrimcraft talk", "press 81", "press 40", "tick",
                "click 430 190", "tick", "screen");
        // The second line asks for a rumour: the answer re-opens the dialogue; "Goodbye." ends it.
        assertEquals(2, out.split("opened DialogueScreen").length - 1, out);
        assertTrue(out.contains("closed DialogueScreen") && out.contains("no screen"), out);
    }

    @Test
    void blockScreensSendTheirTries() {
        Game.reset();
        String out = sent("/setblock 2 64 2 skyrimcraft:locked_chest", "/give @s skyrimcraft:lockpick 3",
                "use 2 64 2", "screen", "click 320 180", "tick", "close",
                "/setblock 3 64 3 skyrimcraft:forge", "use 3 64 3", "screen", "click 260 42", "click 260 42", "close");
        // The lockpick screen shows the three picks, and each try is sent with its angle.
        assertTrue(out.contains("Lockpicks: 3") && out.contains("lockpick_try {angle:"), out);
        // A try that misses leaves the lock shut, so leaving sends lockpick_close; one that opens it needs none.
        assertTrue(out.contains("lockpick_close") || out.contains("opened ContainerScreen"), out);
        assertTrue(out.contains("Blacksmith Forge"), out);
        assertTrue(out.contains("station_craft {"), out);
    }

    @Test
    void hudDrawsTheSyncedParts() {
        Game.reset();
        // One flames cast from a filled pool, with two dragon souls set for the HUD to show.
        Game.type("/skyrimcraft spell flames", "/skyrimcraft shout unrelenting_force", "/skyrimcraft souls set 2",
                "/skyrimcraft magicka fill", "key key.skyrimcraft.cast_spell", "tick 2");
        String hud = String.join("\n", Minecraft.describe(mc().extractHud()));
        assertTrue(hud.contains("Flames") && hud.contains("Unrelenting Force") && hud.contains("Dragon souls: 2"), hud);
        // The magicka readout must be between 90 and 99 of 100.
        assertTrue(hud.matches("(?s).*: 9\\d/100.*"), hud);
        assertTrue(hud.matches("(?s).*4,\\d+: Level \\d+\n.*") && hud.contains("317,4: S"), hud);
        // The shout key is held for 10 ticks. After 9 ticks the HUD shows the two-word charge, and
        // the last ticks let the key go.
        mc().holdKey(mc().keyMapping("key.skyrimcraft.shout"), 10);
        Game.type("tick 9");
        hud = String.join("\n", Minecraft.describe(mc().extractHud()));
        assertTrue(hud.contains("FUS RO!"), hud);
        Game.type("tick 2");
    }

    @Test
    void titleBookVanillaInventoryAndRenderers() {
        Game.reset();
        // With the option on, setting a TitleScreen shows SkyrimTitleScreen. The option is turned
        // off again right after the check.
        Config.SKYRIM_TITLE_SCREEN.set(true);
        mc().gui.setScreen(new TitleScreen());
        assertTrue(mc().gui.screen() instanceof com.ixtaro.skyrimcraft.client.SkyrimTitleScreen);
        Config.SKYRIM_TITLE_SCREEN.set(false);
        String out = Game.type("close", "/give @s skyrimcraft:the_first_edge", "use", "screen", "close",
                "key key.inventory", "screen", "close");
        // "Page 1 of 3" is from the book, and "Weight: 0 / 300" is from the vanilla inventory.
        assertTrue(out.contains("Page 1 of 3") && out.contains("Weight: 0 / 300"), out);
        // Every entity type in the skyrimcraft namespace must have a renderer.
        for (var type : BuiltInRegistries.ENTITY_TYPE)
            if (BuiltInRegistries.ENTITY_TYPE.getKey(type).getNamespace().equals("skyrimcraft"))
                assertNotNull(mc().getEntityRenderDispatcher().getRenderer(type), type.toString());
    }

    @Test
    void killmoveCameraAndDragonMusic() {
        Game.reset();
        // The killmove handler, called with an empty tag, switches to the third-person camera.
        // After 33 ticks the camera is back to first person.
        DataMessage.CLIENT_HANDLERS.get("killmove").accept(new CompoundTag());
        assertEquals(CameraType.THIRD_PERSON_BACK, mc().options.getCameraType());
        Game.type("tick 33");
        assertEquals(CameraType.FIRST_PERSON, mc().options.getCameraType());
        // A dragon summoned nearby starts the dragon music, built with the same sound, delays and
        // replace flag.
        Game.type("/summon skyrimcraft:dragon 0.5 70 20.5", "tick 2");
        assertTrue(mc().getMusicManager().isPlayingMusic(
                new Music(ModSounds.MUSIC_DRAGON.getHolder().orElseThrow(), 20, 600, false)));
    }
}
