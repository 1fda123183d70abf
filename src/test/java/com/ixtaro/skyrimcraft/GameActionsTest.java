/*
 * Each test resets the shared game, drives vanilla interactions through typed lines and checks how
 * the mod reacts on the server player. The interactions are a bed used by day and by night, a
 * weapon rack taking the off-hand item, a chest placed inside the nearest city, and a raised
 * shield facing a zombie. A test that changes config or blocks undoes the change itself, because
 * the launcher is shared.
 */
package com.ixtaro.skyrimcraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtaro.skyrimcraft.block.home.DisplayBlockEntity;
import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.skill.Skill;
import com.ixtaro.skyrimcraft.skill.SkillData;
import com.ixtaro.skyrimcraft.world.Survival;
import com.ixtaro.skyrimcraft.world.location.LocationGrid;
import com.ixtaro.skyrimcraft.world.location.LocationType;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** The game's own actions behind the mod's listeners: sleeping in a bed, placing a block, blocking with a shield. */
class GameActionsTest {
    @Test
    void sleepingInABedAtNightResetsFatigue() {
        Game.reset();
        ServerPlayer p = Game.get().player;
        Config.SURVIVAL_MODE.set(true);
        try {
            // Last sleep is set 50000 game ticks back so that fatigue is above zero before the bed
            // is tried. The reset's day time of 1000 makes this first use a refusal.
            PlayerData.tag(p).putLong("survival_last_sleep", p.level().getGameTime() - 50000L);
            String out = Game.type("/setblock 2 64 0 minecraft:red_bed[part=head]", "use 2 64 0");
            assertTrue(out.contains("block.minecraft.bed.no_sleep") && Survival.fatigue(p) == 2, out);
            // At night the player can lie down, and these ticks let the game skip the night, wake
            // the player and clear fatigue.
            Game.type("/time set 18000", "use 2 64 0", "tick 101");
            assertEquals(0, Survival.fatigue(p));
            assertFalse(p.isSleeping());
            assertTrue(p.level().getDayTime() % 24000L < 100L);
        } finally {
            Config.SURVIVAL_MODE.set(false);
            Game.type("/setblock 2 64 0 minecraft:air");
        }
    }

    @Test
    void aWeaponRackShowsTheOffHandItemWhenTheMainHandIsEmpty() {
        Game.reset();
        ServerPlayer p = Game.get().player;
        // After the reset the sword lands in slot 0. The swap moves it to the off hand, so the
        // main hand is empty when the rack is used.
        Game.type("select 0", "/setblock 3 64 3 skyrimcraft:weapon_rack", "/give @s minecraft:iron_sword", "key key.swapOffhand", "use 3 64 3");
        assertTrue(((DisplayBlockEntity) p.level().getBlockEntity(new BlockPos(3, 64, 3))).item().is(Items.IRON_SWORD));
        assertTrue(p.getOffhandItem().isEmpty());
    }

    @Test
    void aChestThePlayerPutsDownInATownIsTheirOwn() {
        Game.reset();
        ServerPlayer p = Game.get().player;
        var city = LocationGrid.nearest(p.level(), 0, 0, LocationType.CITY, 1000);
        int x = city.x() + 3, z = city.z() - 3;
        String at = x + " 64 " + z;
        // The stone at y 63 is the floor and the air clears y 64. Using that stone's top puts the
        // chest at y 64, as the next assertion checks.
        Game.type("/tp " + city.x() + ".5 64 " + city.z() + ".5 0 0", "tick 5", "/give @s minecraft:chest",
                "/setblock " + x + " 63 " + z + " minecraft:stone", "/setblock " + at + " minecraft:air",
                "/setblock " + x + " 66 " + z + " minecraft:stone", "use " + x + " 63 " + z);
        assertTrue(p.level().getBlockState(new BlockPos(x, 64, z)).is(Blocks.CHEST));
        String out = Game.type("use " + at);
        assertFalse(out.contains("This isn't yours"), out);
        Game.type("break " + at);
    }

    @Test
    void aRaisedShieldTakesAZombiesHitAndTrainsBlock() {
        Game.reset();
        ServerPlayer p = Game.get().player;
        // Skills are reset so that any Block experience must come from this fight. The shield is
        // raised and held while the zombie appears two blocks south, in front of the player at yaw
        // 0.
        Game.type("/skyrimcraft skills reset", "/give @s minecraft:shield", "/tp 0.5 64 0.5 0 0", "use", "tick 20",
                "/summon minecraft:zombie 0.5 64 2.5", "tick 40");
        assertEquals(p.getMaxHealth(), p.getHealth());
        assertTrue(SkillData.xp(p, Skill.BLOCK) > 0f);
    }
}
