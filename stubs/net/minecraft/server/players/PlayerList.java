// Stand-in for the game's PlayerList: the server's logged-in players; login and logout fire Forge's events.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.jetbrains.annotations.Nullable;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /**
     * A player joins: added to the list and to its level (EntityJoinLevelEvent), then
     * PlayerLoggedInEvent is posted.
     */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        ServerLevel level = player.level();
        level.addNewPlayer(player);
        PlayerEvent.PlayerLoggedInEvent.BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** A player leaves: PlayerLoggedOutEvent, then dropped from its level and the list. */
    public void remove(ServerPlayer player) {
        if (!players.contains(player)) {
            return;
        }
        PlayerEvent.PlayerLoggedOutEvent.BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.level().removePlayerImmediately(player, net.minecraft.world.entity.Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        players.remove(player);
    }

    public void removeAll() {
        for (ServerPlayer p : new ArrayList<>(players)) {
            remove(p);
        }
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    @Nullable
    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer p : players) {
            if (p.getUUID().equals(uuid)) {
                return p;
            }
        }
        return null;
    }

    @Nullable
    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) {
            if (p.getGameProfile().name().equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    public int getPlayerCount() {
        return players.size();
    }

    public int getMaxPlayers() {
        return 8;
    }

    public String[] getPlayerNamesArray() {
        String[] names = new String[players.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = players.get(i).getGameProfile().name();
        }
        return names;
    }

    /** Sends the message to every player (as a system message, or in the action bar when overlay). */
    public void broadcastSystemMessage(Component message, boolean overlay) {
        for (ServerPlayer p : new ArrayList<>(players)) {
            if (overlay) {
                p.displayClientMessage(message, true);
            } else {
                p.sendSystemMessage(message);
            }
        }
    }
}
