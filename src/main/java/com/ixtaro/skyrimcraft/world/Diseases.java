/*
 * Each disease maps to a mod effect through a supplier, which is resolved only when holder() is
 * called; has, infect and cureAll all go through that holder. infect applies its gates in order:
 * client side, creative mode or an already present disease first, then vampires and werewolves,
 * then a resistance roll. Only after passing all of them is the effect added and the player told
 * the disease's name.
 */
package com.ixtaro.skyrimcraft.world;

import com.ixtaro.skyrimcraft.race.Races;
import com.ixtaro.skyrimcraft.registry.ModEffects;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.RegistryObject;

/**
 * The diseases of Skyrim, each backed by a mob effect. The chance of
 * catching one is reduced by racial disease resistance.
 */
public final class Diseases {
    /** Sanguinare Vampiris lasts three in-game days. */
    public static final int VAMPIRIS_TICKS = 72000;

    public enum Disease {
        ROCKJOINT(() -> ModEffects.ROCKJOINT),
        BRAIN_ROT(() -> ModEffects.BRAIN_ROT),
        RATTLES(() -> ModEffects.RATTLES),
        WITBANE(() -> ModEffects.WITBANE),
        ATAXIA(() -> ModEffects.ATAXIA),
        BONE_BREAK_FEVER(() -> ModEffects.BONE_BREAK_FEVER),
        SANGUINARE_VAMPIRIS(() -> ModEffects.SANGUINARE_VAMPIRIS);

        /**
         * The supplier delays reading the ModEffects field until holder() runs, instead of reading
         * it when the enum is initialised.
         */
        private final Supplier<RegistryObject<MobEffect>> effect;

        Disease(Supplier<RegistryObject<MobEffect>> effect) {
            this.effect = effect;
        }

        public Holder<MobEffect> holder() {
            return ModEffects.holder(effect.get());
        }
    }

    private Diseases() {
    }

    public static boolean has(Player player, Disease disease) {
        return player.hasEffect(disease.holder());
    }

    /**
     * Try to infect the player. Vampires and werewolves catch nothing;
     * disease resistance rolls to block; an existing disease is not stacked.
     */
    public static void infect(Player player, Disease disease) {
        // Returning when the disease is already present keeps a second infection from replacing
        // the running effect.
        if (player.level().isClientSide() || player.isCreative()
                || has(player, disease)) {
            return;
        }
        if (Vampirism.isVampire(player) || Lycanthropy.isWerewolf(player)) {
            return;
        }
        float resist = Races
                .diseaseResistance(player);
        // A resistance of 0.25 blocks rolls below 0.25, so about a quarter of attempts fail. A
        // resistance of 1 or more blocks every attempt, and 0 blocks none.
        if (player.getRandom().nextFloat() < resist) {
            return;
        }
        // A duration of -1 is the infinite effect duration, so ordinary diseases last until cured.
        // Sanguinare Vampiris ends after 72000 ticks. The effect is applied at amplifier 0, not
        // ambient, with particles and icon shown.
        int duration = disease == Disease.SANGUINARE_VAMPIRIS ? VAMPIRIS_TICKS : -1;
        player.addEffect(new MobEffectInstance(disease.holder(), duration, 0,
                false, true, true));
        player.sendSystemMessage(Component.translatable(
                        "message.skyrimcraft.disease",
                        Component.translatable(disease.holder().value().getDescriptionId()))
                .withStyle(ChatFormatting.DARK_RED));
    }

    /**
     * Every disease effect is removed, whichever ones are actually present.
     */
    public static void cureAll(Player player) {
        for (Disease d : Disease.values()) {
            player.removeEffect(d.holder());
        }
    }
}
