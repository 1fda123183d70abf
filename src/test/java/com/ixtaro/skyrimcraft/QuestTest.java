/*
 * Plays quests through the game's text commands, sent by Game.type: quest data and stages, quest
 * givers and guild ranks, discovery, stolen-goods jobs, the civil war, the journal screen, radiant
 * jobs, daedric shrines, the World-Eater and Sovngarde. Each test starts from fresh, which resets
 * the game and removes the player's quest and guild tags and skills. Helpers open an NPC's
 * dialogue, click a screen row by its printed label, punch a mob worn down to a given health, and
 * count items. The checks read command output text and the Quests and Guilds state of the player.
 */
package com.ixtaro.skyrimcraft;

import static org.junit.jupiter.api.Assertions.*;

import com.ixtaro.skyrimcraft.entity.DragonEntity;
import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.npc.SkyrimNpc;
import com.ixtaro.skyrimcraft.npc.Theft;
import com.ixtaro.skyrimcraft.quest.Guilds;
import com.ixtaro.skyrimcraft.quest.Guilds.Guild;
import com.ixtaro.skyrimcraft.quest.Quests;
import com.ixtaro.skyrimcraft.registry.ModItems;
import com.ixtaro.skyrimcraft.world.realm.Realm;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** Quests, the journal, radiant jobs, guilds, daedric shrines and the World-Eater, played through the launcher. */
class QuestTest {
    /** A clean game and a player with no quests, guild ranks or levels yet. */
    private static ServerPlayer fresh() {
        ServerPlayer p = Game.reset().player;
        // The quest and guild progress is kept in the player's persistent tag, so these two keys
        // are removed after the reset.
        PlayerData.tag(p).remove("skyrim_quests");
        PlayerData.tag(p).remove("skyrim_guilds");
        Game.type("/skyrimcraft skills reset");
        return p;
    }

    /** Clicks the line of the open screen that reads {@code label}, as printed by {@code screen}. */
    private static String click(String label) {
        String screen = Game.type("screen");
        // The screen prints each row as "[screen] x,y: label"; the label is quoted so any regex
        // characters in it match literally.
        Matcher m = Pattern.compile("\\[screen] (\\d+),(\\d+): " + Pattern.quote(label)).matcher(screen);
        assertTrue(m.find(), screen);
        // The click lands two pixels right and three down from the row's corner, and the screen
        // output after it is returned.
        return Game.type("click " + (Integer.parseInt(m.group(1)) + 2) + " " + (Integer.parseInt(m.group(2)) + 3) + " 1", "screen");
    }

    /** Spawns an NPC of the role two blocks south, in place of any other, and opens its dialogue. */
    private static String talkTo(String role) {
        // Every SkyrimNpc within eight blocks is discarded first, so the talk command can only
        // reach the new one.
        Game.get().server.overworld().getEntitiesOfClass(SkyrimNpc.class, Game.get().player.getBoundingBox().inflate(8)).forEach(SkyrimNpc::discard);
        // Returning the player to 0.5,64,0.5 before spawning places the NPC at the same spot in
        // every test.
        return Game.type("/tp 0.5 64 0.5 0 0", "tick 1", "/skyrimcraft npc " + role, "tick 1", "/skyrimcraft talk", "screen");
    }

    /** Punches the mob, brought two blocks in front of the player and worn down to that health. */
    private static String punch(LivingEntity mob, float health) {
        ServerPlayer p = Game.get().player;
        // Teleporting in place with yaw 0 and pitch 0 turns the player south, toward the mob
        // placed at z + 2.
        Game.type("/tp " + p.getX() + " " + p.getY() + " " + p.getZ() + " 0 0", "tick 1");
        mob.snapTo(p.getX(), p.getY(), p.getZ() + 2);
        mob.resetFallDistance(); // one caught falling from the walls would land dead of the fall, not the punch
        // Setting the health just before the blow fixes how much the punch must deal.
        mob.setHealth(health);
        return Game.type("attack", "tick 1");
    }

    /** Strikes each mob dead with a punch; whichever stands in front falls first. */
    private static void killByHand(java.util.List<? extends LivingEntity> mobs) {
        // Up to 40 rounds run, each punching the first mob of the list still alive at 0.1 health;
        // a punch that misses is simply retried in a later round.
        for (int i = 0; i < 40; i++) mobs.stream().filter(LivingEntity::isAlive).findFirst().ifPresent(m -> punch(m, 0.1F));
        assertTrue(mobs.stream().noneMatch(LivingEntity::isAlive), mobs.toString());
    }

