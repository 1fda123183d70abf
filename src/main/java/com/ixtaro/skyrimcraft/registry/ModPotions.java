/*
 * Registers ten potions under the skyrimcraft namespace, each wrapping a single effect instance
 * with a duration in ticks and an amplifier. The effect is looked up through ModEffects.holder
 * inside each supplier. It is therefore resolved only when the potion registry is filled, and the
 * referenced effects need to be registered by then.
 */
package com.ixtaro.skyrimcraft.registry;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModPotions {

    public static final DeferredRegister<Potion> POTIONS =
            DeferredRegister.create(ForgeRegistries.POTIONS, "skyrimcraft");

    /**
     * 20 * 60 is 1200 ticks, one minute at 20 ticks per second, and amplifier 0 is the effect's
     * first level. The string given to Potion is a name of its own, separate from the registry
     * name ale.
     */
    public static final RegistryObject<Potion> ALE =
            POTIONS.register("ale", () -> new Potion("skyrimcraft_ale",
                    new MobEffectInstance(ModEffects.holder(ModEffects.DRUNK), 20 * 60, 0)));

    /**
     * Amplifier 1 means level II of the effect, which lasts 20 * 20 = 400 ticks, or twenty
     * seconds.
     */
    public static final RegistryObject<Potion> RESTORE_HEALTH =
            POTIONS.register("restore_health", () -> new Potion("skyrimcraft_restore_health",
                    new MobEffectInstance(ModEffects.holder(ModEffects.RESTORE_HEALTH), 20 * 20, 1)));

    public static final RegistryObject<Potion> RESTORE_MAGICKA =
            POTIONS.register("restore_magicka", () -> new Potion("skyrimcraft_restore_magicka",
                    new MobEffectInstance(ModEffects.holder(ModEffects.RESTORE_MAGICKA), 20 * 20, 1)));

    /**
     * This is the same level II as the other restore potions, but it lasts 600 ticks, or thirty
     * seconds.
     */
    public static final RegistryObject<Potion> RESTORE_STAMINA =
            POTIONS.register("restore_stamina", () -> new Potion("skyrimcraft_restore_stamina",
                    new MobEffectInstance(ModEffects.holder(ModEffects.RESTORE_STAMINA), 20 * 30, 1)));

    /**
     * 20 * 60 * 3 is 3600 ticks, or three minutes, at level I. The other resist and fortify
     * potions use the same figure.
     */
    public static final RegistryObject<Potion> RESIST_FIRE =
            POTIONS.register("resist_fire", () -> new Potion("skyrimcraft_resist_fire",
                    new MobEffectInstance(ModEffects.holder(ModEffects.RESIST_FIRE), 20 * 60 * 3, 0)));

    public static final RegistryObject<Potion> RESIST_FROST =
            POTIONS.register("resist_frost", () -> new Potion("skyrimcraft_resist_frost",
                    new MobEffectInstance(ModEffects.holder(ModEffects.RESIST_FROST), 20 * 60 * 3, 0)));

    public static final RegistryObject<Potion> RESIST_SHOCK =
            POTIONS.register("resist_shock", () -> new Potion("skyrimcraft_resist_shock",
                    new MobEffectInstance(ModEffects.holder(ModEffects.RESIST_SHOCK), 20 * 60 * 3, 0)));

    public static final RegistryObject<Potion> FORTIFY_MAGICKA =
            POTIONS.register("fortify_magicka", () -> new Potion("skyrimcraft_fortify_magicka",
                    new MobEffectInstance(ModEffects.holder(ModEffects.FORTIFY_MAGICKA), 20 * 60 * 3, 0)));

    public static final RegistryObject<Potion> FORTIFY_DESTRUCTION =
            POTIONS.register("fortify_destruction", () -> new Potion("skyrimcraft_fortify_destruction",
                    new MobEffectInstance(ModEffects.holder(ModEffects.FORTIFY_DESTRUCTION), 20 * 60 * 3, 0)));

    /**
     * Written as 5 * 20, this is 100 ticks, or five seconds, the shortest duration here.
     */
    public static final RegistryObject<Potion> PARALYSIS =
            POTIONS.register("paralysis", () -> new Potion("skyrimcraft_paralysis",
                    new MobEffectInstance(ModEffects.holder(ModEffects.PARALYSIS), 5 * 20, 0)));

    private ModPotions() {
    }
}
