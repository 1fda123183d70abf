// Stand-in for Forge's SimpleChannel: messages by class with ids; a send encodes, decodes and hands the copy to the other side in process; written from the mod's callers.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;
import net.minecraftforge.network.simple.MessageBuilder;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * A channel of messages. {@link #send} writes the message id and the message (its encoder) into a
 * new buffer, reads it back (the decoder), checks that nothing was left unread, and gives the
 * decoded copy to the handler of the receiving side, at once:
 * <ul>
 * <li>to the server: the handler's context has the connected player ({@link LocalConnection}) as sender;</li>
 * <li>to players: the handler runs (client side, no sender) for the connected player if its client
 *     is in process; for other players the message is only encoded and decoded.</li>
 * </ul>
 */
public final class SimpleChannel {
    private final Identifier name;
    private final int protocolVersion;
    private final boolean optional;
    private final Map<Class<?>, Entry<?, ?>> byType = new LinkedHashMap<>();
    private final List<Entry<?, ?>> byId = new ArrayList<>();

    SimpleChannel(Identifier name, int protocolVersion, boolean optional) {
        this.name = name;
        this.protocolVersion = protocolVersion;
        this.optional = optional;
    }

    /** One registered message. */
    public record Entry<M, B extends FriendlyByteBuf>(int id, Class<M> type, NetworkDirection<B> direction,
            BiConsumer<M, B> encoder, Function<B, M> decoder, BiConsumer<M, CustomPayloadEvent.Context> consumer) {
    }

    public Identifier getName() {
        return name;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public boolean isOptional() {
        return optional;
    }

    /** Declares a message; ids follow the order of registration. */
    public synchronized <M, B extends FriendlyByteBuf> MessageBuilder<M, B> messageBuilder(Class<M> type,
            NetworkDirection<B> direction) {
        return new MessageBuilder<>(this, type, byId.size(), direction);
    }

    public synchronized <M, B extends FriendlyByteBuf> MessageBuilder<M, B> messageBuilder(Class<M> type, int id,
            NetworkDirection<B> direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    /** Used by {@link MessageBuilder#add()}. */
    public synchronized void register(Entry<?, ?> entry) {
        if (byType.containsKey(entry.type())) {
            throw new IllegalArgumentException("Message " + entry.type().getName() + " is already registered on " + name);
        }
        for (Entry<?, ?> other : byId) {
            if (other.id() == entry.id()) {
                throw new IllegalArgumentException("Message id " + entry.id() + " is already used on " + name);
            }
        }
        byType.put(entry.type(), entry);
        byId.add(entry);
    }

    /** Sends a message to a target. */
    public void send(Object message, PacketDistributor.PacketTarget target) {
        Entry<?, ?> entry;
        synchronized (this) {
            entry = byType.get(message.getClass());
        }
        if (entry == null) {
            throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on " + name);
        }
        if (entry.direction().isServerbound() != target.isServer()) {
            throw new IllegalArgumentException("Message " + message.getClass().getSimpleName() + " is "
                    + entry.direction() + " and cannot go to " + (target.isServer() ? "the server" : "a client"));
        }
        if (target.isServer()) {
            ServerPlayer sender = LocalConnection.player();
            if (sender == null) {
                throw new IllegalStateException("No connection to a server to send " + message.getClass().getSimpleName());
            }
            Object copy = roundTrip(message);
            deliver(entry, copy, new CustomPayloadEvent.Context(entry.direction(), sender));
        } else {
            for (ServerPlayer player : target.players()) {
                Object copy = roundTrip(message);
                if (LocalConnection.isConnected(player) && LocalConnection.deliversToClient()) {
                    deliver(entry, copy, new CustomPayloadEvent.Context(entry.direction(), null));
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <M> void deliver(Entry<M, ?> entry, Object message, CustomPayloadEvent.Context context) {
        entry.consumer().accept((M) message, context);
        context.setPacketHandled(true);
    }

    /** Encodes the message with its id into a new buffer and decodes it back. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Object roundTrip(Object message) {
        Entry entry;
        synchronized (this) {
            entry = byType.get(message.getClass());
        }
        if (entry == null) {
            throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on " + name);
        }
        RegistryFriendlyByteBuf out = newBuffer();
        out.writeVarInt(entry.id());
        entry.encoder().accept(message, out);
        int id = out.readVarInt();
        Entry decoding;
        synchronized (this) {
            decoding = byId.stream().filter(e -> e.id() == id).findFirst().orElse(null);
        }
        if (decoding == null) {
            throw new IllegalStateException("Unknown message id " + id + " on " + name);
        }
        Object decoded = decoding.decoder().apply(out);
        if (out.readableBytes() > 0) {
            throw new IllegalStateException("Message " + message.getClass().getSimpleName() + " was larger than expected: "
                    + out.readableBytes() + " bytes left after decoding");
        }
        return decoded;
    }

    private static RegistryFriendlyByteBuf newBuffer() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        RegistryAccess access = server != null ? server.registryAccess() : RegistryAccess.EMPTY;
        return new RegistryFriendlyByteBuf(access);
    }

    @Override
    public String toString() {
        return "SimpleChannel[" + name + "]";
    }
}
