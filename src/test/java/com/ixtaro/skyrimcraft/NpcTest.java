/*
 * Plays NPC life through the game's text commands, sent by Game.type: roles and gear, night sleep,
 * dialogue, trade and restocking, investment, pickpocketing, crime and guards, owned-chest theft
 * and fences, brawls, bards, gifts, marriage, hostile loot, a city home and a staked plot. The
 * helpers spawn an NPC two blocks in front of the player with its AI off, and re-place and strike
 * a mob after a swing recharge. Each test starts with Game.reset and checks septims, bounties,
 * relations, inventories or entity state after driving the screens by topic ids, key presses and
 * pixel clicks read from the "screen" output.
 */
package com.ixtaro.skyrimcraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtaro.skyrimcraft.economy.MerchantGold;
import com.ixtaro.skyrimcraft.npc.Crime;
import com.ixtaro.skyrimcraft.npc.HostileNpc;
import com.ixtaro.skyrimcraft.npc.NpcNames;
import com.ixtaro.skyrimcraft.npc.NpcRole;
import com.ixtaro.skyrimcraft.npc.Relations;
import com.ixtaro.skyrimcraft.npc.SkyrimNpc;
import com.ixtaro.skyrimcraft.npc.Theft;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class NpcTest {
    /** Spawns an NPC by the mod's command (two blocks ahead of the player, who faces south) and returns it. */
    private static <T extends Mob> T spawn(Class<T> type, String id) {
        Game.type("/skyrimcraft npc " + id);
        ServerPlayer player = Game.get().player;
        // The last mob of the class the search returns within four blocks is taken, which must be
        // the one just spawned.
        T mob = player.level().getEntitiesOfClass(type, player.getBoundingBox().inflate(4)).getLast();
        // Yaw 180 faces the mob north, back at the player two blocks to its north.
        mob.snapTo(player.getX(), player.getY(), player.getZ() + 2, 180, 0);
        mob.setNoAi(true);
        return mob;
    }

    /** Puts the mob back in front of the player, lets the player's swing recharge, and attacks it. */
    private static String hit(Mob mob) {
        ServerPlayer player = Game.get().player;
        // 20 ticks let the player's attack recharge, so the blow lands at full strength.
        Game.type("tick 20");
        // The mob is moved back in front of the player before the blow, since knockback from an
        // earlier blow may have shifted it.
        mob.snapTo(player.getX(), player.getY(), player.getZ() + 2, 180, 0);
        return Game.type("attack");
    }

    private static int septims() {
        return Crime.countSeptims(Game.get().player);
    }

    @Test
    void npcsAppearWithRoleGearNameAndKeepHours() {
        Game.reset();
        SkyrimNpc guard = spawn(SkyrimNpc.class, "guard");
        assertEquals(NpcRole.GUARD, guard.role());
        assertFalse(guard.getItemBySlot(EquipmentSlot.MAINHAND).isEmpty());
        assertFalse(guard.getDisplayName().getString().isBlank());
        // The spawn egg is used on block 3,63,3, so the bandit appears on top of it within the
        // six-block search.
        Game.type("/give Player skyrimcraft:bandit_spawn_egg", "select 0", "use 3 63 3");
        HostileNpc bandit = Game.get().player.level().getEntitiesOfClass(HostileNpc.class,
                Game.get().player.getBoundingBox().inflate(6)).getFirst();
        assertEquals(HostileNpc.Kind.BANDIT, bandit.kind());
        bandit.discard();
        // At night a citizen finds the bed beside it and sleeps.
        SkyrimNpc citizen = spawn(SkyrimNpc.class, "citizen");
        citizen.setNoAi(false);
        // The bed head sits one block from the citizen's spot; time 15000 is night, and 80 ticks
        // give it time to walk over and lie down.
        Game.type("/setblock 1 64 2 minecraft:red_bed[part=head]", "/time set 15000", "tick 80");
        assertTrue(citizen.isSleeping());
    }

    @Test
    void dialogueOpensAndAChoiceAnswers() {
        Game.reset();
        spawn(SkyrimNpc.class, "merchant");
        // Interacting opens the merchant's dialogue, headed by its role title, with Goodbye among
        // the choices.
        String out = Game.type("interact", "screen");
        assertTrue(out.contains("General Goods Merchant") && out.contains("Goodbye."), out);
        // The screen's own choice (DialogueChoice): arrow up from the first line is Goodbye, Enter picks it.
        out = Game.type("press 82", "press 40", "tick 1", "screen");
        // Choosing Goodbye closes the screen, so the output reports no screen.
        assertTrue(out.contains("no screen"), out);
        // The talk command reopens the dialogue without an interact, and the rumors topic leads to
        // a reply that offers the merchant's wares.
        out = Game.type("/skyrimcraft talk", "/skyrimcraft reply rumors", "screen");
        assertTrue(out.contains("What have you got for sale?"), out);
    }

    @Test
    void tradeBuysAndSellsWithinTheMerchantsGoldAndRestocksDaily() {
        Game.reset();
        SkyrimNpc merchant = spawn(SkyrimNpc.class, "merchant");
        Game.type("/give Player skyrimcraft:septim 50", "/give Player minecraft:diamond 13");
        // The purse is read before trading, since the checks below measure changes from it.
        int gold = MerchantGold.gold(merchant);
        String out = Game.type("interact", "/skyrimcraft reply trade", "tick 1", "screen");
        // The "5,5:" row is the bread offer at 4 septims for 2 bread, and the header shows the
        // purse read above.
        assertTrue(out.contains("Merchant gold: " + gold) && out.contains("5,5: 4 Septim -> 2 Bread"), out);
        // Buying bread moves 4 septims from the player's 50 into the merchant's purse: 46 left and
        // gold + 4.
        Game.type("click 20 7");
        assertEquals(46, septims());
        assertEquals(gold + 4, MerchantGold.gold(merchant));
        // Diamonds sell for 60 each until the purse can no longer pay: then the offer is locked.
        String row = out.lines().filter(l -> l.contains(": 1 Diamond ->")).findFirst().orElseThrow();
        // The click's y is the diamond row's y, read from its "x,y:" prefix, plus 2.
        String click = "click 20 " + (Integer.parseInt(row.split("[,:]")[1]) + 2);
        // Thirteen clicks are made but only twelve sales go through, 12 × 60 = 720 septims, before
        // the purse is too low and the offer is marked "(out)".
        for (int i = 0; i < 13; i++) Game.type(click);
        assertEquals(46 + 12 * 60, septims());
        assertEquals(gold + 4 - 720, MerchantGold.gold(merchant));
        assertTrue(Game.type("screen").contains("1 Diamond -> 60 Septim (out)"));
        // Two days on, the stock and the purse are renewed; a confidant pays a fifth less.
        Game.type("close");
        var data = (net.minecraft.world.level.storage.PrimaryLevelData) merchant.level().getLevelData();
        // 48000 ticks is two Minecraft days, enough for the stock and purse to be renewed.
        data.setGameTime(data.getGameTime() + 48000);
        Relations.set(merchant, Game.get().player, Relations.CONFIDANT);
        out = Game.type("interact", "/skyrimcraft reply trade", "tick 1", "screen");
        // As confidant the bread costs 3 instead of 4, and the diamond row no longer carries
        // "(out)".
        assertTrue(out.contains("5,5: 3 Septim -> 2 Bread") && out.contains("1 Diamond -> 60 Septim\n"), out);
    }

    @Test
    void anInvestmentInAnUnopenedPurseCountsOnce() {
        Game.reset();
        spawn(SkyrimNpc.class, "merchant");
        // All perks are unlocked so the invest topic is offered, and 6 stacks give 594 septims to
        // pay with.
        Game.type("/skyrimcraft perks unlockall");
        for (int i = 0; i < 6; i++) Game.type("/give Player skyrimcraft:septim 99");
        // The trade screen is opened after investing, before any restock, so the purse shows the
        // invested gold just once.
        String out = Game.type("/skyrimcraft talk", "/skyrimcraft reply invest", "/skyrimcraft talk", "/skyrimcraft reply trade", "tick 1", "screen", "close");
        // Resetting skills removes the perks unlocked above.
        Game.type("/skyrimcraft skills reset");
        assertTrue(out.contains("Merchant gold: 1250"), out);
    }

    @Test
    void aSecondPickpocketTakeWorks() {
        Game.reset();
        SkyrimNpc npc = spawn(SkyrimNpc.class, "merchant");
        // Pickpocket 100 and sneaking open the pickpocket screen on interact, and a cleared bounty
        // keeps guards out of the way.
        Game.type("/skyrimcraft skill pickpocket set 100", "/skyrimcraft bounty clear", "sneak on");
        // A fixed seed makes the player's random rolls repeat on every run.
        Game.get().player.getRandom().setSeed(1);
        String out = Game.type("interact", "screen");
        assertTrue(out.contains("Pickpocketing " + npc.getDisplayName().getString()), out);
        // Rows with "item 214," are the NPC's item slots; the y of the first is parsed from the
        // row's "x,y:" prefix.
        int first = out.lines().filter(l -> l.contains("item 214,")).findFirst().map(l -> Integer.parseInt(l.split("[,:]")[1].trim())).orElseThrow();
        out = Game.type("click 320 " + (first + 5), "screen");
        // After the first take, the last such row is used, the slot still holding an item.
        int second = out.lines().filter(l -> l.contains("item 214,")).reduce((a, b) -> b).map(l -> Integer.parseInt(l.split("[,:]")[1].trim())).orElseThrow();
        Game.type("click 320 " + (second + 5));
        long stolen = Game.get().player.getInventory().getNonEquipmentItems().stream().filter(s -> !s.isEmpty()).count();
        // Two non-empty stacks in the player's inventory show that both takes succeeded.
        assertEquals(2, stolen);
    }

    @Test
    void assaultMurderAndResistingRaiseTheBountyThatGuardsCollect() {
        Game.reset();
        ServerPlayer player = Game.get().player;
        // Bounties are kept per hold, so the checks read the hold found for this column.
        int hold = NpcNames.holdAt(0.5, 2.5);
        Game.type("/skyrimcraft bounty clear");
        SkyrimNpc citizen = spawn(SkyrimNpc.class, "citizen");
        // The first punch at a citizen is reported as assault.
        assertTrue(Game.type("attack").contains("Crime reported: Assault"));
        // A murder needs a witness other than the victim.
        citizen.snapTo(3.5, 64, 0.5);
        SkyrimNpc victim = spawn(SkyrimNpc.class, "citizen");
        // The wait lets the swing recharge before the killing blow.
        Game.type("tick 20");
        // At 0.1 health one punch kills the victim.
        victim.setHealth(0.1F);
        String out = Game.type("attack");
        assertTrue(out.contains("Crime reported: Murder"), out);
        // The killing blow is an assault too.
        assertEquals(2 * Crime.ASSAULT + Crime.MURDER, Crime.bounty(player, hold));
        // A guard confronts the player; paying needs the septims, else only jail and resisting are left.
        SkyrimNpc guard = spawn(SkyrimNpc.class, "guard");
        // Interacting with the guard opens the arrest dialogue, which names the bounty.
        assertTrue(Game.type("interact", "screen").contains("Your bounty is 1080 septims"));
        // The player has no septims, so choosing pay only leaves the option to go to jail.
        assertTrue(Game.type("/skyrimcraft reply pay", "screen").contains("I'll go to jail."));
        Game.type("/skyrimcraft reply jail");
        // Jail clears the bounty of this hold.
        assertEquals(0, Crime.bounty(player, hold));
        // Hitting the guard raises a new assault bounty.
        hit(guard);
        Game.type("/give Player skyrimcraft:septim 40", "interact", "/skyrimcraft reply pay");
        assertEquals(0, Crime.bounty(player, hold));
        // The bounty is paid off and all 40 septims given are spent on it.
        assertEquals(0, septims());
        // One assault charge per victim in 400 ticks.
        Game.type("tick 400");
        // The wait above lets this hit count as a new assault on the same guard.
        hit(guard);
        Game.type("interact", "/skyrimcraft reply resist");
        // Resisting turns the guards against the player.
        assertTrue(Crime.guardsHostile(player, guard));
        // The bounty is cleared so none remains once the test ends.
        Game.type("/skyrimcraft bounty clear");
    }

    @Test
    void takingFromAnOwnedChestIsTheftAndAFenceBuysTheLoot() {
        Game.reset();
        ServerPlayer player = Game.get().player;
        var city = com.ixtaro.skyrimcraft.world.location.LocationGrid.nearest(player.level(), 0, 0,
                com.ixtaro.skyrimcraft.world.location.LocationType.CITY, 1000);
        Game.type("/skyrimcraft bounty clear", "/tp " + city.x() + ".5 64 " + city.z() + ".5 0 0", "tick 5");
        var chest = player.blockPosition().east(2);
        // Besides the chest, a stone block is set two blocks above it.
        Game.type("/setblock " + chest.getX() + " " + chest.getY() + " " + chest.getZ() + " minecraft:chest",
                "/setblock " + chest.getX() + " " + (chest.getY() + 2) + " " + chest.getZ() + " minecraft:stone");
        ((net.minecraft.world.Container) player.level().getBlockEntity(chest)).setItem(0, new ItemStack(Items.DIAMOND, 2));
        // The citizen spawned two blocks ahead acts as the witness to the theft.
        SkyrimNpc witness = spawn(SkyrimNpc.class, "citizen");
        // The chest is opened and two clicks move the diamonds into the player's inventory before
        // closing the screen.
        String out = Game.type("use " + chest.getX() + " " + chest.getY() + " " + chest.getZ(), "click 241 92", "click 241 213", "close");
        assertTrue(out.contains("Crime reported: Theft"), out);
        // The bounty where the player stands equals the THEFT amount, one charge for the taking.
        assertEquals(Crime.THEFT, Crime.bountyAt(player, player.getX(), player.getZ()));
        // The witness is removed so only the fence spawned next is close by.
        witness.discard();
        ItemStack loot = player.getInventory().getItem(0);
        assertTrue(loot.is(Items.DIAMOND) && Theft.isStolen(loot));
        spawn(SkyrimNpc.class, "fence");
        out = Game.type("/skyrimcraft talk", "/skyrimcraft reply fence", "screen");
        // The fence buys the stolen diamonds for septims, leaving none in the inventory.
        assertTrue(septims() > 0 && player.getInventory().countItem(Items.DIAMOND) == 0, out);
        Game.type("/skyrimcraft bounty clear");
    }

    @Test
    void brawlsBardsAndRelations() {
        Game.reset();
        ServerPlayer player = Game.get().player;
        Game.type("/skyrimcraft bounty clear", "/give Player skyrimcraft:septim 60");
        SkyrimNpc bard = spawn(SkyrimNpc.class, "bard");
        // The bard plays song0 after the song topic, and the output quotes the song's title.
        assertTrue(Game.type("interact", "/skyrimcraft reply song", "/skyrimcraft reply song0").contains("plays \""));
        // The song costs 10 of the 60 septims given.
        assertEquals(50, septims());
        Game.type("/skyrimcraft talk", "/skyrimcraft reply brawl", "/skyrimcraft reply bet50");
        // The bard's health is set to a quarter of its maximum plus one, so one recharged punch
        // takes it below the quarter mark and ends the brawl.
        bard.setHealth(bard.getMaxHealth() * 0.25F + 1);
        // Winning a 50-septim bet pays 100, so the purse goes from 50 to 100.
        assertTrue(hit(bard).contains("win 100 septims"));
        assertEquals(100, septims());
        // A brawl blow adds no bounty where the bard stands.
        assertEquals(0, Crime.bountyAt(player, bard.getX(), bard.getZ()));
        // A gift raises disposition; past 30 the NPC is a friend.
        int before = Relations.get(bard, player);
        // Selecting slot 1 holds the diamond before the gift topic offers it.
        Game.type("/give Player minecraft:diamond", "select 1", "/skyrimcraft talk", "/skyrimcraft reply gift");
        assertTrue(Relations.get(bard, player) > before);
    }

    @Test
    void marriageWithTheAmuletOfMara() {
        Game.reset();
        ServerPlayer player = Game.get().player;
        // The amulet is given and used, so the player is ready to propose.
        Game.type("/give Player skyrimcraft:amulet_of_mara", "use");
        SkyrimNpc spouse = spawn(SkyrimNpc.class, "citizen");
        Relations.set(spouse, player, Relations.FRIEND);
        // The proposal leads to a screen in the command output.
        assertTrue(Game.type("/skyrimcraft talk", "/skyrimcraft reply propose").contains("screen"));
        // The priest is moved a block east so the wedding takes place with both NPCs close by.
        spawn(SkyrimNpc.class, "priest").snapTo(1.5, 64, 0.5);
        String out = Game.type("/skyrimcraft talk", "/skyrimcraft reply wed");
        assertTrue(com.ixtaro.skyrimcraft.npc.Family.isSpouseOf(spouse, player), out);
    }

    @Test
    void hostileNpcsFightAndDropLoot() {
        Game.reset();
        HostileNpc bandit = spawn(HostileNpc.class, "bandit");
        // The bandit's AI is turned on so it hunts the player by itself.
        bandit.setNoAi(false);
        assertFalse(bandit.getItemBySlot(EquipmentSlot.MAINHAND).isEmpty());
        ServerPlayer player = Game.get().player;
        // It finds, reaches and strikes the player in its own time: watch until the first blow lands.
        for (int i = 0; i < 60 && player.getHealth() == player.getMaxHealth(); i++) Game.type("tick 2");
        // The player must be hurt and still alive, so the bandit's damage is checked without
        // killing.
        assertTrue(player.getHealth() < player.getMaxHealth() && player.isAlive(), "health " + player.getHealth());
        bandit.setNoAi(true);
        Game.type("/tp 0.5 64 0.5 0 0", "tick 1");
        // After the AI is stopped, the bandit is placed two blocks in front of the player, who
        // faces south.
        bandit.snapTo(0.5, 64, 2.5);
        // At 0.1 health one punch kills it.
        bandit.setHealth(0.1F);
        String out = Game.type("attack");
        assertFalse(bandit.isAlive(), out);
        assertFalse(player.level().getEntitiesOfClass(net.minecraft.world.entity.item.ItemEntity.class,
                player.getBoundingBox().inflate(8), e -> e.getItem().is(com.ixtaro.skyrimcraft.registry.ModItems.SEPTIM.get())).isEmpty());
    }

    @Test
    void aCityHomeFromTheStewardAndItsFurnishings() {
        Game.reset();
        ServerPlayer player = Game.get().player;
        // The visit command puts the player at a city, where the steward spawned next stands.
        Game.type("/skyrimcraft visit city", "tick 5");
        spawn(SkyrimNpc.class, "steward");
        String out = Game.type("/skyrimcraft talk", "/skyrimcraft reply buy_house", "/skyrimcraft reply buy_house_yes", "screen");
        // Without septims the steward's offer is refused, quoting the 5000-septim price.
        assertTrue(out.contains("Come back when you have 5000 septims."), out);
        // In creative mode the same purchase goes through, and survival mode is restored after.
        player.setGameMode(net.minecraft.world.level.GameType.CREATIVE);
        out = Game.type("/skyrimcraft reply buy_house", "/skyrimcraft reply buy_house_yes");
        player.setGameMode(net.minecraft.world.level.GameType.SURVIVAL);
        // The bought house adds exactly one pedestal to the inventory.
        assertTrue(player.getInventory().countItem(com.ixtaro.skyrimcraft.registry.ModBeta.PEDESTAL.get().asItem()) == 1, out);
        // A pedestal shows one item and gives it back.
        Game.type("/tp 0.5 64 0.5 0 0");
        // The inventory is cleared so the diamond counts below start from zero.
        player.getInventory().clearContent();
        // The pedestal is placed on block 3,63,0, so it stands at 3,64,0; using it while holding a
        // diamond puts the diamond on it.
        Game.type("/give Player skyrimcraft:pedestal", "use 3 63 0", "/give Player minecraft:diamond", "use 3 64 0");
        assertEquals(0, player.getInventory().countItem(Items.DIAMOND));
        Game.type("use 3 64 0");
        // Using the pedestal again gives the diamond back.
        assertEquals(1, player.getInventory().countItem(Items.DIAMOND));
    }

    @Test
    void aHouseDeedStakesAPlotWhoseTableBuildsProjects() {
        Game.reset();
        ServerPlayer player = Game.get().player;
        // The player stands at 0.5,64,-2.5 with a deed, 16 cobblestone and 4 oak logs.
        Game.type("/tp 0.5 64 -2.5 0 0", "/give Player skyrimcraft:house_deed", "/give Player minecraft:cobblestone 16",
                "/give Player minecraft:oak_log 4");
        // Using the deed on block 0,63,-1 stakes the plot.
        assertTrue(Game.type("use 0 63 -1").contains("You staked your claim"));
        String out = Game.type("use 0 64 -1", "screen");
        // The table's screen shows 16 of 16 cobblestone and a Build row at 220,126.
        assertTrue(out.contains("Cobblestone  16/16") && out.contains("220,126: Build"), out);
        // The click lands 2 pixels right and below the Build row's corner.
        assertTrue(Game.type("click 222 128").contains("You built the Foundation."));
        // Building the foundation takes all 16 cobblestone.
        assertEquals(0, player.getInventory().countItem(Items.COBBLESTONE));
        // The table's screen is closed at the end.
        Game.type("close");
    }
}
