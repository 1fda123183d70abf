// Stand-in for EventBus 7's BusGroup: a named set of buses, one per event type; written from the mod's callers.
package net.minecraftforge.eventbus.api.bus;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.eventbus.api.event.Event;

/**
 * A named group of event buses. {@link #DEFAULT} holds the static {@code BUS} of every event
 * type; each mod gets its own group (the "mod bus group") for loading events such as RegisterEvent.
 */
public final class BusGroup {
    public static final BusGroup DEFAULT = new BusGroup("default");

    private final String name;
    private final Map<Class<?>, EventBus<?>> buses = new LinkedHashMap<>();

    private BusGroup(String name) {
        this.name = name;
    }

    public static BusGroup create(String name) {
        return new BusGroup(name);
    }

    public String name() {
        return name;
    }

    /** Removes every listener of every bus of this group. */
    public synchronized void dispose() {
        for (EventBus<?> bus : buses.values()) {
            ((EventBusImpl<?>) bus).clear();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    synchronized <T, B extends EventBus<?>> B getOrCreate(Class<T> type, boolean cancellable) {
        EventBus<?> bus = buses.get(type);
        if (bus == null) {
            bus = new EventBusImpl(this, (Class<? extends Event>) type, cancellable);
            buses.put(type, bus);
        }
        return (B) bus;
    }

    @Override
    public String toString() {
        return "BusGroup[" + name + "]";
    }
}
