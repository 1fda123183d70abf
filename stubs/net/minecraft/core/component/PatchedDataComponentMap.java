// Stand-in for the game's PatchedDataComponentMap: an item's default components plus a stack's own changes; written from the mod's callers.
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public final class PatchedDataComponentMap implements DataComponentMap {
    private static final Object REMOVED = new Object();

    private final DataComponentMap prototype;
    private final Map<DataComponentType<?>, Object> patch;

    public PatchedDataComponentMap(DataComponentMap prototype) {
        this(prototype, new LinkedHashMap<>());
    }

    private PatchedDataComponentMap(DataComponentMap prototype, Map<DataComponentType<?>, Object> patch) {
        this.prototype = prototype;
        this.patch = patch;
    }

    @Override @SuppressWarnings("unchecked")
    public @Nullable <T> T get(DataComponentType<? extends T> type) {
        if (patch.containsKey(type)) {
            Object value = patch.get(type);
            return value == REMOVED ? null : (T) value;
        }
        return prototype.get(type);
    }

    /** Sets a component; returns the previous value. */
    @SuppressWarnings("unchecked")
    public @Nullable <T> T set(DataComponentType<T> type, @Nullable T value) {
        T old = get(type);
        if (value == null) return remove(type);
        if (Objects.equals(prototype.get(type), value)) patch.remove(type);
        else patch.put(type, value);
        return old;
    }

    public @Nullable <T> T remove(DataComponentType<? extends T> type) {
        T old = get(type);
        if (prototype.has(type)) patch.put(type, REMOVED);
        else patch.remove(type);
        return old;
    }

    @Override public Set<DataComponentType<?>> keySet() {
        Set<DataComponentType<?>> keys = new LinkedHashSet<>(prototype.keySet());
        for (Map.Entry<DataComponentType<?>, Object> e : patch.entrySet()) {
            if (e.getValue() == REMOVED) keys.remove(e.getKey());
            else keys.add(e.getKey());
        }
        return keys;
    }

    /** The stack's own changes: set values, and removed defaults as null. */
    public Map<DataComponentType<?>, @Nullable Object> patch() {
        // The game hands these changes out as a DataComponentPatch, where a removed default is an
        // empty Optional. This stub gives a new plain map with null in its place.
        Map<DataComponentType<?>, Object> out = new LinkedHashMap<>();
        patch.forEach((k, v) -> out.put(k, v == REMOVED ? null : v));
        return out;
    }

    public boolean isPatchEmpty() { return patch.isEmpty(); }

    public DataComponentMap prototype() { return prototype; }

    public PatchedDataComponentMap copy() { return new PatchedDataComponentMap(prototype, new LinkedHashMap<>(patch)); }

    @Override public boolean equals(Object o) {
        return o instanceof PatchedDataComponentMap other && prototype == other.prototype && patch.equals(other.patch);
    }

    @Override public int hashCode() { return System.identityHashCode(prototype) * 31 + patch.hashCode(); }

    @Override public String toString() { return patch.toString(); }
}
