/*
 * Tests the player's world systems end to end: discovery and map travel, fast-travel refusals, map
 * markers, waiting, survival warmth, carry weight, vampirism, lycanthropy, diseases, shrines and
 * jewelry, saddlebags, pelt drops and the inventory screen. Each test resets the game and acts as
 * the player would, through commands, key presses and screen clicks sent with Game.type, then
 * checks server state or the client copies in ClientPlaces and ClientSkyrimData. mapAt turns block
 * coordinates into clicks on the map screen, and tests that switch Config flags switch them back.
 */
package com.ixtaro.skyrimcraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtaro.skyrimcraft.client.ClientPlaces;
import com.ixtaro.skyrimcraft.registry.ModEffects;
import com.ixtaro.skyrimcraft.registry.ModItems;
import com.ixtaro.skyrimcraft.world.BeastPerks;
import com.ixtaro.skyrimcraft.world.CarryWeight;
import com.ixtaro.skyrimcraft.world.Diseases;
import com.ixtaro.skyrimcraft.world.Jewelry;
import com.ixtaro.skyrimcraft.world.Lycanthropy;
import com.ixtaro.skyrimcraft.world.Survival;
import com.ixtaro.skyrimcraft.world.Vampirism;
import com.ixtaro.skyrimcraft.world.location.Discovery;
import com.ixtaro.skyrimcraft.world.location.Location;
import com.ixtaro.skyrimcraft.world.location.LocationGrid;
import com.ixtaro.skyrimcraft.world.location.LocationType;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** The player's world systems, each started as the player starts it. */
class WorldTest {
    private static ServerPlayer player() { return Game.get().player; }

    private static Location near(LocationType type, int fromX, int fromZ) {
        // Searches up to 4000 blocks from the given point.
        return LocationGrid.nearest(player().level(), fromX, fromZ, type, 4000);
    }

    /** Map screen coordinates of a block, the map being centred on the player at 8 blocks a pixel. */
    private static String mapAt(int x, int z) {
        // Worked: a village at x 640 with the player at x 0.5 maps to round(320 + 639.5 / 8) =
        // round(399.94) = 400.
        return (int) Math.round(320 + (x - player().getX()) / 8) + " " + (int) Math.round(180 + (z - player().getZ()) / 8);
    }

    /**
     * Walking to a village discovers it on server and client, then two clicks on its spot in the
     * map screen travel there and move the clock forward.
     */
    @Test
    void walkingNearAPlaceDiscoversItAndTheMapTravelsThere() {
        Game.reset();
        Location village = near(LocationType.VILLAGE, 0, 0);
        // Twenty ticks at the village centre must discover it, show its toast and mark it
        // discovered in the client list.
        Game.type("/tp " + village.x() + " 64 " + village.z(), "tick 20");
        assertTrue(Discovery.isDiscovered(player(), village));
        assertEquals(village.name(), ClientPlaces.toastName);
        assertTrue(ClientPlaces.known.stream().anyMatch(p -> p.key().equals(village.key()) && p.discovered()));
        long time = player().level().getDayTime();
        // Returns to the origin first, so reaching the village requires the map.
        Game.type("/tp 0.5 64 0.5", "tick 1", "key key.skyrimcraft.map");
        String out = Game.type("click " + mapAt(village.x(), village.z()), "click " + mapAt(village.x(), village.z()), "tick 1");
        assertTrue(out.contains("You travelled to " + village.name()), out);
        // Travel lands on the village x plus 0.5, the block centre.
        assertEquals(village.x() + 0.5, player().getX());
        assertTrue(player().level().getDayTime() > time);
    }

