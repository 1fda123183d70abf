// Stand-in for the game's Attributes: one registered attribute per vanilla constant, with vanilla ids,
// defaults and ranges; written from the mod's callers.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Attributes {
    public static final Holder<Attribute> ARMOR = register("armor", 0.0, 0.0, 30.0);
    public static final Holder<Attribute> ARMOR_TOUGHNESS = register("armor_toughness", 0.0, 0.0, 20.0);
    public static final Holder<Attribute> ATTACK_DAMAGE = register("attack_damage", 2.0, 0.0, 2048.0);
    public static final Holder<Attribute> ATTACK_KNOCKBACK = register("attack_knockback", 0.0, 0.0, 5.0);
    public static final Holder<Attribute> ATTACK_SPEED = register("attack_speed", 4.0, 0.0, 1024.0);
    public static final Holder<Attribute> BLOCK_BREAK_SPEED = register("block_break_speed", 1.0, 0.0, 1024.0);
    public static final Holder<Attribute> BLOCK_INTERACTION_RANGE = register("block_interaction_range", 4.5, 0.0, 64.0);
    public static final Holder<Attribute> BURNING_TIME = register("burning_time", 1.0, 0.0, 1024.0);
    public static final Holder<Attribute> CAMERA_DISTANCE = register("camera_distance", 4.0, 0.0, 32.0);
    public static final Holder<Attribute> EXPLOSION_KNOCKBACK_RESISTANCE = register("explosion_knockback_resistance", 0.0, 0.0, 1.0);
    public static final Holder<Attribute> ENTITY_INTERACTION_RANGE = register("entity_interaction_range", 3.0, 0.0, 64.0);
    public static final Holder<Attribute> FALL_DAMAGE_MULTIPLIER = register("fall_damage_multiplier", 1.0, 0.0, 100.0);
    public static final Holder<Attribute> FLYING_SPEED = register("flying_speed", 0.4, 0.0, 1024.0);
    public static final Holder<Attribute> FOLLOW_RANGE = register("follow_range", 32.0, 0.0, 2048.0);
    public static final Holder<Attribute> GRAVITY = register("gravity", 0.08, -1.0, 1.0);
    public static final Holder<Attribute> JUMP_STRENGTH = register("jump_strength", 0.42, 0.0, 32.0);
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = register("knockback_resistance", 0.0, 0.0, 1.0);
    public static final Holder<Attribute> LUCK = register("luck", 0.0, -1024.0, 1024.0);
    public static final Holder<Attribute> MAX_ABSORPTION = register("max_absorption", 0.0, 0.0, 2048.0);
    public static final Holder<Attribute> MAX_HEALTH = register("max_health", 20.0, 1.0, 1024.0);
    public static final Holder<Attribute> MINING_EFFICIENCY = register("mining_efficiency", 0.0, 0.0, 1024.0);
    public static final Holder<Attribute> MOVEMENT_EFFICIENCY = register("movement_efficiency", 0.0, 0.0, 1.0);
    public static final Holder<Attribute> MOVEMENT_SPEED = register("movement_speed", 0.7, 0.0, 1024.0);
    public static final Holder<Attribute> OXYGEN_BONUS = register("oxygen_bonus", 0.0, 0.0, 1024.0);
    public static final Holder<Attribute> SAFE_FALL_DISTANCE = register("safe_fall_distance", 3.0, -1024.0, 1024.0);
    public static final Holder<Attribute> SCALE = register("scale", 1.0, 0.0625, 16.0);
    public static final Holder<Attribute> SNEAKING_SPEED = register("sneaking_speed", 0.3, 0.0, 1.0);
    public static final Holder<Attribute> SPAWN_REINFORCEMENTS_CHANCE = register("spawn_reinforcements", 0.0, 0.0, 1.0);
    public static final Holder<Attribute> STEP_HEIGHT = register("step_height", 0.6, 0.0, 10.0);
    public static final Holder<Attribute> SUBMERGED_MINING_SPEED = register("submerged_mining_speed", 0.2, 0.0, 20.0);
    public static final Holder<Attribute> SWEEPING_DAMAGE_RATIO = register("sweeping_damage_ratio", 0.0, 0.0, 1.0);
    public static final Holder<Attribute> TEMPT_RANGE = register("tempt_range", 10.0, 0.0, 2048.0);
    public static final Holder<Attribute> WATER_MOVEMENT_EFFICIENCY = register("water_movement_efficiency", 0.0, 0.0, 1.0);
    public static final Holder<Attribute> WAYPOINT_TRANSMIT_RANGE = register("waypoint_transmit_range", 0.0, 0.0, 60000000.0);
    public static final Holder<Attribute> WAYPOINT_RECEIVE_RANGE = register("waypoint_receive_range", 0.0, 0.0, 60000000.0);

    private Attributes() {
    }

    private static Holder<Attribute> register(String id, double defaultValue, double min, double max) {
        // Every attribute is marked client-syncable here, while the game leaves some unsynced,
        // such as attack damage and follow range.
        Attribute attribute = new RangedAttribute("attribute.name." + id, defaultValue, min, max).setSyncable(true);
        return Registry.registerForHolder(BuiltInRegistries.ATTRIBUTE, Identifier.withDefaultNamespace(id), attribute);
    }

    /** Touches the class so that every constant is registered. */
    public static Holder<Attribute> bootstrap(Registry<Attribute> registry) {
        return MAX_HEALTH;
    }
}
