// Stand-in for EventBus 7's EventBus: listeners by priority, post in order; written from the mod's callers.
package net.minecraftforge.eventbus.api.bus;

import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.event.Event;
import net.minecraftforge.eventbus.api.listener.EventListener;
import net.minecraftforge.eventbus.api.listener.Priority;

/** The bus of one event type within one {@link BusGroup}. */
public interface EventBus<T extends Event> {

    static <T extends Event> EventBus<T> create(Class<T> type) {
        return create(BusGroup.DEFAULT, type);
    }

    static <T extends Event> EventBus<T> create(BusGroup group, Class<T> type) {
        return group.getOrCreate(type, false);
    }

    default EventListener addListener(Consumer<T> listener) {
        return addListener(Priority.NORMAL, listener);
    }

    EventListener addListener(byte priority, Consumer<T> listener);

    void removeListener(EventListener listener);

    /**
     * Gives the event to every listener, highest priority first.
     *
     * @return true if a listener cancelled it (only on a {@link CancellableEventBus})
     */
    boolean post(T event);

    /** Posts the event and returns it. */
    default T fire(T event) {
        post(event);
        return event;
    }

    boolean hasListeners();
}
