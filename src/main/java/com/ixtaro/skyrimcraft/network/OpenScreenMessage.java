/*
 * Carries a screen id and one extra int to the client as two var-ints, read back in the order they
 * were written. applyClient passes the pair to clientHandler, which ignores it until another
 * handler is assigned.
 */
package com.ixtaro.skyrimcraft.network;

import java.util.function.BiConsumer;

import net.minecraft.network.RegistryFriendlyByteBuf;

public record OpenScreenMessage(int screen, int data) {

    public static final int RACE = 0;
    public static final int MAP = 1;
    public static final int JOURNAL = 2;

    public static void encode(OpenScreenMessage msg, RegistryFriendlyByteBuf buf) {
        buf.writeVarInt(msg.screen);
        buf.writeVarInt(msg.data);
    }

    public static OpenScreenMessage decode(RegistryFriendlyByteBuf buf) {
        return new OpenScreenMessage(buf.readVarInt(), buf.readVarInt());
    }

    public static BiConsumer<Integer, Integer> clientHandler = (screen, data) -> {};

    public void applyClient() {
        clientHandler.accept(screen, data);
    }
}
