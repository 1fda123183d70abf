// Stand-in for the game's StreamDecoder: plain; written from the callers.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buffer);
}
