/*
 * Plays the NPC services through the game's own commands, sent by Game.type: training, carriage
 * rides, stables, inns, priests, couriers, a spouse and ranged foes. Each test starts with
 * Game.reset, spawns the NPC and opens its dialogue with talkTo, and picks topics by their reply
 * ids. It then reads the outcome straight from the server player: skill levels, septims counted by
 * Crime.countSeptims, effects, health, position or quest state.
 */
package com.ixtaro.skyrimcraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtaro.skyrimcraft.magic.Allies;
import com.ixtaro.skyrimcraft.entity.creature.SkyrimCreature;
import com.ixtaro.skyrimcraft.npc.Crime;
import com.ixtaro.skyrimcraft.npc.Family;
import com.ixtaro.skyrimcraft.npc.HostileNpc;
import com.ixtaro.skyrimcraft.npc.NpcTopics;
import com.ixtaro.skyrimcraft.npc.Relations;
import com.ixtaro.skyrimcraft.npc.SkyrimNpc;
import com.ixtaro.skyrimcraft.quest.Quests;
import com.ixtaro.skyrimcraft.registry.ModEffects;
import com.ixtaro.skyrimcraft.skill.Skill;
import com.ixtaro.skyrimcraft.skill.SkillData;
import com.ixtaro.skyrimcraft.world.Diseases;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class NpcServicesTest {
    /** Spawns an NPC by the mod's command two blocks south of the player, who faces it, and talks to it. */
    private static <T extends Mob> T talkTo(Class<T> type, String role, String... replies) {
        // The search then takes the last mob of the class within four blocks, so a fresh spawn of
        // that class must be the one it finds.
        Game.type("/skyrimcraft npc " + role);
        ServerPlayer player = Game.get().player;
        T mob = player.level().getEntitiesOfClass(type, player.getBoundingBox().inflate(4)).getLast();
        // Yaw 180 turns the mob north, back toward the player, who stands two blocks further
        // north.
        mob.snapTo(player.getX(), player.getY(), player.getZ() + 2, 180, 0);
        // With no AI the mob stays where it was put, so the interact that follows reaches it.
        mob.setNoAi(true);
        Game.type("tick 1", "interact");
        for (String reply : replies) Game.type("/skyrimcraft reply " + reply);
        return mob;
    }

    /**
     * Each stack is 99 septims, so two stacks give 198 and thirteen give 1287.
     */
    private static void septims(int stacks) {
        for (int i = 0; i < stacks; i++) Game.type("/give Player skyrimcraft:septim 99");
    }

    private static ServerPlayer player() {
        return Game.get().player;
    }

    @Test
    void aTrainerRaisesASkillForSeptims() {
        Game.reset();
        septims(1);
        String out = Game.type("/skyrimcraft skill smithing set 20", "/skyrimcraft npc blacksmith", "tick 1", "interact",
                "/skyrimcraft reply train");
        // Training from 20 adds exactly one level and costs NpcTopics.trainingCost(20), taken from
        // the single 99-septim stack.
        assertEquals(21, SkillData.level(player(), Skill.SMITHING), out);
        assertEquals(99 - NpcTopics.trainingCost(20), Crime.countSeptims(player()));
    }

    @Test
    void trainingNeedsTheFeeAndStopsAtTheTrainersCap() {
        Game.reset();
        // The player starts this test with no septims, so the trainer refuses and names the
        // 130-septim fee for level 30.
        String out = Game.type("/skyrimcraft skill smithing set 30", "/skyrimcraft npc blacksmith", "tick 1", "interact",
                "/skyrimcraft reply train", "screen");
        assertTrue(out.contains("You need 130 septims for that."), out);
        septims(2);
        // At 50 the blacksmith's cap is reached: the level stays 50 and the 198 septims given are
        // all still held.
        out = Game.type("/skyrimcraft skill smithing set 50", "/skyrimcraft reply train", "screen");
        assertTrue(out.contains("I can't teach you any more about Smithing."), out);
        assertEquals(50, SkillData.level(player(), Skill.SMITHING));
        assertEquals(198, Crime.countSeptims(player()));
    }

    @Test
    void aCarriageRideCostsItsFareAndTravels() {
        Game.reset();
        septims(1);
        talkTo(SkyrimNpc.class, "carriage_driver", "carriage");
        // The fare is read from the first screen row that ends in "(N septims)" rather than fixed
        // in the test.
        String row = Game.type("screen").lines().filter(l -> l.contains(" septims)")).findFirst().orElseThrow();
        int fare = Integer.parseInt(row.replaceAll(".*\\((\\d+) septims\\)", "$1"));
        // The row's text has the form "x,y: label", so the second field after splitting on commas
        // and colons is its y; the click lands two pixels below it.
        Game.type("click 412 " + (Integer.parseInt(row.split("[,:]")[1]) + 2));
        assertEquals(99 - fare, Crime.countSeptims(player()));
        // The ride must carry the player more than 80 blocks from the world origin.
        assertTrue(player().position().horizontalDistance() > 80, row);
    }

    @Test
    void theStablesSellAHorseAndADog() {
        Game.reset();
        septims(13);
        talkTo(SkyrimNpc.class, "stablemaster", "horse", "dog");
        Horse horse = player().level().getEntitiesOfClass(Horse.class, player().getBoundingBox().inflate(6)).getFirst();
        assertTrue(horse.isTamed());
        SkyrimCreature dog = player().level().getEntitiesOfClass(SkyrimCreature.class, player().getBoundingBox().inflate(6)).getFirst();
        assertEquals(player().getUUID(), Allies.ownerOf(dog));
        // Of the 1287 septims given, less than 287 may remain, so horse and dog together must cost
        // more than 1000.
        assertTrue(Crime.countSeptims(player()) < 13 * 99 - 1000);
    }

    @Test
    void anInnRoomRestsThePlayerUntilMorning() {
        Game.reset();
        septims(1);
        // Time 15000 is night, so the bright sky checked afterwards shows the rest moved the clock
        // on to morning.
        Game.type("/time set 15000");
        player().setHealth(5);
        talkTo(SkyrimNpc.class, "innkeeper", "room");
        assertEquals(player().getMaxHealth(), player().getHealth());
        assertTrue(player().hasEffect(ModEffects.holder(ModEffects.WELL_RESTED)));
        assertTrue(player().level().isBrightOutside());
        // The room costs 10 of the 99 septims.
        assertEquals(89, Crime.countSeptims(player()));
    }

    @Test
    void aPriestCuresDiseasesAndBlesses() {
        Game.reset();
        septims(1);
        // The first listed disease stands for any; the priest's cure and blessing are both bought
        // in one talk.
        Diseases.Disease disease = Diseases.Disease.values()[0];
        Diseases.infect(player(), disease);
        talkTo(SkyrimNpc.class, "priest", "cure", "blessing");
        assertFalse(Diseases.has(player(), disease));
        assertTrue(player().hasEffect(ModEffects.holder(ModEffects.DIVINE_BLESSING)));
        // Only the healing cost leaves the purse, so the blessing takes no septims here.
        assertEquals(99 - NpcTopics.HEALING_COST, Crime.countSeptims(player()));
    }

    @Test
    void aCourierBringsTheLettersAndTheBrotherhoodsQuest() {
        Game.reset();
        ServerPlayer player = player();
        // A witnessed murder earns the brotherhood's letter; character level 3 the first guild letter.
        Game.type("/skyrimcraft bounty clear", "/skyrimcraft level add 3");
        // The first citizen is moved three blocks east to watch, so the later killing counts as a
        // witnessed murder.
        talkTo(SkyrimNpc.class, "citizen").snapTo(3.5, 64, 0.5);
        SkyrimNpc victim = talkTo(SkyrimNpc.class, "citizen");
        // Closing the dialogue and waiting 20 ticks lets the player's swing recharge before the
        // killing blow.
        Game.type("close", "tick 20");
        victim.setHealth(0.1F);
        // The bounty is cleared at once, so no guard confronts the player while the courier is
        // awaited.
        Game.type("attack", "/skyrimcraft bounty clear");
        String out = "";
        // Up to 40 rounds of 100 ticks are waited until the screen shows the courier's dialogue.
        for (int i = 0; i < 40 && !out.contains("Courier"); i++) out = Game.type("tick 100", "screen");
        assertTrue(out.contains("You have something for me?"), out);
        out = Game.type("/skyrimcraft reply letter");
        assertTrue(out.contains("An Invitation from Jorrvaskr"), out);
        // Two written books arrive: the brotherhood's letter and the first guild letter.
        assertEquals(2, player.getInventory().countItem(Items.WRITTEN_BOOK));
        assertTrue(Quests.isActive(player, "with_friends_like_these"), out);
        // The quest is abandoned so it stays inactive once this test ends.
        Quests.abandon(player, "with_friends_like_these");
    }

    @Test
    void aSpouseWaitsFollowsMovesHomeCooksAndSharesTheShop() {
        Game.reset();
        ServerPlayer player = player();
        Game.type("/give Player skyrimcraft:amulet_of_mara", "use");
        SkyrimNpc spouse = talkTo(SkyrimNpc.class, "citizen");
        // FRIEND disposition and the worn amulet are both set up for the proposal to be accepted.
        Relations.set(spouse, player, Relations.FRIEND);
        Game.type("/skyrimcraft talk", "/skyrimcraft reply propose");
        // The spouse is moved three blocks east, out of the way of the priest spawned next, whose
        // own entity is discarded once the wedding is done.
        spouse.snapTo(3.5, 64, 0.5);
        talkTo(SkyrimNpc.class, "priest", "wed").discard();
        // The spouse is put back two blocks south of the player, facing north, so the following
        // interact commands reach it.
        spouse.snapTo(0.5, 64, 2.5, 180, 0);
        assertTrue(Family.isSpouseOf(spouse, player));
        Game.type("interact", "/skyrimcraft reply spouse_wait");
        assertFalse(spouse.isFollowing());
        Game.type("interact", "/skyrimcraft reply spouse_follow", "interact", "/skyrimcraft reply spouse_meal");
        assertTrue(spouse.isFollowing());
        assertTrue(player.getInventory().getNonEquipmentItems().stream().anyMatch(s -> s.getHoverName().getString().equals("Homecooked Meal")));
        // A day later the shop has earned 100 septims; with a respawn point set, the spouse moves there.
        var data = (net.minecraft.world.level.storage.PrimaryLevelData) spouse.level().getLevelData();
        // 24000 ticks is one Minecraft day, the span after which the shop's earnings of 100
        // septims are paid.
        data.setGameTime(data.getGameTime() + 24000);
        Game.type("interact", "/skyrimcraft reply spouse_shop");
        assertEquals(100, Crime.countSeptims(player));
        player.setRespawnPosition(new ServerPlayer.RespawnConfig(net.minecraft.world.level.storage.LevelData.RespawnData.of(
                player.level().dimension(), new net.minecraft.core.BlockPos(20, 64, 20), 0, 0), false), false);
        Game.type("interact", "/skyrimcraft reply spouse_move");
        // The spouse ends one block above and one block south of that respawn point, at 20,65,21.
        assertEquals(new net.minecraft.core.BlockPos(20, 65, 21), spouse.blockPosition());
    }

    @Test
    void hostileArchersAndMagesHitFromAfar() {
        Game.reset();
        ServerPlayer player = player();
        for (String kind : new String[] {"bandit_archer", "necromancer"}) {
            // Each round returns the player to 0.5,64,0.5 and to full health, so any damage
            // counted comes from this foe.
            Game.type("/tp 0.5 64 0.5 0 0", "tick 1");
            player.setHealth(player.getMaxHealth());
            HostileNpc foe = talkTo(HostileNpc.class, kind);
            Game.type("close");
            // The foe starts ten blocks south of the player and facing it, with its AI turned back
            // on.
            foe.snapTo(0.5, 64, 10.5, 180, 0);
            foe.setNoAi(false);
            // At most 20 waits of 20 ticks run, ending early at the first lost health.
            for (int i = 0; i < 20 && player.getHealth() == player.getMaxHealth(); i++) Game.type("tick 20");
            assertTrue(player.getHealth() < player.getMaxHealth(), kind);
            // More than four blocks away shows the hit came from range and not from walking up to
            // melee.
            assertTrue(foe.distanceTo(player) > 4, kind + " came close");
            foe.discard();
        }
    }
}
