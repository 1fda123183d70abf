// Stand-in for the game's PathComputationType: which kind of path a block is asked about.
package net.minecraft.world.level.pathfinder;

public enum PathComputationType {
    LAND, WATER, AIR
}
