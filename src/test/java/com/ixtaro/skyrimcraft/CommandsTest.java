/*
 * Tests the /skyrimcraft command tree as the player types it. Each test resets the game, sends
 * command lines through Game.type, and checks both the chat output and the stored state in
 * PlayerData, SkillData, Quests, Crime, Races, Discovery and the transformation helpers. Refusals
 * are checked by their message text: argument bounds, unknown ids, and a source that is not a
 * player, which must fail with a CommandSyntaxException. player and near are the shared helpers
 * for a fresh player and for the entities around them.
 */
package com.ixtaro.skyrimcraft;

import static org.junit.jupiter.api.Assertions.*;

import com.ixtaro.skyrimcraft.entity.DragonEntity;
import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.magic.Shout;
import com.ixtaro.skyrimcraft.magic.Spell;
import com.ixtaro.skyrimcraft.npc.Crime;
import com.ixtaro.skyrimcraft.npc.HostileNpc;
import com.ixtaro.skyrimcraft.npc.SkyrimNpc;
import com.ixtaro.skyrimcraft.quest.Quests;
import com.ixtaro.skyrimcraft.race.Race;
import com.ixtaro.skyrimcraft.race.Races;
import com.ixtaro.skyrimcraft.skill.Perk;
import com.ixtaro.skyrimcraft.skill.Skill;
import com.ixtaro.skyrimcraft.skill.SkillData;
import com.ixtaro.skyrimcraft.world.Lycanthropy;
import com.ixtaro.skyrimcraft.world.Vampirism;
import com.ixtaro.skyrimcraft.world.location.Discovery;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.equine.Horse;
import org.junit.jupiter.api.Test;

/** Every /skyrimcraft command typed by the launcher's player, and the ways they refuse. */
class CommandsTest {
    private static ServerPlayer player() {
        // Game.reset returns the new game state, and its player is the one every test drives.
        return Game.reset().player;
    }

    /**
     * Lists the entities of the given class inside the player's bounding box grown by range blocks
     * on each side.
     */
    private static <T extends Entity> List<T> near(ServerPlayer p, Class<T> type, double range) {
        return p.level().getEntitiesOfClass(type, p.getBoundingBox().inflate(range));
    }

    @Test
    void soulsAddAndSetAndOutOfBounds() {
        ServerPlayer p = player();
        // Trace: set 3 prints 3, add 5 prints 8, add 0 is refused by the minimum of 1, and set
        // 1001 is refused by the maximum of 1000. The stored total therefore stays at 8.
        String out = Game.type("/skyrimcraft shouts reset", "/skyrimcraft souls set 3", "/skyrimcraft souls add 5",
                "/skyrimcraft souls add 0", "/skyrimcraft souls set 1001");
        assertTrue(out.contains("Dragon souls: 3") && out.contains("Dragon souls: 8"), out);
        assertTrue(out.contains("must not be less than 1") && out.contains("must not be more than 1000"), out);
        assertEquals(8, PlayerData.dragonSouls(p));
    }

    @Test
    void soulsAreSpentOnLearnedLockedWords() {
        ServerPlayer p = player();
        Game.type("/skyrimcraft shouts reset");
        // The first Fire Breath word is learned but still locked. Setting 2 souls spends one of
        // them to unlock it, which leaves 1.
        PlayerData.learnWord(p, Shout.FIRE_BREATH, 0);
        String out = Game.type("/skyrimcraft souls set 2");
        assertTrue(out.contains("Dragon souls: 1"), out);
        assertTrue(PlayerData.hasUnlocked(p, Shout.FIRE_BREATH, 0));
    }

    @Test
    void shoutsLearnallAndReset() {
        ServerPlayer p = player();
        assertTrue(Game.type("/skyrimcraft shouts learnall").contains("All shouts learned."));
        // learnall unlocks three words for every shout, and it also selects a shout.
        assertEquals(Shout.values().length * 3, PlayerData.unlockedWords(p));
        assertNotNull(PlayerData.selectedShout(p));
        assertTrue(Game.type("/skyrimcraft shouts reset").contains("All shouts forgotten."));
        assertEquals(0, PlayerData.unlockedWords(p));
        assertNull(PlayerData.selectedShout(p));
    }

    @Test
    void spellsLearnallAndReset() {
        ServerPlayer p = player();
        assertTrue(Game.type("/skyrimcraft spells learnall").contains("All spells learned."));
        // The last spell in the enum stands as a sample that learnall reached the whole list.
        assertTrue(PlayerData.knowsSpell(p, Spell.values()[Spell.values().length - 1]));
        assertTrue(Game.type("/skyrimcraft spells reset").contains("All spells forgotten."));
        // Known spells are held as a long bitmask, so 0 means none are known.
        assertEquals(0L, PlayerData.knownSpells(p));
    }

