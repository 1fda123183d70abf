// Stand-in for the game's IntegerProperty: whole numbers from min to max; written from the mod's callers.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Matches only itself as a key in this stub; the game's IntegerProperty is equal to another with
 * the same name and range.
 */
public final class IntegerProperty extends Property<Integer> {
    private final List<Integer> values;
    private final int min;
    private final int max;

    private IntegerProperty(String name, int min, int max) {
        super(name, Integer.class);
        if (min < 0) throw new IllegalArgumentException("Min value of " + name + " must be 0 or greater");
        if (max <= min) throw new IllegalArgumentException("Max value of " + name + " must be greater than min (" + min + ")");
        this.min = min;
        this.max = max;
        List<Integer> list = new ArrayList<>();
        for (int i = min; i <= max; i++) list.add(i);
        this.values = List.copyOf(list);
    }

    public static IntegerProperty create(String name, int min, int max) {
        return new IntegerProperty(name, min, max);
    }

    public int min() {
        return min;
    }

    public int max() {
        return max;
    }

    @Override
    public List<Integer> getPossibleValues() {
        return values;
    }

    @Override
    public String getName(Integer value) {
        return value.toString();
    }

    @Override
    public Optional<Integer> getValue(String name) {
        try {
            int v = Integer.parseInt(name);
            return v >= min && v <= max ? Optional.of(v) : Optional.empty();
        } catch (NumberFormatException e) {
            return Optional.empty();
        }
    }

    @Override
    public int getInternalIndex(Integer value) {
        return value <= max ? value - min : -1;
    }
}
