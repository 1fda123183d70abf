// Stand-in for Forge's ServerLifecycleHooks: the current server and the server life events; written from the mod's callers.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.fml.ModLoader;

/** The server calls these at each step of its life. */
public final class ServerLifecycleHooks {
    private static volatile MinecraftServer currentServer;

    private ServerLifecycleHooks() {
    }

    /** The running server, or null. */
    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /** Before the levels are made: remembers the server and loads the SERVER configs. */
    public static void handleServerAboutToStart(MinecraftServer server) {
        currentServer = server;
        ModLoader.get().loadServerConfigs();
        ServerAboutToStartEvent.BUS.post(new ServerAboutToStartEvent(server));
    }

    public static void handleServerStarting(MinecraftServer server) {
        currentServer = server;
        ServerStartingEvent.BUS.post(new ServerStartingEvent(server));
    }

    public static void handleServerStarted(MinecraftServer server) {
        ServerStartedEvent.BUS.post(new ServerStartedEvent(server));
    }

    public static void handleServerStopping(MinecraftServer server) {
        ServerStoppingEvent.BUS.post(new ServerStoppingEvent(server));
    }

    /** After the server stopped: posts ServerStoppedEvent, unloads the SERVER configs, forgets the server. */
    public static void handleServerStopped(MinecraftServer server) {
        ServerStoppedEvent.BUS.post(new ServerStoppedEvent(server));
        ModLoader.get().unloadServerConfigs();
        if (currentServer == server) {
            currentServer = null;
        }
    }
}