    /**
     * Sets up each refusal alone and undoes it before the next: fast travel switched off, survival
     * mode on, a zombie targeting the player, then overload; passing true lets the overloaded call
     * through, and the unknown key "1,2" is refused.
     */
    @Test
    void fastTravelIsRefusedInCombatOverloadedInSurvivalOrByTheConfig() {
        Game.reset();
        Location shrine = near(LocationType.SHRINE, 0, 0);
        Discovery.discover(player(), shrine);
        Config.MAP_FAST_TRAVEL.set(false);
        assertFalse(Discovery.fastTravel(player(), shrine.key(), false));
        Config.MAP_FAST_TRAVEL.set(true);
        Config.SURVIVAL_MODE.set(true);
        assertFalse(Discovery.fastTravel(player(), shrine.key(), false));
        Config.SURVIVAL_MODE.set(false);
        Game.type("/summon minecraft:zombie 3 64 3", "tick 1");
        ((Mob) player().level().getAllEntitiesList().stream().filter(e -> e instanceof Mob).findFirst().orElseThrow()).setTarget(player());
        assertFalse(Discovery.fastTravel(player(), shrine.key(), false));
        Game.reset();
        // Six stacks of 64 iron ingots, 384 in all, overload the player; in the carry test 320
        // ingots weigh 320.
        for (int i = 0; i < 6; i++) player().getInventory().add(new ItemStack(Items.IRON_INGOT, 64));
        assertFalse(Discovery.fastTravel(player(), shrine.key(), false));
        assertTrue(Discovery.fastTravel(player(), shrine.key(), true));
        assertFalse(Discovery.fastTravel(player(), "1,2", true));
    }

    @Test
    void theMapSetsAndRemovesMarkers() {
        Game.reset();
        // Clicking 400 100 with third argument 3 places a marker; 400 is 80 pixels right of the
        // centre 320, so at 8 blocks a pixel it lands near x 640.
        Game.type("key key.skyrimcraft.map", "click 400 100 3", "tick 1");
        assertEquals(1, ClientPlaces.markers.size());
        int[] m = ClientPlaces.markers.get(0);
        // A tolerance of 8 blocks is one map pixel.
        assertEquals(640, m[0], 8);
        // Clicks 4 pixels above the marker's own map point with the same third argument, which
        // must remove it.
        Game.type("click " + mapAt(m[0], m[1]).split(" ")[0] + " " + (Integer.parseInt(mapAt(m[0], m[1]).split(" ")[1]) - 4) + " 3", "tick 1", "close");
        assertTrue(ClientPlaces.markers.isEmpty());
    }

    @Test
    void waitingAdvancesTheClockAndHealsUnlessEnemiesAreNearOrInTheAir() {
        Game.reset();
        player().setHealth(5);
        long time = player().level().getDayTime();
        String out = Game.type("key key.skyrimcraft.wait", "press 82", "press 40", "tick 1");
        assertTrue(out.contains("You waited"), out);
        // Waiting must move day time by at least 1000 ticks and raise health above 5.
        assertTrue(player().level().getDayTime() >= time + 1000);
        assertTrue(player().getHealth() > 5);
        // A zombie five blocks away blocks waiting.
        out = Game.type("/summon minecraft:zombie 5 64 5", "key key.skyrimcraft.wait", "press 40");
        assertTrue(out.contains("enemies are nearby"), out);
        Game.reset();
        // At y 70 the player is above the ground and in the air.
        out = Game.type("/tp 0.5 70 0.5", "tick 1", "key key.skyrimcraft.wait", "press 40");
        assertTrue(out.contains("in the air"), out);
    }

    @Test
    void survivalColdAtNightIsWarmedByAFire() {
        Game.reset();
        Config.SURVIVAL_MODE.set(true);
        try {
            // 18000 is midnight; 200 ticks let warmth fall below 100.
            Game.type("/time set 18000", "tick 200");
            float cold = Survival.warmth(player());
            assertTrue(cold < 100, "" + cold);
            // A campfire two blocks east for 60 ticks, then removed, must leave warmth above the
            // cold reading.
            Game.type("/setblock 2 64 0 minecraft:campfire", "tick 60", "/setblock 2 64 0 minecraft:air");
            assertTrue(Survival.warmth(player()) > cold);
            // The client's copy must agree with the server's within 3 points.
            assertEquals(Survival.warmth(player()), com.ixtaro.skyrimcraft.network.ClientSkyrimData.survivalWarmth, 3);
        } finally {
            Config.SURVIVAL_MODE.set(false);
        }
    }

    @Test
    void carryingTooMuchSlowsAndStopsSprinting() {
        Game.reset();
        for (int i = 0; i < 5; i++) Game.type("/give Player minecraft:iron_ingot 64");
        // 320 ingots weigh 320, one unit per ingot.
        assertEquals(320, CarryWeight.total(player()), 0.01);
        player().setSprinting(true);
        String out = Game.type("tick 20");
        assertTrue(out.contains("carrying too much"), out);
        assertFalse(player().isSprinting());
        double slow = player().getAttributeValue(Attributes.MOVEMENT_SPEED);
        Game.type("/clear", "tick 20");
        // Clearing the inventory directly as well as by command; the next 20 ticks must lift the
        // slowdown.
        player().getInventory().clearContent();
        Game.type("tick 20");
        assertTrue(player().getAttributeValue(Attributes.MOVEMENT_SPEED) > slow);
    }

