// Stand-in for EventBus 7's MutableEvent: plain base class of mutable events; written from the mod's callers.
package net.minecraftforge.eventbus.api.event;

/** Base of the events whose fields listeners may change. */
public abstract class MutableEvent implements InheritableEvent {
    protected MutableEvent() {
    }
}
