// Stand-in for Forge's ServerStartedEvent: a step of the server's life, posted by ServerLifecycleHooks; written from the mod's callers.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class ServerStartedEvent extends ServerLifecycleEvent {
    public static final EventBus<ServerStartedEvent> BUS = EventBus.create(ServerStartedEvent.class);

    public ServerStartedEvent(MinecraftServer server) {
        super(server);
    }
}
