// Stand-in for the game's ResourceProvider: plain; written from the callers.
package net.minecraft.server.packs.resources;

import java.util.Optional;
import net.minecraft.resources.Identifier;

public interface ResourceProvider {
    Optional<Resource> getResource(Identifier id);
}
