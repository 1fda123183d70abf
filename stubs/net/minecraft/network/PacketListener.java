// Stand-in for the game's PacketListener: plain; written from the callers.
package net.minecraft.network;

public interface PacketListener {
}
