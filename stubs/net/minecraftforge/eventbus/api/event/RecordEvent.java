// Stand-in for EventBus 7's RecordEvent: plain marker for record events; written from the mod's callers.
package net.minecraftforge.eventbus.api.event;

/** An event that is a record (immutable). */
public interface RecordEvent extends Event {
}
