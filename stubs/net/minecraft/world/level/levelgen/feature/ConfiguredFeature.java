// Stand-in for the game's ConfiguredFeature: in this record-style version, a feature with its settings is the feature itself.
package net.minecraft.world.level.levelgen.feature;

public record ConfiguredFeature(Feature feature) {
}
