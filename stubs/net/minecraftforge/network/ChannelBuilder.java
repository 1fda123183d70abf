// Stand-in for Forge's ChannelBuilder: builds a SimpleChannel by name and protocol version; written from the mod's callers.
package net.minecraftforge.network;

import net.minecraft.resources.Identifier;

public final class ChannelBuilder {
    private final Identifier name;
    private int protocolVersion;
    private boolean optional;

    private ChannelBuilder(Identifier name) {
        this.name = name;
    }

    public static ChannelBuilder named(Identifier name) {
        return new ChannelBuilder(name);
    }

    public static ChannelBuilder named(String namespace, String path) {
        return named(Identifier.fromNamespaceAndPath(namespace, path));
    }

    public ChannelBuilder networkProtocolVersion(int version) {
        this.protocolVersion = version;
        return this;
    }

    /** The channel is not needed on the other side. */
    public ChannelBuilder optional() {
        this.optional = true;
        return this;
    }

    /** Client and server in one process always agree on the version. */
    public ChannelBuilder acceptedVersions(Object versionTest) {
        return this;
    }

    public ChannelBuilder clientAcceptedVersions(Object versionTest) {
        return this;
    }

    public ChannelBuilder serverAcceptedVersions(Object versionTest) {
        return this;
    }

    public SimpleChannel simpleChannel() {
        return new SimpleChannel(name, protocolVersion, optional);
    }
}
