/*
 * Exercises the mod's magic through typed commands, keys, clicks and ticks on the shared launcher,
 * then checks player data, entities and shown text. Each test starts from fresh, which resets the
 * game, clears secrets and spell cooldown, resets known spells and fills magicka. cast fires one
 * spell from a fixed spot facing south, and slay finishes a mob with it so on-kill effects run.
 * select finds hotbar items by display name, because returned or moved items change slots. Player
 * data a test adds, such as bonus magicka or an active secret, is removed by that test.
 */
package com.ixtaro.skyrimcraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtaro.skyrimcraft.combat.Combat;
import com.ixtaro.skyrimcraft.magic.Enchanting;
import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.magic.Secrets;
import com.ixtaro.skyrimcraft.magic.Shout;
import com.ixtaro.skyrimcraft.magic.Spell;
import com.ixtaro.skyrimcraft.magic.StandingStone;
import com.ixtaro.skyrimcraft.skill.SkillData;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import org.junit.jupiter.api.Test;

/** Magic as the player reaches it: spells, shouts, souls, stones, alchemy, enchanting, staves. */
class MagicTest {
    /** A clean game with no known spells, full magicka and casting ready. */
    private static ServerPlayer fresh() {
        // Game.reset keeps the mod's player data, so cooldown and secrets from earlier tests are
        // cleared here by hand.
        ServerPlayer player = Game.reset().player;
        PlayerData.setSpellReadyAt(player, 0);
        CompoundTag data = PlayerData.tag(player);
        // Iterating a copy of the keys lets entries be removed during the loop. Every key with the
        // skyrim_secret prefix goes, so no learned or active secret carries over.
        for (String key : List.copyOf(data.keySet())) if (key.startsWith("skyrim_secret")) data.remove(key);
        Game.type("select 0", "/skyrimcraft spells reset", "/skyrimcraft magicka fill");
        return player;
    }

    /** Selects and casts a spell once with full magicka, facing south from the start. */
    private static String cast(String spell) {
        // Clearing the ready time lets casts follow one another without waiting. The teleport to
        // yaw 0, pitch 0 aims south along z, where the tests summon their targets.
        PlayerData.setSpellReadyAt(Game.get().player, 0);
        return Game.type("/skyrimcraft spell " + spell, "/skyrimcraft magicka fill", "/tp 0.5 64 0.5 0 0",
                "key key.skyrimcraft.cast_spell", "tick 1");
    }

    /** Brings a mob to 1 health and finishes it with the player's Lightning Bolt; returns what was shown. */
    private static String slay(LivingEntity mob) {
        // At 1 health any hit kills. The death then comes from the player's own spell, so kill
        // effects such as soul capture or soul absorption run.
        mob.setHealth(1);
        return cast("lightning_bolt");
    }

    /** The living mobs of a type, e.g. "zombie". */
    private static List<LivingEntity> mobs(String type) {
        // Matches by the end of the entity type's string and leaves out dead entities, so a slain
        // mob is not found again.
        return Game.get().player.level().getAllEntitiesList().stream()
                .filter(e -> e instanceof LivingEntity l && l.isAlive() && e.getType().toString().endsWith(type))
                .map(e -> (LivingEntity) e).toList();
    }

    private static long count(String type) {
        // Unlike mobs, counts entities of any kind, alive or not, such as spell projectiles.
        return Game.get().player.level().getAllEntitiesList().stream().filter(e -> e.getType().toString().endsWith(type)).count();
    }

    /** Selects the hotbar slot holding the named item. */
    private static String select(String name) {
        // Only the nine hotbar slots are searched, since the select line takes a hotbar index.
        for (int i = 0; i < 9; i++) {
            if (Game.get().player.getInventory().getItem(i).getHoverName().getString().equals(name)) return "select " + i;
        }
        throw new AssertionError(name + " not on the hotbar: " + slots());
    }

