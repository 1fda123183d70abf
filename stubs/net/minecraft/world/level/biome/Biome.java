// Stand-in for the game's Biome: climate only (temperature, downfall, precipitation); read from data JSON or a small table of vanilla values.
package net.minecraft.world.level.biome;

import com.google.gson.JsonObject;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryDataLoader;

public class Biome {
    /** Temperatures of common vanilla biomes, for worlds whose biome has no data file. */
    private static final Map<String, Float> VANILLA_TEMPERATURES = Map.ofEntries(
            Map.entry("plains", 0.8F), Map.entry("sunflower_plains", 0.8F), Map.entry("forest", 0.7F),
            Map.entry("flower_forest", 0.7F), Map.entry("birch_forest", 0.6F), Map.entry("dark_forest", 0.7F),
            Map.entry("meadow", 0.5F), Map.entry("cherry_grove", 0.5F), Map.entry("taiga", 0.25F),
            Map.entry("old_growth_pine_taiga", 0.3F), Map.entry("old_growth_spruce_taiga", 0.25F),
            Map.entry("snowy_taiga", -0.5F), Map.entry("snowy_plains", 0.0F), Map.entry("ice_spikes", 0.0F),
            Map.entry("snowy_beach", 0.05F), Map.entry("snowy_slopes", -0.3F), Map.entry("grove", -0.2F),
            Map.entry("frozen_peaks", -0.7F), Map.entry("jagged_peaks", -0.7F), Map.entry("stony_peaks", 1.0F),
            Map.entry("frozen_river", 0.0F), Map.entry("frozen_ocean", 0.0F), Map.entry("deep_frozen_ocean", 0.5F),
            Map.entry("windswept_hills", 0.2F), Map.entry("windswept_gravelly_hills", 0.2F),
            Map.entry("windswept_forest", 0.2F), Map.entry("stony_shore", 0.2F), Map.entry("river", 0.5F),
            Map.entry("ocean", 0.5F), Map.entry("deep_ocean", 0.5F), Map.entry("cold_ocean", 0.5F),
            Map.entry("beach", 0.8F), Map.entry("swamp", 0.8F), Map.entry("mangrove_swamp", 0.8F),
            Map.entry("jungle", 0.95F), Map.entry("desert", 2.0F), Map.entry("savanna", 2.0F),
            Map.entry("badlands", 2.0F), Map.entry("mushroom_fields", 0.9F), Map.entry("dripstone_caves", 0.8F),
            Map.entry("lush_caves", 0.5F), Map.entry("deep_dark", 0.8F), Map.entry("the_void", 0.5F),
            Map.entry("nether_wastes", 2.0F), Map.entry("soul_sand_valley", 2.0F), Map.entry("basalt_deltas", 2.0F),
            Map.entry("crimson_forest", 2.0F), Map.entry("warped_forest", 2.0F), Map.entry("the_end", 0.5F));
    private static final Map<String, Float> VANILLA_DOWNFALL = Map.of(
            "desert", 0.0F, "savanna", 0.0F, "badlands", 0.0F, "nether_wastes", 0.0F, "soul_sand_valley", 0.0F,
            "basalt_deltas", 0.0F, "crimson_forest", 0.0F, "warped_forest", 0.0F, "the_end", 0.0F);

    static {
        // How the world's worldgen/biome registry reads data/<ns>/worldgen/biome/<name>.json.
        RegistryDataLoader.registerDecoder(Registries.BIOME, (id, json) -> fromJson(json.getAsJsonObject()));
    }

    private final boolean hasPrecipitation;
    private final float temperature;
    private final float downfall;

    public Biome(boolean hasPrecipitation, float temperature, float downfall) {
        this.hasPrecipitation = hasPrecipitation;
        this.temperature = temperature;
        this.downfall = downfall;
    }

    /** Reads a {@code data/<ns>/worldgen/biome/<name>.json} (has_precipitation, temperature, downfall). */
    public static Biome fromJson(JsonObject json) {
        // Missing fields get defaults in this stub, where the game's biome codec rejects the file.
        // Any temperature_modifier is ignored.
        boolean precipitation = !json.has("has_precipitation") || json.get("has_precipitation").getAsBoolean();
        float temperature = json.has("temperature") ? json.get("temperature").getAsFloat() : 0.5F;
        float downfall = json.has("downfall") ? json.get("downfall").getAsFloat() : 0.5F;
        return new Biome(precipitation, temperature, downfall);
    }

    /** The vanilla biome of this path (e.g. "snowy_plains"), plains-like when unknown. */
    public static Biome vanilla(String path) {
        float downfall = VANILLA_DOWNFALL.getOrDefault(path, 0.4F);
        return new Biome(downfall > 0.0F, VANILLA_TEMPERATURES.getOrDefault(path, 0.8F), downfall);
    }

    public float getBaseTemperature() {
        return temperature;
    }

    public float getDownfall() {
        return downfall;
    }

    public boolean hasPrecipitation() {
        return hasPrecipitation;
    }

    /** Temperature at a height: above y 80 it drops by 0.00125 a block, as in the game. */
    public float getTemperature(BlockPos pos, int seaLevel) {
        // The game also adds a noise value to the height above this line, so its temperature
        // varies from column to column. Here it drops by exactly 0.00125 a block: y 100 at sea
        // level 63 gives temperature minus 0.025.
        int snowLine = seaLevel + 17;
        if (pos.getY() > snowLine) {
            return temperature - (pos.getY() - snowLine) * 0.00125F;
        }
        return temperature;
    }

    public boolean coldEnoughToSnow(BlockPos pos, int seaLevel) {
        return getTemperature(pos, seaLevel) < 0.15F;
    }

    public boolean warmEnoughToRain(BlockPos pos, int seaLevel) {
        return !coldEnoughToSnow(pos, seaLevel);
    }

    public Precipitation getPrecipitationAt(BlockPos pos, int seaLevel) {
        if (!hasPrecipitation) {
            return Precipitation.NONE;
        }
        return coldEnoughToSnow(pos, seaLevel) ? Precipitation.SNOW : Precipitation.RAIN;
    }

    public enum Precipitation {
        NONE, RAIN, SNOW
    }
}
