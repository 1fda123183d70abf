// Stand-in for the game's Property: a named block-state property with a fixed list of values; written from the mod's callers.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;

    protected Property(String name, Class<T> clazz) {
        this.name = name;
        this.clazz = clazz;
    }

    public String getName() {
        return name;
    }

    public Class<T> getValueClass() {
        return clazz;
    }

    /** Every value the property may take, in order. */
    public abstract List<T> getPossibleValues();

    /** The value's name as written in block-state strings. */
    public abstract String getName(T value);

    /** The value with that name, if any. */
    public abstract Optional<T> getValue(String name);

    public int getInternalIndex(T value) {
        return getPossibleValues().indexOf(value);
    }

    @SuppressWarnings("unchecked")
    public String getNameUnchecked(Comparable<?> value) {
        return getName((T) value);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name=" + name + ", clazz=" + clazz + ", values=" + getPossibleValues() + "}";
    }
}
