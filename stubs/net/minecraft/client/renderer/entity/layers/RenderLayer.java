// Stand-in for the game's RenderLayer: extra parts drawn over an entity (armour, held items...).
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public abstract class RenderLayer<S extends EntityRenderState, M extends EntityModel<? super S>> {
    private final RenderLayerParent<S, M> renderer;

    protected RenderLayer(RenderLayerParent<S, M> renderer) {
        this.renderer = renderer;
    }

    public M getParentModel() {
        return renderer.getModel();
    }

    public abstract void submit(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, S state,
                                float yRot, float xRot);
}
