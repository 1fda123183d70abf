/*
 * Carries a client action as a kind string plus an NBT compound and routes it on the server to the
 * handler registered under that kind. register fills the shared static map, and handle, called
 * from the channel consumer, looks the kind up and silently drops kinds with no handler.
 */
package com.ixtaro.skyrimcraft.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

/**
 * Client -> server NBT action, dispatched by kind to registered server handlers.
 */
public record ActionMessage(String kind, CompoundTag data) {

    public static final Map<String, BiConsumer<ServerPlayer, CompoundTag>> SERVER_HANDLERS = new HashMap<>();

    public static void encode(ActionMessage msg, RegistryFriendlyByteBuf buf) {
        buf.writeUtf(msg.kind);
        buf.writeNbt(msg.data);
    }

    public static ActionMessage decode(RegistryFriendlyByteBuf buf) {
        String kind = buf.readUtf(64);
        // Reading caps the kind at 64 characters and the NBT at 1 << 16 (65536) accounted bytes; a
        // null tag becomes an empty compound, so handlers never receive null data.
        CompoundTag tag = (CompoundTag) buf.readNbt(NbtAccounter.create(1 << 16));
        return new ActionMessage(kind, tag == null ? new CompoundTag() : tag);
    }

    public void handle(ServerPlayer player) {
        BiConsumer<ServerPlayer, CompoundTag> handler = SERVER_HANDLERS.get(kind);
        if (handler != null) {
            handler.accept(player, data);
        }
    }

    public static void register(String kind, BiConsumer<ServerPlayer, CompoundTag> handler) {
        SERVER_HANDLERS.put(kind, handler);
    }
}
