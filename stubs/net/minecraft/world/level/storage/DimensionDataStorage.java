// Stand-in for the game's DimensionDataStorage: a level's saved data by type, in memory.
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import org.jetbrains.annotations.Nullable;

public class DimensionDataStorage {
    private final Map<Identifier, SavedData> cache = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        // This stub only builds a fresh value; the game's storage first loads any saved file for
        // this id.
        return (T) cache.computeIfAbsent(type.id(), id -> type.constructor().get());
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T extends SavedData> T get(SavedDataType<T> type) {
        return (T) cache.get(type.id());
    }

    public <T extends SavedData> void set(SavedDataType<T> type, T value) {
        cache.put(type.id(), value);
    }

    public Map<Identifier, SavedData> all() {
        return cache;
    }
}
