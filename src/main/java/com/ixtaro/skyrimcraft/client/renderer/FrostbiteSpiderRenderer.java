/*
 * Draws Frostbite Spiders with the vanilla spider model and layer but a texture of their own, a
 * 1.2 shadow, and the model drawn at one and a half times size.
 */
package com.ixtaro.skyrimcraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.ixtaro.skyrimcraft.SkyrimCraft;
import com.ixtaro.skyrimcraft.entity.FrostbiteSpiderEntity;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.SpiderRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

/** Frostbite Spiders: the vanilla spider model with its own texture, scaled up. */
public class FrostbiteSpiderRenderer extends SpiderRenderer<FrostbiteSpiderEntity> {

    /**
     * Every spider of this type uses this one texture, whatever its state.
     */
    private static final Identifier TEXTURE = SkyrimCraft.id("textures/entity/frostbite_spider.png");

    public FrostbiteSpiderRenderer(EntityRendererProvider.Context context) {
        super(context, ModelLayers.SPIDER);
        this.shadowRadius = 1.2f;
    }

    @Override
    public Identifier getTextureLocation(LivingEntityRenderState state) {
        return TEXTURE;
    }

    @Override
    protected void scale(LivingEntityRenderState state, PoseStack poseStack) {
        // super.scale is not called, so this 1.5 factor alone is applied here.
        poseStack.scale(1.5f, 1.5f, 1.5f);
    }
}
