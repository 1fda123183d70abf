package com.ixtaro.skyrimcraft.world;

import com.ixtaro.skyrimcraft.entity.DragonEntity;
import com.ixtaro.skyrimcraft.event.CommonEvents;
import com.ixtaro.skyrimcraft.magic.Allies;
import com.ixtaro.skyrimcraft.quest.Quests;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Shared rewards between players: others near a player's kill get quest kill credit, and
 * anyone who hurt a dragon counts as a helper and absorbs its soul when it dies.
 */
public final class Party {
    private Party() {}

    private static final String HELPERS = "skyrim_helpers";
    private static final double SHARE = 32.0;

    public static void register() {
        LivingHurtEvent.BUS.addListener(e -> {
            if (e.getEntity() instanceof DragonEntity dragon && e.getSource().getEntity() instanceof ServerPlayer p) {
                // Helpers are UUID-string keys, so repeat hits by one player collapse into one
                // entry. The set lives in the dragon's persistent data.
                CompoundTag helpers = dragon.getPersistentData().getCompoundOrEmpty(HELPERS);
                helpers.putBoolean(p.getUUID().toString(), true);
                dragon.getPersistentData().put(HELPERS, helpers);
            }
            // Returning false lets the damage go through.
            return false;
        });
        LivingDeathEvent.BUS.addListener(Party::onDeath);
    }

    private static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity().level() instanceof ServerLevel level)) return;
        LivingEntity victim = event.getEntity();
        // Shared quest credit: other living players near the victim count the kill too.
        ServerPlayer killer = event.getSource().getEntity() instanceof ServerPlayer p ? p : null;
        if (killer != null) {
            for (ServerPlayer other : level.players()) {
                // The killer is excluded here. Other players must be alive and within SHARE blocks
                // of the victim.
                if (other != killer && other.isAlive() && other.distanceTo(victim) <= SHARE) {
                    Quests.onKill(other, victim);
                }
            }
        }
        // Dragon souls for every other helper nearby; summoned, skeletal and World-Eater dragons give none.
        if (!(victim instanceof DragonEntity dragon) || Allies.isSummoned(victim)
                || dragon.variant() == DragonEntity.Variant.SKELETAL || dragon.variant() == DragonEntity.Variant.WORLD_EATER) return;
        // The absorber is the killer, or else the nearest player within 96 blocks. It is left out
        // of the helper loop.
        Player absorber = killer != null ? killer : level.getNearestPlayer(victim, 96.0);
        CompoundTag helpers = dragon.getPersistentData().getCompoundOrEmpty(HELPERS);
        for (String id : helpers.keySet()) {
            try {
                ServerPlayer helper = level.getServer().getPlayerList().getPlayer(UUID.fromString(id));
                // Offline helpers, helpers in another dimension, and helpers farther than 128
                // blocks get no soul.
                if (helper == null || helper == absorber || helper.level() != level
                        || helper.distanceTo(victim) > 128) continue;
                CommonEvents.absorbDragonSoul(level, victim, helper);
            } catch (IllegalArgumentException ignored) {}
        }
    }
}
