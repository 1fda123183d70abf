/*
 * Checks each non-kin player once a second against nearby orc strongholds. It runs a
 * warn-then-attack sequence through timestamps in the player's saved data: WARNED marks the first
 * warning, and AUDIENCE marks the last talk with a chief, which pauses the sequence. The chief's
 * dialogue can set the kin flag. That flag, or the Orc race, exempts a player from the whole
 * check.
 */
package com.ixtaro.skyrimcraft.world;

import com.ixtaro.skyrimcraft.item.SkyrimMaterials;
import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.npc.Dialogue;
import com.ixtaro.skyrimcraft.npc.NpcRole;
import com.ixtaro.skyrimcraft.npc.SkyrimNpc;
import com.ixtaro.skyrimcraft.race.Race;
import com.ixtaro.skyrimcraft.race.Races;
import com.ixtaro.skyrimcraft.registry.ModItems;
import com.ixtaro.skyrimcraft.util.Items2;
import com.ixtaro.skyrimcraft.world.location.Location;
import com.ixtaro.skyrimcraft.world.location.LocationGrid;
import com.ixtaro.skyrimcraft.world.location.LocationType;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;

/**
 * Orc strongholds: outsiders who come close are warned and, if they stay, attacked by the
 * orcs. Speaking with the chief offers "blood kin" status in exchange for a trophy, which
 * stops the attacks and earns an orcish war axe.
 */
public final class OrcStrongholds {
    private OrcStrongholds() {}

    private static final String KIN = "orc_blood_kin";
    private static final String WARNED = "orc_warned";
    private static final String AUDIENCE = "orc_audience";

    public static void register() {
        TickEvent.PlayerTickEvent.Post.BUS.addListener(e -> {
            // The check runs once every 20 ticks, when the remainder is 13, not on every tick.
            if (e.player() instanceof ServerPlayer p && p.tickCount % 20 == 13) tick(p);
        });
        Dialogue.register(OrcStrongholds::topics);
    }

    public static boolean isKin(ServerPlayer player) {
        return Races.get(player) == Race.ORC
                || PlayerData.tag(player).getBooleanOr(KIN, false);
    }

    private static void tick(ServerPlayer player) {
        if (!LocationGrid.applies(player.level()) || player.isSpectator() || player.isCreative() || isKin(player)) return;
        ServerLevel level = player.level();
        Location inside = null;
        // A player within 25 blocks of a stronghold counts as inside; the comparison uses squared
        // distances. If several strongholds qualify, the last one found is used.
        for (var loc : LocationGrid.near(level, player.getX(), player.getZ(), 40)) {
            if (loc.type() == LocationType.ORC_STRONGHOLD
                    && loc.distanceSqr(player.getX(), player.getZ()) < 25 * 25) inside = loc;
        }
        CompoundTag tag = PlayerData.tag(player);
        long now = level.getGameTime();
        // Leaving resets the warning, so coming back starts again with a new warning.
        if (inside == null) { tag.remove(WARNED); return; }
        // The default of -100000 keeps a player who never spoke with a chief outside the
        // one-minute (1200-tick) truce.
        if (now - tag.getLongOr(AUDIENCE, -100000L) < 1200L) return; // recently spoke with the chief
        if (!tag.contains(WARNED)) {
            tag.putLong(WARNED, now);
            player.sendSystemMessage(Component.translatable("message.skyrimcraft.orc_warning")
                    .withStyle(ChatFormatting.RED));
        } else if (now - tag.getLongOr(WARNED, now) > 600L) {
            // Ignored warning: warriors come.
            AABB area = player.getBoundingBox().inflate(32);
            // After 600 ticks (30 seconds) of ignoring the warning, warriors and chiefs within 32
            // blocks are set on the player. Orcs that already have a target keep it. This repeats
            // every second while the player stays inside.
            List<SkyrimNpc> orcs = level.getEntitiesOfClass(
                    SkyrimNpc.class, area,
                    n -> n.role() == NpcRole.ORC_WARRIOR
                            || n.role() == NpcRole.ORC_CHIEF);
            for (var orc : orcs) if (orc.getTarget() == null) orc.setTarget(player);
            // Only checks that fall more than 600 and fewer than 640 ticks after the warning show
            // the attack message, so with checks 20 ticks apart it appears about once.
            if (!orcs.isEmpty() && now - tag.getLongOr(WARNED, now) < 640L) {
                player.sendSystemMessage(Component.translatable("message.skyrimcraft.orc_attack")
                        .withStyle(ChatFormatting.DARK_RED));
            }
        }
    }

    /**
     * Trophies accepted for kinship, tried in this order.
     */
    private static Item[] proofs() {
        return new Item[]{ModItems.GIANTS_TOE.get(), ModItems.TROLL_FAT.get(), ModItems.DAEDRA_HEART.get()};
    }

    private static void topics(SkyrimNpc npc, ServerPlayer player,
            List<Dialogue.Option> out) {
        if (npc.role() != NpcRole.ORC_CHIEF) return;
        // Every chat with a chief, even by kin, restarts the one-minute truce that tick checks;
        // kin are then offered nothing more.
        PlayerData.tag(player).putLong(AUDIENCE, player.level().getGameTime());
        if (isKin(player)) return;
        out.add(new Dialogue.Option("blood_kin",
                Component.translatable("dialogue.skyrimcraft.orc_kin_ask"),
                (n, p) -> {
                    // Only the first stack found for the first proof the player holds is used, and
                    // only one item is taken from it.
                    for (Item proof : proofs()) {
                        for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
                            ItemStack s = p.getInventory().getItem(i);
                            if (s.is(proof)) {
                                s.shrink(1);
                                PlayerData.tag(p).putBoolean(KIN, true);
                                PlayerData.tag(p).remove(WARNED);
                                // Orcs within 40 blocks that target this player drop their target,
                                // because tick no longer sets new targets for kin.
                                for (var orc : p.level().getEntitiesOfClass(
                                        SkyrimNpc.class,
                                        p.getBoundingBox().inflate(40), o -> o.getTarget() == p)) orc.setTarget(null);
                                var gift = new ItemStack(ModItems.WEAPONS
                                        .get(SkyrimMaterials.WeaponTier.ORCISH)
                                        .get(SkyrimMaterials.WeaponType.WAR_AXE).get());
                                Items2.give(p, gift);
                                Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.orc_kin_done"));
                                p.sendSystemMessage(Component.translatable("message.skyrimcraft.orc_kin")
                                        .withStyle(ChatFormatting.GOLD));
                                return;
                            }
                        }
                    }
                    // Reached only when the inventory holds none of the proof items.
                    Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.orc_kin_need"));
                }));
    }
}
