/*
 * Spawns a tamed, saddled horse for a player at a given point, either a bought steed or the
 * stronger Shadowmere. Both spawn methods use the same order. They create the entity, place and
 * finalize it, set its coat, tame it through tameFor and raise its attributes through setStat.
 * They then refill health to the new maximum, name the horse and only then add it to the level.
 * Each returns null if the entity cannot be created; otherwise it returns the horse already in the
 * world.
 */
package com.ixtaro.skyrimcraft.world;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.animal.equine.Variant;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Horse purchases. A Skyrim steed is a {@link Horse} handed to the
 * buyer tamed, with a saddle on its back and a Skyrim name, in one of
 * a few plain coat colours.
 */
public final class Horses {
    private Horses() {
    }

    public static final int HORSE_COST = 1000;

    /** Persistent-data key that marks a horse as Shadowmere. */
    public static final String SHADOWMERE_TAG = "skyrimcraft_shadowmere";

    /**
     * One name is picked uniformly for each bought horse, so two horses can share a name.
     */
    private static final String[] NAMES = {
            "Frost", "Arvak", "Sleipnir", "Ingrid", "Snowfall",
            "Lunar", "Bjorn", "Moonmane", "Ember", "Rook"};

    public static @Nullable Horse giveHorse(ServerPlayer player, Vec3 where) {
        ServerLevel level = player.level();
        Horse horse = EntityTypes.HORSE.create(level, EntitySpawnReason.MOB_SUMMONED);
        if (horse == null) return null;
        // The horse faces the player's yaw with zero pitch.
        horse.snapTo(where.x, where.y, where.z, player.getYRot(), 0.0F);
        // finalizeSpawn runs before the coat and stat overrides below, because the vanilla horse
        // rolls its own coat and attributes there; setting ours afterwards makes them stick.
        horse.finalizeSpawn(level, level.getCurrentDifficultyAt(horse.blockPosition()),
                EntitySpawnReason.MOB_SUMMONED, null);

        // Five plain coats are offered here; black is kept for Shadowmere.
        Variant[] skyrim = {Variant.BROWN, Variant.DARK_BROWN, Variant.CHESTNUT, Variant.GRAY, Variant.WHITE};
        horse.setComponent(DataComponents.HORSE_VARIANT,
                skyrim[level.getRandom().nextInt(skyrim.length)]);

        tameFor(horse, player);
        setStat(horse, Attributes.MAX_HEALTH, 30);
        setStat(horse, Attributes.MOVEMENT_SPEED, 0.28);
        setStat(horse, Attributes.JUMP_STRENGTH, 0.8);
        // Health must be refilled after MAX_HEALTH is raised; otherwise the horse keeps its
        // earlier, lower health under the new cap.
        horse.setHealth(horse.getMaxHealth());
        horse.setCustomName(Component.literal(
                NAMES[level.getRandom().nextInt(NAMES.length)]));

        // The horse exists in the world only from here on; all earlier steps configure an entity
        // that has not been added yet.
        level.addFreshEntity(horse);
        return horse;
    }

    /**
     * Shadowmere: a black horse, stronger and faster than a bought one,
     * with endless regeneration and a persistent marker tag.
     */
    public static @Nullable Horse giveShadowmere(ServerPlayer player, Vec3 where) {
        ServerLevel level = player.level();
        Horse horse = EntityTypes.HORSE.create(level, EntitySpawnReason.MOB_SUMMONED);
        if (horse == null) return null;
        horse.snapTo(where.x, where.y, where.z, player.getYRot(), 0.0F);
        horse.finalizeSpawn(level, level.getCurrentDifficultyAt(horse.blockPosition()),
                EntitySpawnReason.MOB_SUMMONED, null);

        horse.setComponent(DataComponents.HORSE_VARIANT, Variant.BLACK);
        tameFor(horse, player);
        // Shadowmere gets twice a bought horse's health, more speed, full jump strength and 8
        // armour.
        setStat(horse, Attributes.MAX_HEALTH, 60);
        setStat(horse, Attributes.MOVEMENT_SPEED, 0.3375);
        setStat(horse, Attributes.JUMP_STRENGTH, 1.0);
        setStat(horse, Attributes.ARMOR, 8);
        horse.setHealth(horse.getMaxHealth());
        // A duration of -1 makes the regeneration infinite, and with ambient and visible false, it
        // shows no particles.
        horse.addEffect(new MobEffectInstance(MobEffects.REGENERATION, -1, 0, false, false));
        horse.setCustomName(Component.translatable("entity.skyrimcraft.shadowmere"));
        // Persistent data is saved with the entity, so this marker still identifies Shadowmere
        // after a reload.
        horse.getPersistentData().putBoolean(SHADOWMERE_TAG, true);
        horse.setPersistenceRequired();

        level.addFreshEntity(horse);
        return horse;
    }

    /**
     * Sets ownership and a saddle, and keeps the horse from despawning.
     */
    private static void tameFor(Horse horse, ServerPlayer player) {
        horse.setTamed(true);
        horse.setOwner(player);
        horse.setItemSlot(EquipmentSlot.SADDLE, new ItemStack(Items.SADDLE));
        horse.setPersistenceRequired();
    }

    private static void setStat(Horse horse, Holder<Attribute> attribute, double value) {
        AttributeInstance instance = horse.getAttribute(attribute);
        // A horse without the attribute is left unchanged instead of throwing.
        if (instance != null) instance.setBaseValue(value);
    }
}
