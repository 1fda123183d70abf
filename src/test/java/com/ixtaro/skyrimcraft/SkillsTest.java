/*
 * Plays a fresh player through the skill system as keys, clicks, commands and ticks sent through
 * Game, then reads the results back from SkillData, Stamina, Races, PlayerData and the inventory.
 * Each test starts from fresh(), which resets the game and the skills and selects hotbar slot 0,
 * so asserted levels, xp and perk points start from the same base every time. The client side is
 * checked through ClientSkillData notices and screen output. Tests that change shared player data,
 * such as the race or the selected slot, undo it before they end.
 */
package com.ixtaro.skyrimcraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtaro.skyrimcraft.craft.Station;
import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.network.ClientSkillData;
import com.ixtaro.skyrimcraft.network.SkillNotifyMessage;
import com.ixtaro.skyrimcraft.race.Race;
import com.ixtaro.skyrimcraft.race.Races;
import com.ixtaro.skyrimcraft.skill.Perk;
import com.ixtaro.skyrimcraft.skill.Quality;
import com.ixtaro.skyrimcraft.skill.Skill;
import com.ixtaro.skyrimcraft.skill.SkillData;
import com.ixtaro.skyrimcraft.skill.Stamina;
import com.ixtaro.skyrimcraft.world.CharacterSheet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.RandomizableContainer;

import org.junit.jupiter.api.Test;

/** Skills, perks, level-ups, stamina, skill books, races, the character sheet and crafting stations, as played. */
class SkillsTest {
    /**
     * Returns the server player after the reset, so callers act on the same player the typed
     * commands reach.
     */
    private static ServerPlayer fresh() {
        Game.reset();
        Game.type("/skyrimcraft skills reset", "select 0", "tick 10");
        return Game.get().player;
    }

    @Test
    void meleeAndLootTrainSkillsAndLevelUpsNotifyAndGivePerkPoints() {
        ServerPlayer p = fresh();
        // The sword is given, a zombie is summoned two blocks south and hit once; that single hit
        // is expected to give more than 5 One-Handed xp.
        Game.type("/give @s skyrimcraft:steel_sword", "tick 15", "/summon minecraft:zombie 0.5 64 2.5", "attack");
        assertTrue(SkillData.xp(p, Skill.ONE_HANDED) > 5);
        Game.type("/setblock 2 64 0 minecraft:chest");
        ((RandomizableContainer) p.level().getBlockEntity(new BlockPos(2, 64, 0))).setLootTable(
                ResourceKey.create(Registries.LOOT_TABLE, Identifier.parse("skyrimcraft:chests/barrow")));
        // Two opens and closes are expected to add up to exactly 15 Lockpicking xp.
        Game.type("use 2 64 0", "close", "use 2 64 0", "close");
        assertEquals(15f, SkillData.xp(p, Skill.LOCKPICKING), 0.01f);

        // Old notices are cleared so that the matches below can only come from this xp grant.
        ClientSkillData.notices.clear();
        Game.type("/skyrimcraft skill one_handed xp 3000", "tick 10");
        // With 3000 xp, One-Handed reaches 27 and the character goes from level 1 to 3: two
        // level-ups, each expected to give one perk point and one pending level-up choice.
        assertEquals(27, SkillData.level(p, Skill.ONE_HANDED));
        assertEquals(3, SkillData.characterLevel(p));
        assertEquals(2, SkillData.perkPoints(p));
        assertEquals(2, SkillData.pendingLevelUps(p));
        // The client must get a SKILL_UP notice carrying the skill's ordinal and the new level 27,
        // and a LEVEL_UP notice carrying character level 3.
        assertTrue(ClientSkillData.notices.stream().anyMatch(n -> n.type() == SkillNotifyMessage.SKILL_UP
                && n.skill() == Skill.ONE_HANDED.ordinal() && n.value() == 27));
        assertTrue(ClientSkillData.notices.stream().anyMatch(n -> n.type() == SkillNotifyMessage.LEVEL_UP && n.value() == 3));
    }

