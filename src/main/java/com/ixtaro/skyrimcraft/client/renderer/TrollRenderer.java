package com.ixtaro.skyrimcraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.ixtaro.skyrimcraft.SkyrimCraft;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.PolarBearRenderer;
import net.minecraft.client.renderer.entity.state.PolarBearRenderState;
import net.minecraft.resources.Identifier;

/** Trolls: the polar bear model with its own texture, a bit larger than a polar bear. */
public class TrollRenderer extends PolarBearRenderer {

    /**
     * One texture for every Troll; the polar bear's own texture is never used.
     */
    private static final Identifier TEXTURE = SkyrimCraft.id("textures/entity/troll.png");

    public TrollRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public Identifier getTextureLocation(PolarBearRenderState state) {
        return TEXTURE;
    }

    @Override
    protected void scale(PolarBearRenderState state, PoseStack poseStack) {
        // slightly larger than a polar bear
        super.scale(state, poseStack);
        // Multiplies the polar bear's own scaling, so a Troll is 1.15 times a polar bear of the
        // same state.
        poseStack.scale(1.15f, 1.15f, 1.15f);
    }
}
