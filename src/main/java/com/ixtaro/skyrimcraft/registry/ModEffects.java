/*
 * Declares the mod's custom mob effects as lazily built entries in one Forge deferred register
 * under the skyrimcraft namespace. Each public field is a RegistryObject handle. Its supplier
 * builds the effect, sometimes with chained attribute modifiers, only when the register is
 * processed during registry loading. That happens only once MOB_EFFECTS has been attached to the
 * mod event bus. The disease and blessing helpers cover the common case of a plain SimpleEffect,
 * and holder turns a handle into a Holder once registration has filled it.
 */
package com.ixtaro.skyrimcraft.registry;

import com.ixtaro.skyrimcraft.SkyrimCraft;
import com.ixtaro.skyrimcraft.effect.BleedingEffect;
import com.ixtaro.skyrimcraft.effect.CloakEffect;
import com.ixtaro.skyrimcraft.effect.CureDiseaseEffect;
import com.ixtaro.skyrimcraft.effect.DrunkEffect;
import com.ixtaro.skyrimcraft.effect.FearEffect;
import com.ixtaro.skyrimcraft.effect.RestoreHealthEffect;
import com.ixtaro.skyrimcraft.effect.RestoreMagickaEffect;
import com.ixtaro.skyrimcraft.effect.RestoreStaminaEffect;
import com.ixtaro.skyrimcraft.effect.SimpleEffect;
import com.ixtaro.skyrimcraft.effect.StormEffect;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds only static members; the private constructor at the end keeps it from being instantiated.
 */
public final class ModEffects {

