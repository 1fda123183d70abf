package com.ixtaro.skyrimcraft.magic;

import com.ixtaro.skyrimcraft.SkyrimCraft;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * The mod's own damage types: the three destruction elements and the Voice. The types themselves
 * are data (data/skyrimcraft/damage_type/&lt;name&gt;.json); these are only their keys.
 */
public final class ModDamageTypes {
    public static final ResourceKey<DamageType> FIRE_SPELL = key("fire_spell");
    public static final ResourceKey<DamageType> FROST_SPELL = key("frost_spell");
    public static final ResourceKey<DamageType> SHOCK_SPELL = key("shock_spell");
    /** Damage from a shout, e.g. Unrelenting Force or a dragon's Thu'um. */
    public static final ResourceKey<DamageType> THUUM = key("thuum");

    private ModDamageTypes() {}

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, SkyrimCraft.id(name));
    }

    /**
     * A damage source of the given type. The attacker is both the direct and the causing entity;
     * null gives a source with no attacker (a trap or an aura), which nothing can retaliate
     * against. The type must be present in the level's damage type registry, or this throws.
     */
    public static DamageSource source(Level level, ResourceKey<DamageType> type, @Nullable Entity attacker) {
        Holder<DamageType> holder = level.registryAccess().lookupOrThrow(Registries.DAMAGE_TYPE).getOrThrow(type);
        return new DamageSource(holder, attacker);
    }
}