    private static String slots() {
        StringBuilder s = new StringBuilder();
        // Each non-empty stack's name is followed by ';' in inventory order. Tests can then check
        // adjacency too, such as three gems listed one after another.
        for (ItemStack stack : Game.get().player.getInventory()) if (!stack.isEmpty()) s.append(stack.getHoverName().getString()).append(';');
        return s.toString();
    }

    @Test
    void aTomeTeachesTheKeysSelectAndCastAndShortMagickaIsRefused() {
        ServerPlayer player = fresh();
        // The Firebolt tome lands in slot 0 and Flames in slot 1. Reading both and then cycling
        // once leaves Firebolt selected.
        String out = Game.type("/give @s skyrimcraft:spell_tome_firebolt", "/give @s skyrimcraft:spell_tome_flames",
                "use", "select 1", "use", "key key.skyrimcraft.cycle_spell");
        assertTrue(out.contains("You learned the spell Firebolt.") && out.contains("Spell: Firebolt"), out);
        assertEquals(Spell.FIREBOLT, PlayerData.selectedSpell(player));
        Game.type("key key.skyrimcraft.cast_spell");
        // Full magicka of 100 less one Firebolt leaves about 80, so a single cast costs about 20.
        assertEquals(80, PlayerData.magicka(player), 1.5);
        assertEquals(1, count("small_fireball"));
        // Dual cast: both keys held, 2.4 times the cost.
        PlayerData.setSpellReadyAt(player, 0);
        Game.type("/skyrimcraft magicka fill", "tick 1");
        Game.type("key key.skyrimcraft.dual_cast+key.skyrimcraft.cast_spell", "tick 1");
        // At about 20 per cast, 2.4 times is about 48, which leaves about 52 of 100, under the 60
        // checked.
        assertTrue(PlayerData.magicka(player) < 60, "a dual cast costs 2.4 times as much");
        PlayerData.setSpellReadyAt(player, 0);
        PlayerData.setMagicka(player, 10);
        // With 10 magicka, less than one cast's cost, the cast is refused and nothing is taken.
        assertTrue(Game.type("key key.skyrimcraft.cast_spell").contains("[overlay] Not enough magicka."));
        assertEquals(10, PlayerData.magicka(player), 0.5);
    }

    @Test
    void eachSchoolReachesItsTarget() {
        ServerPlayer player = fresh();
        Game.type("/summon minecraft:zombie 0.5 64 3.5");
        // The zombie stands three blocks south, in the line of every cast.
        LivingEntity zombie = mobs("zombie").getFirst();
        cast("lightning_bolt");
        assertTrue(zombie.getHealth() < 20, "destruction");
        cast("calm");
        assertTrue(zombie.hasEffect(MobEffects.WEAKNESS), "illusion");
        player.setHealth(10);
        cast("fast_healing");
        assertEquals(20, player.getHealth(), 0.01, "restoration");
        cast("oakflesh");
        assertTrue(player.hasEffect(MobEffects.RESISTANCE), "alteration");
        zombie.discard();
        cast("conjure_familiar");
        assertEquals("Familiar", mobs("wolf").getFirst().getCustomName().getString());
        Game.type("tick 1201");
        assertTrue(mobs("wolf").isEmpty(), "the familiar expires");
        cast("bound_sword");
        assertTrue(slots().contains("Bound Sword"), slots());
    }

