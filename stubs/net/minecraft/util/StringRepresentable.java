// Stand-in for the game's StringRepresentable: plain; written from the mod's callers.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
