// Stand-in for Forge's ServerStartingEvent: a step of the server's life, posted by ServerLifecycleHooks; written from the mod's callers.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class ServerStartingEvent extends ServerLifecycleEvent {
    public static final EventBus<ServerStartingEvent> BUS = EventBus.create(ServerStartingEvent.class);

    public ServerStartingEvent(MinecraftServer server) {
        super(server);
    }
}
