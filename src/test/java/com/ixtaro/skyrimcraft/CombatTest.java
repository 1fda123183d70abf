/*
 * Tests melee combat end to end through the shared Game harness. Each test resets the game and
 * scripts the player's input as text lines such as attacks, key holds and ticks. It then reads
 * back the zombie's health, the player's stamina, the mob effects and the skill XP. fresh and
 * zombie build the common scene: a player with a chosen weapon and full stamina, and a motionless
 * zombie two blocks ahead. Damage is measured as 20 minus the zombie's health, 20 being a zombie's
 * full health.
 */
package com.ixtaro.skyrimcraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtaro.skyrimcraft.combat.Combat;
import com.ixtaro.skyrimcraft.magic.Alchemy;
import com.ixtaro.skyrimcraft.skill.Skill;
import com.ixtaro.skyrimcraft.skill.SkillData;
import com.ixtaro.skyrimcraft.skill.Stamina;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;

import org.junit.jupiter.api.Test;

/** Melee as played: power attacks, dual wielding, stagger, blocking, sneak attacks, kill moves, poisons, charge. */
class CombatTest {
    /**
     * Resets the game, clears all skills, selects hotbar slot 0, gives the named mod weapon and
     * lets 25 ticks pass. It then pins stamina at 100, so every stamina assertion starts from the
     * same baseline, and returns the current player.
     */
    private static ServerPlayer fresh(String weapon) {
        Game.reset();
        Game.type("/skyrimcraft skills reset", "select 0", "/give @s skyrimcraft:" + weapon, "tick 25");
        Stamina.set(Game.get().player, 100f);
        return Game.get().player;
    }

