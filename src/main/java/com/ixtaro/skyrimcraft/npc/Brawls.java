package com.ixtaro.skyrimcraft.npc;

import com.ixtaro.skyrimcraft.quest.Quests;
import com.ixtaro.skyrimcraft.quest.Stats;
import com.ixtaro.skyrimcraft.registry.ModItems;
import com.ixtaro.skyrimcraft.skill.Skill;
import com.ixtaro.skyrimcraft.skill.SkillData;
import com.ixtaro.skyrimcraft.util.Items2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraftforge.event.TickEvent;

/**
 * Fist fights with willing NPCs, optionally for a wager. A brawl ends when either side drops to a
 * quarter of its health; the winner of a wagered fight gets twice the bet. Hitting the NPC with a
 * weapon or from a distance is a foul and ends the brawl without a payout.
 */
public final class Brawls {

    /**
     * One running brawl: the opponent's UUID, the wager already taken from them, and the game time
     * it began, which is used for the three-minute limit.
     */
    private record Brawl(UUID player, int bet, long started) {}

    /**
     * Keyed by NPC UUID, so an NPC is in at most one brawl, while one player may appear in several
     * entries.
     */
    private static final Map<UUID, Brawl> BRAWLS = new HashMap<>();

    private Brawls() {
    }

    public static void register() {
        Dialogue.register(Brawls::topics);
        TickEvent.PlayerTickEvent.Post.BUS.addListener(e -> {
            // Checks this player's brawls once a second, on ticks 3, 23, 43 and so on.
            if (e.player() instanceof ServerPlayer p && p.tickCount % 20 == 3) {
                watch(p);
            }
        });
    }

    public static boolean isBrawling(SkyrimNpc npc) {
        return BRAWLS.containsKey(npc.getUUID());
    }

    public static boolean isBrawling(SkyrimNpc npc, Player player) {
        Brawl b = BRAWLS.get(npc.getUUID());
        return b != null && b.player().equals(player.getUUID());
    }

    /** Roles that will accept a brawl. */
    private static boolean willing(SkyrimNpc npc) {
        return switch (npc.role()) {
            case CITIZEN, MERCENARY, MINER, TRAVELLER, COMPANION, ORC_WARRIOR, THIEF, BLACKSMITH,
                    ORC_SMITH, KHAJIIT_GUARD, BARD, HOUSECARL, IMPERIAL_SOLDIER,
                    STORMCLOAK_SOLDIER -> true;
            default -> false;
        };
    }

    private static void topics(SkyrimNpc npc, ServerPlayer player, List<Dialogue.Option> out) {
        // No brawl is offered while the NPC is brawling with anyone or already has a target.
        if (!willing(npc) || isBrawling(npc) || npc.getTarget() != null) {
            return;
        }
        out.add(new Dialogue.Option("brawl", Component.translatable("dialogue.skyrimcraft.brawl"), (n, p) -> {
            // The NPC refuses below 70% health; with 20 max health that is anything under 14.
            if (n.getHealth() < n.getMaxHealth() * 0.7f) {
                Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.brawl_hurt"));
                return;
            }
            List<Dialogue.Option> bets = new ArrayList<>();
            for (int bet : new int[]{0, 50, 100, 250}) {
                Component label = bet == 0
                        ? Component.translatable("dialogue.skyrimcraft.brawl_friendly")
                        : Component.translatable("dialogue.skyrimcraft.brawl_bet", bet);
                bets.add(new Dialogue.Option("bet" + bet, label, (n2, p2) -> {
                    // The wager is taken up front and nothing starts if it can't be paid; a
                    // friendly bout of 0 skips the payment.
                    if (isBrawling(n2)) {
                        Dialogue.close(p2);
                        return;
                    }
                    if (bet > 0 && !Crime.takeSeptims(p2, bet)) {
                        Dialogue.show(n2, p2,
                                Component.translatable("dialogue.skyrimcraft.not_enough", bet));
                        return;
                    }
                    Dialogue.close(p2);
                    start(n2, p2, bet);
                }));
            }
            bets.add(Dialogue.back());
            Dialogue.showCustom(n, p, Component.translatable("dialogue.skyrimcraft.brawl_wager"), bets);
        }));
    }

    static void start(SkyrimNpc npc, ServerPlayer player, int bet) {
        // Replaces any earlier entry for this NPC, which would drop that wager.
        BRAWLS.put(npc.getUUID(), new Brawl(player.getUUID(), bet, npc.level().getGameTime()));
        npc.setTarget(player);
        player.sendSystemMessage(Component.translatable("message.skyrimcraft.brawl_start", npc.getDisplayName())
                .withStyle(ChatFormatting.GOLD));
        player.level().playSound(null, npc.blockPosition(), SoundEvents.RAID_HORN.value(), SoundSource.NEUTRAL, 0.3f, 1.6f);
    }

    /** A fight is fair with an empty hand or a held item that adds no attack damage. */
    static boolean fair(ServerPlayer player) {
        ItemStack held = player.getItemBySlot(EquipmentSlot.MAINHAND);
        if (held.isEmpty()) {
            return true;
        }
        ItemAttributeModifiers mods = held.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
        for (ItemAttributeModifiers.Entry e : mods.modifiers()) {
            // Only the main hand is checked. Any positive attack-damage modifier counts as a
            // weapon, and an item without modifiers counts as fair.
            if (e.attribute().equals(Attributes.ATTACK_DAMAGE) && e.modifier().amount() > 0) {
                return false; // holding a weapon
            }
        }
        return true;
    }

