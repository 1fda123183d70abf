/*
 * Registers the exploration and quest subsystems, then adds three Forge listeners that pass game
 * events into them. Each post-tick of a server-side player drives Discovery.tick and Quests.tick.
 * Each login calls Discovery.syncKnown and Quests.sync. Each death caused by a server-side player
 * other than the victim reaches Quests.onKill.
 */
package com.ixtaro.skyrimcraft.event;

import com.ixtaro.skyrimcraft.npc.Pickpocket;
import com.ixtaro.skyrimcraft.quest.Quests;
import com.ixtaro.skyrimcraft.world.home.Hearthfire;
import com.ixtaro.skyrimcraft.world.location.Discovery;
import com.ixtaro.skyrimcraft.world.lock.Lockpicking;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

/** Wires the exploration/combat content onto the Forge bus. */
public final class PlacesEvents {
    private PlacesEvents() {}

    public static void register() {
        Discovery.register();
        Lockpicking.register();
        Quests.register();
        Pickpocket.register();
        Hearthfire.register();

        TickEvent.PlayerTickEvent.Post.BUS.addListener(PlacesEvents::onPlayerTick);
        PlayerEvent.PlayerLoggedInEvent.BUS.addListener(PlacesEvents::onLogin);
        LivingDeathEvent.BUS.addListener(PlacesEvents::onDeath);
    }

    private static void onPlayerTick(TickEvent.PlayerTickEvent.Post event) {
        // Client-side player copies fail this check, so the tick logic runs only on the server.
        if (!(event.player() instanceof ServerPlayer player)) {
            return;
        }
        Discovery.tick(player);
        Quests.tick(player);
    }

    private static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            Discovery.syncKnown(player);
            Quests.sync(player);
        }
    }

    private static void onDeath(LivingDeathEvent event) {
        // getEntity is the responsible entity rather than the direct one, so a kill by a player's
        // projectile still counts, and the inequality drops a player killing itself.
        if (event.getSource().getEntity() instanceof ServerPlayer player
                && event.getEntity() != player) {
            Quests.onKill(player, event.getEntity());
        }
    }
}
