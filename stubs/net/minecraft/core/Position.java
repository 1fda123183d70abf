// Stand-in for the game's Position: plain; written from the callers.
package net.minecraft.core;

public interface Position {
    double x();

    double y();

    double z();
}