    /**
     * Must stay first because static fields initialise in source order. Every field below, and
     * both helpers called from field initialisers, use this register, so moving it lower would
     * leave it null during class initialisation. Each name passed to register becomes an id such
     * as skyrimcraft:drunk, and Forge rejects a name registered twice. For the modifiers chained
     * below, vanilla applies ADD_VALUE first, then ADD_MULTIPLIED_BASE, then ADD_MULTIPLIED_TOTAL,
     * which multiplies the running total by one plus the amount. For example, -0.1 turns speed 0.1
     * into 0.09, and -1.0 multiplies it by zero.
     */
    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "skyrimcraft");

    // Status effects
    public static final RegistryObject<MobEffect> DRUNK =
            MOB_EFFECTS.register("drunk", () -> new DrunkEffect(MobEffectCategory.NEUTRAL, 0xC98A2B)
                    .addAttributeModifier(Attributes.MOVEMENT_SPEED, SkyrimCraft.id("effect.drunk"), -0.1,
                            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL)
                    .addAttributeModifier(Attributes.ATTACK_DAMAGE, SkyrimCraft.id("effect.drunk"), 0.5,
                            AttributeModifier.Operation.ADD_VALUE));

    // Restoration
    public static final RegistryObject<MobEffect> RESTORE_HEALTH =
            MOB_EFFECTS.register("restore_health", () -> new RestoreHealthEffect(MobEffectCategory.BENEFICIAL, 0xD23C3C));
    /**
     * As with RESTORE_HEALTH, the behaviour comes from the dedicated subclass; this entry sets
     * only its beneficial category and RGB color.
     */
    public static final RegistryObject<MobEffect> RESTORE_MAGICKA =
            MOB_EFFECTS.register("restore_magicka", () -> new RestoreMagickaEffect(MobEffectCategory.BENEFICIAL, 0x3C6ED2));
    public static final RegistryObject<MobEffect> RESTORE_STAMINA =
            MOB_EFFECTS.register("restore_stamina", () -> new RestoreStaminaEffect(MobEffectCategory.BENEFICIAL, 0x4CC24C));

    // Fortify and resist buffs
    public static final RegistryObject<MobEffect> FORTIFY_MAGICKA =
            MOB_EFFECTS.register("fortify_magicka", () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0x6E8CFF));
    /**
     * The fortify and resist entries carry no attribute modifiers, so registering them changes no
     * stats by itself; the int argument is only the effect's RGB color.
     */
    public static final RegistryObject<MobEffect> FORTIFY_DESTRUCTION =
            MOB_EFFECTS.register("fortify_destruction", () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0xFF6A2B));
    public static final RegistryObject<MobEffect> RESIST_FIRE =
            MOB_EFFECTS.register("resist_fire", () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0xFF4500));
    public static final RegistryObject<MobEffect> RESIST_FROST =
            MOB_EFFECTS.register("resist_frost", () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0xADD8E6));
    public static final RegistryObject<MobEffect> RESIST_SHOCK =
            MOB_EFFECTS.register("resist_shock", () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0xFFFF00));

    // Paralysis — frozen in place
    public static final RegistryObject<MobEffect> PARALYSIS =
            MOB_EFFECTS.register("paralysis", () -> new SimpleEffect(MobEffectCategory.HARMFUL, 0x7A7A7A)
                    .addAttributeModifier(Attributes.MOVEMENT_SPEED, SkyrimCraft.id("effect.paralysis"), -1.0,
                            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL)
                    .addAttributeModifier(Attributes.JUMP_STRENGTH, SkyrimCraft.id("effect.paralysis"), -1.0,
                            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));

    /**
     * Plain SimpleEffect with a harmful category and no modifiers, so this entry on its own
     * changes no attributes.
     */
    public static final RegistryObject<MobEffect> SOUL_TRAPPED =
            MOB_EFFECTS.register("soul_trapped", () -> new SimpleEffect(MobEffectCategory.HARMFUL, 0x8A2BE2));
    public static final RegistryObject<MobEffect> ETHEREAL =
            MOB_EFFECTS.register("ethereal", () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0xBFE6FF));

    /**
     * A flat ADD_VALUE of -4 is applied before any multiplier, so an entity with 10 armor drops to
     * 6, and vanilla clamps armor at zero for entities with less.
     */
    public static final RegistryObject<MobEffect> MARKED_FOR_DEATH =
            MOB_EFFECTS.register("marked_for_death", () -> new SimpleEffect(MobEffectCategory.HARMFUL, 0x5A0000)
                    .addAttributeModifier(Attributes.ARMOR, SkyrimCraft.id("effect.marked_for_death"), -4.0,
                            AttributeModifier.Operation.ADD_VALUE));
    /**
     * Harmful SimpleEffect without modifiers; this entry by itself changes no attributes.
     */
    public static final RegistryObject<MobEffect> DRAGONREND =
            MOB_EFFECTS.register("dragonrend", () -> new SimpleEffect(MobEffectCategory.HARMFUL, 0xB0B0FF));

    /**
     * Beneficial SimpleEffect without modifiers; like the entries near it, it adds no stat change
     * here.
     */
    public static final RegistryObject<MobEffect> DIVINE_BLESSING =
            MOB_EFFECTS.register("divine_blessing", () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0xFFE38A));
    /**
     * Unlike the neighbouring SimpleEffect entries, this one uses its own subclass,
     * BleedingEffect, with a harmful category.
     */
    public static final RegistryObject<MobEffect> BLEEDING =
            MOB_EFFECTS.register("bleeding", () -> new BleedingEffect(MobEffectCategory.HARMFUL, 0x8A0303));
    /**
     * Beneficial SimpleEffect without modifiers; this entry adds no stat change here.
     */
    public static final RegistryObject<MobEffect> WELL_RESTED =
            MOB_EFFECTS.register("well_rested", () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0xF2D27A));

    // Diseases
    public static final RegistryObject<MobEffect> ROCKJOINT = disease("rockjoint", 0x8C7B6B);
    /**
     * The disease helper fixes the category to HARMFUL and adds no modifiers, so only the name and
     * color differ between these entries.
     */
    public static final RegistryObject<MobEffect> BRAIN_ROT = disease("brain_rot", 0x6B8C7B);
    public static final RegistryObject<MobEffect> RATTLES = disease("rattles", 0x7B6B8C);
    public static final RegistryObject<MobEffect> WITBANE = disease("witbane", 0x5A6E9C);
    public static final RegistryObject<MobEffect> ATAXIA = disease("ataxia", 0x9C8A5A);
    /**
     * Built inline rather than through disease() because the helper cannot attach modifiers. The
     * -0.1 total multiplier scales movement speed by 0.9, so a base of 0.1 becomes 0.09.
     */
    public static final RegistryObject<MobEffect> BONE_BREAK_FEVER = MOB_EFFECTS.register("bone_break_fever",
            () -> new SimpleEffect(MobEffectCategory.HARMFUL, 0xC2B280)
                    .addAttributeModifier(Attributes.MOVEMENT_SPEED, SkyrimCraft.id("effect.bone_break_fever"), -0.1,
                            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    /**
     * Created through the same disease helper, so it is a harmful SimpleEffect with no attribute
     * change of its own.
     */
    public static final RegistryObject<MobEffect> SANGUINARE_VAMPIRIS = disease("sanguinare_vampiris", 0x7A0010);

    /**
     * These beneficial SimpleEffects carry no modifiers, so this entry alone changes no stats.
     */
    public static final RegistryObject<MobEffect> DRAGONSKIN =
            MOB_EFFECTS.register("dragonskin", () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0x7FA6D8));
    public static final RegistryObject<MobEffect> ADRENALINE_RUSH =
            MOB_EFFECTS.register("adrenaline_rush", () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0x58C04A));
    public static final RegistryObject<MobEffect> HIGHBORN =
            MOB_EFFECTS.register("highborn", () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0x7C9DFF));
    public static final RegistryObject<MobEffect> ANCESTORS_WRATH =
            MOB_EFFECTS.register("ancestors_wrath", () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0xFF5A1E));
    public static final RegistryObject<MobEffect> BERSERK =
            MOB_EFFECTS.register("berserk", () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0xB0201A));

    // Vampire
    public static final RegistryObject<MobEffect> VAMPIRE_LORD =
            MOB_EFFECTS.register("vampire_lord", () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0x4A0A1A)
                    .addAttributeModifier(Attributes.ARMOR, SkyrimCraft.id("effect.vampire_lord"), 8.0,
                            AttributeModifier.Operation.ADD_VALUE)
                    .addAttributeModifier(Attributes.MAX_HEALTH, SkyrimCraft.id("effect.vampire_lord"), 20.0,
                            AttributeModifier.Operation.ADD_VALUE));
    /**
     * The ADD_VALUE modifiers add 8 attack damage, 20 max health, 0.2 jump strength and 10 armor.
     * The speed modifier uses ADD_MULTIPLIED_BASE and adds 30 percent of the base value, not of
     * the total, so a base of 0.1 rises by 0.03 to 0.13 before any total multiplier applies. All
     * five modifiers share one id but sit on different attributes.
     */
    public static final RegistryObject<MobEffect> BEAST_FORM =
            MOB_EFFECTS.register("beast_form", () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0x6B4A2A)
                    .addAttributeModifier(Attributes.ATTACK_DAMAGE, SkyrimCraft.id("effect.beast_form"), 8.0,
                            AttributeModifier.Operation.ADD_VALUE)
                    .addAttributeModifier(Attributes.MOVEMENT_SPEED, SkyrimCraft.id("effect.beast_form"), 0.3,
                            AttributeModifier.Operation.ADD_MULTIPLIED_BASE)
                    .addAttributeModifier(Attributes.MAX_HEALTH, SkyrimCraft.id("effect.beast_form"), 20.0,
                            AttributeModifier.Operation.ADD_VALUE)
                    .addAttributeModifier(Attributes.JUMP_STRENGTH, SkyrimCraft.id("effect.beast_form"), 0.2,
                            AttributeModifier.Operation.ADD_VALUE)
                    .addAttributeModifier(Attributes.ARMOR, SkyrimCraft.id("effect.beast_form"), 10.0,
                            AttributeModifier.Operation.ADD_VALUE));

    /**
     * Uses the CureDiseaseEffect subclass with a beneficial category.
     */
    public static final RegistryObject<MobEffect> CURE_DISEASE =
            MOB_EFFECTS.register("cure_disease", () -> new CureDiseaseEffect(MobEffectCategory.BENEFICIAL, 0xE6E6B4));

    // Damage cloaks
    public static final RegistryObject<MobEffect> FLAME_CLOAK =
            MOB_EFFECTS.register("flame_cloak", () -> new CloakEffect(CloakEffect.Element.FIRE, 0xFF7A20));
    /**
     * The constructor here takes an element instead of a category, so CloakEffect decides the
     * category itself; only the element and color separate the three cloaks.
     */
    public static final RegistryObject<MobEffect> FROST_CLOAK =
            MOB_EFFECTS.register("frost_cloak", () -> new CloakEffect(CloakEffect.Element.FROST, 0x9AD8FF));
    /**
     * Same pattern as the other cloaks, with the SHOCK element.
     */
    public static final RegistryObject<MobEffect> LIGHTNING_CLOAK =
            MOB_EFFECTS.register("lightning_cloak", () -> new CloakEffect(CloakEffect.Element.SHOCK, 0xF8F070));

    // Storm aura
    public static final RegistryObject<MobEffect> BLIZZARD =
            MOB_EFFECTS.register("blizzard", () -> new StormEffect(0xD8F0FF));

    /**
     * Beneficial SimpleEffect without modifiers; this entry by itself changes no stats.
     */
    public static final RegistryObject<MobEffect> WARD =
            MOB_EFFECTS.register("ward", () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0xF0E08A));
    /**
     * Beneficial SimpleEffect without modifiers; this entry by itself changes no stats.
     */
    public static final RegistryObject<MobEffect> MUFFLE =
            MOB_EFFECTS.register("muffle", () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0x9A7ABF));
    /**
     * Like CloakEffect and StormEffect, FearEffect takes only a color here, so its category is
     * chosen inside that class.
     */
    public static final RegistryObject<MobEffect> FEAR =
            MOB_EFFECTS.register("fear", () -> new FearEffect(0x6A2A8A));

    // Divine blessings
    public static final RegistryObject<MobEffect> BLESSING_AKATOSH = blessing("blessing_akatosh", 0xF0C060);
    /**
     * Written out inline because the blessing helper cannot add modifiers. The flat +10 max health
     * equals five hearts and is applied before any multiplier.
     */
    public static final RegistryObject<MobEffect> BLESSING_ARKAY =
            MOB_EFFECTS.register("blessing_arkay",
                    () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0xC8C8C8)
                            .addAttributeModifier(Attributes.MAX_HEALTH,
                                    SkyrimCraft.id("effect.blessing_arkay"), 10.0,
                                    AttributeModifier.Operation.ADD_VALUE));
    /**
     * These go through blessing(), so they are beneficial SimpleEffects that add no attribute
     * changes of their own.
     */
    public static final RegistryObject<MobEffect> BLESSING_DIBELLA = blessing("blessing_dibella", 0xF0A0C0);
    public static final RegistryObject<MobEffect> BLESSING_JULIANOS = blessing("blessing_julianos", 0x7A9AF0);
    public static final RegistryObject<MobEffect> BLESSING_KYNARETH = blessing("blessing_kynareth", 0x8AE0A0);
    public static final RegistryObject<MobEffect> BLESSING_MARA = blessing("blessing_mara", 0xF07A8A);
    /**
     * Inline for the same reason as Arkay. The flat +3 armor adds directly to the entity's armor
     * value.
     */
    public static final RegistryObject<MobEffect> BLESSING_STENDARR =
            MOB_EFFECTS.register("blessing_stendarr",
                    () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, 0xE0E0F0)
                            .addAttributeModifier(Attributes.ARMOR,
                                    SkyrimCraft.id("effect.blessing_stendarr"), 3.0,
                                    AttributeModifier.Operation.ADD_VALUE));
    /**
     * Created through the same blessing helper, so it is a beneficial SimpleEffect with no
     * attribute change of its own.
     */
    public static final RegistryObject<MobEffect> BLESSING_ZENITHAR = blessing("blessing_zenithar", 0xC0A050);

    /**
     * The lambda captures name and color, and the SimpleEffect is built only when Forge invokes
     * the supplier during registration, not when this method runs.
     */
    private static RegistryObject<MobEffect> blessing(String name, int color) {
        return MOB_EFFECTS.register(name, () -> new SimpleEffect(MobEffectCategory.BENEFICIAL, color));
    }

    /**
     * Same as blessing except for the HARMFUL category. It is used for every disease except
     * bone_break_fever, which needs a modifier.
     */
    private static RegistryObject<MobEffect> disease(String name, int color) {
        return MOB_EFFECTS.register(name, () -> new SimpleEffect(MobEffectCategory.HARMFUL, color));
    }

    /**
     * getHolder yields an Optional, and orElseThrow throws NoSuchElementException when it is
     * empty, for example if this is called before the register has been populated.
     */
    public static Holder<MobEffect> holder(RegistryObject<MobEffect> effect) {
        return effect.getHolder().orElseThrow();
    }

    /**
     * Private so that the class serves only as a static container of registry handles.
     */
    private ModEffects() {
    }
}