    @Test
    void aSlainMobIsReanimatedAndTheGuardianCircleBurnsUndead() {
        fresh();
        Game.type("/summon minecraft:zombie 0.5 64 2.5");
        slay(mobs("zombie").getFirst());
        PlayerData.setSpellReadyAt(Game.get().player, 0);
        // Pitch 30 tilts the aim down toward where the zombie fell, two blocks south.
        Game.type("/skyrimcraft spell reanimate_corpse", "/skyrimcraft magicka fill", "/tp 0.5 64 0.5 0 30", "key key.skyrimcraft.cast_spell", "tick 1");
        LivingEntity raised = mobs("zombie").getFirst();
        assertEquals("Reanimated Zombie", raised.getCustomName().getString());
        raised.discard();
        SkillData.tag(Game.get().player).putInt("bonusMagicka", 5); // five level-up choices: 150 magicka
        // A second Dead Thrall cast with no corpse near fails and keeps the thrall already raised.
        Game.type("/summon minecraft:zombie 0.5 64 2.5");
        slay(mobs("zombie").getFirst());
        // The first pass raises the second slain zombie. The second pass finds no corpse, so the
        // zombie checked below is still that thrall.
        for (int i = 0; i < 2; i++) {
            PlayerData.setSpellReadyAt(Game.get().player, 0);
            Game.type("/skyrimcraft spell dead_thrall", "/skyrimcraft magicka fill", "/tp 0.5 64 0.5 0 30", "key key.skyrimcraft.cast_spell", "tick 1");
        }
        assertEquals("Dead Thrall (Zombie)", mobs("zombie").getFirst().getCustomName().getString());
        mobs("zombie").getFirst().discard();
        PlayerData.setSpellReadyAt(Game.get().player, 0);
        Game.type("/skyrimcraft spell guardian_circle", "/skyrimcraft magicka fill");
        // The circle is cast before the zombie appears at 2.5, 2.5, and 40 ticks later that undead
        // has lost health.
        Game.type("key key.skyrimcraft.cast_spell", "/summon minecraft:zombie 2.5 64 2.5");
        LivingEntity undead = mobs("zombie").getFirst();
        Game.type("tick 40");
        assertTrue(undead.getHealth() < 20);
        // The bonus lives in skill data, which fresh does not clear, so it is removed here.
        SkillData.tag(Game.get().player).remove("bonusMagicka");
        assertTrue(cast("clairvoyance").contains("You are not tracking a quest."));
    }

    @Test
    void aFailedCastRefundsOnlyWhatWasTaken() {
        ServerPlayer player = fresh();
        // The book is read, then the racial power key is pressed while sneaking, which the
        // assertion shows makes Arcana the active secret.
        Game.type("/give @s skyrimcraft:black_book", "use", "sneak on", "key key.skyrimcraft.racial_power", "sneak off");
        assertEquals("arcana", Secrets.active(player));
        // Healing at full health fails; under Arcana it cost nothing, so nothing is refunded.
        Game.type("/skyrimcraft spell healing");
        // Magicka is set below full, so any refund would show as a rise above 50.
        PlayerData.setMagicka(player, 50);
        Game.type("key key.skyrimcraft.cast_spell");
        assertEquals(50, PlayerData.magicka(player), 0.01);
        PlayerData.tag(player).remove("skyrim_secret_until");
    }

    @Test
    void theBlackBookTeachesASecretUsedOnceADay() {
        ServerPlayer player = fresh();
        int known = Secrets.learned(player);
        // The second call comes one tick after the first, on the same day, so it gets the retry
        // message.
        String out = Game.type("/give @s skyrimcraft:black_book", "use", "sneak on", "key key.skyrimcraft.racial_power",
                "tick 1", "key key.skyrimcraft.racial_power", "sneak off");
        assertEquals(known + 1, Secrets.learned(player));
        assertTrue(out.contains("You learned the Secret of") && out.contains("You call on the Secret of"), out);
        assertTrue(out.contains("Try again tomorrow."), out);
        PlayerData.tag(player).remove("skyrim_secret_until");
    }

