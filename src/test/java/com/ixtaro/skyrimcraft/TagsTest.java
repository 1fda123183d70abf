/*
 * Plays scenarios that depend on tags: buying a city home and adopting an orphan, a vanilla iron
 * sword counted as a sword for weight and One-Handed xp, NPC souls going only into black soul
 * gems, and endermen and blazes dropping salts. The helper newest finds a mob the test just
 * summoned and freezes it, cast aims a spell from a fixed spot two blocks north of the target, and
 * drops keeps killing summoned mobs until one drops the item.
 */
package com.ixtaro.skyrimcraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtaro.skyrimcraft.item.SoulGemItem;
import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.npc.Family;
import com.ixtaro.skyrimcraft.npc.SkyrimNpc;
import com.ixtaro.skyrimcraft.registry.ModItems;
import com.ixtaro.skyrimcraft.skill.Skill;
import com.ixtaro.skyrimcraft.skill.SkillData;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;

/** Jobs that read the game's tags, the mod's black_souls tag and the vanilla mobs the mod names, as played. */
class TagsTest {
    /** The newest living mob of a type id (e.g. "skyrimcraft:npc") near the player, kept still. */
    private static Mob newest(String type) {
        // Searches 8 blocks around the player for living mobs whose type id matches, then takes
        // the last one found; getLast throws if none is found.
        ServerPlayer player = Game.get().player;
        Mob mob = player.level().getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(8),
                e -> e.isAlive() && e.getType().getKey().toString().equals(type)).getLast();
        // AI is turned off so the mob stays where the test placed it.
        mob.setNoAi(true);
        return mob;
    }

    @Test
    void aBoughtCityHomeSetsTheRespawnPointAndAnOrphanCanBeAdopted() {
        ServerPlayer player = Game.reset().player;
        // The city's x and z are taken from the "at X, Z" text of the visit command, and the
        // pattern accepts negative values.
        Matcher at = Pattern.compile("at (-?\\d+), (-?\\d+)").matcher(Game.type("/skyrimcraft visit city"));
        assertTrue(at.find());
        int x = Integer.parseInt(at.group(1)), z = Integer.parseInt(at.group(2));
        // In the house the steward sells (city x-19..x-11, z-18..z-8), so its chunk is built.
        Game.type("/tp " + (x - 15) + ".5 64 " + (z - 13) + ".5 0 0", "tick 5", "/skyrimcraft npc steward");
        player.setGameMode(GameType.CREATIVE);
        String out = Game.type("/skyrimcraft talk", "/skyrimcraft reply buy_house", "/skyrimcraft reply buy_house_yes");
        player.setGameMode(GameType.SURVIVAL);
        assertTrue(out.contains("You bought a house"), out);
        // A non-null respawn config shows that buying the house set a respawn point.
        assertNotNull(player.getRespawnConfig(), out);
        // The steward is removed so that the next newest NPC is the child.
        newest("skyrimcraft:npc").discard(); // the steward
        Game.type("close", "/skyrimcraft npc child");
        SkyrimNpc child = (SkyrimNpc) newest("skyrimcraft:npc");
        // The child is marked as an orphan by hand and placed two blocks south, facing the player,
        // so the interaction reaches it.
        child.getPersistentData().putBoolean(Family.ORPHAN, true);
        child.snapTo(player.getX(), player.getY(), player.getZ() + 2, 180, 0);
        out = Game.type("tick 1", "interact", "/skyrimcraft reply adopt");
        assertTrue(out.contains("is now your child"), out);
    }

    @Test
    void anIronSwordWeighsAsASwordAndTrainsOneHanded() {
        ServerPlayer player = Game.reset().player;
        Game.type("/skyrimcraft skills reset", "/give @s minecraft:iron_sword", "tick 15");
        String out = Game.type("key key.skyrimcraft.inventory", "screen", "close");
        // The carry-weight line must read 9 of 300 with the iron sword held, which shows the
        // vanilla sword is weighed as a sword.
        assertTrue(out.contains("Carry weight: 9 / 300"), out);
        Game.type("/summon minecraft:zombie 0.5 64 2.5", "attack");
        assertTrue(SkillData.xp(player, Skill.ONE_HANDED) > 0);
    }

    /** Casts the spell at whatever stands two blocks south of the player; returns what was shown. */
    private static String cast(String spell) {
        // The spell cooldown is cleared and magicka filled before each cast, and the player is put
        // at the same spot facing south, so repeated casts hit the same target.
        PlayerData.setSpellReadyAt(Game.get().player, 0);
        return Game.type("/skyrimcraft spell " + spell, "/skyrimcraft magicka fill", "/tp 0.5 64 0.5 0 0",
                "key key.skyrimcraft.cast_spell", "tick 1");
    }

    @Test
    void aTrappedNpcSoulFillsOnlyABlackSoulGem() {
        // Both a friendly and a hostile NPC type are tried, with a reset before each.
        for (String type : new String[] {"skyrimcraft:npc", "skyrimcraft:hostile_npc"}) {
            ServerPlayer player = Game.reset().player;
            Game.type("/give @s skyrimcraft:common_soul_gem", "/give @s skyrimcraft:black_soul_gem",
                    "/summon " + type + " 0.5 64 2.5");
            LivingEntity npc = newest(type);
            cast("soul_trap");
            // The soul is trapped first, then health is set to 1 so that the lightning bolt kills
            // the NPC while the trap is on.
            npc.setHealth(1);
            String out = cast("lightning_bolt");
            assertTrue(out.contains("Soul captured in Black Soul Gem (Filled)."), type + out);
            // The common gem count stays at 1, which shows the common gem was not filled, even
            // though it was also in the inventory.
            assertEquals(1, player.getInventory().countItem(ModItems.SOUL_GEMS.get(SoulGemItem.Size.COMMON).get()), type);
        }
    }

    @Test
    void summonedEndermenAndBlazesDropTheirSaltsNowAndThen() {
        ServerPlayer player = Game.reset().player;
        // Both mob types must drop their salts, and the player must live through all the mobs
        // summoned.
        assertTrue(drops("minecraft:enderman", ModItems.VOID_SALTS.get()) && drops("minecraft:blaze", ModItems.FIRE_SALTS.get()));
        assertTrue(player.isAlive());
    }

    /** Kills up to 30 summoned mobs of the type with the player's hand; true once one drops the item. */
    private static boolean drops(String type, Item item) {
        ServerPlayer player = Game.get().player;
        // Up to 30 tries are made, since a drop is not certain on any one kill.
        for (int i = 0; i < 30; i++) {
            Game.type("/tp 0.5 64 0.5 0 0", "/summon " + type + " 0.5 64 2.5");
            // Health 0.5 lets one hand attack kill the mob.
            newest(type).setHealth(0.5F);
            Game.type("tick 12", "attack", "tick 5");
            // The item counts either as an item entity within 8 blocks or as already in the
            // inventory, so a drop the player has picked up still counts.
            if (!player.level().getEntitiesOfClass(net.minecraft.world.entity.item.ItemEntity.class,
                    player.getBoundingBox().inflate(8), e -> e.getItem().is(item)).isEmpty()
                    || player.getInventory().countItem(item) > 0) return true;
        }
        // No drop in 30 kills fails the caller's assertion.
        return false;
    }
}