    @Test
    void skillsScreenTakesPerksChoosesLevelUpsAndMakesLegendary() {
        ServerPlayer p = fresh();
        Game.type("/skyrimcraft skill smithing set 100", "tick 10", "key key.skyrimcraft.skills", "click 20 90");
        Game.type("click 400 62");                       // Steel Smithing, no points yet
        assertFalse(SkillData.has(p, Perk.STEEL_SMITHING));
        // Two character levels give the two perk points needed for the two smithing perks; a perk
        // clicked before its parent is expected to stay locked even with points to spare.
        Game.type("close", "/skyrimcraft level add 2", "tick 10", "key key.skyrimcraft.skills", "click 20 90", "click 230 118"); // Arcane Blacksmith before its root
        assertFalse(SkillData.has(p, Perk.ARCANE_BLACKSMITH));
        Game.type("click 400 62", "tick 10", "click 230 118", "tick 10");
        assertTrue(SkillData.has(p, Perk.STEEL_SMITHING) && SkillData.has(p, Perk.ARCANE_BLACKSMITH));
        // Both points are now spent on the two perks.
        assertEquals(0, SkillData.perkPoints(p));

        Game.type("press 32", "tick 10", "click 200 340", "tick 10"); // stamina by key, health by button
        assertEquals(1, SkillData.bonusStamina(p));
        assertEquals(1, SkillData.bonusHealth(p));
        assertEquals(0, SkillData.pendingLevelUps(p));
        // These maxima are what one level-up choice put into stamina and one into health is
        // expected to give.
        assertEquals(110, Stamina.max(p));
        assertEquals(22f, p.getMaxHealth(), 0.01f);

        Game.type("click 560 30", "click 560 30", "tick 10");     // arm, then confirm
        // Making Smithing legendary sets it back to 15, raises its legendary count to 1, removes
        // its perks and returns the two points they cost.
        assertEquals(15, SkillData.level(p, Skill.SMITHING));
        assertEquals(1, SkillData.legendary(p, Skill.SMITHING));
        assertEquals(2, SkillData.perkPoints(p));
        assertFalse(SkillData.has(p, Perk.STEEL_SMITHING));
    }

    @Test
    void sprintingDrainsStaminaUntilExhaustedThenItRegenerates() {
        ServerPlayer p = fresh();
        // Stamina starts low, so 40 ticks of sprinting are enough to use it all up.
        Stamina.set(p, 5f);
        Game.type("key key.sprint 40");
        assertTrue(Stamina.exhausted(p));
        // An exhausted player is expected to stop sprinting even while the sprint key stays down.
        assertFalse(p.isSprinting());
        Game.type("tick 20");
        float rested = Stamina.get(p);
        assertTrue(rested > 1f);
        Game.type("key key.sprint 10");
        // While still exhausted, sprinting must not lower stamina by more than 0.5 below the
        // rested value.
        assertTrue(Stamina.get(p) >= rested - 0.5f, "no sprint while exhausted");
        Game.type("tick 100");
        assertFalse(Stamina.exhausted(p));
    }

    @Test
    void aSkillBookRaisesItsSkillOnlyOnce() {
        ServerPlayer p = fresh();
        // The read-books record is removed so that the first use counts as a first reading.
        PlayerData.tag(p).remove("books_read");
        String out = Game.type("/give @s skyrimcraft:the_shield_wall", "use", "close", "use", "close");
        assertTrue(out.contains("Reading this book improves your Block."), out);
        // The book is used twice, but Block is expected to gain only one level, to 16.
        assertEquals(16, SkillData.level(p, Skill.BLOCK));
    }

