// Stand-in for the game's Packet: nothing is sent; written from the callers.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
}
