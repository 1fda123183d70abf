// Stand-in for the game's HolderOwner: plain; written from the callers.
package net.minecraft.core;

public interface HolderOwner<T> {
    default boolean canSerializeIn(HolderOwner<T> owner) {
        return owner == this;
    }
}