    @Test
    void aVampireFeedsOnASleeperBurnsInTheSunAndBecomesAVampireLord() {
        Game.reset();
        // Cures first, then makes the player a vampire at night with an NPC summoned on a bed; 80
        // ticks pass before the sneak-interact feeds.
        Game.type("/skyrimcraft cure", "/skyrimcraft vampire", "/time set 18000",
                "/setblock 0 64 2 minecraft:red_bed[part=head]", "/summon skyrimcraft:npc 0.5 64 2.5", "tick 80",
                "/tp 0.5 64 0.5 0 30", "sneak on");
        String out = Game.type("interact", "sneak off");
        assertTrue(out.contains("You feed on the sleeper"), out);
        Game.reset();
        // Day four at 1000 ticks is morning, when the sun is up.
        player().level().setDayTime(1000 + 24000L * 4);
        Game.type("tick 20");
        assertEquals(1, Vampirism.stage(player()));
        net.minecraft.nbt.CompoundTag tag = com.ixtaro.skyrimcraft.magic.PlayerData.tag(player());
        // Marks the last feeding three in-game days back, which must move the player to stage 4.
        tag.putLong("vampireFedAt", player().level().getGameTime() - 24000L * 3);
        Game.type("tick 20");
        assertEquals(4, Vampirism.stage(player()));
        assertTrue(player().hasEffect(MobEffects.WEAKNESS));
        // At stage 4 the transform key must turn the player into a Vampire Lord able to fly.
        out = Game.type("key key.skyrimcraft.transform");
        assertTrue(out.contains("Vampire Lord"), out);
        assertTrue(player().getAbilities().mayfly);
        Game.type("/skyrimcraft cure");
        assertFalse(Vampirism.isVampire(player()));
        assertFalse(player().getAbilities().mayfly);
    }

    @Test
    void aWerewolfFeedsOnKillsAndUnlocksBeastPerks() {
        Game.reset();
        Game.type("/skyrimcraft cure", "/skyrimcraft werewolf", "key key.skyrimcraft.transform", "/tp 0.5 64 0.5 0 35");
        assertTrue(Lycanthropy.inBeastForm(player()));
        int points = BeastPerks.points(player(), BeastPerks.Tree.WEREWOLF);
        String out = "";
        // Up to eight chickens, each summoned two blocks south, attacked and given 25 ticks, until
        // the werewolf point count changes; everything but players is discarded between rounds.
        for (int i = 0; i < 8 && BeastPerks.points(player(), BeastPerks.Tree.WEREWOLF) == points; i++) {
            out += Game.type("/summon minecraft:chicken 0.5 64 2", "tick 1", "attack", "tick 25");
            player().level().getAllEntitiesList().forEach(e -> { if (!(e instanceof ServerPlayer)) e.discard(); });
        }
        assertTrue(out.contains("perk point"), out);
        // Sneaking with the transform key opens the perk screen, where a click at 160 126 must
        // take the first perk.
        out = Game.type("sneak on", "key key.skyrimcraft.transform", "sneak off", "click 160 126", "tick 1", "screen", "close");
        assertTrue(BeastPerks.has(player(), BeastPerks.Perk.values()[0]), out);
        Game.type("key key.skyrimcraft.transform");
        assertFalse(Lycanthropy.inBeastForm(player()));
        Game.type("/skyrimcraft cure");
        assertFalse(Lycanthropy.isWerewolf(player()));
    }

    @Test
    void diseasesAreCuredByThePotionTheShrineAndTheCommand() {
        Game.reset();
        Game.type("/skyrimcraft cure");
        Diseases.infect(player(), Diseases.Disease.RATTLES);
        assertTrue(Diseases.has(player(), Diseases.Disease.RATTLES));
        Game.type("/give Player skyrimcraft:cure_disease_potion", "use", "tick 40");
        assertFalse(Diseases.has(player(), Diseases.Disease.RATTLES));
        Diseases.infect(player(), Diseases.Disease.ATAXIA);
        Game.type("/skyrimcraft cure");
        assertFalse(Diseases.has(player(), Diseases.Disease.ATAXIA));
        Game.type("/skyrimcraft vampire");
        Diseases.infect(player(), Diseases.Disease.ATAXIA);
        // Infection with ataxia does not take on a vampire.
        assertFalse(Diseases.has(player(), Diseases.Disease.ATAXIA));
        // Cures again, so the player does not stay a vampire.
        Game.type("/skyrimcraft cure");
    }

