// Stand-in for the game's ComponentContents: plain; written from the mod's callers.
package net.minecraft.network.chat;

public interface ComponentContents {
    /** Appends this contents' text (keys resolved) to the builder. */
    void appendText(StringBuilder builder);
}
