// Stand-in for the game's ColorRGBA: plain; written from the callers.
package net.minecraft.util;

public record ColorRGBA(int rgba) {
    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "0x%08X", rgba);
    }
}