    @Test
    void aShrineCuresBlessesAndGivesItsAmuletOnceThenTheAmuletIsWornAndTakenOff() {
        Game.reset();
        // Sets the shrine's ready time to 0 so the first prayer goes through.
        com.ixtaro.skyrimcraft.magic.PlayerData.setShrineReadyAt(player(), 0);
        Diseases.infect(player(), Diseases.Disease.BRAIN_ROT);
        String out = Game.type("/setblock 3 64 0 skyrimcraft:shrines_to_the_divines[divine=kynareth]", "use 3 64 0");
        assertTrue(out.contains("Amulet of Kynareth"), out);
        assertFalse(Diseases.has(player(), Diseases.Disease.BRAIN_ROT));
        assertTrue(player().hasEffect(ModEffects.holder(ModEffects.BLESSING_KYNARETH)));
        // A second prayer is refused.
        out = Game.type("use 3 64 0");
        assertTrue(out.contains("prayed here recently"), out);
        // Uses the amulet now held, which must put it on.
        out = Game.type("use", "tick 1");
        assertTrue(out.contains("You put on"), out);
        // Slot 1 of the worn jewelry holds the amulet.
        assertFalse(Jewelry.worn(player())[1].isEmpty());
        net.minecraft.nbt.CompoundTag slot = new net.minecraft.nbt.CompoundTag();
        slot.putInt("slot", 1);
        // Sends the jewelry_unequip action for slot 1 through ModNetwork; one tick lets it take
        // effect.
        com.ixtaro.skyrimcraft.network.ModNetwork.action("jewelry_unequip", slot);
        Game.type("tick 1");
        assertTrue(Jewelry.worn(player())[1].isEmpty());
        assertTrue(player().getInventory().contains(new ItemStack(ModItems.AMULETS.get(com.ixtaro.skyrimcraft.world.daedra.Divine.KYNARETH).get())));
    }

    @Test
    void saddlebagsOnYourOwnHorseKeepTheirContents() {
        Game.reset();
        Game.type("/tp 0.5 64 0.5 0 20", "/skyrimcraft shadowmere", "tick 1", "sneak on");
        String out = Game.type("interact", "sneak off");
        assertTrue(out.contains("Saddlebags") || out.contains("saddlebags"), out);
        player().containerMenu.getSlot(0).set(new ItemStack(Items.APPLE, 3));
        Game.type("close", "sneak on", "interact", "sneak off");
        // Reopening the saddlebags must show the same three apples in slot 0.
        assertEquals(3, player().containerMenu.getSlot(0).getItem().getCount());
        Game.type("close");
    }

    @Test
    void aFoxDropsItsPelt() {
        Game.reset();
        Game.type("/summon minecraft:fox 0.5 64 2", "tick 1");
        Entity fox = player().level().getAllEntitiesList().stream().filter(e -> !(e instanceof ServerPlayer)).findFirst().orElseThrow();
        ((net.minecraft.world.entity.LivingEntity) fox).hurtServer(player().level(), player().damageSources().playerAttack(player()), 100);
        // One tick lets the drop appear as an item entity.
        Game.type("tick 1");
        assertTrue(player().level().getAllEntitiesList().stream().anyMatch(e -> e instanceof net.minecraft.world.entity.item.ItemEntity i
                && i.getItem().is(ModItems.FOX_PELT.get())));
    }

    @Test
    void theInventoryScreenEquipsAndDrops() {
        Game.reset();
        Game.type("/give Player skyrimcraft:hide_helmet", "/give Player minecraft:apple 5", "key key.skyrimcraft.inventory");
        // After press 20, one of the five apples must be gone.
        Game.type("press 20", "tick 1");
        assertEquals(4, player().getInventory().countItem(Items.APPLE));
        // press 81 then press 40 must put the hide helmet, entry 0 of the HIDE armor set, on the
        // head.
        Game.type("press 81", "press 40", "tick 1", "close");
        assertTrue(player().getItemBySlot(net.minecraft.world.entity.EquipmentSlot.HEAD).is(ModItems.ARMOR.get(com.ixtaro.skyrimcraft.item.SkyrimMaterials.ArmorSet.HIDE).get(0).get()));
    }
}
