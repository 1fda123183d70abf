// Stand-in for EventBus 7's bus implementation: a plain sorted listener list; written from the mod's callers.
package net.minecraftforge.eventbus.api.bus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraftforge.eventbus.api.event.Event;
import net.minecraftforge.eventbus.api.listener.EventListener;
import net.minecraftforge.eventbus.api.listener.Priority;

/** One bus: listeners kept sorted by priority (stable for equal priorities). */
@SuppressWarnings({"rawtypes", "unchecked"})
final class EventBusImpl<T extends Event> implements CancellableEventBus {
    private final BusGroup group;
    private final Class<T> type;
    private final boolean cancellable;
    private volatile List<EventListener> listeners = List.of();

    EventBusImpl(BusGroup group, Class<T> type, boolean cancellable) {
        this.group = group;
        this.type = type;
        this.cancellable = cancellable;
    }

    @Override
    public EventListener addListener(byte priority, Consumer listener) {
        return add(new EventListener(type, priority, listener));
    }

    @Override
    public EventListener addListener(byte priority, Predicate listener) {
        if (!cancellable) {
            throw new IllegalStateException("Event type " + type.getName() + " is not cancellable");
        }
        return add(new EventListener(type, priority, listener));
    }

    private synchronized EventListener add(EventListener listener) {
        List<EventListener> copy = new ArrayList<>(listeners);
        int i = 0;
        while (i < copy.size() && copy.get(i).priority() >= listener.priority()) {
            i++;
        }
        copy.add(i, listener);
        listeners = List.copyOf(copy);
        return listener;
    }

    @Override
    public synchronized void removeListener(EventListener listener) {
        List<EventListener> copy = new ArrayList<>(listeners);
        copy.remove(listener);
        listeners = List.copyOf(copy);
    }

    synchronized void clear() {
        listeners = List.of();
    }

    // Only listeners on this exact type's bus run here, whereas EventBus 7 also hands an
    // InheritableEvent to listeners registered for its parent event types, which this stub never
    // does.
    @Override
    public boolean post(Event event) {
        boolean cancelled = false;
        for (EventListener listener : listeners) {
            if (cancelled && listener.priority() != Priority.MONITOR) {
                continue;
            }
            Object body = listener.body();
            if (body instanceof Predicate predicate) {
                if (predicate.test(event) && !cancelled && listener.priority() != Priority.MONITOR) {
                    cancelled = true;
                }
            } else {
                ((Consumer) body).accept(event);
            }
        }
        return cancelled;
    }

    @Override
    public boolean hasListeners() {
        return !listeners.isEmpty();
    }

    @Override
    public String toString() {
        return "EventBus[" + type.getSimpleName() + " in " + group.name() + "]";
    }
}
