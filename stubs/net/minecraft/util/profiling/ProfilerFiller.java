// Stand-in for the game's ProfilerFiller: records nothing; written from the callers.
package net.minecraft.util.profiling;

import java.util.function.Supplier;

public interface ProfilerFiller {
    ProfilerFiller EMPTY = new ProfilerFiller() {
    };

    default void startTick() {
    }

    default void endTick() {
    }

    default void push(String name) {
    }

    default void push(Supplier<String> name) {
    }

    default void pop() {
    }

    default void popPush(String name) {
    }

    default void incrementCounter(String name) {
    }
}
