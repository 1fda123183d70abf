// Stand-in for the game's Profiler: a profiler that records nothing.
package net.minecraft.util.profiling;

public final class Profiler {
    private Profiler() {
    }

    public static ProfilerFiller get() {
        return ProfilerFiller.EMPTY;
    }
}
