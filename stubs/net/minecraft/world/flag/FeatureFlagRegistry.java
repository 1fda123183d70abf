// Stand-in for the game's FeatureFlagRegistry: the known feature flags; written from the mod's callers.
package net.minecraft.world.flag;

public final class FeatureFlagRegistry {
    private final FeatureFlagSet all;

    FeatureFlagRegistry(FeatureFlagSet all) { this.all = all; }

    public FeatureFlagSet allFlags() { return all; }

    public FeatureFlagSet subset(FeatureFlag... flags) { return FeatureFlagSet.of(flags); }
}
