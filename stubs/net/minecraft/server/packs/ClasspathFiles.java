// Stand-in helper for the game's packs: lists the files under assets/ or data/ in every classpath root.
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public final class ClasspathFiles {
    private ClasspathFiles() {
    }

    /**
     * Every regular file under the top directory (e.g. "assets", "data") in every classpath root, keyed by its
     * path below that directory ("skyrimcraft/lang/en_us.json"). A later root does not replace an earlier one.
     */
    public static Map<String, List<Path>> list(String top) {
        Map<String, List<Path>> result = new LinkedHashMap<>();
        for (Path dir : roots(top)) {
            try (Stream<Path> files = Files.walk(dir)) {
                for (Path file : files.filter(Files::isRegularFile).sorted().toList()) {
                    String rel = dir.relativize(file).toString().replace('\\', '/');
                    result.computeIfAbsent(rel, k -> new ArrayList<>()).add(file);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return result;
    }

    /** The top directory in every classpath root that has it. */
    public static List<Path> roots(String top) {
        List<Path> paths = new ArrayList<>();
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) {
                loader = ClasspathFiles.class.getClassLoader();
            }
            Enumeration<URL> found = loader.getResources(top);
            while (found.hasMoreElements()) {
                URI uri = found.nextElement().toURI();
                Path path;
                if ("jar".equals(uri.getScheme())) {
                    String text = uri.toString();
                    URI jar = URI.create(text.substring(0, text.indexOf("!/")));
                    FileSystem fs;
                    try {
                        fs = FileSystems.getFileSystem(jar);
                    } catch (FileSystemNotFoundException e) {
                        fs = FileSystems.newFileSystem(jar, Map.of());
                    }
                    path = fs.getPath("/" + top);
                } else {
                    path = Path.of(uri);
                }
                if (Files.isDirectory(path) && !paths.contains(path)) {
                    paths.add(path);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot list " + top + " on the classpath", e);
        }
        return paths;
    }
}
