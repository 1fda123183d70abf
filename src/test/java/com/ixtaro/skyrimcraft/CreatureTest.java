/*
 * Plays through encounters with dragons, the mod's creatures and its status effects, all from the
 * Game harness's player. Tests summon or hatch mobs and drive input as scripted lines of ticks,
 * key holds, attacks, shouts and interactions. They then find the mobs through near, which
 * searches 96 blocks around the player. face aims the player at a mob before any shout, attack or
 * interaction that needs aim, and hold puts a potion in the main hand for "use". Config values
 * changed by a test are put back in a finally block.
 */
package com.ixtaro.skyrimcraft;

import static org.junit.jupiter.api.Assertions.*;

import com.ixtaro.skyrimcraft.entity.DragonEntity;
import com.ixtaro.skyrimcraft.entity.DraugrEntity;
import com.ixtaro.skyrimcraft.entity.IceSpikeProjectile;
import com.ixtaro.skyrimcraft.entity.TrollEntity;
import com.ixtaro.skyrimcraft.entity.creature.Companions;
import com.ixtaro.skyrimcraft.entity.creature.CreatureKind;
import com.ixtaro.skyrimcraft.entity.creature.SkyrimCreature;
import com.ixtaro.skyrimcraft.event.CommonEvents;
import com.ixtaro.skyrimcraft.item.DragonPriestMaskItem;
import com.ixtaro.skyrimcraft.magic.Allies;
import com.ixtaro.skyrimcraft.magic.ModDamageTypes;
import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.registry.ModBeta;
import com.ixtaro.skyrimcraft.registry.ModEffects;
import com.ixtaro.skyrimcraft.registry.ModEntities;
import com.ixtaro.skyrimcraft.registry.ModPotions;
import com.ixtaro.skyrimcraft.world.Diseases;
import java.util.List;
import java.util.Locale;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import org.junit.jupiter.api.Test;

/** Dragons, the mod's creatures and its effects, as the launcher's player meets them. */
class CreatureTest {
    private static <T extends Entity> List<T> near(Class<T> type) {
        ServerPlayer p = Game.get().player;
        // The search box is the player's bounding box grown by 96 blocks on every side.
        return p.level().getEntitiesOfClass(type, p.getBoundingBox().inflate(96));
    }

