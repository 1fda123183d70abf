package com.ixtaro.skyrimcraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.ixtaro.skyrimcraft.SkyrimCraft;
import com.ixtaro.skyrimcraft.entity.SkyrimGiantEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.resources.Identifier;

/** Giants: the zombie humanoid model with their own texture, scaled up to fill their hitbox. */
public class GiantRenderer extends HumanoidMobRenderer<SkyrimGiantEntity, HumanoidRenderState, HumanoidModel<HumanoidRenderState>> {

    /**
     * One texture for every Giant; there are no variants.
     */
    private static final Identifier TEXTURE = SkyrimCraft.id("textures/entity/giant.png");

    /**
     * The hitbox is 11.7 * 0.5 = 5.85 blocks tall and the humanoid model stands 1.95, so three
     * times the model fills it.
     */
    private static final float SCALE = 3.0f;

    public GiantRenderer(EntityRendererProvider.Context context) {
        // The humanoid shadow radius of 0.5, grown with the model.
        super(context, new HumanoidModel<>(context.bakeLayer(ModelLayers.ZOMBIE)), 0.5f * SCALE);
    }

    @Override
    public HumanoidRenderState createRenderState() {
        return new HumanoidRenderState();
    }

    @Override
    public Identifier getTextureLocation(HumanoidRenderState state) {
        return TEXTURE;
    }

    @Override
    protected void scale(HumanoidRenderState state, PoseStack poseStack) {
        super.scale(state, poseStack);
        // Multiplies whatever the base renderer applied, so the final size is the humanoid's
        // times 3.
        poseStack.scale(SCALE, SCALE, SCALE);
    }
}
