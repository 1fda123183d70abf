// Stand-in for the game's network connection between the client and the integrated server in one process.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

/**
 * Plain stand-in (not a Forge class): the one player whose client runs in this process. Messages
 * a client sends arrive on the server with this player as the sender; messages the server sends to
 * this player reach the client's handlers. Messages to other players are encoded and decoded but
 * reach no client. The launcher connects the player before logging it in.
 */
public final class LocalConnection {
    private static volatile ServerPlayer player;
    private static volatile boolean deliverToClient;

    private LocalConnection() {
    }

    /** Connects both ways: the client's messages come from this player, and reach its client. */
    public static void connect(ServerPlayer serverPlayer) {
        connect(serverPlayer, true);
    }

    /**
     * Connects the player; with {@code deliverToClient} false, messages to it are encoded and
     * decoded but no client handler runs (a run without a client).
     */
    public static void connect(ServerPlayer serverPlayer, boolean toClient) {
        player = serverPlayer;
        deliverToClient = toClient;
    }

    public static void disconnect() {
        player = null;
        deliverToClient = false;
    }

    /** Whether messages to the connected player reach client handlers. */
    public static boolean deliversToClient() {
        return deliverToClient;
    }

    /** The connected player, or null. */
    public static ServerPlayer player() {
        return player;
    }

    /** Whether this server player is the one whose client is connected. */
    public static boolean isConnected(ServerPlayer serverPlayer) {
        ServerPlayer p = player;
        return p != null && serverPlayer != null && (p == serverPlayer || p.getUUID().equals(serverPlayer.getUUID()));
    }
}
