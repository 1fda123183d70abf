// Stand-in for the game's StreamEncoder: plain; written from the callers.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamEncoder<O, T> {
    void encode(O buffer, T value);
}
