// Stand-in for the game's RegistryFriendlyByteBuf: a FriendlyByteBuf that knows the registries; written from the callers.
package net.minecraft.network;

import net.minecraft.core.RegistryAccess;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    private final RegistryAccess registryAccess;

    /** An empty, growable buffer. */
    public RegistryFriendlyByteBuf(RegistryAccess registryAccess) {
        this.registryAccess = registryAccess;
    }

    /** Reads what the source buffer holds (shares its bytes). */
    public RegistryFriendlyByteBuf(FriendlyByteBuf source, RegistryAccess registryAccess) {
        super(source);
        this.registryAccess = registryAccess;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }
}
