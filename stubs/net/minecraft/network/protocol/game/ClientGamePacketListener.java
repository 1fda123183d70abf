// Stand-in for the game's ClientGamePacketListener: plain; written from the callers.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ClientGamePacketListener extends PacketListener {
}
