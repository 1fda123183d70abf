// Stand-in for the game's DimensionType: sky, ceiling, height range and day clock of a dimension; read from data JSON; written from the mod's callers.
package net.minecraft.world.level.dimension;

import com.google.gson.JsonObject;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.clock.WorldClock;

public record DimensionType(boolean hasSkyLight, boolean hasCeiling, int minY, int height, float ambientLight,
                            Optional<Holder<WorldClock>> defaultClock) {
    /** The overworld's type: sky, no ceiling, y -64..319, the overworld clock. */
    public static final DimensionType OVERWORLD = new DimensionType(true, false, -64, 384, 0.0F,
            Optional.of(Holder.direct(WorldClock.OVERWORLD)));

    static {
        // The world's dimension_type registry: the overworld's type, plus data/<ns>/dimension_type/<name>.json.
        RegistryDataLoader.registerDefaults(Registries.DIMENSION_TYPE, registry -> Registry.register(registry,
                ResourceKey.create(Registries.DIMENSION_TYPE, Identifier.withDefaultNamespace("overworld")), OVERWORLD));
        RegistryDataLoader.registerDecoder(Registries.DIMENSION_TYPE, (id, json) -> fromJson(json.getAsJsonObject()));
    }

    /**
     * Reads a {@code data/<ns>/dimension_type/<name>.json}: has_skylight, has_ceiling, min_y, height,
     * ambient_light and default_clock (a clock id; absent means the dimension has no day clock).
     */
    public static DimensionType fromJson(JsonObject json) {
        boolean sky = !json.has("has_skylight") || json.get("has_skylight").getAsBoolean();
        boolean ceiling = json.has("has_ceiling") && json.get("has_ceiling").getAsBoolean();
        int minY = json.has("min_y") ? json.get("min_y").getAsInt() : -64;
        int height = json.has("height") ? json.get("height").getAsInt() : 384;
        float ambient = json.has("ambient_light") ? json.get("ambient_light").getAsFloat() : 0.0F;
        Optional<Holder<WorldClock>> clock = Optional.empty();
        if (json.has("default_clock") && json.get("default_clock").isJsonPrimitive()) {
            clock = Optional.of(Holder.direct(WorldClock.byId(Identifier.parse(json.get("default_clock").getAsString()))));
        }
        return new DimensionType(sky, ceiling, minY, height, ambient, clock);
    }

    public boolean hasFixedTime() {
        return defaultClock.isEmpty();
    }

    public int logicalHeight() {
        return height;
    }
}
