// Stand-in for the game's PolarBearRenderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.PolarBearModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.state.PolarBearRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.polarbear.PolarBear;

public class PolarBearRenderer extends AgeableMobRenderer<PolarBear, PolarBearRenderState, PolarBearModel> {
    private static final Identifier BEAR_LOCATION = Identifier.withDefaultNamespace("textures/entity/bear/polarbear.png");

    public PolarBearRenderer(EntityRendererProvider.Context context) {
        // The baby model is baked from the adult layer here, where the game bakes it from the
        // polar bear's baby layer.
        super(context, new PolarBearModel(context.bakeLayer(ModelLayers.POLAR_BEAR)),
                new PolarBearModel(context.bakeLayer(ModelLayers.POLAR_BEAR)), 0.9F);
    }

    @Override
    public Identifier getTextureLocation(PolarBearRenderState state) {
        return BEAR_LOCATION;
    }

    @Override
    public PolarBearRenderState createRenderState() {
        return new PolarBearRenderState();
    }

    @Override
    protected void scale(PolarBearRenderState state, PoseStack poseStack) {
        poseStack.scale(1.2F, 1.2F, 1.2F);
    }
}
