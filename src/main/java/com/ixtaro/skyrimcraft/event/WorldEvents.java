/*
 * Connects the race, vampirism, lycanthropy, crime, leveling and NPC systems to nine Forge events
 * and keeps no state of its own. A once-per-second player tick runs racial passives and vampirism
 * and strips held items in beast form, and login opens race selection. The hurt handler rescales
 * damage first for the target's effects, then for the attacker's. Death feeds crime, lycanthropy
 * and an Imperial coin drop, while the other listeners level joining mobs, roll poison resistance,
 * keep commanded mobs off their commander, forward closed containers and handle vampire feeding.
 */
package com.ixtaro.skyrimcraft.event;

import com.ixtaro.skyrimcraft.Config;
import com.ixtaro.skyrimcraft.magic.ModDamageTypes;
import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.network.ModNetwork;
import com.ixtaro.skyrimcraft.npc.Crime;
import com.ixtaro.skyrimcraft.npc.NpcTopics;
import com.ixtaro.skyrimcraft.race.Race;
import com.ixtaro.skyrimcraft.race.Races;
import com.ixtaro.skyrimcraft.registry.ModEffects;
import com.ixtaro.skyrimcraft.registry.ModItems;
import com.ixtaro.skyrimcraft.world.Leveling;
import com.ixtaro.skyrimcraft.world.Lycanthropy;
import com.ixtaro.skyrimcraft.world.Vampirism;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.Result;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

/** Wires the extra-mechanic systems onto the Forge bus. */
public final class WorldEvents {
    private WorldEvents() {}

    public static void register() {
        TickEvent.PlayerTickEvent.Post.BUS.addListener(WorldEvents::onPlayerTick);
        PlayerEvent.PlayerLoggedInEvent.BUS.addListener(WorldEvents::onLogin);
        LivingHurtEvent.BUS.addListener(WorldEvents::onHurt);
        LivingDeathEvent.BUS.addListener(WorldEvents::onDeath);
        EntityJoinLevelEvent.BUS.addListener(WorldEvents::onJoin);
        MobEffectEvent.Applicable.BUS.addListener(WorldEvents::onEffectApplicable);
        LivingChangeTargetEvent.BUS.addListener(WorldEvents::onChangeTarget);
        PlayerContainerEvent.Close.BUS.addListener(e -> NpcTopics.onContainerClosed(e.getEntity()));
        PlayerInteractEvent.EntityInteractSpecific.BUS.addListener(WorldEvents::onInteract);
    }

    private static void onPlayerTick(TickEvent.PlayerTickEvent.Post event) {
        // Work runs only when tickCount is a multiple of 20, e.g. at 40 and 60 but not at 41, so
        // about once a second at the normal 20 ticks per second.
        if (!(event.player() instanceof ServerPlayer player) || player.tickCount % 20 != 0) {
            return;
        }
        Races.tickPassives(player);
        Vampirism.tick(player);
        // Lycanthropes are bestial and can't hold anything.
        if (Lycanthropy.inBeastForm(player)) {
            ItemStack held = player.getMainHandItem();
            // Creative players keep their item. Otherwise the hand is cleared first and a copy is
            // stored, so the stack ends up in one place only.
            if (!held.isEmpty() && !player.isCreative()) {
                player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
                boolean stored = false;
                // Slots 9 to 35 are the main inventory without the hotbar (0 to 8), so the item
                // cannot land back in a selectable slot. The first empty slot wins and the loop
                // stops there.
                for (int i = 9; i < 36 && !stored; i++) {
                    if (player.getInventory().getItem(i).isEmpty()) {
                        player.getInventory().setItem(i, held.copy());
                        stored = true;
                    }
                }
                // With no empty main slot, the copy is dropped at the player's position instead of
                // being lost.
                if (!stored) {
                    player.spawnAtLocation(player.level(), held.copy());
                }
            }
        }
    }

