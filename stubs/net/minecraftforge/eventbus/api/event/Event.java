// Stand-in for EventBus 7's Event: plain marker for every event type; written from the mod's callers.
package net.minecraftforge.eventbus.api.event;

/** Every event type is one of {@link RecordEvent}, {@link MutableEvent} or {@link InheritableEvent}. */
public interface Event {
}
