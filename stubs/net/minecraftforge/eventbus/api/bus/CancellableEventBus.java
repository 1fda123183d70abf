// Stand-in for EventBus 7's CancellableEventBus: listeners may be Predicates that cancel by returning true; written from the mod's callers.
package net.minecraftforge.eventbus.api.bus;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraftforge.eventbus.api.event.Event;
import net.minecraftforge.eventbus.api.event.characteristic.Cancellable;
import net.minecraftforge.eventbus.api.listener.EventListener;
import net.minecraftforge.eventbus.api.listener.Priority;

/**
 * The bus of a cancellable event type. A {@code Predicate} listener that returns true cancels the
 * event: later listeners (except monitors) are skipped and {@link #post} returns true.
 */
public interface CancellableEventBus<T extends Event & Cancellable> extends EventBus<T> {

    static <T extends Event & Cancellable> CancellableEventBus<T> create(Class<T> type) {
        return create(BusGroup.DEFAULT, type);
    }

    static <T extends Event & Cancellable> CancellableEventBus<T> create(BusGroup group, Class<T> type) {
        return group.getOrCreate(type, true);
    }

    default EventListener addListener(Predicate<T> listener) {
        return addListener(Priority.NORMAL, listener);
    }

    EventListener addListener(byte priority, Predicate<T> listener);

    /** A plain listener that always cancels (if {@code alwaysCancelling}) or never does. */
    default EventListener addListener(boolean alwaysCancelling, Consumer<T> listener) {
        return addListener(Priority.NORMAL, alwaysCancelling, listener);
    }

    default EventListener addListener(byte priority, boolean alwaysCancelling, Consumer<T> listener) {
        if (!alwaysCancelling) {
            return addListener(priority, listener);
        }
        return addListener(priority, (Predicate<T>) event -> {
            listener.accept(event);
            return true;
        });
    }
}
