// Stand-in helper: reads the data JSON files of one kind (data/<ns>/<kind>/<path>.json) from the classpath.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.ClasspathFiles;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DataFiles {
    private static final Logger LOGGER = LoggerFactory.getLogger(DataFiles.class);

    private DataFiles() {
    }

    public static Map<Identifier, JsonObject> read(String kind) {
        return read(ClasspathFiles.list("data"), kind);
    }

    /** data/&lt;ns&gt;/&lt;kind&gt;/&lt;path&gt;.json as id ns:path to its object (the first on the classpath wins). */
    public static Map<Identifier, JsonObject> read(Map<String, List<Path>> files, String kind) {
        Map<Identifier, JsonObject> out = new LinkedHashMap<>();
        for (Map.Entry<String, List<Path>> f : files.entrySet()) {
            String rel = f.getKey();
            int slash = rel.indexOf('/');
            if (slash < 0 || !rel.endsWith(".json")) {
                continue;
            }
            String ns = rel.substring(0, slash);
            String rest = rel.substring(slash + 1);
            if (!rest.startsWith(kind + "/")) {
                continue;
            }
            String path = rest.substring(kind.length() + 1, rest.length() - ".json".length());
            try {
                JsonElement json = JsonParser.parseString(Files.readString(f.getValue().get(0)));
                if (json.isJsonObject()) {
                    out.putIfAbsent(Identifier.fromNamespaceAndPath(ns, path), json.getAsJsonObject());
                }
            } catch (IOException | RuntimeException e) {
                LOGGER.warn("Cannot read data file {}", rel, e);
            }
        }
        return out;
    }
}
