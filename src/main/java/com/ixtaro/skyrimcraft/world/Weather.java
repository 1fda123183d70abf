package com.ixtaro.skyrimcraft.world;

import com.ixtaro.skyrimcraft.SkyrimCraft;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

/**
 * Biome-dependent weather conditions: blizzards where snow falls, ash storms on
 * the Ash Wastes, and aurora nights on clear, cold nights.
 */
public final class Weather {
    public static final ResourceKey<Biome> ASH_WASTES =
            ResourceKey.create(Registries.BIOME, SkyrimCraft.id("ash_wastes"));

    private Weather() {}

    /** True when snow falls under open sky at {@code pos} in thunder, deep cold or high up. */
    public static boolean blizzard(Level level, BlockPos pos) {
        // Rain is checked first so clear weather skips the biome lookup; the sky test uses the
        // block above so a roof directly overhead counts.
        if (!level.isRaining() || !level.canSeeSky(pos.above())) return false;
        Holder<Biome> biome = level.getBiome(pos);
        // Only snow counts; the same biome can give rain lower down and snow higher up, so the
        // position matters.
        if (biome.value().getPrecipitationAt(pos, level.getSeaLevel()) != Biome.Precipitation.SNOW) return false;
        // Any one of the three is enough: thunder, a base temperature below -0.4, or a height
        // above 125.
        return level.isThundering()
                || biome.value().getBaseTemperature() < -0.4F
                || pos.getY() > 125;
    }

    /** True when the ash of the Wastes is falling. */
    public static boolean ashStorm(Level level, BlockPos pos) {
        return level.isRaining() && level.getBiome(pos).is(ASH_WASTES);
    }

    /** Clear, cold nights in the Overworld. */
    public static boolean auroraNight(Level level, BlockPos pos) {
        if (level.isRaining()) return false;
        if (level.dimension() != Level.OVERWORLD) return false;
        // Daylight rules it out, so only nights pass.
        if (level.isBrightOutside()) return false;
        Holder<Biome> biome = level.getBiome(pos);
        // The biome's base temperature only, regardless of height.
        return biome.value().getBaseTemperature() < 0.3F;
    }
}
