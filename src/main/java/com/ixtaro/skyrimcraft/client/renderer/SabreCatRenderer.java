/*
 * Draws Sabre Cats with the vanilla ocelot renderer, a fixed texture, a 0.8 shadow and the model
 * enlarged 1.7 times on top of the base scaling.
 */
package com.ixtaro.skyrimcraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.ixtaro.skyrimcraft.SkyrimCraft;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.OcelotRenderer;
import net.minecraft.client.renderer.entity.state.FelineRenderState;
import net.minecraft.resources.Identifier;

/** Sabre Cats: the ocelot model with its own texture, scaled up. */
public class SabreCatRenderer extends OcelotRenderer {

    /**
     * One shared texture for every Sabre Cat.
     */
    private static final Identifier TEXTURE = SkyrimCraft.id("textures/entity/sabre_cat.png");

    public SabreCatRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0.8f;
    }

    @Override
    public Identifier getTextureLocation(FelineRenderState state) {
        return TEXTURE;
    }

    @Override
    protected void scale(FelineRenderState state, PoseStack poseStack) {
        // ocelot scaled up to sabre cat size
        super.scale(state, poseStack);
        // Applied after super.scale, so the factor multiplies any scaling the ocelot renderer
        // already applies.
        poseStack.scale(1.7f, 1.7f, 1.7f);
    }
}