    /** A zombie standing still two blocks in front of the player. */
    private static Mob zombie() {
        Game.type("/summon minecraft:zombie 0.5 64 2.5");
        ServerPlayer p = Game.get().player;
        // Takes the first living Mob within 4 blocks of the player's bounding box, which is the
        // zombie just summoned in front of them.
        Mob zombie = p.level().getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(4), Mob::isAlive).getFirst();
        // With no AI the zombie neither wanders nor fights back, so its health changes only
        // through the player's hits.
        zombie.setNoAi(true);
        return zombie;
    }

    /**
     * Resolves a mod item by its path in the built-in item registry, for example "steel_dagger".
     */
    private static Item item(String id) {
        return BuiltInRegistries.ITEM.getValue(SkyrimCraft.id(id));
    }

    @Test
    void sprintingSwingIsAPowerAttackThatCostsStaminaAndHitsHarder() {
        ServerPlayer p = fresh("steel_sword");
        Mob plain = zombie();
        Game.type("attack");
        float normal = 20f - plain.getHealth();
        Game.reset();
        Game.type("/give @s skyrimcraft:steel_sword", "tick 25");
        Mob target = zombie();
        // Holding the sprint key before the swing is what makes the attack a power attack.
        Game.type("key key.sprint 2", "attack");
        assertEquals(100f - 12f, Stamina.get(p), 1f);
        assertEquals(normal * 1.25f, 20f - target.getHealth(), 0.05f);
    }

    @Test
    void offHandBladeStrikesTooAndTwoHandedPowerAttackStaggers() {
        ServerPlayer p = fresh("steel_sword");
        p.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(item("steel_dagger")));
        Mob target = zombie();
        Game.type("attack");
        // The sword's 6.5 plus half the dagger's 4.5, less the zombie's armour.
        assertTrue(20f - target.getHealth() > 8f, "dealt " + (20f - target.getHealth()));

        // Second scene: a two-handed weapon's power attack staggers, which shows on the target as
        // Slowness at amplifier 3.
        p = fresh("steel_greatsword");
        target = zombie();
        Game.type("key key.sprint 2", "attack");
        assertEquals(3, target.getEffect(MobEffects.SLOWNESS).getAmplifier());
    }

    @Test
    void timedBlockStaggersTheAttackerAndAttackWhileBlockingBashes() {
        ServerPlayer p = fresh("steel_sword");
        p.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.SHIELD));
        Mob attacker = zombie();
        // Swapping hands moves the shield into the main hand and the sword to the off hand. "use"
        // raises the shield, and after 5 ticks the block is still inside the timed window.
        Game.type("key key.swapOffhand", "use", "tick 5");
        attacker.doHurtTarget(p.level(), p);                // the zombie strikes just after the shield went up
        // A timed block staggers the attacker with the same Slowness amplifier 3 as a power
        // attack, and grants at least 12 Block XP.
        assertEquals(3, attacker.getEffect(MobEffects.SLOWNESS).getAmplifier());
        assertTrue(SkillData.xp(p, Skill.BLOCK) >= 12f);

        Game.reset();
        p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.SHIELD));
        Mob target = zombie();
        // The shield is raised for 30 ticks, then the teleport resets the facing to yaw 0, pitch
        // 0, so the player looks along +Z at the zombie standing at z 2.5.
        Game.type("use", "tick 30", "/tp 0.5 64 0.5 0 0");
        float before = Stamina.get(p);
        // Attacking while blocking is a shield bash: it costs 15 stamina (within 1), and it both
        // hurts and slows the target.
        Game.type("key key.attack");
        assertTrue(p.isBlocking());
        assertEquals(before - 15f, Stamina.get(p), 1f);
        assertTrue(target.getHealth() < 20f && target.hasEffect(MobEffects.SLOWNESS));
    }

    @Test
    void crouchedAttackOnAnUnawareMobIsASneakAttack() {
        ServerPlayer p = fresh("steel_sword");
        Game.type("sneak on");
        Mob target = zombie();
        // Clearing the zombie's target leaves it unaware of the player, which is the condition for
        // a sneak attack.
        target.setTarget(null);
        String out = Game.type("attack");
        assertTrue(out.contains("Sneak attack for 2x damage!"), out);
        assertTrue(SkillData.xp(p, Skill.SNEAK) >= 8f);
        Game.type("sneak off");
    }

    @Test
    void killingALoneMobMayPlayAKillMove() {
        ServerPlayer p = Game.get().player;
        boolean killmove = false;
        // A kill move only sometimes plays, so up to 12 fresh scenes are tried. Each one uses a
        // 1-health zombie that dies to a single hit. A kill move is recognised by Resistance at
        // amplifier 4 on the player.
        for (int i = 0; i < 12 && !killmove; i++) {
            fresh("steel_sword");
            Mob target = zombie();
            target.setHealth(1f);
            Game.type("attack");
            killmove = p.hasEffect(MobEffects.RESISTANCE) && p.getEffect(MobEffects.RESISTANCE).getAmplifier() == 4;
        }
        assertTrue(killmove);
    }

    @Test
    void aPoisonCoatsTheWeaponForThreeHits() {
        ServerPlayer p = fresh("steel_sword");
        // Brews troll fat and skeever tail into a poison for this player.
        ItemStack poison = Alchemy.brew(List.of(item("troll_fat"), item("skeever_tail")), p);
        ItemStack sword = p.getMainHandItem();
        // With the sword in the off hand and the poison in the main hand, a sneaking "use" coats
        // the off-hand sword.
        p.setItemSlot(EquipmentSlot.OFFHAND, sword);
        p.setItemSlot(EquipmentSlot.MAINHAND, poison);
        String out = Game.type("sneak on", "use", "sneak off");
        assertTrue(out.contains("You coat Steel Sword with poison (3 hits)."), out);
        assertEquals(3, Combat.poisonHits(sword));
        assertTrue(SkillData.xp(p, Skill.ALCHEMY) >= 5f);

        p.setItemSlot(EquipmentSlot.OFFHAND, ItemStack.EMPTY);
        p.setItemSlot(EquipmentSlot.MAINHAND, sword);
        Mob target = zombie();
        // Each hit spends one coat: the count drops from 3 to 2, and the zombie gains at least one
        // effect.
        Game.type("tick 15", "attack");
        assertEquals(2, Combat.poisonHits(p.getMainHandItem()));
        assertFalse(target.getActiveEffects().isEmpty());
    }

    @Test
    void anEnchantedWeaponRunsOutOfCharge() {
        ServerPlayer p = fresh("steel_sword");
        ItemStack sword = p.getMainHandItem();
        sword.enchant(p.level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
                .getOrThrow(net.minecraft.resources.ResourceKey.create(Registries.ENCHANTMENT, SkyrimCraft.id("fortify_one_handed"))), 1);
        // Stores a charge of 4 on the sword as custom data under Combat.CHARGE.
        CustomData.update(DataComponents.CUSTOM_DATA, sword, t -> t.putInt(Combat.CHARGE, 4));
        zombie();
        Game.type("attack");
        // The first hit leaves a charge of 1 out of 4, so one hit costs 3 here.
        assertEquals(1, Combat.charge(p.getMainHandItem()));
        // The teleport puts the player back at the start, facing the zombie. The second hit needs
        // more charge than the 1 left, so the weapon runs out and loses its enchantment.
        Game.type("tick 15", "/tp 0.5 64 0.5 0 0", "attack");
        assertTrue(Combat.outOfCharge(p.getMainHandItem()));
        assertFalse(p.getMainHandItem().isEnchanted());
    }
}
