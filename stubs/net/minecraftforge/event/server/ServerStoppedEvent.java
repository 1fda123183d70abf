// Stand-in for Forge's ServerStoppedEvent: a step of the server's life, posted by ServerLifecycleHooks; written from the mod's callers.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class ServerStoppedEvent extends ServerLifecycleEvent {
    public static final EventBus<ServerStoppedEvent> BUS = EventBus.create(ServerStoppedEvent.class);

    public ServerStoppedEvent(MinecraftServer server) {
        super(server);
    }
}
