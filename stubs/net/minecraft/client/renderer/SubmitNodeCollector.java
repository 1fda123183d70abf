// Stand-in for the game's SubmitNodeCollector: takes what renderers submit and counts it (nothing is drawn).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import org.jetbrains.annotations.Nullable;

/**
 * Submissions are only counted and nothing is drawn, unlike the game's collector, which queues
 * each submission for later rendering.
 */
public class SubmitNodeCollector {
    private int models;
    private int items;

    public <S> void submitModel(Model<? super S> model, S state, PoseStack pose, RenderType renderType,
                                int lightCoords, int overlayCoords, int tint, @Nullable TextureAtlasSprite sprite,
                                int outlineColor) {
        submitModel(model, state, pose, renderType, lightCoords, overlayCoords, tint, sprite, outlineColor, null);
    }

    public <S> void submitModel(Model<? super S> model, S state, PoseStack pose, RenderType renderType,
                                int lightCoords, int overlayCoords, int tint, @Nullable TextureAtlasSprite sprite,
                                int outlineColor, @Nullable ModelFeatureRenderer.CrumblingOverlay crumbling) {
        model.setupAnim(state);
        models++;
    }

    public <S> void submitModel(Model<? super S> model, S state, PoseStack pose, RenderType renderType,
                                int lightCoords, int overlayCoords, int outlineColor,
                                @Nullable ModelFeatureRenderer.CrumblingOverlay crumbling) {
        submitModel(model, state, pose, renderType, lightCoords, overlayCoords, -1, null, outlineColor, crumbling);
    }

    /**
     * Takes no arguments and only counts, unlike the game's submitItem, which receives the item's
     * pose, light and models.
     */
    public void submitItem() {
        items++;
    }

    public int modelCount() {
        return models;
    }

    public int itemCount() {
        return items;
    }
}
