/*
 * Exercises more world systems through the Game harness: a horse bought from a stablemaster, a
 * fort cleared and garrisoned, a city caravan, orc blood-kin, shared dragon souls, three
 * artifacts, and aurora and blizzard weather. Each test calls Game.reset, then scripts the player
 * with commands and input lines through Game.type and checks entities, player data or the reply
 * text. near returns the last matching mob in range, still summons a frozen mob in front of the
 * player, and visit teleports to a location type and looks it up in LocationGrid.
 */
package com.ixtaro.skyrimcraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtaro.skyrimcraft.client.particle.AuroraParticle;
import com.ixtaro.skyrimcraft.entity.DragonEntity;
import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.npc.NpcRole;
import com.ixtaro.skyrimcraft.npc.SkyrimNpc;
import com.ixtaro.skyrimcraft.registry.ModEffects;
import com.ixtaro.skyrimcraft.world.Survival;
import com.ixtaro.skyrimcraft.world.location.Location;
import com.ixtaro.skyrimcraft.world.location.LocationGrid;
import com.ixtaro.skyrimcraft.world.location.LocationType;

import com.mojang.authlib.GameProfile;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.animal.equine.Llama;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** More of the player's world systems: stables, forts, caravans, strongholds, the party, artifacts, weather. */
class WorldMoreTest {
    /**
     * Does not reset; each test calls Game.reset itself.
     */
    private static ServerPlayer player() { return Game.get().player; }

    private static <T extends Mob> T near(Class<T> type, double range) {
        // getLast returns the final entity in the list, and throws NoSuchElementException when
        // none is within range.
        return player().level().getEntitiesOfClass(type, player().getBoundingBox().inflate(range)).getLast();
    }

    /** Summons a still mob two blocks in front of the player (facing south). */
    private static <T extends Mob> T still(String id, Class<T> type) {
        // Summons at +2 z, south of the player, and ticks once so the mob is in the level before
        // the lookup.
        Game.type("/summon " + id + " " + player().getX() + " " + player().getY() + " " + (player().getZ() + 2), "tick 1");
        T mob = near(type, 3);
        // Without AI the mob neither moves nor attacks during the test.
        mob.setNoAi(true);
        return mob;
    }

    private static Location visit(LocationType type) {
        Game.type("/skyrimcraft visit " + type.id, "tick 1");
        // Looks up the nearest location of that type within 300 blocks of where visit left the
        // player.
        return LocationGrid.nearest(player().level(), player().getX(), player().getZ(), type, 300);
    }

    /**
     * Buys a horse through the stablemaster's dialogue, opens its saddlebags by sneaking and
     * interacting, then rides it forward.
     */
    @Test
    void aHorseBoughtAtTheStableCarriesSaddlebagsAndIsRidden() {
        Game.reset();
        Game.type("/skyrimcraft npc stablemaster", "/give Player skyrimcraft:septim 1200");
        SkyrimNpc master = near(SkyrimNpc.class, 4);
        // Places the stablemaster two blocks south, facing north at yaw 180, and freezes it so the
        // plain interact reaches it.
        master.snapTo(0.5, 64, 2.5, 180, 0);
        master.setNoAi(true);
        String out = Game.type("interact", "/skyrimcraft reply horse", "screen", "close");
        Horse horse = near(Horse.class, 6);
        assertTrue(out.contains(horse.getCustomName().getString() + " is saddled and waiting"), out);
        // Stands two blocks north of the horse, facing south at yaw 0, and sneak-interacts to open
        // the saddlebags.
        Game.type("/tp " + horse.getX() + " 64 " + (horse.getZ() - 2) + " 0 0", "tick 1", "sneak on", "interact", "sneak off");
        player().containerMenu.getSlot(0).set(new ItemStack(Items.APPLE, 3));
        Game.type("close", "interact");
        assertEquals(horse, player().getVehicle());
        double z = horse.getZ();
        // The player faces south, so 20 ticks of forward must carry the horse more than 2 blocks
        // along +z.
        Game.type("key key.forward 20");
        assertTrue(horse.getZ() > z + 2, "" + horse.getZ());
    }

    /**
     * Removes the mobs within 40 blocks, adds a zombie, strikes down everything left, then 300
     * ticks must report the fort cleared and 1100 more report soldiers holding it, five NPCs
     * within 40 blocks.
     */
    @Test
    void aClearedFortIsGarrisoned() {
        Game.reset();
        Location fort = visit(LocationType.IMPERIAL_FORT);
        // Lands 20 blocks south of the fort's centre facing north; appending ".5" to the integer
        // coordinates puts the player mid-block.
        Game.type("/tp " + fort.x() + ".5 " + player().getY() + " " + (fort.z() + 20) + ".5 180 0", "tick 1");
        player().level().getEntitiesOfClass(Mob.class, player().getBoundingBox().inflate(40)).forEach(Mob::discard);
        still("minecraft:zombie", Monster.class);
        Game.type("tick 100");
        // The fort's own garrison of foes and the zombie, struck down by the player.
        player().level().getEntitiesOfClass(Mob.class, player().getBoundingBox().inflate(40))
                .forEach(m -> m.hurtServer(player().level(), player().damageSources().playerAttack(player()), 1000));
        String out = Game.type("tick 300");
        assertTrue(out.contains("You cleared " + fort.name()), out);
        out = Game.type("tick 1100");
        assertTrue(out.contains("Soldiers now hold " + fort.name()), out);
        assertEquals(5, player().level().getEntitiesOfClass(SkyrimNpc.class, player().getBoundingBox().inflate(40)).size());
    }

