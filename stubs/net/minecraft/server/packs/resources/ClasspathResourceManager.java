// Stand-in for the game's resource manager: data/ (or assets/) files found on the classpath.
package net.minecraft.server.packs.resources;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.ClasspathFiles;

public class ClasspathResourceManager implements ResourceManager {
    private final Map<String, List<Path>> files;

    /** Over data/ (the server's resources). */
    public ClasspathResourceManager() {
        this("data");
    }

    /** Over "data" or "assets". */
    public ClasspathResourceManager(String top) {
        this.files = ClasspathFiles.list(top);
    }

    private static Identifier idOf(String rel) {
        int slash = rel.indexOf('/');
        return slash < 0 ? null : Identifier.tryBuild(rel.substring(0, slash), rel.substring(slash + 1));
    }

    @Override
    public Set<String> getNamespaces() {
        Set<String> result = new LinkedHashSet<>();
        for (String rel : files.keySet()) {
            int slash = rel.indexOf('/');
            if (slash > 0) {
                result.add(rel.substring(0, slash));
            }
        }
        return result;
    }

    @Override
    public Optional<Resource> getResource(Identifier id) {
        List<Resource> stack = getResourceStack(id);
        // Takes the first path, from the earliest classpath root, where the game's resource
        // manager returns the resource from the highest-priority pack, the last one in its stack.
        return stack.isEmpty() ? Optional.empty() : Optional.of(stack.get(0));
    }

    @Override
    public List<Resource> getResourceStack(Identifier id) {
        List<Resource> result = new ArrayList<>();
        for (Path path : files.getOrDefault(id.getNamespace() + "/" + id.getPath(), List.of())) {
            result.add(new Resource("classpath", path));
        }
        return result;
    }

    @Override
    public Map<Identifier, Resource> listResources(String folder, Predicate<Identifier> filter) {
        Map<Identifier, Resource> result = new TreeMap<>();
        // Keeps the first resource of each stack in the same way.
        listResourceStacks(folder, filter).forEach((id, stack) -> result.put(id, stack.get(0)));
        return result;
    }

    @Override
    public Map<Identifier, List<Resource>> listResourceStacks(String folder, Predicate<Identifier> filter) {
        Map<Identifier, List<Resource>> result = new TreeMap<>();
        String prefix = folder.endsWith("/") ? folder : folder + "/";
        for (Map.Entry<String, List<Path>> entry : files.entrySet()) {
            Identifier id = idOf(entry.getKey());
            if (id == null || !id.getPath().startsWith(prefix) || !filter.test(id)) {
                continue;
            }
            List<Resource> stack = new ArrayList<>();
            for (Path path : entry.getValue()) {
                stack.add(new Resource("classpath", path));
            }
            result.put(id, stack);
        }
        return result;
    }
}
