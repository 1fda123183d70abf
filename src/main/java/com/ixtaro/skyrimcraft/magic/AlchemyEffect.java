/*
 * Describes each alchemy effect an ingredient can add. Each entry holds a lazily resolved
 * mob-effect holder, a base duration in ticks, an amplifier, a harmful flag and a display color.
 * instance() turns an entry into a live effect with a scaled duration, and displayName() builds
 * its translation key from the id.
 */
package com.ixtaro.skyrimcraft.magic;

import com.ixtaro.skyrimcraft.registry.ModEffects;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/**
 * The effect a potion ingredient can contribute. Each maps to either a vanilla
 * {@link MobEffects} entry or one of our own effects in {@link ModEffects}.
 */
public enum AlchemyEffect {
    /**
     * Amplifiers are zero-based as in vanilla, so 1 here means level II and 0 means level I.
     */
    RESTORE_HEALTH("restore_health", () -> ModEffects.holder(ModEffects.RESTORE_HEALTH), 300, 1, false, 0xD23C3C),
    RESTORE_MAGICKA("restore_magicka", () -> ModEffects.holder(ModEffects.RESTORE_MAGICKA), 300, 1, false, 0x3C6ED2),
    RESTORE_STAMINA("restore_stamina", () -> ModEffects.holder(ModEffects.RESTORE_STAMINA), 600, 1, false, 0x4CC24C),

    FORTIFY_HEALTH("fortify_health", () -> MobEffects.HEALTH_BOOST, 3600, 1, false, 0xF87D23),
    FORTIFY_MAGICKA("fortify_magicka", () -> ModEffects.holder(ModEffects.FORTIFY_MAGICKA), 3600, 0, false, 0x6E8CFF),
    FORTIFY_STRENGTH("fortify_strength", () -> MobEffects.STRENGTH, 2400, 0, false, 0xFFC700),
    FORTIFY_DESTRUCTION("fortify_destruction", () -> ModEffects.holder(ModEffects.FORTIFY_DESTRUCTION), 2400, 0, false, 0xFF6A2B),
    FORTIFY_HEAVY_ARMOR("fortify_heavy_armor", () -> MobEffects.RESISTANCE, 1800, 0, false, 0x9146F0),
    FORTIFY_BARTER("fortify_barter", () -> MobEffects.LUCK, 3600, 0, false, 0x59C106),
    FORTIFY_SPEED("fortify_speed", () -> MobEffects.SPEED, 2400, 0, false, 0x33EBFF),
    REGENERATE_HEALTH("regenerate_health", () -> MobEffects.REGENERATION, 900, 0, false, 0xCD5CAB),

    RESIST_FIRE("resist_fire", () -> ModEffects.holder(ModEffects.RESIST_FIRE), 3600, 0, false, 0xFF4500),
    RESIST_FROST("resist_frost", () -> ModEffects.holder(ModEffects.RESIST_FROST), 3600, 0, false, 0xADD8E6),
    RESIST_SHOCK("resist_shock", () -> ModEffects.holder(ModEffects.RESIST_SHOCK), 3600, 0, false, 0xFFFF00),

    INVISIBILITY("invisibility", () -> MobEffects.INVISIBILITY, 1800, 0, false, 0xF6F6F6),
    NIGHT_EYE("night_eye", () -> MobEffects.NIGHT_VISION, 3600, 0, false, 0xC2FF66),
    WATERBREATHING("waterbreathing", () -> MobEffects.WATER_BREATHING, 3600, 0, false, 0x98DAC0),
    CURE_DISEASE("cure_disease", () -> ModEffects.holder(ModEffects.CURE_DISEASE), 20, 0, false, 0xE6E6B4),

    // Harmful effects.
    DAMAGE_HEALTH("damage_health", () -> MobEffects.INSTANT_DAMAGE, 1, 0, true, 0xA9656A),
    LINGERING_DAMAGE("lingering_damage", () -> MobEffects.POISON, 300, 0, true, 0x87A363),
    SLOW("slow", () -> MobEffects.SLOWNESS, 600, 1, true, 0x8BAFE0),
    WEAKNESS("weakness", () -> MobEffects.WEAKNESS, 900, 0, true, 0x484D48),
    PARALYSIS("paralysis", () -> ModEffects.holder(ModEffects.PARALYSIS), 100, 0, true, 0x7A7A7A);

    public final String id;
    /**
     * The holder is fetched on every effect() call instead of when the enum initialises, so
     * ModEffects is only consulted once an effect is actually used.
     */
    private final Supplier<Holder<MobEffect>> effect;
    public final int duration;
    public final int amplifier;
    public final boolean harmful;
    /**
     * Packed 0xRRGGBB value; every entry uses six hex digits, so no alpha bits are set.
     */
    public final int color;

    AlchemyEffect(String id, Supplier<Holder<MobEffect>> effect, int duration, int amplifier, boolean harmful, int color) {
        this.id = id;
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.harmful = harmful;
        this.color = color;
    }

    public Holder<MobEffect> effect() {
        return this.effect.get();
    }

    public MobEffectInstance instance(float durationScale) {
        // The scaled duration is truncated toward zero, then clamped to at least one tick. For
        // example, RESTORE_HEALTH at scale 0.5 gives 300 * 0.5 = 150 ticks, while DAMAGE_HEALTH at
        // 0.5 gives (int) 0.5 = 0, which is raised to 1. A zero or negative scale therefore still
        // yields a one-tick effect.
        int d = Math.max(1, (int) (this.duration * durationScale));
        return new MobEffectInstance(this.effect(), d, this.amplifier);
    }

    public Component displayName() {
        // For example, RESTORE_HEALTH gives the key "alchemy.skyrimcraft.restore_health", so every
        // id needs a matching language entry.
        return Component.translatable("alchemy.skyrimcraft." + this.id);
    }
}
