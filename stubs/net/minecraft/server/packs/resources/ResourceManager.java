// Stand-in for the game's ResourceManager: plain; written from the mod's callers.
package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;

public interface ResourceManager extends ResourceProvider {
    Set<String> getNamespaces();

    List<Resource> getResourceStack(Identifier id);

    /** Files under every namespace's folder: id = namespace:folder/rest.json. */
    Map<Identifier, Resource> listResources(String folder, Predicate<Identifier> filter);

    Map<Identifier, List<Resource>> listResourceStacks(String folder, Predicate<Identifier> filter);

    default Stream<String> listPacks() {
        return Stream.of("classpath");
    }
}