    private static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Players without a race are asked again on every login until they choose one, but only
        // while race selection is enabled in the config.
        if (Config.RACE_SELECTION.get() && Races.get(player) == null) {
            ModNetwork.openRaceScreen(player);
        }
    }

    private static boolean isFrost(DamageSource s) {
        return s.is(DamageTypeTags.IS_FREEZING) || s.is(ModDamageTypes.FROST_SPELL);
    }

    private static boolean isFire(DamageSource s) {
        return s.is(DamageTypeTags.IS_FIRE) || s.is(ModDamageTypes.FIRE_SPELL);
    }

    /**
     * A fire or frost spell also matches here, so it passes through both its element's reduction
     * and the magic reduction.
     */
    private static boolean isMagic(DamageSource s) {
        return s.is(ModDamageTypes.FIRE_SPELL) || s.is(ModDamageTypes.FROST_SPELL)
                || s.is(ModDamageTypes.SHOCK_SPELL) || s.is(ModDamageTypes.THUUM)
                || s.is(DamageTypeTags.WITCH_RESISTANT_TO);
    }

    /**
     * Factors multiply in order. With 10 fire-spell damage, fireResistance 0.5, fireMultiplier 1
     * and magicResistance 0.25, the player takes 10 × 0.5 = 5, then 5 × 0.75 = 3.75.
     */
    private static void onHurt(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        // Client-side hurt events are ignored, so damage changes happen only on the server.
        if (!(target.level() instanceof ServerLevel)) {
            return;
        }
        DamageSource source = event.getSource();
        float amount = event.getAmount();

        if (target instanceof ServerPlayer player) {
            if (isFrost(source)) {
                amount *= (1f - Races.frostResistance(player)) * Vampirism.frostMultiplier(player);
            }
            if (isFire(source)) {
                amount *= (1f - Races.fireResistance(player)) * Vampirism.fireMultiplier(player);
            }
            if (isMagic(source)) {
                amount *= 1f - Races.magicResistance(player);
                // Dragonskin converte metade do dano mágico em magicka.
                if (player.hasEffect(ModEffects.holder(ModEffects.DRAGONSKIN))) {
                    // Magicka grows by 2.5 times the damage left after resistances, taken before
                    // the halving: 4 damage gives 10 magicka, and the player takes 2.
                    PlayerData.setMagicka(player,
                            PlayerData.magicka(player) + amount * 0.5f * 5f);
                    amount *= 0.5f;
                }
            }
            // Berserker leva metade do dano.
            if (player.hasEffect(ModEffects.holder(ModEffects.BERSERK))) {
                amount *= 0.5f;
            }
        }

        // The attacker is the responsible entity, so arrows and spells from a player also pass
        // here. Between two berserk players, the doubling and the halving cancel out.
        if (source.getEntity() instanceof ServerPlayer attacker && attacker != target) {
            // Berserker causa o dobro de dano.
            if (attacker.hasEffect(ModEffects.holder(ModEffects.BERSERK))) {
                amount *= 2f;
            }
            // Melee means the player struck directly with the vanilla player-attack damage type,
            // which excludes projectiles.
            boolean melee = source.getDirectEntity() == attacker
                    && source.is(DamageTypes.PLAYER_ATTACK);
            // Desarmado: bônus racial de dano.
            if (melee && attacker.getMainHandItem().isEmpty()) {
                // The bonus is added after berserk doubling and is then scaled by rockjoint. For
                // example, 4 base is doubled to 8, a bonus of 2 gives 10, and rockjoint makes it
                // 7.5.
                amount += Races.unarmedBonus(attacker);
            }
            // Rockjoint reduz o dano corpo a corpo.
            if (melee && attacker.hasEffect(ModEffects.holder(ModEffects.ROCKJOINT))) {
                amount *= 0.75f;
            }
            if (melee) {
                Vampirism.onLordHit(attacker, amount);
            }
            // Any damage a player deals to another entity is reported to Crime, melee or not.
            Crime.onHurt(attacker, target);
        }
        event.setAmount(amount);
    }

    private static void onDeath(LivingDeathEvent event) {
        // Only deaths credited to a server-side player go on to crime, lycanthropy and the coin
        // drop.
        if (!(event.getSource().getEntity() instanceof ServerPlayer killer)) {
            return;
        }
        net.minecraft.world.entity.LivingEntity victim = event.getEntity();
        Crime.onKill(killer, victim);
        Lycanthropy.onKill(killer);
        // Imperial: 30% chance to drop 1-6 Septims when killing an enemy.
        if (victim instanceof Enemy && Races.is(killer, Race.IMPERIAL)
                && killer.getRandom().nextFloat() < 0.3f
                && victim.level() instanceof ServerLevel level) {
            victim.spawnAtLocation(level,
                    new ItemStack(ModItems.SEPTIM.get(), 1 + killer.getRandom().nextInt(6)));
        }
    }

    /** Applies creature leveling to mobs joining the level (reapplied when loaded from disk). */
    private static void onJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide() || !(event.getEntity() instanceof Mob mob)) {
            return;
        }
        // Mobs restored from a save go through Leveling.reapply, while newly added ones go through
        // Leveling.scale.
        if (event.loadedFromDisk()) {
            Leveling.reapply(mob);
        } else {
            Leveling.scale(mob);
        }
    }

    /** Cancela envenenamento por resistência racial (e nato para vampiros). */
    private static void onEffectApplicable(MobEffectEvent.Applicable event) {
        var living = event.getEntity();
        if (!(living instanceof Player player) || player.level().isClientSide()) {
            return;
        }
        // The race value works as a denial chance: 0.4 blocks about four in ten poison
        // applications. A vampire's 1.0 blocks all of them because nextFloat is always below 1.
        if (event.getEffectInstance().getEffect().equals(MobEffects.POISON)) {
            float resist = Races.poisonResistance(player);
            // Vampiros são imunes a venenos.
            if (Vampirism.isVampire(player)) {
                resist = 1.0f;
            }
            if (resist > 0f && player.getRandom().nextFloat() < resist) {
                event.setResult(Result.DENY);
            }
        }
    }

    /** Impede que companheiros/comandados ataquem o jogador. */
    private static boolean onChangeTarget(LivingChangeTargetEvent event) {
        // Only a mob that Races.isCommandedBy ties to this player is stopped from targeting it;
        // other mobs and targets are unaffected.
        if (event.getEntity() instanceof Mob mob
                && event.getNewTarget() instanceof Player player
                && Races.isCommandedBy(mob, player)) {
            return true; // cancela o alvo
        }
        return false;
    }

    /** Shift + botão direito com a mão vazia: vampiro suga a vida da presa dormindo. */
    private static boolean onInteract(PlayerInteractEvent.EntityInteractSpecific event) {
        Player player = event.getEntity();
        // Requiring the main hand means the off-hand pass of the same click is ignored, so feeding
        // happens once per click.
        if (event.getHand() != InteractionHand.MAIN_HAND || !player.isShiftKeyDown()
                || !player.getMainHandItem().isEmpty()) {
            return false;
        }
        if (event.getTarget() instanceof net.minecraft.world.entity.LivingEntity victim
                && victim.isSleeping() && Vampirism.isVampire(player)) {
            // Both sides report success and consume the click, but feeding and the crime report
            // happen only on the server.
            event.setCancellationResult(InteractionResult.SUCCESS);
            if (player instanceof ServerPlayer sp) {
                Vampirism.feed(sp, victim);
                Crime.onHurt(sp, victim); // alimentar-se de alguém é crime
            }
            return true;
        }
        return false;
    }
}
