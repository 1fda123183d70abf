package com.ixtaro.skyrimcraft;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import host.Host;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import host.Launcher;

/** One launcher for all tests in this JVM, driven by typed lines as a player would. */
final class Game {
    private static Launcher launcher;

    private Game() {}

    static synchronized Launcher get() {
        if (launcher == null) launcher = Launcher.start();
        return launcher;
    }

    /**
     * Clears what earlier tests left: a dead player is respawned; every entity but the player, the
     * player's inventory, effects and health, its place (0.5, 64, 0.5 facing south, at rest), the
     * screen, the time (day) and the weather.
     * The mod's own player data stays; a test sets what it needs.
     */
    static synchronized Launcher reset() {
        Launcher game = get();
        for (ServerLevel level : game.server.getAllLevels()) {
            for (Entity entity : level.getAllEntitiesList()) {
                if (!(entity instanceof Player)) entity.discard();
            }
            level.setDayTime(1000L);
        }
        ServerPlayer player = game.player;
        // A player that died in an earlier test comes back first, as the respawn button would bring it.
        if (player.isDeadOrDying()) player.respawn();
        if (player.level() != game.server.overworld()) {
            player.teleportTo(game.server.overworld(), 0.5, 64.0, 0.5, java.util.Set.of(), 0.0F, 0.0F, true);
        }
        player.snapTo(0.5, 64.0, 0.5, 0.0F, 0.0F);
        player.setDeltaMovement(net.minecraft.world.phys.Vec3.ZERO);
        player.getInventory().clearContent();
        player.getInventory().setSelectedSlot(0);
        player.removeAllEffects();
        player.setHealth(player.getMaxHealth());
        player.setShiftKeyDown(false);
        game.client.setShiftDown(false);
        type("/weather clear", "tick 1");
        game.client.gui.setScreen(null);
        return game;
    }

    /** Runs the lines and returns what the player was shown while they ran. */
    static synchronized String type(String... lines) {
        Launcher game = get();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream previous = Host.out;
        Host.out = new PrintStream(buffer, true, StandardCharsets.UTF_8);
        try {
            for (String line : lines) game.run(line);
        } finally {
            Host.out = previous;
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }
}
