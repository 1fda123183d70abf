// Stand-in for EventBus 7's InheritableEvent: plain marker; written from the mod's callers.
package net.minecraftforge.eventbus.api.event;

/** An event type that other event types extend. */
public interface InheritableEvent extends Event {
}
