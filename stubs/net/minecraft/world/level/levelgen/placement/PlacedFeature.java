// Stand-in for the game's PlacedFeature: a configured feature and its placement modifiers (kept as read from data).
package net.minecraft.world.level.levelgen.placement;

import com.google.gson.JsonObject;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public record PlacedFeature(Holder<ConfiguredFeature> feature, List<JsonObject> placement) {
}
