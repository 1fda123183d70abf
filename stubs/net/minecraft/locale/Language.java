// Stand-in for the game's Language: English only, read from every assets/*/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.ClasspathFiles;

/**
 * Unlike the game, which builds its instance when the class loads, this stub fills the table on
 * the first getInstance call, checking the volatile field again under the class lock so only one
 * thread loads it; inject replaces the table at any time, and if it runs before the first
 * getInstance, loadDefault never runs.
 */
public class Language {
    public static final String DEFAULT = "en_us";

    private static volatile Language instance;

    private final Map<String, String> entries;

    public Language(Map<String, String> entries) {
        this.entries = entries;
    }

    public static Language getInstance() {
        Language result = instance;
        if (result == null) {
            synchronized (Language.class) {
                if (instance == null) {
                    instance = new Language(loadDefault());
                }
                result = instance;
            }
        }
        return result;
    }

    public static void inject(Language language) {
        instance = language;
    }

    public String getOrDefault(String key) {
        return getOrDefault(key, key);
    }

    public String getOrDefault(String key, String fallback) {
        String value = entries.get(key);
        if (value != null) {
            return value;
        }
        if (fallback.equals(key)) {
            String name = vanillaName(key);
            if (name != null) {
                return name;
            }
        }
        return fallback;
    }

    /**
     * Not the game's: no vanilla en_us.json is on the classpath, so a vanilla name key
     * ("item.minecraft.iron_sword", "entity.minecraft.zombie", "block.minecraft.oak_log"...) reads as
     * its id in title case ("Iron Sword"), "enchantment.level.N" (1-10) as a roman numeral; null for other keys.
     */
    static String vanillaName(String key) {
        String[] parts = key.split("\\.");
        if (parts.length == 3 && parts[0].equals("enchantment") && parts[1].equals("level")) {
            int index = List.of("1", "2", "3", "4", "5", "6", "7", "8", "9", "10").indexOf(parts[2]);
            return index < 0 ? null : List.of("I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X").get(index);
        }
        if (parts.length != 3 || !parts[1].equals("minecraft") || !isVanillaId(parts[0], parts[2])) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        for (String word : parts[2].split("_")) {
            if (word.isEmpty()) {
                continue;
            }
            if (out.length() > 0) {
                out.append(' ');
            }
            out.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return out.length() > 0 ? out.toString() : null;
    }

    public boolean has(String key) {
        return entries.containsKey(key);
    }

    public Map<String, String> entries() {
        return Collections.unmodifiableMap(entries);
    }

    /** Whether the key names a registered thing (so message keys such as "block.minecraft.set_spawn" are left alone). */
    private static boolean isVanillaId(String kind, String path) {
        if (!Identifier.isValidPath(path)) {
            return false;
        }
        Identifier id = Identifier.withDefaultNamespace(path);
        return switch (kind) {
            case "item" -> BuiltInRegistries.ITEM.containsKey(id);
            case "block" -> BuiltInRegistries.BLOCK.containsKey(id);
            case "entity" -> BuiltInRegistries.ENTITY_TYPE.containsKey(id);
            case "effect" -> BuiltInRegistries.MOB_EFFECT.containsKey(id);
            // Enchantment and biome keys pass with no registry lookup, so any valid path under
            // them gets a title-case name.
            case "enchantment", "biome" -> true;
            default -> false;
        };
    }

    /** Reads every assets/NAMESPACE/lang/en_us.json found on the classpath. */
    public static Map<String, String> loadDefault() {
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, List<Path>> file : ClasspathFiles.list("assets").entrySet()) {
            String[] parts = file.getKey().split("/");
            if (parts.length == 3 && parts[1].equals("lang") && parts[2].equals(DEFAULT + ".json")) {
                for (Path path : file.getValue()) {
                    try (Reader in = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                        JsonObject object = JsonParser.parseReader(in).getAsJsonObject();
                        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                            result.putIfAbsent(entry.getKey(), entry.getValue().getAsString());
                        }
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                }
            }
        }
        return result;
    }
}
