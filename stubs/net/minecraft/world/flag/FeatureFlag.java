// Stand-in for the game's FeatureFlag: one experimental feature switch; written from the mod's callers.
package net.minecraft.world.flag;

public final class FeatureFlag {
    final int index;

    FeatureFlag(int index) { this.index = index; }
}
