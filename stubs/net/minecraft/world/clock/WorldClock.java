// Stand-in for the game's WorldClock: a named clock that a dimension's day follows; written from the mod's callers.
package net.minecraft.world.clock;

import net.minecraft.resources.Identifier;

public final class WorldClock {
    /** The overworld's day clock. */
    public static final WorldClock OVERWORLD = new WorldClock(Identifier.withDefaultNamespace("overworld"));
    public static final WorldClock THE_END = new WorldClock(Identifier.withDefaultNamespace("the_end"));

    private final Identifier id;

    public WorldClock(Identifier id) {
        this.id = id;
    }

    public Identifier id() {
        return id;
    }

    /** The known clock with this id, or a new one. */
    public static WorldClock byId(Identifier id) {
        if (OVERWORLD.id.equals(id)) return OVERWORLD;
        if (THE_END.id.equals(id)) return THE_END;
        return new WorldClock(id);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WorldClock c && c.id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "WorldClock[" + id + "]";
    }
}
