// Stand-in for Forge's AddReloadListenerEvent: mods add reload listeners for the server's data; written from the mod's callers.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.ReloadableServerResources;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraftforge.eventbus.api.bus.EventBus;
import net.minecraftforge.eventbus.api.event.MutableEvent;

/**
 * Posted when the server (re)loads its data. The poster runs every listener added here over the
 * data on the classpath afterwards (see {@link #getListeners()}).
 */
public final class AddReloadListenerEvent extends MutableEvent {
    public static final EventBus<AddReloadListenerEvent> BUS = EventBus.create(AddReloadListenerEvent.class);

    private final List<PreparableReloadListener> listeners = new ArrayList<>();
    private final ReloadableServerResources serverResources;
    private final RegistryAccess registryAccess;

    public AddReloadListenerEvent(ReloadableServerResources serverResources, RegistryAccess registryAccess) {
        this.serverResources = serverResources;
        this.registryAccess = registryAccess;
    }

    public ReloadableServerResources getServerResources() {
        return serverResources;
    }

    public void addListener(PreparableReloadListener listener) {
        listeners.add(listener);
    }

    public List<PreparableReloadListener> getListeners() {
        return Collections.unmodifiableList(listeners);
    }

    public RegistryAccess getRegistryAccess() {
        return registryAccess;
    }
}
