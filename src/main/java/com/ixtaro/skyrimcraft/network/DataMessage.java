/*
 * Carries server-to-client data as a kind string plus an NBT compound. On the client it passes the
 * data to the consumer registered under that kind in CLIENT_HANDLERS, and drops kinds with no
 * consumer.
 */
package com.ixtaro.skyrimcraft.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.network.RegistryFriendlyByteBuf;

/**
 * Server -> client NBT data packet, dispatched by kind to registered client handlers.
 */
public record DataMessage(String kind, CompoundTag data) {

    public static final Map<String, Consumer<CompoundTag>> CLIENT_HANDLERS = new HashMap<>();

    public static void encode(DataMessage msg, RegistryFriendlyByteBuf buf) {
        buf.writeUtf(msg.kind);
        buf.writeNbt(msg.data);
    }

    public static DataMessage decode(RegistryFriendlyByteBuf buf) {
        String kind = buf.readUtf();
        // The NBT budget is 1 << 22 (4194304) accounted bytes, far above the 65536 that
        // ActionMessage allows, and the kind uses readUtf's default length limit.
        CompoundTag tag = (CompoundTag) buf.readNbt(NbtAccounter.create(1 << 22));
        return new DataMessage(kind, tag == null ? new CompoundTag() : tag);
    }

    public void applyClient() {
        Consumer<CompoundTag> handler = CLIENT_HANDLERS.get(kind);
        if (handler != null) {
            handler.accept(data);
        }
    }
}
