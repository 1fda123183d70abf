/*
 * Wraps each of the seven configured ore features from ModConfiguredFeatures with placement rules
 * and registers the results as placed features. bootstrap gets a holder getter for configured
 * features and looks up each ore by its ModConfiguredFeatures key. It then registers a
 * PlacedFeature built from that holder and a modifier list from
 * ModOrePlacement.commonOrePlacement. ModBiomeModifiers reads the public keys here, so data flows
 * from configured feature to placed feature to biome modifier.
 */
package com.ixtaro.skyrimcraft.worldgen;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.VerticalAnchor;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.HeightRangePlacement;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;

public class ModPlacedFeatures {
    public static final ResourceKey<PlacedFeature> ORE_CURUNDUM_PLACED_KEY = registerKey("ore_corundum_placed");
    public static final ResourceKey<PlacedFeature> ORE_EBONY_PLACED_KEY = registerKey("ore_ebony_placed");
    public static final ResourceKey<PlacedFeature> ORE_MALACHITE_PLACED_KEY = registerKey("ore_malachite_placed");
    public static final ResourceKey<PlacedFeature> ORE_MOONSTONE_PLACED_KEY = registerKey("ore_moonstone_placed");
    public static final ResourceKey<PlacedFeature> ORE_ORICHALCUM_PLACED_KEY = registerKey("ore_orichalcum_placed");
    public static final ResourceKey<PlacedFeature> ORE_QUICK_SILVER_PLACED_KEY = registerKey("ore_quick_silver_placed");
    public static final ResourceKey<PlacedFeature> ORE_SILVER_PLACED_KEY = registerKey("ore_silver_placed");

    public static void bootstrap(BootstapContext<PlacedFeature> context) {
        // The lookup uses the same registry, Registries.f_256911_, that
        // ModConfiguredFeatures.registerKey builds its keys in, so each holder below resolves to a
        // feature registered there.
        HolderGetter<ConfiguredFeature<?, ?>> configuredFeatures = context.m_255420_(Registries.f_256911_);

        // All seven ores are placed the same way: 4 as the first argument to commonOrePlacement,
        // and a HeightRangePlacement.m_191692_ range between anchors built from -64 and 32. To
        // change one ore's depth or frequency, change only its own call.
        register(context, ORE_CURUNDUM_PLACED_KEY, configuredFeatures.m_255043_(ModConfiguredFeatures.OVERWORLD_ORE_CORUNDUM_KEY),
            ModOrePlacement.commonOrePlacement(4, HeightRangePlacement.m_191692_(VerticalAnchor.m_158922_(-64), VerticalAnchor.m_158922_(32))));
            
        register(context, ORE_EBONY_PLACED_KEY, configuredFeatures.m_255043_(ModConfiguredFeatures.OVERWORLD_ORE_EBONY_KEY),
            ModOrePlacement.commonOrePlacement(4, HeightRangePlacement.m_191692_(VerticalAnchor.m_158922_(-64), VerticalAnchor.m_158922_(32))));
            
        register(context, ORE_MALACHITE_PLACED_KEY, configuredFeatures.m_255043_(ModConfiguredFeatures.OVERWORLD_ORE_MALACHITE_KEY),
            ModOrePlacement.commonOrePlacement(4, HeightRangePlacement.m_191692_(VerticalAnchor.m_158922_(-64), VerticalAnchor.m_158922_(32))));
            
        register(context, ORE_MOONSTONE_PLACED_KEY, configuredFeatures.m_255043_(ModConfiguredFeatures.OVERWORLD_ORE_MOONSTONE_KEY),
            ModOrePlacement.commonOrePlacement(4, HeightRangePlacement.m_191692_(VerticalAnchor.m_158922_(-64), VerticalAnchor.m_158922_(32))));
            
        register(context, ORE_ORICHALCUM_PLACED_KEY, configuredFeatures.m_255043_(ModConfiguredFeatures.OVERWORLD_ORE_ORICHALCUM_KEY),
            ModOrePlacement.commonOrePlacement(4, HeightRangePlacement.m_191692_(VerticalAnchor.m_158922_(-64), VerticalAnchor.m_158922_(32))));
            
        register(context, ORE_QUICK_SILVER_PLACED_KEY, configuredFeatures.m_255043_(ModConfiguredFeatures.OVERWORLD_ORE_QUICK_SILVER_KEY),
            ModOrePlacement.commonOrePlacement(4, HeightRangePlacement.m_191692_(VerticalAnchor.m_158922_(-64), VerticalAnchor.m_158922_(32))));
            
        register(context, ORE_SILVER_PLACED_KEY, configuredFeatures.m_255043_(ModConfiguredFeatures.OVERWORLD_ORE_SILVER_KEY),
            ModOrePlacement.commonOrePlacement(4, HeightRangePlacement.m_191692_(VerticalAnchor.m_158922_(-64), VerticalAnchor.m_158922_(32))));
    }

    /**
     * Builds keys in the placed-feature registry Registries.f_256988_, the same registry that
     * ModBiomeModifiers gets its placed-feature holder getter from, so "ore_silver_placed" becomes
     * skyrimcraft:ore_silver_placed.
     */
    private static ResourceKey<PlacedFeature> registerKey(String name) {
        return ResourceKey.m_135785_(Registries.f_256988_, new ResourceLocation("skyrimcraft", name));
    }

    private static void register(BootstapContext<PlacedFeature> context, ResourceKey<PlacedFeature> key,
            Holder<ConfiguredFeature<?, ?>> configuration, List<PlacementModifier> modifiers) {
        // List.copyOf gives the PlacedFeature its own unmodifiable list, so later changes to the
        // caller's list cannot change a registered feature; it throws if the list or any element
        // is null.
        context.m_255272_(key, new PlacedFeature(configuration, List.copyOf(modifiers)));
    }
}