    private static int count(ServerPlayer p, ItemStack like) {
        int n = 0;
        // Stacks of the same item are summed over the whole inventory, whatever their components.
        for (ItemStack s : p.getInventory()) if (ItemStack.isSameItem(s, like)) n += s.getCount();
        return n;
    }

    @Test
    void questDataLoadsAndQuestCommandsStartThem() {
        ServerPlayer p = fresh();
        // The start of an unknown quest id is included, and its output is captured with the rest
        // but not checked.
        String out = Game.type("/skyrimcraft quest list", "/skyrimcraft quest start legion", "/skyrimcraft quest start nothing_here");
        for (String id : new String[] {"with_friends_like_these", "a_blade_in_the_dark", "sovngarde", "daedra_azura",
                "daedra_sheogorath", "companions", "college", "thieves", "legion", "stormcloaks"})
            assertTrue(out.contains(id + " "), id);
        assertTrue(out.contains("Quest started: Joining the Legion") && out.contains("New objective: Reach level 2"), out);
        // The legion quest begins at stage 0, waiting for level 2.
        assertTrue(Quests.isOnStage(p, "legion", 0));
        // a level stage waits for the level, then moves on by itself
        assertFalse(Game.type("tick 40").contains("Report to the Legate"));
        // After one added level, the stage moves on by itself within 40 ticks.
        assertTrue(Game.type("/skyrimcraft level add 1", "tick 40").contains("New objective: Report to the Legate"));
    }

    @Test
    void giverOffersQuestBrawlAndTalkCompleteItAndGuildRankOpensRadiantJobs() {
        ServerPlayer p = fresh();
        // A fresh player is offered the Companions quest by the harbinger.
        assertTrue(talkTo("harbinger").contains("I want to join the Companions."));
        String out = Game.type("/skyrimcraft reply offer_companions", "screen");
        assertTrue(out.contains("Quest started: Take Up Arms") && out.contains("Show your strength against one of us."), out);
        // the offer is gone once the quest runs
        assertFalse(Game.type("/skyrimcraft talk", "screen").contains("I want to join the Companions."));
        talkTo("companion");
        // A brawl with a bet of 0 starts the fight that counts for the quest.
        out = Game.type("/skyrimcraft reply brawl", "/skyrimcraft reply bet0", "tick 10");
        assertTrue(out.contains("begins."), out);
        // The first SkyrimNpc within eight blocks is the companion who is being fought.
        SkyrimNpc foe = p.level().getEntitiesOfClass(SkyrimNpc.class, p.getBoundingBox().inflate(8)).getFirst();
        // a punch now and then is lost to the scuffle: keep swinging
        out = "";
        // Each punch brings the foe to just over a quarter of its health, and up to four tries are
        // made until the objective moves on.
        for (int i = 0; i < 4 && !out.contains("New objective"); i++) out += punch(foe, foe.getMaxHealth() * 0.25F + 0.01F);
        assertTrue(out.contains("New objective: Return to the Harbinger"), out);
        talkTo("harbinger");
        // Reporting the won fight ends the quest and gives the first Companions rank.
        out = click("I won the fight.");
        assertTrue(out.contains("Quest completed: Take Up Arms") && out.contains("You joined The Companions as Whelp."), out);
        assertEquals(1, Guilds.rank(p, Guild.COMPANIONS));
        // From rank 1 the harbinger offers radiant work.
        assertTrue(Game.type("/skyrimcraft talk", "screen").contains("Do you have any work for me?"));
    }

    @Test
    void discoverStageNamedWithAtCompletesOnDiscovery() {
        ServerPlayer p = fresh();
        Game.type("/skyrimcraft quest start college");
        // Visiting a shrine counts as the discovery that completes the college quest's first
        // stage.
        String out = Game.type("/skyrimcraft visit shrine", "tick 40");
        assertTrue(out.contains("New objective: Report to the Arch-Mage"), out);
        assertTrue(Quests.isOnStage(p, "college", 1));
    }

