/*
 * Registers the codecs of three custom world features under the skyrimcraft namespace. Each
 * supplier hands back the feature's static CODEC when the feature-type registry is filled.
 */
package com.ixtaro.skyrimcraft.registry;

import com.mojang.serialization.MapCodec;
import com.ixtaro.skyrimcraft.worldgen.StandingStoneFeature;
import com.ixtaro.skyrimcraft.worldgen.WordWallRuinFeature;
import com.ixtaro.skyrimcraft.worldgen.location.LocationFeature;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/** Deferred registration for custom world feature types. */
public final class ModFeatures {

    /**
     * This register holds MapCodec values rather than Feature instances, keyed by the names given
     * below.
     */
    public static final DeferredRegister<MapCodec<? extends Feature>> FEATURES =
            DeferredRegister.create(Registries.FEATURE_TYPE, "skyrimcraft");

    /**
     * The name word_wall_ruin maps to WordWallRuinFeature.CODEC, and the supplier is not called
     * until registration runs.
     */
    public static final RegistryObject<MapCodec<WordWallRuinFeature>> WORD_WALL_RUIN =
            FEATURES.register("word_wall_ruin", () -> WordWallRuinFeature.CODEC);

    public static final RegistryObject<MapCodec<StandingStoneFeature>> STANDING_STONE =
            FEATURES.register("standing_stone", () -> StandingStoneFeature.CODEC);

    public static final RegistryObject<MapCodec<LocationFeature>> LOCATION =
            FEATURES.register("location", () -> LocationFeature.CODEC);

    private ModFeatures() {
    }
}
