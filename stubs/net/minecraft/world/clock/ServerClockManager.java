// Stand-in for the game's ServerClockManager: the server's clocks, each a tick count advanced every game tick; written from the mod's callers.
package net.minecraft.world.clock;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;

public class ServerClockManager {
    private final Map<WorldClock, Instance> clocks = new LinkedHashMap<>();

    public Instance getInstance(Holder<WorldClock> clock) {
        return getInstance(clock.value());
    }

    public Instance getInstance(WorldClock clock) {
        return clocks.computeIfAbsent(clock, c -> new Instance());
    }

    public void setTotalTicks(Holder<WorldClock> clock, long ticks) {
        getInstance(clock).totalTicks = ticks;
    }

    public void setTotalTicks(WorldClock clock, long ticks) {
        getInstance(clock).totalTicks = ticks;
    }

    public void addTicks(Holder<WorldClock> clock, long ticks) {
        getInstance(clock).totalTicks += ticks;
    }

    public void setPaused(Holder<WorldClock> clock, boolean paused) {
        getInstance(clock).paused = paused;
    }

    /** One game tick: every running clock advances by one. */
    public void tick() {
        for (Instance i : clocks.values()) {
            if (!i.paused) {
                i.totalTicks++;
            }
        }
    }

    public static final class Instance {
        private long totalTicks;
        private boolean paused;

        public long totalTicks() {
            return totalTicks;
        }

        public boolean paused() {
            return paused;
        }
    }
}