    @Test
    void thievesCollectAndDeliverStolenGoodsAndRankRaisesTheFenceRate() {
        ServerPlayer p = fresh();
        talkTo("thieves_guildmaster");
        // Bread given without the stolen mark does not move the thieves quest past stage 0.
        String out = Game.type("/skyrimcraft reply offer_thieves", "/give Player minecraft:bread 2", "tick 40");
        assertTrue(Quests.isOnStage(p, "thieves", 0), "honest bread is not stolen");
        Theft.markStolen(p.getInventory().getItem(0));
        // Once the bread in slot 0 is marked stolen, the stage moves on within 40 ticks.
        out = Game.type("tick 40");
        assertTrue(out.contains("New objective: Hand it to the Guildmaster"), out + p.getInventory().getItem(0));
        // The fence rate is read before joining, so the rank's effect can be measured.
        double rate = Theft.fenceRate(p);
        // the hand-in refuses when the goods are gone
        p.getInventory().clearContent();
        talkTo("thieves_guildmaster"); // one before the player: the first may have strolled off in the ticks above
        // With the inventory cleared, the hand-in is refused.
        assertTrue(click("Here it is.").contains("You don't have what I asked for."));
        Game.type("/give Player minecraft:bread 1");
        Theft.markStolen(p.getInventory().getItem(0));
        Game.type("/skyrimcraft talk");
        // With one stolen bread the hand-in succeeds and grants the Footpad rank.
        assertTrue(click("Here it is.").contains("You joined The Thieves Guild as Footpad."));
        // The hand-in takes the stolen bread from the inventory.
        assertEquals(0, count(p, new ItemStack(net.minecraft.world.item.Items.BREAD)));
        // The first rank raises the fence rate by 0.07.
        assertEquals(rate + 0.07, Theft.fenceRate(p), 1e-9);
    }

