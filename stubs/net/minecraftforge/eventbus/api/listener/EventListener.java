// Stand-in for EventBus 7's EventListener: the handle returned by addListener; written from the mod's callers.
package net.minecraftforge.eventbus.api.listener;

/** A registered listener; pass it to {@code EventBus.removeListener} to remove it. */
public final class EventListener {
    private final Class<?> eventType;
    private final byte priority;
    private final Object body;

    public EventListener(Class<?> eventType, byte priority, Object body) {
        this.eventType = eventType;
        this.priority = priority;
        this.body = body;
    }

    public Class<?> eventType() {
        return eventType;
    }

    public byte priority() {
        return priority;
    }

    /** A {@code Consumer} or, on a cancellable bus, a {@code Predicate}. */
    public Object body() {
        return body;
    }
}
