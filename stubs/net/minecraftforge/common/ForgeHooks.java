// Stand-in for Forge's ForgeHooks: what the mod-bus entity events gave (default attributes, spawn placements); written from the mod's callers.
package net.minecraftforge.common;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;

public final class ForgeHooks {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> ATTRIBUTES = new LinkedHashMap<>();
    private static final Map<EntityType<?>, SpawnPlacementRegisterEvent.Entry<?>> SPAWN_PLACEMENTS = new LinkedHashMap<>();

    private ForgeHooks() {
    }

    /**
     * The default attributes mods gave in {@link EntityAttributeCreationEvent} (also put into the
     * game's {@code DefaultAttributes}).
     */
    public static Map<EntityType<? extends LivingEntity>, AttributeSupplier> getAttributesView() {
        return Collections.unmodifiableMap(ATTRIBUTES);
    }

    /** The spawn placements mods gave in {@link SpawnPlacementRegisterEvent}. */
    public static Map<EntityType<?>, SpawnPlacementRegisterEvent.Entry<?>> getSpawnPlacements() {
        return Collections.unmodifiableMap(SPAWN_PLACEMENTS);
    }

    /** Called by the loader after the registration step: posts both events once. */
    public static void fireEntityRegistrationEvents() {
        EntityAttributeCreationEvent.BUS.post(new EntityAttributeCreationEvent(ATTRIBUTES));
        ATTRIBUTES.forEach(DefaultAttributes::put);
        SpawnPlacementRegisterEvent.BUS.post(new SpawnPlacementRegisterEvent(SPAWN_PLACEMENTS));
    }
}
