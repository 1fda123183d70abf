// Stand-in for Forge's ServerAboutToStartEvent: a step of the server's life, posted by ServerLifecycleHooks; written from the mod's callers.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class ServerAboutToStartEvent extends ServerLifecycleEvent {
    public static final EventBus<ServerAboutToStartEvent> BUS = EventBus.create(ServerAboutToStartEvent.class);

    public ServerAboutToStartEvent(MinecraftServer server) {
        super(server);
    }
}
