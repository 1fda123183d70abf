// Stand-in for the game's RegistryDataLoader: builds a world's RegistryAccess from the built-in registries plus
// the data registries read from data/NS/<registry path>/**.json on the classpath.
package net.minecraft.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.WritableRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.packs.ClasspathFiles;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RegistryDataLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger(RegistryDataLoader.class);

    /** The data registries of a world, in vanilla's order. */
    public static final List<ResourceKey<? extends Registry<?>>> WORLDGEN_REGISTRIES = List.of(
            Registries.DIMENSION_TYPE, Registries.BIOME, Registries.CONFIGURED_FEATURE, Registries.PLACED_FEATURE,
            Registries.DAMAGE_TYPE, Registries.ENCHANTMENT, Registries.DIMENSION);

    /** Classes whose static init registers decoders/defaults (others' stand-ins); loaded if present. */
    private static final List<String> DECODER_OWNERS = List.of(
            "net.minecraft.world.level.dimension.BuiltinDimensionTypes",
            "net.minecraft.world.level.dimension.DimensionType",
            "net.minecraft.world.level.biome.Biomes",
            "net.minecraft.world.level.biome.Biome",
            "net.minecraft.world.level.levelgen.feature.ConfiguredFeature",
            "net.minecraft.world.level.levelgen.placement.PlacedFeature",
            "net.minecraft.world.damagesource.DamageTypes",
            "net.minecraft.world.damagesource.DamageType",
            "net.minecraft.world.item.enchantment.Enchantments",
            "net.minecraft.world.item.enchantment.Enchantment");

    private static final Map<ResourceKey<?>, Entry<?>> ENTRIES = new LinkedHashMap<>();

    private RegistryDataLoader() {
    }

    private static final class Entry<T> {
        BiFunction<Identifier, JsonElement, T> decoder;
        final List<Consumer<WritableRegistry<T>>> defaults = new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    private static synchronized <T> Entry<T> entry(ResourceKey<? extends Registry<T>> key) {
        return (Entry<T>) ENTRIES.computeIfAbsent(key, k -> new Entry<T>());
    }

    /** How one JSON file of this data registry becomes a value (the id is namespace:path-below-the-folder). */
    public static synchronized <T> void registerDecoder(ResourceKey<? extends Registry<T>> key,
            BiFunction<Identifier, JsonElement, T> decoder) {
        entry(key).decoder = decoder;
    }

    /** Built-in entries (e.g. vanilla damage types) put in before the data files; a file with the same id wins. */
    public static synchronized <T> void registerDefaults(ResourceKey<? extends Registry<T>> key,
            Consumer<WritableRegistry<T>> bootstrap) {
        entry(key).defaults.add(bootstrap);
    }

    /** Every built-in registry plus one fresh, writable MappedRegistry per data registry, filled from data. */
    public static RegistryAccess.Frozen load() {
        // Reads JSON straight from the classpath through decoders registered on this class, while
        // the game's loader decodes each registry's files with codecs through a resource manager.
        BuiltInRegistries.bootStrap();
        for (String name : DECODER_OWNERS) {
            try {
                Class.forName(name, true, RegistryDataLoader.class.getClassLoader());
            } catch (ClassNotFoundException ignored) {
                // Not written.
            }
        }
        Map<ResourceKey<? extends Registry<?>>, Registry<?>> all = new LinkedHashMap<>();
        BuiltInRegistries.REGISTRY.forEach(r -> all.put(r.key(), r));
        Map<String, List<Path>> files = ClasspathFiles.list("data");
        List<ResourceKey<? extends Registry<?>>> keys = new ArrayList<>(WORLDGEN_REGISTRIES);
        synchronized (RegistryDataLoader.class) {
            for (ResourceKey<?> key : ENTRIES.keySet()) {
                @SuppressWarnings("unchecked")
                ResourceKey<? extends Registry<?>> registryKey = (ResourceKey<? extends Registry<?>>) key;
                if (!keys.contains(registryKey)) {
                    keys.add(registryKey);
                }
            }
        }
        for (ResourceKey<? extends Registry<?>> key : keys) {
            all.put(key, loadOne(cast(key), files));
        }
        return new RegistryAccess.ImmutableRegistryAccess(all).freeze();
    }

    @SuppressWarnings("unchecked")
    private static <T> ResourceKey<? extends Registry<T>> cast(ResourceKey<? extends Registry<?>> key) {
        return (ResourceKey<? extends Registry<T>>) key;
    }

    private static <T> MappedRegistry<T> loadOne(ResourceKey<? extends Registry<T>> key, Map<String, List<Path>> files) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        Entry<T> entry;
        synchronized (RegistryDataLoader.class) {
            entry = entry(key);
        }
        Map<Identifier, T> values = new LinkedHashMap<>();
        MappedRegistry<T> defaults = new MappedRegistry<>(key);
        for (Consumer<WritableRegistry<T>> bootstrap : entry.defaults) {
            bootstrap.accept(defaults);
        }
        defaults.entrySet().forEach(e -> values.put(e.getKey().identifier(), e.getValue()));
        String dir = Registries.elementsDirPath(key) + "/";
        for (Map.Entry<String, List<Path>> file : files.entrySet()) {
            String rel = file.getKey();
            int slash = rel.indexOf('/');
            if (slash < 0 || !rel.endsWith(".json") || !rel.startsWith(dir, slash + 1)) {
                continue;
            }
            Identifier id = Identifier.fromNamespaceAndPath(rel.substring(0, slash),
                    rel.substring(slash + 1 + dir.length(), rel.length() - ".json".length()));
            if (entry.decoder == null) {
                LOGGER.debug("No decoder for {} entry {}", key.identifier(), id);
                continue;
            }
            try (Reader reader = Files.newBufferedReader(file.getValue().get(0), StandardCharsets.UTF_8)) {
                values.put(id, entry.decoder.apply(id, JsonParser.parseReader(reader)));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (RuntimeException e) {
                // The first bad file ends the whole load here, while the game's loader gathers the
                // errors of every file, logs them all and only then fails.
                throw new IllegalStateException("Cannot load " + key.identifier() + " entry " + id + ": " + e, e);
            }
        }
        values.forEach((id, value) -> registry.register(ResourceKey.create(key, id), value, RegistrationInfo.BUILT_IN));
        defaults.addCodeTagsTo(registry);
        return registry;
    }
}
