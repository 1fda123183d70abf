// Stand-in for the game's OcelotRenderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.OcelotModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.state.FelineRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.feline.Ocelot;

public class OcelotRenderer extends AgeableMobRenderer<Ocelot, FelineRenderState, OcelotModel> {
    private static final Identifier OCELOT_LOCATION = Identifier.withDefaultNamespace("textures/entity/cat/ocelot.png");

    public OcelotRenderer(EntityRendererProvider.Context context) {
        // The baby model is baked from the adult layer here, where the game bakes it from the
        // ocelot's baby layer.
        super(context, new OcelotModel(context.bakeLayer(ModelLayers.OCELOT)),
                new OcelotModel(context.bakeLayer(ModelLayers.OCELOT)), 0.4F);
    }

    @Override
    public Identifier getTextureLocation(FelineRenderState state) {
        return OCELOT_LOCATION;
    }

    @Override
    public FelineRenderState createRenderState() {
        return new FelineRenderState();
    }

    @Override
    public void extractRenderState(Ocelot entity, FelineRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.isCrouching = entity.isCrouching();
        state.isSprinting = entity.isSprinting();
    }
}