    @Test
    void spellAndShoutByIdLearnAndSelectAndUnknownIdsChangeNothing() {
        ServerPlayer p = player();
        // The unknown ids "nothing" come after the valid ones and must not clear the selections
        // they made.
        Game.type("/skyrimcraft spells reset", "/skyrimcraft shouts reset",
                "/skyrimcraft spell frostbite", "/skyrimcraft shout fire_breath",
                "/skyrimcraft spell nothing", "/skyrimcraft shout nothing");
        assertEquals(Spell.FROSTBITE, PlayerData.selectedSpell(p));
        // Only the one spell is known, as a single set bit. Fire Breath has all 3 of its words
        // unlocked.
        assertEquals(1, Long.bitCount(PlayerData.knownSpells(p)));
        assertEquals(Shout.FIRE_BREATH, PlayerData.selectedShout(p));
        assertEquals(3, PlayerData.unlockedWords(p));
    }

    @Test
    void magickaFillAndInfo() {
        ServerPlayer p = player();
        // Magicka is dropped to 10 first, so the "refilled" message reflects a real change, and
        // info must then show max/max.
        PlayerData.setMagicka(p, 10);
        assertTrue(Game.type("/skyrimcraft magicka fill").contains("Magicka refilled."));
        String info = Game.type("/skyrimcraft souls set 4", "/skyrimcraft info");
        int max = PlayerData.maxMagicka(p);
        assertTrue(info.contains("Magicka " + max + "/" + max) && info.contains("dragon souls 4"), info);
    }

    @Test
    void locateMarksKnownAndVisitTravels() {
        ServerPlayer p = player();
        String out = Game.type("/skyrimcraft locate village", "/skyrimcraft locate nowhere");
        // The pattern expects a "[system]" line with a place name followed by "at X, Z"
        // coordinates. An unknown type such as "nowhere" is reported, not thrown.
        assertTrue(out.matches("(?s).*\\[system] \\S.* at -?\\d+, -?\\d+.*"), out);
        assertTrue(out.contains("Unknown place type"), out);
        // Locating a place records it as known for the player.
        assertFalse(Discovery.known(p).isEmpty());
        out = Game.type("/skyrimcraft visit village", "tick 2");
        assertTrue(out.contains("You travelled to"), out);
        // After the visit the player must be more than 50 blocks from the origin, counted as |x| +
        // |z|.
        assertTrue(Math.abs(p.getX()) + Math.abs(p.getZ()) > 50, p.position().toString());
    }

    @Test
    void questStartAndList() {
        ServerPlayer p = player();
        String list = Game.type("/skyrimcraft quest list");
        assertTrue(list.contains("college "), list);
        Game.type("/skyrimcraft quest start college");
        assertTrue(Quests.isActive(p, "college"));
        // An unknown quest id still prints "Done.", so it is not refused.
        assertTrue(Game.type("/skyrimcraft quest start no_such_quest").contains("Done."));
    }

    @Test
    void shadowmereAndDragonVariant() {
        ServerPlayer p = player();
        // Shadowmere spawns as a single horse within 4 blocks. The dragon subcommand takes a
        // variant id, and its dragon is searched for within 80 blocks.
        assertTrue(Game.type("/skyrimcraft shadowmere").contains("Shadowmere rises"));
        assertEquals(1, near(p, Horse.class, 4).size());
        assertTrue(Game.type("/skyrimcraft dragon frost_dragon").contains("Done."));
        List<DragonEntity> dragons = near(p, DragonEntity.class, 80);
        assertEquals(DragonEntity.Variant.FROST, dragons.getFirst().variant());
        Game.reset();
    }

    @Test
    void skillSetAndXpAndUnknownSkillAndBounds() {
        ServerPlayer p = player();
        // Trace: archery is set to 40. 5000 sneak XP lifts Sneak above level 15, and the output
        // reports that new level. fishing is not a skill, and 101 is over the maximum of 100, so
        // both are refused.
        String out = Game.type("/skyrimcraft skills reset", "/skyrimcraft skill archery set 40",
                "/skyrimcraft skill sneak xp 5000", "/skyrimcraft skill fishing set 5",
                "/skyrimcraft skill archery set 101");
        assertTrue(out.contains("All skills reset.") && out.contains("Archery set to 40."), out);
        assertTrue(out.contains("Unknown skill: fishing") && out.contains("must not be more than 100"), out);
        assertEquals(40, SkillData.level(p, Skill.ARCHERY));
        assertTrue(SkillData.level(p, Skill.SNEAK) > 15, out);
        assertTrue(out.contains("Sneak set to " + SkillData.level(p, Skill.SNEAK) + "."), out);
    }