    /**
     * Returns the (possibly capped) damage, 0 when the NPC is knocked down, -1 after a foul, or
     * the damage unchanged when this isn't the NPC's brawl opponent.
     */
    public static float onNpcHurt(SkyrimNpc npc, DamageSource source, float damage) {
        Brawl b = BRAWLS.get(npc.getUUID());
        // Damage from anyone but the registered opponent passes through unchanged.
        if (b == null || !(source.getEntity() instanceof ServerPlayer player) || !player.getUUID().equals(b.player())) {
            return damage;
        }
        // A hit whose direct entity isn't the player, such as a projectile, is a foul, as is a hit
        // with a weapon in hand.
        if (source.getDirectEntity() != player || !fair(player)) {
            end(npc, player, false, true); // weapon or ranged hit
            return -1f;
        }
        damage = Math.min(damage, 3f); // punches hurt but don't kill
        // With 20 max health, a hit that would leave 5 or less ends the brawl as a win, and the
        // hit itself does nothing.
        if (npc.getHealth() - damage <= npc.getMaxHealth() * 0.25f) {
            end(npc, player, true, false);
            return 0f; // knocked down; never let it hit 0 HP mid-brawl
        }
        return damage;
    }

    /** The NPC's punch at its brawl opponent; ends the brawl instead when it would knock the player down. */
    public static boolean punch(SkyrimNpc npc, ServerLevel level, ServerPlayer player) {
        // 2.0 to 3.5 damage per punch.
        float dmg = 2f + npc.getRandom().nextFloat() * 1.5f;
        // The player is never punched to a quarter of max health or below; the brawl ends as a
        // loss instead, with no damage dealt.
        if (player.getHealth() - dmg <= player.getMaxHealth() * 0.25f) {
            end(npc, player, false, false);
            return true;
        }
        player.hurtServer(level, npc.damageSources().mobAttack(npc), dmg);
        return true; // we played the swing ourselves while brawling
    }

    private static void end(SkyrimNpc npc, ServerPlayer player, boolean playerWon, boolean foul) {
        // The entry is removed first, so a second end call, or one after watch dropped the brawl,
        // does nothing.
        Brawl b = BRAWLS.remove(npc.getUUID());
        if (b == null) {
            return;
        }
        // The wager is forfeited on a foul, and the NPC stays hostile.
        if (foul) {
            player.sendSystemMessage(Component.translatable("message.skyrimcraft.brawl_foul", npc.getDisplayName())
                    .withStyle(ChatFormatting.RED));
            Relations.add(npc, player, -30);
            // the NPC keeps its target and fights on
            return;
        }
        // The target, the last attacker and the path are all cleared so the NPC stops fighting.
        npc.setTarget(null);
        npc.setLastHurtByMob(null);
        npc.getNavigation().stop();
        if (playerWon) {
            if (b.bet() > 0) {
                // The wager was taken at the start, so the net gain equals the bet; a 250 bet pays
                // 500.
                Items2.give(player, new ItemStack(ModItems.SEPTIM.get(), b.bet() * 2));
            }
            player.sendSystemMessage(Component.translatable("message.skyrimcraft.brawl_won", npc.getDisplayName(), b.bet() * 2)
                    .withStyle(ChatFormatting.GREEN));
            SkillData.addXp(player, Skill.ONE_HANDED, 20f); // hand-to-hand trains your hand
            Stats.add(player, "brawls", 1);
            Relations.add(npc, player, 10);
            Quests.onBrawlWon(player, npc);
        } else {
            player.sendSystemMessage(Component.translatable("message.skyrimcraft.brawl_lost", npc.getDisplayName())
                    .withStyle(ChatFormatting.GRAY));
            // A loss still improves relations a little, and the wager is not returned.
            Relations.add(npc, player, 5);
        }
        player.level().playSound(null, npc.blockPosition(), SoundEvents.PLAYER_ATTACK_STRONG,
                SoundSource.NEUTRAL, 0.8f, 0.8f);
    }

    /** Housekeeping: run off, die in some other fight, or go too long without a winner. */
    private static void watch(ServerPlayer player) {
        if (BRAWLS.isEmpty()) {
            return;
        }
        // Iterates over a copy because stale entries are removed inside the loop.
        for (var entry : new ArrayList<>(BRAWLS.entrySet())) {
            Brawl b = entry.getValue();
            if (!b.player().equals(player.getUUID())) {
                continue;
            }
            var e = player.level().getEntity(entry.getKey());
            // The NPC is looked up in the player's level, so an NPC not found there also ends the
            // brawl. The limits are 24 blocks and 3600 ticks, which is three minutes.
            boolean stale = !(e instanceof SkyrimNpc npc) || !npc.isAlive()
                    || npc.distanceToSqr(player) > 24 * 24
                    || player.level().getGameTime() - b.started() > 20 * 60 * 3
                    || !player.isAlive();
            if (stale) {
                BRAWLS.remove(entry.getKey());
                // refund the player's wager when the brawl is abandoned
                if (b.bet() > 0 && player.isAlive()) {
                    Items2.give(player, new ItemStack(ModItems.SEPTIM.get(), b.bet()));
                }
                if (e instanceof SkyrimNpc npc) {
                    npc.setTarget(null);
                }
                continue;
            }
            // keep the NPC targeting its opponent
            if (e instanceof SkyrimNpc npc && npc.getTarget() != player) {
                npc.setTarget(player);
            }
        }
    }
}
