// Stand-in for Forge's GameData: fires the registration step (one RegisterEvent per registry); written from the mod's callers.
package net.minecraftforge.registries;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.bus.BusGroup;

/** The registration step of mod loading. */
public final class GameData {
    /** Vanilla's registry order: a value may refer to values of the registries before it. */
    private static final List<String> ORDER = List.of(
            "game_event", "sound_event", "fluid", "mob_effect", "block", "entity_type", "item", "potion",
            "particle_type", "block_entity_type", "custom_stat", "menu", "recipe_type", "recipe_serializer",
            "attribute", "position_source_type", "command_argument_type", "stat_type", "villager_type",
            "villager_profession", "point_of_interest_type", "memory_module_type", "sensor_type", "schedule",
            "activity", "loot_pool_entry_type", "loot_function_type", "loot_condition_type", "worldgen/feature",
            "feature_type", "structure_type", "placement_modifier_type", "biome_source", "chunk_generator",
            "creative_mode_tab", "data_component_type", "enchantment_effect_component_type");

    private static boolean fired;

    private GameData() {
    }

    /**
     * Posts a {@link RegisterEvent} on each group for every registry, in vanilla order, then any
     * other registry a DeferredRegister was made for. Runs once.
     */
    public static synchronized void postRegisterEvents(List<BusGroup> modBusGroups) {
        if (fired) {
            throw new IllegalStateException("The registration step has already run");
        }
        fired = true;
        Set<ResourceKey<? extends Registry<?>>> keys = new LinkedHashSet<>();
        List<ResourceKey<? extends Registry<?>>> inUse = DeferredRegister.keysInUse();
        Set<Identifier> known = new LinkedHashSet<>(BuiltInRegistries.REGISTRY.keySet());
        for (String path : ORDER) {
            Identifier id = Identifier.withDefaultNamespace(path);
            if (known.contains(id)) {
                keys.add(ResourceKey.createRegistryKey(id));
            }
        }
        for (Identifier id : known) {
            keys.add(ResourceKey.createRegistryKey(id));
        }
        keys.addAll(inUse);
        for (ResourceKey<? extends Registry<?>> key : keys) {
            Registry<?> registry = BuiltInRegistries.REGISTRY.getValue(key.identifier());
            if (registry == null) {
                if (inUse.contains(key)) {
                    throw new IllegalStateException("No registry " + key.identifier() + " for a DeferredRegister");
                }
                continue;
            }
            for (BusGroup group : modBusGroups) {
                RegisterEvent.getBus(group).post(new RegisterEvent(key, registry));
            }
        }
    }

    /** Whether the registration step has run. */
    public static boolean hasRegistered() {
        return fired;
    }
}
