// Stand-in for the game's ContainerListener: told when a SimpleContainer changes; written from the mod's callers.
package net.minecraft.world;

public interface ContainerListener {
    void containerChanged(Container container);
}
