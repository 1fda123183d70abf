package com.ixtaro.skyrimcraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.skill.Skill;
import com.ixtaro.skyrimcraft.skill.SkillData;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** A mob's sight scaled by the player's visibility, and recharging a staff at an anvil. */
class SightAndAnvilTest {
    /** A zombie 20 blocks south of the player, at night, after two seconds. */
    private static Mob zombieAfterTwoSeconds() {
        Game.type("/time set 18000", "/summon minecraft:zombie 0.5 64 20.5");
        ServerPlayer p = Game.get().player;
        Mob zombie = p.level().getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(30), Mob::isAlive).getFirst();
        Game.type("tick 40");
        return zombie;
    }

    @Test
    void aMuffledSneakingPlayerIsNoticedOnlyNearer() {
        ServerPlayer p = Game.reset().player;
        Game.type("sneak on");
        assertSame(p, zombieAfterTwoSeconds().getTarget());      // 20 blocks within 35 * 0.8

        Game.reset();
        PlayerData.setSpellReadyAt(p, 0);
        Game.type("/skyrimcraft spell muffle", "/skyrimcraft magicka fill", "key key.skyrimcraft.cast_spell", "tick 1",
                "sneak on");
        Mob zombie = zombieAfterTwoSeconds();
        assertNull(zombie.getTarget());                          // past 35 * 0.8 * 0.6
        Game.type("/tp 0.5 64 8.5", "tick 40");
        assertSame(p, zombie.getTarget());
        Game.type("sneak off");
    }

    @Test
    void aFilledSoulGemAtAnAnvilRechargesAStaffAndTrainsEnchanting() {
        ServerPlayer p = Game.reset().player;
        Game.type("/skyrimcraft skills reset", "/setblock 2 64 2 minecraft:anvil",
                "/give @s skyrimcraft:staff_of_firebolt", "/give @s skyrimcraft:filled_petty_soul_gem 2");
        ItemStack staff = p.getInventory().getItem(0);
        staff.setDamageValue(29);                                // one charge of 30 left
        // staff and gems from the hotbar into the anvil, then the result back to the hotbar
        String out = Game.type("select 4", "use 2 64 2", "click 240 239", "click 260 145", "click 258 239",
                "click 308 145", "click 366 145", "click 240 239");
        assertTrue(out.contains("opened AnvilScreen \"Repair & Name\""), out);
        staff = p.getInventory().getItem(0);
        assertEquals(29 - 7 - 7, staff.getDamageValue());        // a quarter of 30 back for each gem
        assertTrue(p.getInventory().getItem(1).isEmpty());
        assertEquals(6f, SkillData.xp(p, Skill.ENCHANTING), 0.01f);

        // Soul Squeezer adds half the restored charge again
        Game.type("/skyrimcraft perks unlockall", "/give @s skyrimcraft:filled_petty_soul_gem", "click 240 239", "click 260 145", "click 258 239", "click 308 145",
                "click 366 145", "click 240 239", "close");
        assertEquals(15 - 7 - 3, p.getInventory().getItem(0).getDamageValue());
        Game.type("/skyrimcraft skills reset");
    }
}
