// Stand-in for EventBus 7's Priority: plain listener priorities; written from the mod's callers.
package net.minecraftforge.eventbus.api.listener;

/** Listener priorities: higher runs first. */
public final class Priority {
    public static final byte HIGHEST = Byte.MAX_VALUE;
    public static final byte HIGH = 64;
    public static final byte NORMAL = 0;
    public static final byte LOW = -64;
    public static final byte LOWEST = Byte.MIN_VALUE + 1;
    /** Runs last and sees the final state; such listeners should not change the event. */
    public static final byte MONITOR = Byte.MIN_VALUE;

    private Priority() {
    }
}
