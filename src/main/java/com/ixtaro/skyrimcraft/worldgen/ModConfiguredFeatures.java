/*
 * Defines seven configured ore features, one per mod ore block, each built from Feature.f_65731_
 * with an OreConfiguration. bootstrap first builds two rule tests from block tags. It then pairs
 * each ore block's state with both tests and registers one configured feature per ore under a key
 * from registerKey. The keys are public so that ModPlacedFeatures can look the features up and add
 * placement rules to them. These features only set which blocks an ore may replace and the vein
 * size.
 */
package com.ixtaro.skyrimcraft.worldgen;

import com.ixtaro.skyrimcraft.block.ModBlocks;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.OreConfiguration;
import net.minecraft.world.level.levelgen.structure.templatesystem.RuleTest;
import net.minecraft.world.level.levelgen.structure.templatesystem.TagMatchTest;

public class ModConfiguredFeatures {
    public static final ResourceKey<ConfiguredFeature<?, ?>> OVERWORLD_ORE_CORUNDUM_KEY = registerKey("ore_corundum");
    public static final ResourceKey<ConfiguredFeature<?, ?>> OVERWORLD_ORE_EBONY_KEY = registerKey("ore_ebony");
    public static final ResourceKey<ConfiguredFeature<?, ?>> OVERWORLD_ORE_MALACHITE_KEY = registerKey("ore_malachite");
    public static final ResourceKey<ConfiguredFeature<?, ?>> OVERWORLD_ORE_MOONSTONE_KEY = registerKey("ore_moonstone");
    public static final ResourceKey<ConfiguredFeature<?, ?>> OVERWORLD_ORE_ORICHALCUM_KEY = registerKey("ore_orichalcum");
    public static final ResourceKey<ConfiguredFeature<?, ?>> OVERWORLD_ORE_QUICK_SILVER_KEY = registerKey("ore_quick_silver");
    public static final ResourceKey<ConfiguredFeature<?, ?>> OVERWORLD_ORE_SILVER_KEY = registerKey("ore_silver");

    public static void bootstrap(BootstapContext<ConfiguredFeature<?, ?>> context) {
        // These two rule tests decide which existing blocks an ore may replace, one from
        // BlockTags.f_144266_ and one from BlockTags.f_144267_; the variable names mark them as
        // the overworld-stone and deepslate sets.
        RuleTest overWorldReplaceables = new TagMatchTest(BlockTags.f_144266_);
        RuleTest deepslateReplaceables = new TagMatchTest(BlockTags.f_144267_);

        // Each list pairs both rule tests with the same block state from m_49966_, so the same ore
        // block appears whether the host block matches the first tag or the second; no separate
        // deepslate ore block is used.
        List<OreConfiguration.TargetBlockState> overworldOreCorundunmOres = List.of(
            OreConfiguration.m_161021_(overWorldReplaceables, ModBlocks.ORE_CORUNDUM.get().m_49966_()),
            OreConfiguration.m_161021_(deepslateReplaceables, ModBlocks.ORE_CORUNDUM.get().m_49966_())
        );
        List<OreConfiguration.TargetBlockState> overworldEbonyOres = List.of(
            OreConfiguration.m_161021_(overWorldReplaceables, ModBlocks.ORE_EBONY.get().m_49966_()),
            OreConfiguration.m_161021_(deepslateReplaceables, ModBlocks.ORE_EBONY.get().m_49966_())
        );
        List<OreConfiguration.TargetBlockState> overworldMalachitelOres = List.of(
            OreConfiguration.m_161021_(overWorldReplaceables, ModBlocks.ORE_MALACHITE.get().m_49966_()),
            OreConfiguration.m_161021_(deepslateReplaceables, ModBlocks.ORE_MALACHITE.get().m_49966_())
        );
        List<OreConfiguration.TargetBlockState> overworldMoonstoneOres = List.of(
            OreConfiguration.m_161021_(overWorldReplaceables, ModBlocks.ORE_MOONSTONE.get().m_49966_()),
            OreConfiguration.m_161021_(deepslateReplaceables, ModBlocks.ORE_MOONSTONE.get().m_49966_())
        );
        List<OreConfiguration.TargetBlockState> overworldOrichalcumOres = List.of(
            OreConfiguration.m_161021_(overWorldReplaceables, ModBlocks.ORE_ORICHALCUM.get().m_49966_()),
            OreConfiguration.m_161021_(deepslateReplaceables, ModBlocks.ORE_ORICHALCUM.get().m_49966_())
        );
        List<OreConfiguration.TargetBlockState> overworldQuickSilverOres = List.of(
            OreConfiguration.m_161021_(overWorldReplaceables, ModBlocks.ORE_QUICK_SILVER.get().m_49966_()),
            OreConfiguration.m_161021_(deepslateReplaceables, ModBlocks.ORE_QUICK_SILVER.get().m_49966_())
        );
        List<OreConfiguration.TargetBlockState> overworldSilverOres = List.of(
            OreConfiguration.m_161021_(overWorldReplaceables, ModBlocks.ORE_SILVER.get().m_49966_()),
            OreConfiguration.m_161021_(deepslateReplaceables, ModBlocks.ORE_SILVER.get().m_49966_())
        );
        
        // The second OreConfiguration argument, 4, is the vein size, and it is the same for every
        // ore. With the same feature and size for all seven, only the target list and the key tell
        // them apart, so changing one ore's vein means changing its number here.
        register(context, OVERWORLD_ORE_CORUNDUM_KEY, Feature.f_65731_, new OreConfiguration(overworldOreCorundunmOres, 4));
        register(context, OVERWORLD_ORE_EBONY_KEY, Feature.f_65731_, new OreConfiguration(overworldEbonyOres, 4));
        register(context, OVERWORLD_ORE_MALACHITE_KEY, Feature.f_65731_, new OreConfiguration(overworldMalachitelOres, 4));
        register(context, OVERWORLD_ORE_MOONSTONE_KEY, Feature.f_65731_, new OreConfiguration(overworldMoonstoneOres, 4));
        register(context, OVERWORLD_ORE_ORICHALCUM_KEY, Feature.f_65731_, new OreConfiguration(overworldOrichalcumOres, 4));
        register(context, OVERWORLD_ORE_QUICK_SILVER_KEY, Feature.f_65731_, new OreConfiguration(overworldQuickSilverOres, 4));
        register(context, OVERWORLD_ORE_SILVER_KEY, Feature.f_65731_, new OreConfiguration(overworldSilverOres, 4));
    }

    /**
     * Keys go in the configured-feature registry Registries.f_256911_ under the skyrimcraft
     * namespace, so "ore_ebony" becomes skyrimcraft:ore_ebony. ModPlacedFeatures reads the same
     * registry through its holder getter, so these ids must match what it looks up.
     */
    public static ResourceKey<ConfiguredFeature<?, ?>> registerKey(String name) {
        return ResourceKey.m_135785_(Registries.f_256911_, new ResourceLocation("skyrimcraft", name));
    }

    /**
     * The generic bounds tie the configuration type to the feature type, so passing a
     * configuration the feature cannot accept fails at compile time.
     */
    private static <FC extends FeatureConfiguration, F extends Feature<FC>> void register(
        BootstapContext<ConfiguredFeature<?, ?>> context,
        ResourceKey<ConfiguredFeature<?, ?>> key, F feature, FC configuration
    ) {
        // The feature and its configuration are wrapped in a ConfiguredFeature and handed to the
        // context under the given key.
        context.m_255272_(key, new ConfiguredFeature<>(feature, configuration));
    }
}
