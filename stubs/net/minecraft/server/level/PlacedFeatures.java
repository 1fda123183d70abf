// Stand-in helper for the game's worldgen data: reads configured features, placed features and Forge add_features biome modifiers from data/ on the classpath.
package net.minecraft.server.level;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.DataFiles;
import net.minecraft.server.packs.ClasspathFiles;
import net.minecraft.world.level.levelgen.feature.Feature;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PlacedFeatures {
    private static final Logger LOGGER = LoggerFactory.getLogger(PlacedFeatures.class);
    /** The game's decoration steps, in the order they run. */
    private static final List<String> STEPS = List.of("raw_generation", "lakes", "local_modifications",
            "underground_structures", "surface_structures", "strongholds", "underground_ores",
            "underground_decoration", "fluid_springs", "vegetal_decoration", "top_layer_modification");

    /** One placed feature added to some biomes. */
    public record Entry(Identifier id, Feature feature, List<JsonObject> placement, int step, Set<Identifier> biomes) {
    }

    private final List<Entry> entries;
    private final Map<Identifier, JsonObject> biomeTags;

    private PlacedFeatures(List<Entry> entries, Map<Identifier, JsonObject> biomeTags) {
        this.entries = entries;
        this.biomeTags = biomeTags;
    }

    public static PlacedFeatures empty() {
        return new PlacedFeatures(List.of(), Map.of());
    }

    public List<Entry> entries() {
        return entries;
    }

    /** The entries whose biomes include the level's biome, in step order. */
    public List<Entry> forLevel(ServerLevel level) {
        // Only the level's single biome is matched, whereas the game picks features from the
        // biomes actually found in the chunk.
        Identifier biome = level.biomeId();
        List<Entry> out = new ArrayList<>();
        for (Entry e : entries) {
            if (e.biomes().contains(biome)) {
                out.add(e);
            }
        }
        return out;
    }

    /** Reads every data/*&#47;forge/biome_modifier/*.json of type forge:add_features with its placed and configured features. */
    public static PlacedFeatures load() {
        Map<String, List<Path>> files = ClasspathFiles.list("data");
        Map<Identifier, JsonObject> configured = DataFiles.read(files, "worldgen/configured_feature");
        Map<Identifier, JsonObject> placed = DataFiles.read(files, "worldgen/placed_feature");
        Map<Identifier, JsonObject> modifiers = DataFiles.read(files, "forge/biome_modifier");
        Map<Identifier, JsonObject> tags = DataFiles.read(files, "tags/worldgen/biome");
        PlacedFeatures result = new PlacedFeatures(new ArrayList<>(), tags);
        for (Map.Entry<Identifier, JsonObject> m : modifiers.entrySet()) {
            JsonObject json = m.getValue();
            String type = json.has("type") ? json.get("type").getAsString() : "";
            if (!type.equals("forge:add_features")) {
                continue;
            }
            Set<Identifier> biomes = result.biomes(json.get("biomes"), new HashSet<>());
            // A missing step defaults to surface_structures and an unknown one becomes
            // raw_generation, while Forge's add_features modifier requires a valid step.
            int step = Math.max(0, STEPS.indexOf(json.has("step") ? json.get("step").getAsString() : "surface_structures"));
            for (JsonElement f : list(json.get("features"))) {
                JsonObject placedJson = f.isJsonObject() ? f.getAsJsonObject() : placed.get(Identifier.parse(f.getAsString()));
                Identifier id = f.isJsonObject() ? m.getKey() : Identifier.parse(f.getAsString());
                if (placedJson == null) {
                    LOGGER.warn("Biome modifier {} names unknown placed feature {}", m.getKey(), f);
                    continue;
                }
                JsonElement featureRef = placedJson.get("feature");
                JsonObject configuredJson = featureRef == null ? null : featureRef.isJsonObject()
                        ? featureRef.getAsJsonObject() : configured.get(Identifier.parse(featureRef.getAsString()));
                Feature feature = configuredJson == null ? null : decode(configuredJson);
                if (feature == null) {
                    LOGGER.warn("Placed feature {} has no usable feature", id);
                    continue;
                }
                List<JsonObject> placement = new ArrayList<>();
                for (JsonElement p : list(placedJson.get("placement"))) {
                    if (p.isJsonObject()) {
                        placement.add(p.getAsJsonObject());
                    }
                }
                result.entries.add(new Entry(id, feature, placement, step, biomes));
            }
        }
        result.entries.sort((a, b) -> Integer.compare(a.step(), b.step()));
        return result;
    }

    /** A configured feature: its type names a codec in the feature type registry; its config (or the object itself) is decoded. */
    @Nullable
    @SuppressWarnings("unchecked")
    private static Feature decode(JsonObject configured) {
        if (!configured.has("type")) {
            return null;
        }
        Identifier type = Identifier.parse(configured.get("type").getAsString());
        MapCodec<? extends Feature> codec = BuiltInRegistries.FEATURE_TYPE.getValue(type);
        if (codec == null) {
            LOGGER.warn("Unknown feature type {}", type);
            return null;
        }
        JsonElement config = configured.has("config") ? configured.get("config") : configured;
        Optional<? extends Feature> feature = codec.codec().parse(JsonOps.INSTANCE, config).result();
        return feature.orElse(null);
    }

    private Set<Identifier> biomes(@Nullable JsonElement spec, Set<Identifier> seenTags) {
        Set<Identifier> out = new HashSet<>();
        for (JsonElement e : list(spec)) {
            String s = e.getAsString();
            if (s.startsWith("#")) {
                Identifier tag = Identifier.parse(s.substring(1));
                if (seenTags.add(tag)) {
                    out.addAll(tagBiomes(tag, seenTags));
                }
            } else {
                out.add(Identifier.parse(s));
            }
        }
        return out;
    }

    /** A biome tag's members: from data when a tag file exists, else the game's overworld/nether/end lists. */
    private Set<Identifier> tagBiomes(Identifier tag, Set<Identifier> seenTags) {
        Set<Identifier> out = new HashSet<>();
        JsonObject json = biomeTags.get(tag);
        if (json != null) {
            // A tag file's values are always merged with the built-in list below, and its replace
            // flag is never read.
            out.addAll(biomes(json.get("values"), seenTags));
        }
        // Built-in members exist only for is_overworld, is_nether and is_end, so any other
        // minecraft biome tag without a tag file in the data has no members, unlike the tags the
        // game ships.
        if (tag.getNamespace().equals("minecraft")) {
            List<String> builtIn = switch (tag.getPath()) {
                case "is_overworld" -> OVERWORLD_BIOMES;
                case "is_nether" -> List.of("nether_wastes", "soul_sand_valley", "crimson_forest", "warped_forest", "basalt_deltas");
                case "is_end" -> List.of("the_end", "end_highlands", "end_midlands", "small_end_islands", "end_barrens");
                default -> List.of();
            };
            for (String b : builtIn) {
                out.add(Identifier.withDefaultNamespace(b));
            }
        }
        return out;
    }

    private static final List<String> OVERWORLD_BIOMES = List.of("plains", "sunflower_plains", "snowy_plains",
            "ice_spikes", "desert", "swamp", "mangrove_swamp", "forest", "flower_forest", "birch_forest",
            "dark_forest", "pale_garden", "old_growth_birch_forest", "old_growth_pine_taiga",
            "old_growth_spruce_taiga", "taiga", "snowy_taiga", "savanna", "savanna_plateau", "windswept_hills",
            "windswept_gravelly_hills", "windswept_forest", "windswept_savanna", "jungle", "sparse_jungle",
            "bamboo_jungle", "badlands", "eroded_badlands", "wooded_badlands", "meadow", "cherry_grove", "grove",
            "snowy_slopes", "frozen_peaks", "jagged_peaks", "stony_peaks", "river", "frozen_river", "beach",
            "snowy_beach", "stony_shore", "warm_ocean", "lukewarm_ocean", "deep_lukewarm_ocean", "ocean",
            "deep_ocean", "cold_ocean", "deep_cold_ocean", "frozen_ocean", "deep_frozen_ocean", "mushroom_fields",
            "dripstone_caves", "lush_caves", "deep_dark");

    private static List<JsonElement> list(@Nullable JsonElement e) {
        List<JsonElement> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) {
            return out;
        }
        if (e.isJsonArray()) {
            for (JsonElement x : (JsonArray) e) {
                out.add(x);
            }
        } else {
            out.add(e);
        }
        return out;
    }
}
