// Stand-in for the game's QuartPos: 4-block biome cells; written from the mod's callers.
package net.minecraft.core;

public final class QuartPos {
    public static final int BITS = 2;
    public static final int SIZE = 4;
    public static final int MASK = 3;

    private QuartPos() {
    }

    public static int fromBlock(int coord) {
        return coord >> BITS;
    }

    public static int quartLocal(int coord) {
        return coord & MASK;
    }

    public static int toBlock(int coord) {
        return coord << BITS;
    }

    public static int fromSection(int coord) {
        return coord << BITS;
    }

    public static int toSection(int coord) {
        return coord >> BITS;
    }
}
