// Stand-in for the game's StateDefinition: the properties of an owner and its states, made on demand and interned; written from the mod's callers.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S extends StateHolder<O, S>> {
    private final O owner;
    /** Sorted by name, as the game sorts them. */
    private final List<Property<?>> properties;
    private final Map<String, Property<?>> byName;
    private final Factory<O, S> factory;
    private final Map<List<Comparable<?>>, S> states = new HashMap<>();
    private List<S> allStates;

    protected StateDefinition(O owner, Map<String, Property<?>> properties, Factory<O, S> factory) {
        this.owner = owner;
        this.byName = new TreeMap<>(properties);
        this.properties = List.copyOf(this.byName.values());
        this.factory = factory;
    }

    public O getOwner() {
        return owner;
    }

    public Collection<Property<?>> getProperties() {
        return properties;
    }

    public Property<?> getProperty(String name) {
        return byName.get(name);
    }

    /** The state whose values are the first of each property. */
    public S any() {
        List<Comparable<?>> key = new ArrayList<>();
        for (Property<?> p : properties) key.add(p.getPossibleValues().getFirst());
        return state(key);
    }

    /** Every state, in the order of the properties' values. */
    public synchronized List<S> getPossibleStates() {
        if (allStates == null) {
            List<List<Comparable<?>>> keys = new ArrayList<>();
            keys.add(List.of());
            for (Property<?> p : properties) {
                List<List<Comparable<?>>> next = new ArrayList<>();
                for (List<Comparable<?>> k : keys) {
                    for (Comparable<?> v : p.getPossibleValues()) {
                        List<Comparable<?>> n = new ArrayList<>(k);
                        n.add(v);
                        next.add(n);
                    }
                }
                keys = next;
            }
            List<S> list = new ArrayList<>();
            for (List<Comparable<?>> k : keys) list.add(state(k));
            allStates = List.copyOf(list);
        }
        return allStates;
    }

    /**
     * States are made lazily on first request; the game creates all of them, with their neighbour
     * tables, when the definition is constructed.
     */
    synchronized S state(List<Comparable<?>> key) {
        S state = states.get(key);
        if (state == null) {
            Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
            for (int i = 0; i < properties.size(); i++) values.put(properties.get(i), key.get(i));
            state = factory.create(owner, values);
            state.bind(this);
            states.put(List.copyOf(key), state);
        }
        return state;
    }

    @Override
    public String toString() {
        return "StateDefinition{block=" + owner + ", properties=" + properties.stream().map(Property::getName).toList() + "}";
    }

    public interface Factory<O, S> {
        S create(O owner, Map<Property<?>, Comparable<?>> values);
    }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        /**
         * Only duplicate names fail here; the game also rejects names outside lowercase letters,
         * digits and underscores, and properties with fewer than two values.
         */
        public Builder<O, S> add(Property<?>... toAdd) {
            for (Property<?> p : toAdd) {
                if (properties.containsKey(p.getName())) {
                    throw new IllegalArgumentException(owner + " has duplicate property: " + p.getName());
                }
                properties.put(p.getName(), p);
            }
            return this;
        }

        /**
         * The defaultState function is ignored here; the game uses it to build the state codec.
         */
        public StateDefinition<O, S> create(Function<O, S> defaultState, Factory<O, S> factory) {
            return new StateDefinition<>(owner, properties, factory);
        }
    }
}