    @Test
    void levelAddPerksAndSkillsReset() {
        ServerPlayer p = player();
        Game.type("/skyrimcraft skills reset");
        int level = SkillData.characterLevel(p);
        // The character level rises by exactly 2, and the perk points are set to 7.
        String out = Game.type("/skyrimcraft level add 2", "/skyrimcraft perks points 7");
        assertEquals(level + 2, SkillData.characterLevel(p));
        assertTrue(out.contains("Character level " + (level + 2) + ", 7 perk points."), out);
        // unlockall grants every perk and leaves 0 perk points. A later skills reset removes the
        // perks and drops archery below 100.
        assertTrue(Game.type("/skyrimcraft perks unlockall").contains("All perks unlocked."));
        for (Perk perk : Perk.values()) assertTrue(SkillData.has(p, perk), perk.name());
        assertEquals(0, SkillData.perkPoints(p));
        Game.type("/skyrimcraft skills reset");
        assertFalse(SkillData.has(p, Perk.values()[0]));
        assertTrue(SkillData.level(p, Skill.ARCHERY) < 100);
    }

    @Test
    void npcSpawnsARoleOrAKindAndTalkAndReply() {
        ServerPlayer p = player();
        // With no NPC nearby, talk prints nothing at all.
        assertEquals("", Game.type("/skyrimcraft talk").trim());
        // The merchant role spawns one NPC, while "nobody" spawns none, so exactly one SkyrimNpc
        // is near.
        String out = Game.type("/skyrimcraft npc merchant", "/skyrimcraft npc nobody");
        assertTrue(out.contains("Spawned "), out);
        assertEquals(1, near(p, SkyrimNpc.class, 4).size());
        // "screen" reports the screen that opened; the dialogue shows a Goodbye option.
        out = Game.type("/skyrimcraft talk", "screen");
        assertTrue(out.contains("opened DialogueScreen") && out.contains("Goodbye."), out);
        // Replying goodbye closes the dialogue screen within one tick.
        Game.type("/skyrimcraft reply goodbye", "tick 1");
        assertNull(Game.get().client.gui.screen());
        assertTrue(Game.type("/skyrimcraft npc bandit").contains("Spawned Bandit."));
        assertEquals(1, near(p, HostileNpc.class, 4).size());
        Game.reset();
    }

    @Test
    void raceScreenAndRaceById() {
        ServerPlayer p = player();
        // With no argument, race opens the race screen.
        String out = Game.type("/skyrimcraft race");
        assertTrue(out.contains("opened RaceScreen") && out.contains("Opened the race screen."), out);
        // "elf" is not a race id, so the race stays Breton.
        out = Game.type("/skyrimcraft race breton", "/skyrimcraft race elf");
        assertTrue(out.contains("Your race is now Breton."), out);
        assertEquals(Race.BRETON, Races.get(p));
    }

    @Test
    void bountyClear() {
        ServerPlayer p = player();
        // Puts a bounty of 40 under index 0, which "bounty clear" must bring back to 0.
        Crime.setBounty(p, 0, 40);
        assertTrue(Game.type("/skyrimcraft bounty clear").contains("All bounties cleared."));
        assertEquals(0, Crime.bounty(p, 0));
    }

    @Test
    void vampireWerewolfAndCure() {
        ServerPlayer p = player();
        assertTrue(Game.type("/skyrimcraft vampire").contains("You have become a vampire."));
        assertTrue(Vampirism.isVampire(p));
        Game.type("/skyrimcraft werewolf");
        assertTrue(Lycanthropy.isWerewolf(p));
        Game.type("/skyrimcraft cure");
        assertFalse(Vampirism.isVampire(p) || Lycanthropy.isWerewolf(p));
    }

    @Test
    void difficultyShowSetAndUnknown() {
        player();
        // "Difficulty: Master" must appear exactly twice: once when it is set, and once from the
        // bare query. So "Easy", with its capital letter, neither echoed that line nor changed the
        // setting.
        String out = Game.type("/skyrimcraft difficulty master", "/skyrimcraft difficulty Easy", "/skyrimcraft difficulty");
        assertEquals(2, out.split("Difficulty: Master", -1).length - 1, out);
        assertEquals("master", Config.DIFFICULTIES[Config.difficulty()]);
        // Sets the difficulty back to adept after the checks.
        Game.type("/skyrimcraft difficulty adept");
    }

    @Test
    void statsListsNamedStats() {
        player();
        String out = Game.type("/skyrimcraft spells learnall", "/skyrimcraft stats");
        assertTrue(out.contains("Spells learned: "), out);
    }

    @Test
    void aSourceThatIsNotAPlayerIsRefused() {
        var server = Game.reset().server;
        // The commands go straight to the dispatcher, so they carry no leading slash. They run
        // with the server's own command source, which is not a player, and each one must be
        // refused with "A player is required".
        for (String cmd : List.of("skyrimcraft info", "skyrimcraft souls add 1", "skyrimcraft race")) {
            var e = assertThrows(CommandSyntaxException.class,
                    () -> server.getCommands().getDispatcher().execute(cmd, server.createCommandSourceStack()), cmd);
            assertTrue(e.getRawMessage().getString().contains("A player is required"), cmd);
        }
    }
}
