/*
 * Builds the biome modifiers that add the mod's seven ore placed features to world generation.
 * Each public constant is a key in the Forge biome-modifier registry, made by registerKey under
 * the skyrimcraft namespace. bootstrap gets holder getters for placed features and biomes from the
 * context. It then pairs each key with a ForgeBiomeModifiers.AddFeaturesBiomeModifier that holds
 * the matching placed feature from ModPlacedFeatures. The placed-feature keys looked up here are
 * the ones ModPlacedFeatures.bootstrap registers, so those entries must exist in the registry the
 * context exposes for the references to resolve.
 */
package com.ixtaro.skyrimcraft.worldgen;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraftforge.common.world.BiomeModifier;
import net.minecraftforge.common.world.ForgeBiomeModifiers;
import net.minecraftforge.registries.ForgeRegistries;

public class ModBiomeModifiers {
    /**
     * The registry id comes from the string passed to registerKey, not from the field name, so
     * this key's id is add_corundum_ore.
     */
    public static final ResourceKey<BiomeModifier> ADD_CORUNDUNM_ORE = registerKey("add_corundum_ore");
    public static final ResourceKey<BiomeModifier> ADD_EBONY_ORE = registerKey("add_ebony_ore");
    public static final ResourceKey<BiomeModifier> ADD_MALACHITE_ORE = registerKey("add_malachite_ore");
    public static final ResourceKey<BiomeModifier> ADD_MOONSTONE_ORE = registerKey("add_moonstone_ore");
    public static final ResourceKey<BiomeModifier> ADD_ORICHALCUM_ORE = registerKey("add_orichalcum_ore");
    public static final ResourceKey<BiomeModifier> ADD_QUICK_SILVER_ORE = registerKey("add_quick_silver_ore");
    public static final ResourceKey<BiomeModifier> ADD_SILVER_ORE = registerKey("add_silver_ore");

    public static void bootstrap(BootstapContext<BiomeModifier> context) {
        // Holder getters let each modifier refer to placed features and biomes by key instead of
        // by finished objects, which is why only keys from the other classes are needed here.
        HolderGetter<PlacedFeature> placedFeatures = context.m_255420_(Registries.f_256988_);
        HolderGetter<Biome> biomes = context.m_255420_(Registries.f_256952_);
        
        // Every modifier below has the same shape: the biome set is the tag BiomeTags.f_215817_,
        // the feature set is the one placed feature wrapped by HolderSet.m_205809_, and the step
        // is UNDERGROUND_ORES. Only the modifier key and the placed-feature key change from line
        // to line, so a new ore needs a new key constant and a line like this.
        context.m_255272_(ADD_CORUNDUNM_ORE, new ForgeBiomeModifiers.AddFeaturesBiomeModifier(biomes.m_254956_(BiomeTags.f_215817_), HolderSet.m_205809_(placedFeatures.m_255043_(ModPlacedFeatures.ORE_CURUNDUM_PLACED_KEY)), GenerationStep.Decoration.UNDERGROUND_ORES));
        context.m_255272_(ADD_EBONY_ORE, new ForgeBiomeModifiers.AddFeaturesBiomeModifier(biomes.m_254956_(BiomeTags.f_215817_), HolderSet.m_205809_(placedFeatures.m_255043_(ModPlacedFeatures.ORE_EBONY_PLACED_KEY)), GenerationStep.Decoration.UNDERGROUND_ORES));
        context.m_255272_(ADD_MALACHITE_ORE, new ForgeBiomeModifiers.AddFeaturesBiomeModifier(biomes.m_254956_(BiomeTags.f_215817_), HolderSet.m_205809_(placedFeatures.m_255043_(ModPlacedFeatures.ORE_MALACHITE_PLACED_KEY)), GenerationStep.Decoration.UNDERGROUND_ORES));
        context.m_255272_(ADD_MOONSTONE_ORE, new ForgeBiomeModifiers.AddFeaturesBiomeModifier(biomes.m_254956_(BiomeTags.f_215817_), HolderSet.m_205809_(placedFeatures.m_255043_(ModPlacedFeatures.ORE_MOONSTONE_PLACED_KEY)), GenerationStep.Decoration.UNDERGROUND_ORES));
        context.m_255272_(ADD_ORICHALCUM_ORE, new ForgeBiomeModifiers.AddFeaturesBiomeModifier(biomes.m_254956_(BiomeTags.f_215817_), HolderSet.m_205809_(placedFeatures.m_255043_(ModPlacedFeatures.ORE_ORICHALCUM_PLACED_KEY)), GenerationStep.Decoration.UNDERGROUND_ORES));
        context.m_255272_(ADD_QUICK_SILVER_ORE, new ForgeBiomeModifiers.AddFeaturesBiomeModifier(biomes.m_254956_(BiomeTags.f_215817_), HolderSet.m_205809_(placedFeatures.m_255043_(ModPlacedFeatures.ORE_QUICK_SILVER_PLACED_KEY)), GenerationStep.Decoration.UNDERGROUND_ORES));
        context.m_255272_(ADD_SILVER_ORE, new ForgeBiomeModifiers.AddFeaturesBiomeModifier(biomes.m_254956_(BiomeTags.f_215817_), HolderSet.m_205809_(placedFeatures.m_255043_(ModPlacedFeatures.ORE_SILVER_PLACED_KEY)), GenerationStep.Decoration.UNDERGROUND_ORES));
    }

    /**
     * Combines the Forge biome-modifier registry key with a skyrimcraft location, so
     * "add_silver_ore" becomes the id skyrimcraft:add_silver_ore.
     */
    private static ResourceKey<BiomeModifier> registerKey(String name) {
        return ResourceKey.m_135785_(ForgeRegistries.Keys.BIOME_MODIFIERS, new ResourceLocation("skyrimcraft", name));
    }
}
