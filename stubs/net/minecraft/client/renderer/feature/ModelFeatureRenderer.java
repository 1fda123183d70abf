// Stand-in for the game's ModelFeatureRenderer: only its CrumblingOverlay (a block's break progress) is named.
package net.minecraft.client.renderer.feature;

public class ModelFeatureRenderer {
    public record CrumblingOverlay(int progress) {
    }
}
