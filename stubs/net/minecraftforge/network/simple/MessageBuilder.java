// Stand-in for Forge's MessageBuilder: declares one message of a SimpleChannel (encoder, decoder, handler); written from the mod's callers.
package net.minecraftforge.network.simple;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.event.network.CustomPayloadEvent;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.SimpleChannel;

public final class MessageBuilder<MSG, BUF extends FriendlyByteBuf> {
    private final SimpleChannel channel;
    private final Class<MSG> type;
    private final int id;
    private final NetworkDirection<BUF> direction;
    private BiConsumer<MSG, BUF> encoder;
    private Function<BUF, MSG> decoder;
    private BiConsumer<MSG, CustomPayloadEvent.Context> consumer;

    public MessageBuilder(SimpleChannel channel, Class<MSG> type, int id, NetworkDirection<BUF> direction) {
        this.channel = channel;
        this.type = type;
        this.id = id;
        this.direction = direction;
    }

    public MessageBuilder<MSG, BUF> encoder(BiConsumer<MSG, BUF> encoder) {
        this.encoder = encoder;
        return this;
    }

    public MessageBuilder<MSG, BUF> decoder(Function<BUF, MSG> decoder) {
        this.decoder = decoder;
        return this;
    }

    /** The handler, run on the receiving side's game thread. */
    public MessageBuilder<MSG, BUF> consumerMainThread(BiConsumer<MSG, CustomPayloadEvent.Context> consumer) {
        this.consumer = consumer;
        return this;
    }

    /** The handler, run as the message arrives (in process: the same as consumerMainThread). */
    public MessageBuilder<MSG, BUF> consumerNetworkThread(BiConsumer<MSG, CustomPayloadEvent.Context> consumer) {
        this.consumer = consumer;
        return this;
    }

    /** Registers the message on the channel. */
    public void add() {
        if (encoder == null || decoder == null) {
            throw new IllegalStateException("Message " + type.getName() + " needs an encoder and a decoder");
        }
        if (consumer == null) {
            throw new IllegalStateException("Message " + type.getName() + " has no handler");
        }
        channel.register(new SimpleChannel.Entry<>(id, type, direction, encoder, decoder, consumer));
    }
}
