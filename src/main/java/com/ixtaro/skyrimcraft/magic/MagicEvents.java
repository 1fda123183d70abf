/*
 * Registers the magic layer's event handlers and the handlers of several other modules. It applies
 * spell damage modifiers, the Serpent and Ritual standing-stone effects, visibility changes,
 * bound-weapon cleanup and the removal of conjured drops. register must run once at setup. It also
 * checks client spell and shout choices before storing them and syncing them back. Bound weapons
 * are ticked for each server player after every player tick.
 */
package com.ixtaro.skyrimcraft.magic;

import com.ixtaro.skyrimcraft.entity.DragonEntity;
import com.ixtaro.skyrimcraft.entity.creature.SkyrimCreature;
import com.ixtaro.skyrimcraft.network.ActionMessage;
import com.ixtaro.skyrimcraft.network.ModNetwork;
import com.ixtaro.skyrimcraft.registry.ModEffects;
import com.ixtaro.skyrimcraft.world.BeastPerks;
import com.ixtaro.skyrimcraft.world.daedra.Artifacts;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Event wiring for the magic layer: spell and shout selection, ward and
 * standing‑stone effects, visibility, bound weapons and conjured drops.
 */
public final class MagicEvents {
    private MagicEvents() {}

    public static void register() {
        // Other modules' registration runs from here, so calling this once is enough to register
        // Enchanting's listeners and actions.
        com.ixtaro.skyrimcraft.magic.SpellsMore.register();
        com.ixtaro.skyrimcraft.magic.Allies.register();
        com.ixtaro.skyrimcraft.magic.Enchanting.register();
        com.ixtaro.skyrimcraft.world.BeastPerks.register();
        com.ixtaro.skyrimcraft.world.daedra.Artifacts.register();
        ActionMessage.register("select_spell", (player, data) -> {
            int i = data.getIntOr("spell", -1);
            // The index comes from the client. It is checked against the enum's bounds and against
            // the player's known spells before it is stored, and anything else is silently
            // ignored.
            if (i >= 0 && i < Spell.values().length && PlayerData.knowsSpell(player, Spell.values()[i])) {
                PlayerData.setSelectedSpell(player, Spell.values()[i]);
                ModNetwork.syncTo(player);
            }
        });
        ActionMessage.register("select_shout", (player, data) -> {
            int i = data.getIntOr("shout", -1);
            // A shout can be selected once at least one of its words is unlocked.
            if (i >= 0 && i < Shout.values().length && PlayerData.unlockedWordCount(player, Shout.values()[i]) != 0) {
                PlayerData.setSelectedShout(player, Shout.values()[i]);
                ModNetwork.syncTo(player);
            }
        });
        LivingHurtEvent.BUS.addListener(MagicEvents::onHurt);
        LivingDeathEvent.BUS.addListener(MagicEvents::onDeath);
        LivingEvent.LivingVisibilityEvent.BUS.addListener(MagicEvents::onVisibility);
        ItemTossEvent.BUS.addListener(MagicEvents::onToss);
        LivingDropsEvent.BUS.addListener(MagicEvents::onDrops);
        LivingExperienceDropEvent.BUS.addListener(MagicEvents::onXpDrop);
        LivingHealEvent.BUS.addListener(MagicEvents::onHeal);
        TickEvent.PlayerTickEvent.Post.BUS.addListener(e -> {
            if (e.player() instanceof net.minecraft.server.level.ServerPlayer p) {
                SpellsExtra.tickBound(p);
            }
        });
    }

    /** Whether the damage source counts as spell damage. */
    public static boolean isSpellDamage(DamageSource source) {
        // Besides the three custom spell types, anything in the vanilla witch-resistance damage
        // tag counts as spell damage.
        return source.is(ModDamageTypes.FIRE_SPELL)
                || source.is(ModDamageTypes.FROST_SPELL)
                || source.is(ModDamageTypes.SHOCK_SPELL)
                || source.is(net.minecraft.tags.DamageTypeTags.WITCH_RESISTANT_TO);
    }

