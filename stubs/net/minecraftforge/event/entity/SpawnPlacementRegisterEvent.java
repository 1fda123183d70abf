// Stand-in for Forge's SpawnPlacementRegisterEvent: mods give where their entity types may spawn; written from the mod's callers.
package net.minecraftforge.event.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;
import net.minecraftforge.eventbus.api.event.MutableEvent;

/** Fired by the loader after registration; the results are in {@code ForgeHooks.getSpawnPlacements()}. */
public final class SpawnPlacementRegisterEvent extends MutableEvent {
    public static final EventBus<SpawnPlacementRegisterEvent> BUS = EventBus.create(SpawnPlacementRegisterEvent.class);

    /** How a new predicate joins one already registered for the type. */
    public enum Operation {
        OR,
        AND,
        REPLACE
    }

    /** One entity type's placement. */
    public record Entry<T extends Entity>(SpawnPlacementType placementType, Heightmap.Types heightmap,
            SpawnPlacements.SpawnPredicate<T> predicate) {
    }

    private final Map<EntityType<?>, Entry<?>> entries;

    public SpawnPlacementRegisterEvent(Map<EntityType<?>, Entry<?>> entries) {
        this.entries = entries;
    }

    public SpawnPlacementRegisterEvent() {
        this(new LinkedHashMap<>());
    }

    /**
     * Ignores the group and returns one shared bus, while Forge gives each mod's bus group its own
     * bus for this mod-bus event.
     */
    public static EventBus<SpawnPlacementRegisterEvent> getBus(BusGroup modBusGroup) {
        return BUS;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> void register(EntityType<T> entityType, SpawnPlacementType placementType,
            Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        Entry<T> old = (Entry<T>) entries.get(entityType);
        if (old == null || operation == Operation.REPLACE) {
            entries.put(entityType, new Entry<>(placementType, heightmap, predicate));
            return;
        }
        SpawnPlacements.SpawnPredicate<T> before = old.predicate();
        SpawnPlacements.SpawnPredicate<T> joined = operation == Operation.AND
                ? (type, level, reason, pos, random) -> before.test(type, level, reason, pos, random)
                        && predicate.test(type, level, reason, pos, random)
                : (type, level, reason, pos, random) -> before.test(type, level, reason, pos, random)
                        || predicate.test(type, level, reason, pos, random);
        entries.put(entityType, new Entry<>(old.placementType(), old.heightmap(), joined));
    }

    public Map<EntityType<?>, Entry<?>> getEntries() {
        return entries;
    }
}