    @Test
    void wordWallsSoulsAndTheShoutKey() {
        ServerPlayer player = fresh();
        // Using the same wall twice teaches one word and then refuses the repeat.
        String out = Game.type("/skyrimcraft shouts reset", "/setblock 6 64 6 skyrimcraft:word_wall", "use 6 64 6", "use 6 64 6");
        assertTrue(out.contains("Word of power learned") && out.contains("already learned from this wall"), out);
        assertEquals(1, PlayerData.unlockedWords(player));
        assertTrue(PlayerData.isDragonborn(player));
        // With the cooldown zeroed, the first press shouts. The second press, one tick later, gets
        // the cooldown message.
        PlayerData.setShoutCooldown(player, 0, 0);
        Shout first = PlayerData.selectedShout(player);
        out = Game.type("key key.skyrimcraft.shout", "tick 1", "key key.skyrimcraft.shout", "tick 1");
        assertTrue(out.contains("[overlay] " + first.words[0].toUpperCase() + "!") && out.contains("You can shout again in"), out);
        out = Game.type("/setblock 7 64 6 skyrimcraft:word_wall", "use 7 64 6");
        assertTrue(out.contains("You need a dragon soul"), out);
        Game.type("/skyrimcraft souls add 1");
        assertEquals(2, PlayerData.unlockedWords(player));
        // Held for 30 ticks: all known words of the selected shout.
        Game.type("/skyrimcraft shout unrelenting_force", "/skyrimcraft shout fire_breath", "key key.skyrimcraft.cycle_shout");
        // Cycling while Fire Breath is selected must move the selection off it.
        assertNotEquals(Shout.FIRE_BREATH, PlayerData.selectedShout(player));
        Game.type("/skyrimcraft shout unrelenting_force");
        // A 30-tick hold is checked against the full three-word phrase.
        out = Game.type("key key.skyrimcraft.shout 30", "tick 1");
        assertTrue(out.contains("FUS RO DAH!"), out);
    }

    @Test
    void killingADragonAbsorbsItsSoul() {
        ServerPlayer player = fresh();
        // The dragon stands six blocks south, in the line of slay's Lightning Bolt.
        Game.type("/skyrimcraft shouts reset", "/summon skyrimcraft:dragon 0.5 64 6.5");
        int souls = PlayerData.dragonSouls(player);
        LivingEntity dragon = mobs("dragon").getFirst();
        String out = slay(dragon);
        assertFalse(dragon.isAlive());
        assertTrue(out.contains("You absorb the dragon's soul"), out);
        assertEquals(souls + 1, PlayerData.dragonSouls(player));
        assertTrue(PlayerData.isDragonborn(player));
    }

    @Test
    void aGuardianStoneIsChosenAndMagickaRegenerates() {
        ServerPlayer player = fresh();
        String out = Game.type("/setblock 3 64 3 skyrimcraft:mage_stone", "use 3 64 3");
        assertTrue(out.contains("You chose The Mage Stone."), out);
        assertEquals(StandingStone.MAGE, PlayerData.stone(player));
        PlayerData.setMagicka(player, 0);
        Game.type("tick 40");
        float regen = PlayerData.magicka(player);
        // 40 ticks are two seconds at 20 ticks per second. With a base rate r, the Mage Stone's
        // factor of 1.5 gives 2 × r × 1.5 = 3r, e.g. 9 for r = 3.
        assertEquals(2 * Config.MAGICKA_REGEN_PER_SECOND.get() * 1.5, regen, 0.01);
    }

    @Test
    void theAlchemyLabBrewsNamedPotionsAndPoisonsAndGivesIngredientsBack() {
        fresh();
        // Items fill slots in order: Imp Stool 0, Hagraven Feathers 1, two glass bottles 2,
        // Nightshade 3, Frost Salts 4.
        Game.type("/setblock 2 64 2 skyrimcraft:alchemy_labs", "/give @s skyrimcraft:imp_stool", "/give @s skyrimcraft:hagraven_feathers",
                "/give @s minecraft:glass_bottle 2", "/give @s skyrimcraft:nightshade", "/give @s skyrimcraft:frost_salts");
        // Using a bottle before any ingredient gives the two-ingredient refusal. Ingredients are
        // then added one by one, and the bottle brews once two are in.
        String out = Game.type("select 2", "use 2 64 2", "select 0", "use 2 64 2", "use 2 64 2", "select 1", "use 2 64 2", "select 2", "use 2 64 2");
        assertTrue(out.contains("You need at least two ingredients to brew.") && out.contains("Imp Stool, Hagraven Feathers -> Damage Health")
                && out.contains("You brewed Poison of Damage Health."), out);
        // Sneaking with the empty slot 8 selected empties the lab and returns the added
        // ingredients to the inventory, which the slots check confirms.
        out = Game.type(select("Nightshade"), "use 2 64 2", select("Frost Salts"), "use 2 64 2", "use 2 64 2", "sneak on", "select 8", "use 2 64 2", "sneak off");
        assertTrue(out.contains("Nightshade, Frost Salts -> Fortify Destruction") && out.contains("You empty the alchemy lab."), out);
        assertTrue(slots().contains("Nightshade;") && slots().contains("Frost Salts;"), slots());
        // The returned ingredients may sit in other slots than before, so they are found by name.
        out = Game.type(select("Nightshade"), "use 2 64 2", select("Frost Salts"), "use 2 64 2", select("Glass Bottle"), "use 2 64 2");
        assertTrue(out.contains("You brewed Potion of Fortify Destruction."), out);
    }