    private static void onHurt(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        DamageSource source = event.getSource();
        float amount = event.getAmount();
        if (isSpellDamage(source)) {
            net.minecraft.world.effect.MobEffectInstance ward =
                    target.getEffect(com.ixtaro.skyrimcraft.registry.ModEffects.holder(
                            com.ixtaro.skyrimcraft.registry.ModEffects.WARD));
            // A ward with amplifier above 0 lets 40% of the damage through, and a base ward lets
            // 60% through. The Apprentice stone then raises the result by a quarter, so 10 damage
            // through a strong ward is 5.
            if (ward != null) amount *= ward.getAmplifier() > 0 ? 0.4f : 0.6f;
            if (target instanceof Player p && PlayerData.hasStone(p, StandingStone.APPRENTICE)) amount *= 1.25f;
        }
        // the Serpent stone: a chance to paralyse and poison on a direct hit
        if (source.getEntity() instanceof net.minecraft.server.level.ServerPlayer attacker) {
            // Only direct hits by a server player with the Serpent stone qualify, at a 10% chance.
            // Paralysis lasts 60 ticks and Poison II lasts 120 ticks.
            if (source.getDirectEntity() == attacker && PlayerData.hasStone(attacker, StandingStone.SERPENT)
                    && attacker.getRandom().nextFloat() < 0.10f) {
                target.addEffect(new net.minecraft.world.effect.MobEffectInstance(
                        com.ixtaro.skyrimcraft.registry.ModEffects.holder(
                                com.ixtaro.skyrimcraft.registry.ModEffects.PARALYSIS), 60, 0), attacker);
                target.addEffect(new net.minecraft.world.effect.MobEffectInstance(MobEffects.POISON, 120, 1), attacker);
            }
        }
        // The amount is written back on every hit, even when no modifier applied.
        event.setAmount(amount);
    }

    private static void onDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        // Only mobs dying on the server are considered, so players never rise as thralls.
        if (!(victim.level() instanceof ServerLevel level) || !(victim instanceof Mob mob)) return;
        // Ritual stone: a chance the slain rises as a thrall
        if (event.getSource().getEntity() instanceof net.minecraft.server.level.ServerPlayer killer) {
            // Already-owned mobs and dragons are excluded. The 20% roll raises the thrall for 1200
            // ticks.
            if (PlayerData.hasStone(killer, StandingStone.RITUAL)
                    && Allies.ownerOf(mob) == null && !(mob instanceof DragonEntity)
                    && killer.getRandom().nextFloat() < 0.20f) {
                ShoutsExtra.raiseThrall(level, killer, mob, 20 * 60);
            }
        }
    }

    private static void onVisibility(net.minecraftforge.event.entity.living.LivingEvent.LivingVisibilityEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.hasEffect(com.ixtaro.skyrimcraft.registry.ModEffects.holder(
                com.ixtaro.skyrimcraft.registry.ModEffects.MUFFLE))) {
            // The visibility factors multiply. Muffle while crouching with the Shadow stone gives
            // 0.6 × 0.35 = 0.21.
            event.modifyVisibility(0.6);
        }
        // the Shadow stone: crouching lowers visibility
        if (player.isShiftKeyDown() && PlayerData.hasStone(player, StandingStone.SHADOW)) {
            event.modifyVisibility(0.35);
        }
        if (event.getLookingEntity() != null && Allies.isFriendOf(event.getLookingEntity(), player)) {
            event.modifyVisibility(1.0);
        }
    }

    /** Whether a bound weapon is being discarded by its wielder. */
    private static boolean onToss(net.minecraftforge.event.entity.item.ItemTossEvent event) {
        return SpellsExtra.isBound(event.getEntity().getItem());
    }

    /** Bound weapons vanish with their wielder; conjured loot/XP vanishes too. */
    private static boolean onDrops(net.minecraftforge.event.entity.living.LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();
        // For a player, only bound items are stripped from the drop list and false is returned, so
        // the remaining items still drop.
        if (entity instanceof Player) {
            event.getDrops().removeIf(drop -> SpellsExtra.isBound(drop.getItem()));
            return false;
        }
        // For other entities the result depends on whether the entity was conjured or summoned,
        // which the doc comment ties to its loot vanishing.
        return MagicEvents.isConjured(entity);
    }

    private static boolean onXpDrop(net.minecraftforge.event.entity.living.LivingExperienceDropEvent event) {
        return MagicEvents.isConjured(event.getEntity());
    }

    private static boolean isConjured(LivingEntity entity) {
        // An entity counts as conjured if it is a creature whose kind is marked conjured, or if it
        // is registered as a summoned ally.
        if (entity instanceof com.ixtaro.skyrimcraft.entity.creature.SkyrimCreature c
                && c.kind().conjured()) return true;
        return Allies.isSummoned(entity);
    }

    /** The Mara blessing strengthens healing. */
    private static boolean onHeal(net.minecraftforge.event.entity.living.LivingHealEvent event) {
        if (event.getEntity() instanceof Player p
                && p.hasEffect(com.ixtaro.skyrimcraft.registry.ModEffects.holder(
                        com.ixtaro.skyrimcraft.registry.ModEffects.BLESSING_MARA))) {
            // Healing 4 with the Mara blessing becomes 4.6. The handler always returns false.
            event.setAmount(event.getAmount() * 1.15f);
        }
        return false;
    }
}