    /** Turns the player to look at the middle of the entity, as a /tp with rotation. */
    private static void face(Entity e) {
        var eye = Game.get().player.getEyePosition();
        var c = e.getBoundingBox().getCenter();
        // The offsets run from the player's eye to the centre of the mob's bounding box.
        double dx = c.x - eye.x, dy = c.y - eye.y, dz = c.z - eye.z;
        // Yaw is atan2(-dx, dz), so a mob straight along +Z (dx 0, dz 5) gives 0 and one along +X
        // (dx 5, dz 0) gives -90. Pitch is minus the elevation angle, so a mob above the eye gives
        // a negative pitch, which means looking up. Locale.ROOT keeps the decimal point a dot
        // whatever the default locale. The one tick lets the teleport take effect.
        Game.type(String.format(Locale.ROOT, "/tp @p ~ ~ ~ %.2f %.2f", Math.toDegrees(Math.atan2(-dx, dz)),
                -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)))), "tick 1");
    }

    private static void hold(net.minecraft.core.Holder<net.minecraft.world.item.alchemy.Potion> potion) {
        // Builds a potion item stack for the given potion holder and places it in the main hand.
        Game.get().player.setItemInHand(InteractionHand.MAIN_HAND, PotionContents.createItemStack(Items.POTION, potion));
    }

    @Test
    void dragonAttackComesByCommandAndOnlyInDragonTerritory() {
        ServerPlayer p = Game.reset().player;
        // The command spawns a frost dragon with 480 maximum health that targets the player at
        // once.
        String out = Game.type("/skyrimcraft dragon frost_dragon", "tick 1");
        assertTrue(out.contains("A dragon is attacking!"), out);
        DragonEntity dragon = near(DragonEntity.class).getFirst();
        assertEquals(DragonEntity.Variant.FROST, dragon.variant());
        assertEquals(p, dragon.getTarget());
        assertEquals(480.0F, dragon.getMaxHealth());

        // The timed check: the tests' world is plains, outside the tag, so no attack even at chance 1.
        Game.reset();
        // With a chance of 1 and a check every 10 seconds, the 400 ticks (20 seconds at 20 ticks a
        // second) cover two checks. The finally block restores 0.15 and 300 even if the assertion
        // fails.
        Config.DRAGON_ATTACK_CHANCE.set(1.0);
        Config.DRAGON_ATTACK_CHECK_SECONDS.set(10);
        try {
            Game.type("tick 400");
            assertTrue(near(DragonEntity.class).isEmpty());
        } finally {
            Config.DRAGON_ATTACK_CHANCE.set(0.15);
            Config.DRAGON_ATTACK_CHECK_SECONDS.set(300);
        }
        // Confirms the premise: the player's biome is not in the dragon-territory tag.
        assertFalse(p.level().getBiome(p.blockPosition()).is(CommonEvents.DRAGON_TERRITORY));
    }

    @Test
    void dragonFightBreathRendDeathRemainsAndSouls() {
        ServerPlayer p = Game.reset().player;
        Game.type("/summon skyrimcraft:dragon 0.5 72 14", "/skyrimcraft dragon frost_dragon", "tick 260");
        assertFalse(near(IceSpikeProjectile.class).isEmpty() && p.getHealth() == p.getMaxHealth(), "no breath or swoop");
        Game.reset();

        // Dragonrend brings it down.
        Game.type("/summon skyrimcraft:dragon 0.5 72 12", "/skyrimcraft shout dragonrend");
        // face aims the shout, and holding the shout key for 2 then releasing it fires Dragonrend
        // at the dragon.
        DragonEntity dragon = near(DragonEntity.class).getFirst();
        face(dragon);
        Game.type("key key.skyrimcraft.shout 2", "tick 2");
        assertTrue(dragon.isRended());
        // Eighty ticks later the rended dragon must be on the ground below y 65.
        Game.type("tick 80");
        assertTrue(dragon.onGround() && dragon.getY() < 65, dragon.position() + " " + dragon.isRended());

        int souls = PlayerData.dragonSouls(p);
        Game.type("/give @p skyrimcraft:daedric_greatsword");
        // At 1 health, one greatsword hit from 3 blocks away on the dragon's -Z side kills it.
        dragon.setHealth(1.0F);
        Game.type("/tp @p " + dragon.getX() + " 64 " + (dragon.getZ() - 3), "tick 1");
        face(dragon);
        String out = Game.type("attack", "tick 5");
        assertTrue(dragon.isDeadOrDying());
        assertTrue(out.contains("soul"), out);
        assertEquals(souls + 1, PlayerData.dragonSouls(p));
        // The dragon's remains block must appear in a 15 by 4 by 15 box around where it died.
        assertTrue(BlockPos.betweenClosedStream(dragon.blockPosition().offset(-7, -1, -7), dragon.blockPosition().offset(7, 2, 7))
                .anyMatch(b -> p.level().getBlockState(b).is(ModBeta.DRAGON_REMAINS.get())));

        // Killed by no one: the nearest player takes the soul.
        Game.type("/summon skyrimcraft:dragon 20 70 20");
        // The first dragon may still be around while dying, so the filter picks the live new one.
        DragonEntity other = near(DragonEntity.class).stream().filter(LivingEntity::isAlive).findFirst().orElseThrow();
        // Generic damage has no attacking player, yet the nearest player still takes the soul,
        // bringing the count to souls + 2.
        other.hurtServer(p.level(), p.level().damageSources().generic(), 5000.0F);
        assertEquals(souls + 2, PlayerData.dragonSouls(p));
    }

    @Test
    void tamedDragonTakesSaddleRiderSteersAndBreathes() {
        ServerPlayer p = Game.reset().player;
        // The Call Dragon shout brings a dragon that is tamed by the player. 120 ticks give it
        // time to land within 6 blocks.
        Game.type("/skyrimcraft shout call_dragon", "key key.skyrimcraft.shout 30", "tick 120");
        DragonEntity dragon = near(DragonEntity.class).getFirst();
        assertTrue(dragon.isTamedBy(p) && p.distanceTo(dragon) < 6, "comes to its owner");
        Game.type("/give @p skyrimcraft:dragon_saddle");
        face(dragon);
        // The first interaction while holding the saddle saddles the dragon, and the second one
        // mounts it.
        assertTrue(Game.type("interact").contains("saddle"));
        assertTrue(dragon.isSaddled());
        assertTrue(Game.type("interact").contains("climb"));
        assertEquals(dragon, p.getVehicle());

        var start = dragon.position();
        // Yaw 180 faces -Z and pitch -20 looks up. Holding forward for 40 must move the dragon
        // more than 5 blocks toward -Z and above its starting height.
        Game.type("/tp @p ~ ~ ~ 180 -20", "tick 1", "key key.forward 40");
        assertTrue(dragon.getZ() < start.z - 5 && dragon.getY() > start.y, "flies where the rider looks");
        // The shout key pressed while riding makes the dragon breathe, which shows up as small
        // fireballs in the world.
        Game.type("/summon skyrimcraft:draugr " + dragon.getX() + " 64 " + (dragon.getZ() + 15), "key key.skyrimcraft.shout 2", "tick 2");
        assertFalse(near(SmallFireball.class).isEmpty());
    }

    @Test
    void namedMobsSpawnWithAttributesAndGearAndFight() {
        ServerPlayer p = Game.reset().player;
        // Four mobs are summoned, and a troll is hatched by using its spawn egg on the block at 30
        // 63 30.
        String out = Game.type("/summon skyrimcraft:draugr_deathlord 3 64 3", "/summon skyrimcraft:sabre_cat -30 64 -30",
                "/summon skyrimcraft:frostbite_spider 30 64 -30", "/summon skyrimcraft:giant -30 64 30",
                "/give @p skyrimcraft:troll_spawn_egg", "use 30 63 30");
        assertTrue(out.contains("Summoned new Draugr Deathlord") && out.contains("Summoned new Giant"), out);
        DraugrEntity lord = near(DraugrEntity.class).getFirst();
        assertEquals(DraugrEntity.Rank.DEATHLORD, lord.rank());
        assertFalse(lord.getMainHandItem().isEmpty());
        TrollEntity troll = near(TrollEntity.class).getFirst();
        assertEquals(60.0F, troll.getMaxHealth());
        // The player is checked for damage after each batch of 10 ticks, up to 20 batches (200
        // ticks).
        for (int i = 0; i < 20 && p.getHealth() == p.getMaxHealth(); i++) Game.type("tick 10");
        assertTrue(p.getHealth() < p.getMaxHealth(), "the deathlord fights");

        // A troll heals one point a second, but not for five seconds after fire.
        troll.setHealth(30.0F);
        // Forty ticks are two seconds, enough for at least one point of regeneration from 30.
        Game.type("tick 40");
        assertTrue(troll.getHealth() > 30.0F);
        // Two points of fire-spell damage start the pause, so over the next 40 ticks the troll's
        // health must not rise.
        troll.hurtServer(p.level(), ModDamageTypes.source(p.level(), ModDamageTypes.FIRE_SPELL, null), 2.0F);
        float burned = troll.getHealth();
        Game.type("tick 40");
        assertTrue(troll.getHealth() <= burned);
    }

    @Test
    void everyCreatureKindHatchesFromItsEgg() {
        Game.reset();
        for (CreatureKind kind : CreatureKind.values()) {
            // Each kind's egg id is its id plus "_spawn_egg", and eggs are used 5 blocks apart
            // along x. Kind 0 is used at x -80, kind 1 at -75, and so on.
            Game.type("/give @p skyrimcraft:" + kind.id + "_spawn_egg", "use " + (kind.ordinal() * 5 - 80) + " 63 40");
        }
        for (CreatureKind kind : CreatureKind.values()) {
            assertTrue(near(SkyrimCreature.class).stream().anyMatch(c -> c.kind() == kind), kind.id);
        }
        // A hostile kind hunts the player; a neutral one leaves them be.
        Game.reset();
        // The wolf stands 6 blocks ahead and the mammoth 6 behind. After 60 ticks the wolf must
        // target the player and the mammoth must have no target.
        Game.type("/summon skyrimcraft:wolf 0.5 64 6", "/summon skyrimcraft:mammoth 0.5 64 -6", "tick 60");
        SkyrimCreature wolf = near(SkyrimCreature.class).stream().filter(c -> c.kind() == CreatureKind.WOLF).findFirst().orElseThrow();
        SkyrimCreature mammoth = near(SkyrimCreature.class).stream().filter(c -> c.kind() == CreatureKind.MAMMOTH).findFirst().orElseThrow();
        assertEquals(Game.get().player, wolf.getTarget());
        assertNull(mammoth.getTarget());
    }

    @Test
    void dogIsTamedWithMeatAndWaitsOnSneakInteract() {
        ServerPlayer p = Game.reset().player;
        // The dog hatches 3 blocks ahead, and the teleport sets pitch 30 so the player looks down
        // at it while holding 30 venison.
        Game.type("/give @p skyrimcraft:dog_spawn_egg", "use 0 63 3", "/give @p skyrimcraft:venison 30", "/tp @p 0.5 64 0.5 0 30", "tick 1");
        SkyrimCreature dog = near(SkyrimCreature.class).getFirst();
        // Taming may take several feedings, so the player interacts up to 30 times until the dog
        // has an owner.
        for (int i = 0; i < 30 && Allies.ownerOf(dog) == null; i++) Game.type("interact");
        assertEquals(p.getUUID(), Allies.ownerOf(dog));
        // Interacting while sneaking tells the dog to wait.
        assertTrue(Game.type("sneak on", "interact", "sneak off").contains("waits"));
        assertTrue(Companions.isWaiting(dog));
        // After the player moves away and 100 ticks pass, a waiting dog stays more than 10 blocks
        // off.
        Game.type("/tp @p 12 64 12", "tick 100");
        assertTrue(dog.distanceTo(p) > 10);
    }

    @Test
    void dormantPriestWakesNearThePlayerAndDropsItsMask() {
        ServerPlayer p = Game.reset().player;
        Game.type("/summon skyrimcraft:dragon_priest 0.5 64 20");
        SkyrimCreature priest = near(SkyrimCreature.class).getFirst();
        priest.setDormant(true);
        // At about 19 blocks away the priest stays dormant through 40 ticks.
        Game.type("tick 40");
        assertTrue(priest.isDormant());
        // Stepping to z 14 (6 blocks from the priest) wakes it. Its name appears in the output,
        // and it targets the player.
        String out = Game.type("/tp @p 0.5 64 14", "tick 20");
        assertFalse(priest.isDormant());
        assertTrue(out.contains("Dragon Priest"), out);
        assertEquals(p, priest.getTarget());
        // Five thousand points of player attack damage kill the priest, and two ticks later a mask
        // item must lie among the dropped items.
        priest.hurtServer(p.level(), p.damageSources().playerAttack(p), 5000.0F);
        Game.type("tick 2");
        assertTrue(near(ItemEntity.class).stream().anyMatch(i -> i.getItem().getItem() instanceof DragonPriestMaskItem));
    }

    @Test
    void cloaksBlizzardAndFearWorkOnMobsNear() {
        ServerPlayer p = Game.reset().player;
        // The mudcrab stands 2 blocks away. Casting Flame Cloak puts the cloak effect on the
        // player and, within 40 ticks, hurts or kills the crab.
        Game.type("/summon skyrimcraft:mudcrab 2.5 64 0.5", "/skyrimcraft spell flame_cloak", "key key.skyrimcraft.cast_spell 2", "tick 40");
        assertTrue(p.hasEffect(ModEffects.holder(ModEffects.FLAME_CLOAK)));
        LivingEntity crab = near(SkyrimCreature.class).getFirst();
        assertTrue(crab.getHealth() < crab.getMaxHealth() || !crab.isAlive());

        Game.reset();
        Game.type("/summon skyrimcraft:draugr 6.5 64 0.5", "tick 1");
        // A Blizzard effect lasting 100 ticks on the player must hurt a draugr 6 blocks away
        // within 30 ticks.
        p.addEffect(new MobEffectInstance(ModEffects.holder(ModEffects.BLIZZARD), 100, 0));
        Game.type("tick 30");
        DraugrEntity draugr = near(DraugrEntity.class).getFirst();
        assertTrue(draugr.getHealth() < draugr.getMaxHealth());

        Game.reset();
        Game.type("/summon skyrimcraft:draugr 0.5 64 4.5", "tick 1", "/skyrimcraft shout dismay");
        draugr = near(DraugrEntity.class).getFirst();
        face(draugr);
        // Dismay shouted at the faced draugr gives it Fear and clears its target.
        Game.type("key key.skyrimcraft.shout 2", "tick 2");
        assertTrue(draugr.hasEffect(ModEffects.holder(ModEffects.FEAR)));
        assertNull(draugr.getTarget());
    }

    @Test
    void potionsRestoreCureAndMakeDrunkAndBleedingHurts() {
        ServerPlayer p = Game.reset().player;
        p.setHealth(6.0F);
        hold(ModPotions.RESTORE_HEALTH.getHolder().orElseThrow());
        // Drinking Restore Health from 6 health must bring the player above 8 within 100 ticks.
        Game.type("use", "tick 100");
        assertTrue(p.getHealth() > 8.0F);

        // The first disease in the enum is caught, then the cure potion is given and drunk from
        // hotbar slot 1.
        Diseases.infect(p, Diseases.Disease.values()[0]);
        Game.type("/give @p skyrimcraft:cure_disease_potion", "select 1", "use", "tick 40");
        assertFalse(Diseases.has(p, Diseases.Disease.values()[0]));

        hold(ModPotions.ALE.getHolder().orElseThrow());
        Game.type("use", "tick 100");
        assertTrue(p.hasEffect(ModEffects.holder(ModEffects.DRUNK)));
        assertFalse(p.hasEffect(MobEffects.NAUSEA), "level I is only merry");
        p.addEffect(new MobEffectInstance(ModEffects.holder(ModEffects.DRUNK), 200, 1));
        Game.type("tick 60");
        assertTrue(p.hasEffect(MobEffects.NAUSEA));

        PlayerData.setMagicka(p, 10.0F);
        hold(ModPotions.RESTORE_MAGICKA.getHolder().orElseThrow());
        // Restore Magicka must lift magicka from 10 to above 30 within 100 ticks.
        Game.type("use", "tick 100");
        assertTrue(PlayerData.magicka(p) > 30.0F);

        Game.type("/summon skyrimcraft:deer 8 64 8", "tick 1");
        SkyrimCreature deer = near(SkyrimCreature.class).getFirst();
        deer.addEffect(new MobEffectInstance(ModEffects.holder(ModEffects.BLEEDING), 100, 0));
        Game.type("tick 60");
        assertTrue(deer.getHealth() <= deer.getMaxHealth() - 2.0F);
    }
}
