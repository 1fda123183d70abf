// Stand-in for Forge's ServerLifecycleEvent: base of the server life events; written from the mod's callers.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.event.MutableEvent;

public abstract class ServerLifecycleEvent extends MutableEvent {
    protected final MinecraftServer server;

    protected ServerLifecycleEvent(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }
}