    @Test
    void civilWarSideBarsTheOtherSideAndTheFortJobCapturesTheHold() {
        ServerPlayer p = fresh();
        // Level 2 is reached before the legion quest starts, so its first stage moves on within 40
        // ticks.
        Game.type("/skyrimcraft level add 1", "/skyrimcraft quest start legion", "tick 40");
        talkTo("imperial_legate");
        assertTrue(click("I am ready.").contains("You joined The Imperial Legion as Auxiliary."));
        // Side 1 is the Imperial Legion.
        assertEquals(1, Guilds.side(p));
        // a side taken closes the other side's door
        assertFalse(talkTo("stormcloak_officer").contains("I want to join the Stormcloaks."));
        talkTo("imperial_soldier");
        Game.type("/skyrimcraft reply radiant", "/skyrimcraft reply radiant_yes");
        // The fort job's target is read from the tracked quest target.
        BlockPos fort = Quests.trackedTarget(p);
        // Mobs near the player are cleared before going to the fort.
        Game.get().server.overworld().getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(16)).forEach(Mob::discard);
        String out = Game.type("/tp " + fort.getX() + " 64 " + fort.getZ(), "tick 40");
        var enemies = p.level().getEntitiesOfClass(SkyrimNpc.class, p.getBoundingBox().inflate(48), n -> n.role().side() == 2);
        // Six side-2 defenders are found within 48 blocks of the fort.
        assertEquals(6, enemies.size(), out);
        // Side-1 NPCs near the fort are discarded, so only the defenders remain around the player.
        p.level().getEntitiesOfClass(SkyrimNpc.class, p.getBoundingBox().inflate(48), n -> n.role().side() == 1).forEach(SkyrimNpc::discard);
        killByHand(enemies);
        // The hold is looked up at the fort's column, so its side can be checked after the
        // capture.
        int hold = com.ixtaro.skyrimcraft.npc.NpcNames.holdAt(fort.getX(), fort.getZ());
        talkTo("imperial_legate");
        out = click("The fort is ours.");
        assertTrue(out.contains("has fallen to The Imperial Legion."), out);
        // Once the legate hears the report, the hold belongs to side 1.
        assertEquals(1, Guilds.holdSide(Game.get().server, hold));
    }

    @Test
    void journalKeyShowsQuestsAndTrackingMovesTheCompassTarget() {
        ServerPlayer p = fresh();
        // Level 5 is reached first, and two quests are started so the journal lists both.
        Game.type("/skyrimcraft level add 4", "/skyrimcraft quest start a_blade_in_the_dark", "/skyrimcraft quest start college");
        String out = Game.type("key key.skyrimcraft.journal", "tick 2", "screen");
        assertTrue(out.contains("opened JournalScreen") && out.contains("First Lessons") && out.contains("A Blade in the Dark"), out);
        // The compass target is read before any row is tracked.
        BlockPos before = Quests.trackedTarget(p);
        // a click selects a row, a click on the selected row tracks it
        click("A Blade in the Dark");
        click("First Lessons");
        // The first click selects the row and the second tracks it, which moves the target.
        out = click("First Lessons");
        assertNotEquals(before, Quests.trackedTarget(p));
        // The ◆ marker is printed at x 12 on the same y as the First Lessons row, which the
        // back-reference \1 enforces.
        assertTrue(Pattern.compile("12,(\\d+): ◆\\s+\\[screen] 20,\\1: First Lessons").matcher(out).find(), out);
        click("Dragon Language");
        // The Dragon Language tab shows ??? for words not yet known.
        assertTrue(Game.type("screen").contains("???"));
        click("Stats");
        assertTrue(Game.type("screen").contains("Quests completed"));
        Game.type("close");
    }

    @Test
    void radiantInnAndOrcJobsArePaidAndAJobCanBeQuit() {
        ServerPlayer p = fresh();
        talkTo("innkeeper");
        // The innkeeper's job offer names a reward in septims.
        assertTrue(click("Do you have any work for me?").contains("septims)"));
        assertTrue(Game.type("/skyrimcraft reply radiant_yes").contains("Quest started: Supplies for the Inn"));
        String out = Game.type("/give Player skyrimcraft:venison 4", "/give Player skyrimcraft:leg_of_goat 3",
                "/give Player minecraft:salmon 4", "/give Player minecraft:wheat 12", "/give Player skyrimcraft:fox_pelt 2", "tick 40");
        assertTrue(out.contains("New objective: Bring them to an innkeeper"), out);
        // The hand-in reply names the requested goods, so its full text is read from the screen
        // before clicking it.
        Matcher m = Pattern.compile("\\[screen] \\d+,\\d+: (Here are the .* you wanted\\.)").matcher(Game.type("/skyrimcraft talk", "screen"));
        assertTrue(m.find());
        assertTrue(click(m.group(1)).contains("Quest completed: Supplies for the Inn"));
        // Completing the job pays septims.
        assertTrue(count(p, new ItemStack(ModItems.SEPTIM.get())) > 0);

        talkTo("orc_chief");
        Game.type("/skyrimcraft reply radiant", "/skyrimcraft reply radiant_yes");
        // The giant job's camp is read from the tracked quest target.
        BlockPos camp = Quests.trackedTarget(p);
        // The player goes twelve blocks north of the camp and a giant is summoned two blocks
        // closer to it.
        Game.type("/tp " + camp.getX() + " 64 " + (camp.getZ() - 12), "tick 1", "/summon skyrimcraft:giant " + camp.getX() + " 64 " + (camp.getZ() - 10));
        // Every mob within four blocks is killed by hand, the summoned giant among them.
        killByHand(p.level().getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(4)));
        talkTo("orc_chief");
        assertTrue(click("The giant is dead.").contains("Quest completed: A Test of Strength"));

        talkTo("jarl");
        Game.type("/skyrimcraft reply radiant", "/skyrimcraft reply radiant_yes");
        // One jarl radiant quest is active, counted by its id prefix.
        assertEquals(1, Quests.countActive(p, "radiant_jarl_"));
        Game.type("/skyrimcraft talk");
        // Giving up the job removes it, so none are active after.
        assertTrue(click("I want to give up the job you gave me.").contains("I'll find someone else."));
        assertEquals(0, Quests.countActive(p, "radiant_jarl_"));
    }

    @Test
    void daedricShrineStartsThePrincesQuestAndTakesTheOffering() {
        ServerPlayer p = fresh();
        // Placing and using Hircine's shrine starts the prince's quest.
        String out = Game.type("/setblock 0 64 2 skyrimcraft:daedric_shrine[prince=hircine]", "use 0 64 2");
        assertTrue(out.contains("Hircine speaks to you...") && out.contains("Quest started: Ill Met by Moonlight"), out);
        // without the pelts the prince only repeats the task
        assertTrue(Game.type("/give Player skyrimcraft:wolf_pelt 2", "use 0 64 2").contains("bring me three wolf pelts"));
        assertTrue(Quests.isActive(p, "daedra_hircine"));
        // The third pelt finishes the objective within 40 ticks; the first use after hands in the
        // quest and the second gets the closing line.
        out = Game.type("/give Player skyrimcraft:wolf_pelt 1", "tick 40", "use 0 64 2", "use 0 64 2");
        assertTrue(out.contains("Quest completed: Ill Met by Moonlight") && out.contains("Hircine has nothing more to ask of you."), out);
        // All three pelts are taken, and the ring is the quest's reward.
        assertEquals(0, count(p, new ItemStack(ModItems.WOLF_PELT.get())));
        assertEquals(1, count(p, new ItemStack(ModItems.ARTIFACTS.get(com.ixtaro.skyrimcraft.item.Artifact.RING_OF_HIRCINE).get())));
    }

    @Test
    void worldEaterRaisesAMoundOnlyWhileTheQuestCallsByDay() {
        ServerPlayer p = fresh();
        String out = Game.type("/skyrimcraft visit dragon_mound", "tick 80");
        // Visiting a dragon mound without the quest brings no World-Eater.
        assertFalse(out.contains("The World-Eater has come!"), out);
        out = Game.type("/skyrimcraft level add 4", "/skyrimcraft quest start a_blade_in_the_dark", "tick 40");
        // With the quest started at level 5, the World-Eater comes.
        assertTrue(out.contains("The World-Eater has come!"), out);
        out = Game.type("tick 200");
        // Within 200 more ticks it calls and a dragon rises from the mound.
        assertTrue(out.contains("is calling") && out.contains("rises from the burial mound!"), out);
        // A dragon flagged as the World-Eater is within 200 blocks.
        assertFalse(p.level().getEntitiesOfClass(DragonEntity.class, p.getBoundingBox().inflate(200), DragonEntity::isWorldEater).isEmpty());
        // The game is reset at the end, removing the dragon.
        Game.reset();
    }

    @Test
    void levelFiveStartsABladeInTheDarkAndItsEndStartsSovngarde() {
        ServerPlayer p = fresh();
        // The nearest mound, known now, stays unraised for the World-Eater's test: the quest leads to another.
        Game.type("/skyrimcraft visit dragon_mound", "/tp 0.5 64 0.5");
        // Three levels on from the fresh start are not enough to start the quest.
        assertFalse(Game.type("/skyrimcraft level add 3", "tick 40").contains("A Blade in the Dark"));
        // One more level, level 5, starts A Blade in the Dark within 40 ticks.
        String out = Game.type("/skyrimcraft level add 1", "tick 40");
        assertTrue(out.contains("Quest started: A Blade in the Dark"), out);
        // The quest's target mound is stored in its active entry as tx and tz, read with 0 as the
        // fallback.
        var q = PlayerData.tag(p).getCompoundOrEmpty("skyrim_quests").getCompoundOrEmpty("active").getCompoundOrEmpty("a_blade_in_the_dark");
        // Reaching the target moves the quest to the dragon objective.
        out = Game.type("/tp " + q.getIntOr("tx", 0) + " 64 " + q.getIntOr("tz", 0), "tick 40");
        assertTrue(out.contains("New objective: Slay the risen dragon"), out);
        // The summoned dragon is placed two blocks south, in front of the player.
        Game.type("/summon skyrimcraft:dragon ~ ~ ~2");
        // One punch at 0.1 health kills the dragon, and 20 more ticks let the quest complete and
        // start the next.
        out = punch(p.level().getEntitiesOfClass(DragonEntity.class, p.getBoundingBox().inflate(4)).getFirst(), 0.1F) + Game.type("tick 20");
        assertTrue(out.contains("Quest completed: A Blade in the Dark") && out.contains("Quest started: Sovngarde"), out);
        Game.reset();
    }

    @Test
    void sovngardeStageCallsAlduinOnceDragonrendIsKnown() {
        ServerPlayer p = fresh();
        // Shouts are reset, so Dragonrend is not known when the portal to Sovngarde is placed at
        // 0,64,2.
        Game.type("/skyrimcraft shouts reset", "/skyrimcraft quest start sovngarde", "/setblock 0 64 2 skyrimcraft:realm_portal[realm=sovngarde]");
        // Stepping onto the portal block takes the player into the Sovngarde realm within 80
        // ticks.
        String out = Game.type("/tp 0.5 64 2.5", "tick 80");
        assertEquals(Realm.SOVNGARDE, Realm.of(p.level()));
        // Without Dragonrend the objective is given but the World-Eater does not come yet.
        assertTrue(out.contains("New objective: Bring Alduin down with Dragonrend") && !out.contains("World-Eater has come"), out);
        // Learning Dragonrend and using the shout key with argument 5 brings the World-Eater and
        // the final objective.
        out = Game.type("/skyrimcraft shout dragonrend", "tick 60", "key key.skyrimcraft.shout 5", "tick 5");
        assertTrue(out.contains("The World-Eater has come!") && out.contains("New objective: Slay Alduin"), out);
        // The game is reset at the end, leaving the realm and the quest behind.
        Game.reset();
    }
}
