// Stand-in for Forge's NetworkDirection: which way a message travels, with its buffer type; written from the mod's callers.
package net.minecraftforge.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;

/** A direction of travel; PLAY messages are written to a {@link RegistryFriendlyByteBuf}. */
public final class NetworkDirection<B extends FriendlyByteBuf> {
    public static final NetworkDirection<RegistryFriendlyByteBuf> PLAY_TO_SERVER = new NetworkDirection<>("PLAY_TO_SERVER", true);
    public static final NetworkDirection<RegistryFriendlyByteBuf> PLAY_TO_CLIENT = new NetworkDirection<>("PLAY_TO_CLIENT", false);

    private final String name;
    private final boolean toServer;

    private NetworkDirection(String name, boolean toServer) {
        this.name = name;
        this.toServer = toServer;
    }

    /** True if the message goes from the client to the server. */
    public boolean isServerbound() {
        return toServer;
    }

    public boolean isClientbound() {
        return !toServer;
    }

    public String name() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
