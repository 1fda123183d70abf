// Stand-in for EventBus 7's Cancellable: plain marker for events that listeners may cancel; written from the mod's callers.
package net.minecraftforge.eventbus.api.event.characteristic;

import net.minecraftforge.eventbus.api.event.Event;

/** Posted on a {@code CancellableEventBus}; a listener cancels by returning true. */
public interface Cancellable extends Event {
}