    @Test
    void aCaravanSetsOutFromACity() {
        Game.reset();
        visit(LocationType.CITY);
        Game.type("tick 200");
        // After 200 ticks some Khajiit trader within 150 blocks must have exactly two Khajiit
        // guards within 8 blocks, and a llama must be near; getFirst throws if no trader is found.
        SkyrimNpc trader = player().level().getEntitiesOfClass(SkyrimNpc.class, player().getBoundingBox().inflate(150),
                n -> n.role() == NpcRole.KHAJIIT_TRADER).getFirst();
        assertEquals(2, player().level().getEntitiesOfClass(SkyrimNpc.class, trader.getBoundingBox().inflate(8),
                n -> n.role() == NpcRole.KHAJIIT_GUARD).size());
        assertFalse(player().level().getEntitiesOfClass(Llama.class, player().getBoundingBox().inflate(150)).isEmpty());
    }

    @Test
    void anOrcChiefTakesBloodKinForAProof() {
        Game.reset();
        // Sets the race to nord before the talk; the giant's toe given next is the proof the
        // blood_kin reply takes.
        Game.type("/skyrimcraft race nord");
        Game.type("/skyrimcraft npc orc_chief", "/give Player skyrimcraft:giants_toe");
        SkyrimNpc chief = near(SkyrimNpc.class, 4);
        chief.snapTo(player().getX(), player().getY(), player().getZ() + 2, 180, 0);
        chief.setNoAi(true);
        String out = Game.type("interact", "/skyrimcraft reply blood_kin", "close");
        assertTrue(out.contains("You are now Blood-Kin"), out);
        assertTrue(com.ixtaro.skyrimcraft.world.OrcStrongholds.isKin(player()));
    }

    /**
     * A second player joins beside the first; the ally's hit and the player's killing blow must
     * each give a soul.
     */
    @Test
    void anAllyWhoHurtTheDragonAbsorbsItsSoulToo() {
        Game.reset();
        var server = Game.get().server;
        ServerPlayer ally = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.randomUUID(), "Ally"));
        // Adds the ally to the server so it is in the level when the dragon dies; the finally
        // block removes it again even if an assertion fails.
        server.getPlayerList().placeNewPlayer(ally);
        try {
            ally.snapTo(2.5, 64, 0.5, 0, 0);
            DragonEntity dragon = still("skyrimcraft:dragon", DragonEntity.class);
            int souls = PlayerData.dragonSouls(player());
            ally.attack(dragon);
            // 10000 damage kills the dragon in one blow credited to the player.
            dragon.hurtServer(player().level(), player().damageSources().playerAttack(player()), 10000);
            Game.type("tick 1");
            assertEquals(1, PlayerData.dragonSouls(ally));
            assertEquals(souls + 1, PlayerData.dragonSouls(player()));
        } finally {
            server.getPlayerList().remove(ally);
        }
    }

    @Test
    void theRingHuntsTheMailPoisonsAndTheBladeHeals() {
        Game.reset();
        String out = Game.type("/give Player skyrimcraft:ring_of_hircine", "use");
        assertTrue(out.contains("The Hunt is on!"), out);
        assertTrue(player().hasEffect(MobEffects.SPEED));
        Monster zombie = still("minecraft:zombie", Monster.class);
        Game.type("/give Player skyrimcraft:ebony_mail", "select 1", "use", "tick 20");
        assertTrue(player().hasEffect(ModEffects.holder(ModEffects.MUFFLE)));
        // The frozen zombie two blocks away must be poisoned after 20 ticks of the mail's effect.
        assertTrue(zombie.hasEffect(MobEffects.POISON));
        // Drops health to 10 so a hit with the blade can show healing.
        player().setHealth(10);
        Game.type("/give Player skyrimcraft:ebony_blade", "select 1", "attack");
        assertTrue(player().getHealth() > 10);
    }

    @Test
    void snowyNightsShowTheAuroraAndABlizzardChills() {
        Game.reset();
        var level = player().level();
        var frozen = net.minecraft.core.Holder.direct(net.minecraft.world.level.biome.Biome.vanilla("frozen_peaks"));
        // Fills chunk 0,0 with the frozen peaks biome at every position, so the player stands in
        // snow.
        level.getChunk(0, 0).fillBiomesFromNoise((x, y, z) -> frozen);
        try {
            Game.type("/time set 18000", "tick 20");
            // Reads the client's particle engine, 20 ticks into midnight.
            assertTrue(Minecraft.getInstance().particleEngine.particles().stream().anyMatch(p -> p instanceof AuroraParticle));
            Config.SURVIVAL_MODE.set(true);
            Game.type("/weather clear", "tick 100");
            float clear = Survival.warmth(player());
            Game.type("/weather rain", "tick 100");
            // Rain here must cut warmth by more than 1 point over 100 ticks against the
            // clear-weather reading.
            assertTrue(Survival.warmth(player()) < clear - 1, Survival.warmth(player()) + " vs " + clear);
        } finally {
            Config.SURVIVAL_MODE.set(false);
            // Restores chunk 0,0 with the biome read at 100 64 100, outside that chunk, so later
            // tests no longer stand in frozen peaks.
            var plains = level.getBiome(new net.minecraft.core.BlockPos(100, 64, 100));
            level.getChunk(0, 0).fillBiomesFromNoise((x, y, z) -> plains);
        }
    }
}