    @Test
    void theEnchanterRollsDisenchantsAndAppliesAKnownEnchantment() {
        ServerPlayer player = fresh();
        // Slots after giving: sword 0, two filled gems 1, dagger 2.
        Game.type("/setblock 2 64 -2 skyrimcraft:enchanted_tables", "/give @s skyrimcraft:steel_sword",
                "/give @s skyrimcraft:filled_petty_soul_gem 2", "/give @s skyrimcraft:steel_dagger");
        assertTrue(Game.type("use 2 64 -2").contains("You need a filled soul gem"));
        // Swapping slot 1 puts the gems in the off hand. The sword in slot 0 then gets a rolled
        // enchantment, whose id is recorded next.
        assertTrue(Game.type("select 1", "key key.swapOffhand", "select 0", "use 2 64 -2").contains("You enchanted Steel Sword."));
        var first = player.getInventory().getItem(0).getEnchantments().keySet().iterator().next();
        String rolled = first.unwrapKey().orElseThrow().identifier().toString();
        // Swapping with the empty slot 3 moves the remaining gem out of the off hand. Using the
        // table with the enchanted sword and no gem then disenchants it and teaches the rolled
        // enchantment.
        String out = Game.type("select 3", "key key.swapOffhand", "select 0", "use 2 64 -2");
        assertTrue(out.contains("You learned the enchantment"), out);
        assertTrue(Enchanting.known(player).contains(rolled), rolled);
        // Swapping slot 3 again returns the gem to the off hand. With the dagger selected, the
        // table opens a screen that lists known enchantments.
        out = Game.type("select 3", "key key.swapOffhand", "select 2", "use 2 64 -2", "screen");
        assertTrue(out.contains("Enchant Steel Dagger"), out);
        // The roll may give a second enchantment, learned too: pick the row of the first.
        var row = java.util.regex.Pattern.compile("(?m)^\\[screen] (\\d+),(\\d+): " + java.util.regex.Pattern.quote(
                first.value().description().getString()) + "( [IVX]+)?$").matcher(out);
        assertTrue(row.find(), out);
        Game.type("click 320 " + row.group(2));
        assertEquals(rolled, player.getInventory().getItem(2).getEnchantments().keySet().iterator().next().unwrapKey().orElseThrow().identifier().toString());
        assertTrue(player.getOffhandItem().isEmpty(), "the gem is spent");
    }

