// Stand-in for the game's EnumProperty: the constants of an enum named by getSerializedName; written from the mod's callers.
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.util.StringRepresentable;

/**
 * This stub has no equals, so two enum properties match only if they are the same object; in the
 * game they are equal when name, value class and value list agree.
 */
public final class EnumProperty<T extends Enum<T> & StringRepresentable> extends Property<T> {
    private final List<T> values;
    private final Map<String, T> names = new HashMap<>();

    private EnumProperty(String name, Class<T> clazz, List<T> values) {
        super(name, clazz);
        if (values.isEmpty()) throw new IllegalArgumentException("Trying to make empty EnumProperty '" + name + "'");
        this.values = List.copyOf(values);
        for (T value : this.values) {
            String key = value.getSerializedName();
            if (names.containsKey(key)) {
                throw new IllegalArgumentException("Multiple values have the same name '" + key + "'");
            }
            names.put(key, value);
        }
    }

    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String name, Class<T> clazz) {
        return new EnumProperty<>(name, clazz, Arrays.asList(clazz.getEnumConstants()));
    }

    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String name, Class<T> clazz,
                                                                                  Predicate<T> filter) {
        return new EnumProperty<>(name, clazz, Arrays.asList(clazz.getEnumConstants()).stream().filter(filter).toList());
    }

    @SafeVarargs
    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String name, Class<T> clazz,
                                                                                  T... values) {
        return new EnumProperty<>(name, clazz, Arrays.asList(values));
    }

    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String name, Class<T> clazz,
                                                                                  Collection<T> values) {
        return new EnumProperty<>(name, clazz, List.copyOf(values));
    }

    @Override
    public List<T> getPossibleValues() {
        return values;
    }

    @Override
    public String getName(T value) {
        return value.getSerializedName();
    }

    @Override
    public Optional<T> getValue(String name) {
        return Optional.ofNullable(names.get(name));
    }

    @Override
    public int getInternalIndex(T value) {
        return values.indexOf(value);
    }
}
