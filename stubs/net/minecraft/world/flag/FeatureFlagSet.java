// Stand-in for the game's FeatureFlagSet: a set of feature flags; written from the mod's callers.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    /**
     * No flag universe is kept here, whereas the game's join throws for sets from different
     * universes.
     */
    private final long mask;

    FeatureFlagSet(long mask) { this.mask = mask; }

    public static FeatureFlagSet of() { return new FeatureFlagSet(0L); }

    public static FeatureFlagSet of(FeatureFlag... flags) {
        long mask = 0L;
        for (FeatureFlag flag : flags) mask |= 1L << flag.index;
        return new FeatureFlagSet(mask);
    }

    public boolean contains(FeatureFlag flag) { return (mask & 1L << flag.index) != 0; }

    public boolean isSubsetOf(FeatureFlagSet other) { return (mask & ~other.mask) == 0; }

    public FeatureFlagSet join(FeatureFlagSet other) { return new FeatureFlagSet(mask | other.mask); }

    public boolean isEmpty() { return mask == 0; }

    @Override public boolean equals(Object o) { return o instanceof FeatureFlagSet other && mask == other.mask; }

    @Override public int hashCode() { return Long.hashCode(mask); }
}