    @Test
    void soulTrapFillsTheSmallestFittingGemAzurasStarStaysAndAGemRecharges() {
        ServerPlayer player = fresh();
        // Slots: dagger 0, then empty petty, common and lesser gems in 1 to 3.
        Game.type("/give @s skyrimcraft:steel_dagger", "/give @s skyrimcraft:petty_soul_gem", "/give @s skyrimcraft:common_soul_gem",
                "/give @s skyrimcraft:lesser_soul_gem", "/summon minecraft:zombie 0.5 64 3.5");
        cast("soul_trap");
        // The listing shows petty and common still empty before the filled lesser gem, so the
        // smaller gems were passed over for this soul.
        assertTrue(slay(mobs("zombie").getFirst()).contains("Soul captured in Lesser Soul Gem (Filled)."));
        assertTrue(slots().contains("Petty Soul Gem;Common Soul Gem;Lesser Soul Gem (Filled)"), slots());
        // Azura's Star (grand) fills in place for a soul too big for the common gem, and survives enchanting.
        Game.type("/give @s skyrimcraft:azuras_star", "/summon minecraft:iron_golem 0.5 64 3.5");
        cast("soul_trap");
        assertTrue(slay(mobs("iron_golem").getFirst()).contains("Soul captured in Azura's Star."));
        // Azura's Star in slot 4 goes to the off hand and enchants the dagger, and it is still in
        // the inventory afterwards.
        Game.type("/setblock 2 64 -2 skyrimcraft:enchanted_tables", "select 4", "key key.swapOffhand", "select 0", "use 2 64 -2");
        assertTrue(player.getMainHandItem().isEnchanted());
        assertTrue(slots().contains("Azura's Star"), slots());
        // A hit spends charge; the filled gem right-clicked onto the weapon in the inventory restores it.
        Game.type("/summon minecraft:zombie 0.5 64 2.5", "attack");
        assertTrue(Combat.charge(player.getMainHandItem()) < Combat.MAX_CHARGE);
        // The inventory clicks use the filled lesser gem on the dagger. Charge returns to the
        // maximum and no filled gem remains.
        Game.type("key key.inventory", "click 302 247", "click 248 247 3", "close");
        assertEquals(Combat.MAX_CHARGE, Combat.charge(player.getMainHandItem()));
        assertFalse(slots().contains("(Filled)"), slots());
    }

    @Test
    void theEnchanterTurnsAPlainBookIntoAnEnchantedBook() {
        ServerPlayer player = fresh();
        Game.type("/setblock 2 64 -2 skyrimcraft:enchanted_tables", "/give @s minecraft:book",
                "/give @s skyrimcraft:filled_petty_soul_gem");
        String out = Game.type("select 1", "key key.swapOffhand", "select 0", "use 2 64 -2");
        assertTrue(out.contains("You enchanted Enchanted Book."), out);
        // getEnchantmentsForCrafting reads an enchanted book's stored enchantments, so a non-empty
        // result shows the book holds one.
        assertFalse(EnchantmentHelper.getEnchantmentsForCrafting(player.getMainHandItem()).isEmpty());
    }

    @Test
    void theStaffEnchanterMakesAStaffThatCastsOnCharges() {
        ServerPlayer player = fresh();
        Game.type("/setblock 4 64 2 skyrimcraft:staff_enchanter", "/give @s skyrimcraft:blank_staff");
        // After fresh no spell is selected, so the enchanter refuses the blank staff.
        assertTrue(Game.type("use 4 64 2").contains("You need a selected spell"));
        Game.type("/give @s skyrimcraft:filled_petty_soul_gem", "/skyrimcraft spell firebolt");
        assertTrue(Game.type("use 4 64 2").contains("You made Staff of Firebolt."));
        float magicka = PlayerData.magicka(player);
        Game.type("use");
        // One use costs the staff one point of item damage as its charge, fires one fireball and
        // leaves magicka unchanged.
        assertEquals(1, player.getMainHandItem().getDamageValue());
        assertEquals(1, count("small_fireball"));
        assertEquals(magicka, PlayerData.magicka(player), 0.01);
    }

    @Test
    void theFavoritesRingSelectsASpellAndAShout() {
        ServerPlayer player = fresh();
        Game.type("/skyrimcraft shouts reset", "/skyrimcraft spell flames", "/skyrimcraft spell healing",
                "/skyrimcraft shout unrelenting_force", "/skyrimcraft shout fire_breath");
        String out = Game.type("key key.skyrimcraft.favorites", "screen");
        assertTrue(out.contains("Spell Tome: Healing"), out);
        // Clicking the listed Healing entry selects that spell.
        Game.type("click 320 242");
        assertEquals(Spell.HEALING, PlayerData.selectedSpell(player));
        Game.type("key key.skyrimcraft.favorites", "click 350 90", "click 320 118");
        assertEquals(Shout.UNRELENTING_FORCE, PlayerData.selectedShout(player));
        // Choosing the shout also closes the ring, so no screen is left open.
        assertNull(Game.get().client.gui.screen());
    }
}
