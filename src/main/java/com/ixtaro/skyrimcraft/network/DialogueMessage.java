/*
 * Describes one dialogue view for the client: an NPC id, name, title, body text and a list of
 * choice lines. encode and decode must handle the fields in the same order. applyClient forwards
 * the decoded message to clientHandler, which does nothing until client code replaces it. CLOSE
 * has npcId -1, empty components and no lines, and is the message that closes the view.
 */
package com.ixtaro.skyrimcraft.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;

/**
 * Renders the Skyrim-style dialogue view on the client. {@code npcId < 0} closes it.
 */
public record DialogueMessage(int npcId, Component name, Component title,
                              Component text, List<DialogueMessage.Line> lines) {

    /**
     * Pairs a plain-string choice key with the component shown for it; DialogueChoice carries a
     * key string of the same kind back to the server.
     */
    public record Line(String key, Component label) {
    }

    public static final DialogueMessage CLOSE =
            new DialogueMessage(-1, Component.empty(), Component.empty(), Component.empty(), List.of());

    public static void encode(DialogueMessage msg, RegistryFriendlyByteBuf buf) {
        buf.writeVarInt(msg.npcId);
        ComponentSerialization.TRUSTED_STREAM_CODEC.encode(buf, msg.name);
        ComponentSerialization.TRUSTED_STREAM_CODEC.encode(buf, msg.title);
        ComponentSerialization.TRUSTED_STREAM_CODEC.encode(buf, msg.text);
        // The count goes before the lines so decode knows how many key/label pairs follow; zero is
        // valid, as in CLOSE.
        buf.writeVarInt(msg.lines.size());
        for (Line line : msg.lines) {
            buf.writeUtf(line.key);
            ComponentSerialization.TRUSTED_STREAM_CODEC.encode(buf, line.label);
        }
    }

    public static DialogueMessage decode(RegistryFriendlyByteBuf buf) {
        int id = buf.readVarInt();
        Component name = ComponentSerialization.TRUSTED_STREAM_CODEC.decode(buf);
        Component title = ComponentSerialization.TRUSTED_STREAM_CODEC.decode(buf);
        Component text = ComponentSerialization.TRUSTED_STREAM_CODEC.decode(buf);
        int n = buf.readVarInt();
        List<Line> lines = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            lines.add(new Line(buf.readUtf(), ComponentSerialization.TRUSTED_STREAM_CODEC.decode(buf)));
        }
        return new DialogueMessage(id, name, title, text, lines);
    }

    /** Client hook, assigned at runtime. */
    public static Consumer<DialogueMessage> clientHandler = msg -> { };

    public void applyClient() {
        clientHandler.accept(this);
    }
}
