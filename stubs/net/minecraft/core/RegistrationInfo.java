// Stand-in for the game's RegistrationInfo: plain; written from the callers.
package net.minecraft.core;

public record RegistrationInfo(java.util.Optional<String> knownPackInfo, com.mojang.serialization.Lifecycle lifecycle) {
    public static final RegistrationInfo BUILT_IN =
            new RegistrationInfo(java.util.Optional.empty(), com.mojang.serialization.Lifecycle.stable());
}