    @Test
    void racesGiveBonusesAPowerOnceADayAndResistances() {
        ServerPlayer p = fresh();
        Game.type("/skyrimcraft race", "click 20 152", "click 560 340", "tick 10");
        // Picking the Orc on the race screen is expected to set Heavy Armor to 25; switching to
        // Nord moves that bonus to Two-Handed and puts Heavy Armor back to 15.
        assertEquals(Race.ORC, Races.get(p));
        assertEquals(25, SkillData.level(p, Skill.HEAVY_ARMOR));
        Game.type("/skyrimcraft race nord", "tick 10");
        assertEquals(15, SkillData.level(p, Skill.HEAVY_ARMOR));
        assertEquals(25, SkillData.level(p, Skill.TWO_HANDED));
        // The power's ready time is removed so that the first key press can use it; the second
        // press is expected to get the cooldown message.
        PlayerData.tag(p).remove("racePowerReadyAt");
        String out = Game.type("key key.skyrimcraft.racial_power", "tick 2", "key key.skyrimcraft.racial_power");
        assertTrue(out.contains("You use Battle Cry.") && out.contains("Battle Cry can be used again"), out);
        // Nords are expected to show 50 frost resistance on the built character sheet.
        assertEquals(50, CharacterSheet.build(p).getIntOr("res_frost", 0));
        PlayerData.tag(p).remove("race");
    }

    @Test
    void characterSheetOpensAlsoWithoutARace() {
        ServerPlayer p = fresh();
        // With the race entry removed, Races.get returns null, and the character screen must still
        // open with no error in its output.
        PlayerData.tag(p).remove("race");
        assertNull(Races.get(p));
        String out = Game.type("key key.skyrimcraft.character", "tick 2", "screen");
        assertTrue(out.contains("opened CharacterScreen") && out.contains("Stamina") && !out.contains("[error]"), out);
    }

    @Test
    void forgeCraftsFromTheInventoryAndGrindstoneTempers() {
        ServerPlayer p = fresh();
        Game.type("/setblock 2 64 0 skyrimcraft:forge", "/give @s skyrimcraft:steel_ingot 3",
                "/give @s skyrimcraft:leather_strips 2", "/give @s skyrimcraft:ebony_ingot 3");
        String out = Game.type("use 2 64 0", "screen");
        assertTrue(out.contains(Station.FORGE.fallbackName) && out.contains("Steel Sword"), out);
        // Crafting one Steel Sword uses two of the three steel ingots, which leaves one, and gives
        // at least 10 Smithing xp.
        Game.type("click 236 57", "click 448 104", "tick 2");
        assertEquals(1, p.getInventory().countItem(item("steel_sword")));
        assertEquals(1, p.getInventory().countItem(item("steel_ingot")));
        assertTrue(SkillData.xp(p, Skill.SMITHING) >= 10f);
        out = Game.type("click 236 75", "click 448 104", "tick 2", "close");
        // The Ebony Sword is refused without the Ebony Smithing perk, and no sword is made, even
        // though the ebony ingots are there.
        assertTrue(out.contains("You need the Ebony Smithing perk"), out);
        assertEquals(0, p.getInventory().countItem(item("ebony_sword")));

        // The crafted sword is made the held item, since the grindstone works on the main hand
        // item.
        p.getInventory().setSelectedSlot(p.getInventory().findSlotMatchingItem(new net.minecraft.world.item.ItemStack(item("steel_sword"))));
        out = Game.type("/setblock 3 64 0 skyrimcraft:skyrim_grindstone", "use 3 64 0");
        assertTrue(Quality.tier(p.getMainHandItem()) > 0, out);
        // Tempering uses up the last steel ingot and raises the sword's quality tier above 0.
        assertEquals(0, p.getInventory().countItem(item("steel_ingot")));
        Game.type("select 0");
    }

    /**
     * Finds the mod's item for a path by looking up SkyrimCraft.id(id) in the item registry.
     */
    private static net.minecraft.world.item.Item item(String id) {
        return net.minecraft.core.registries.BuiltInRegistries.ITEM.getValue(SkyrimCraft.id(id));
    }
}
