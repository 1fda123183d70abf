// Stand-in for the game's CommandBuildContext: plain; written from the callers.
package net.minecraft.commands;

public interface CommandBuildContext {
    CommandBuildContext EMPTY = new CommandBuildContext() {
    };
}
