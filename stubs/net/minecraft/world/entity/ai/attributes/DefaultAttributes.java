// Stand-in for the game's DefaultAttributes: the attribute supplier of each living entity type
// (vanilla types here, mod types put by EntityAttributeCreationEvent); written from the mod's callers.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;

public final class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();
    private static boolean vanillaLoaded;

    private DefaultAttributes() {
    }

    /** Adds or replaces the supplier of a type (EntityAttributeCreationEvent.put lands here). */
    public static synchronized void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }

    public static synchronized AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        loadVanilla();
        AttributeSupplier s = SUPPLIERS.get(type);
        if (s != null) return s;
        // A living type nobody registered gets the plain mob attributes, so that it still works here.
        return Monster.createMonsterAttributes().build();
    }

    public static synchronized boolean hasSupplier(EntityType<?> type) {
        loadVanilla();
        return SUPPLIERS.containsKey(type);
    }

    private static void loadVanilla() {
        if (vanillaLoaded) return;
        vanillaLoaded = true;
        EntityTypes.registerDefaultAttributes(SUPPLIERS);
    }
}
