/*
 * Draws every creature of one CreatureKind with a CreatureModel built from that kind's model name,
 * and copies the ability flag, texture and scale into the render state each frame.
 */
package com.ixtaro.skyrimcraft.client.renderer.creature;

import com.mojang.blaze3d.vertex.PoseStack;
import com.ixtaro.skyrimcraft.SkyrimCraft;
import com.ixtaro.skyrimcraft.entity.creature.CreatureKind;
import com.ixtaro.skyrimcraft.entity.creature.SkyrimCreature;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

/**
 * Renders any {@link SkyrimCreature} from its data-driven model + texture, picked by kind.
 */
public class CreatureRenderer extends MobRenderer<SkyrimCreature, CreatureRenderState, CreatureModel> {

    private final CreatureKind kind;
    private final Identifier texture;

    public CreatureRenderer(final EntityRendererProvider.Context context, final CreatureKind kind) {
        // The baked layer and the JSON share kind.model; the shadow radius is 0.6 of the width
        // capped at 2, e.g. width 1 gives 0.6 and width 4 gives 2.0.
        super(context, new CreatureModel(context.bakeLayer(CreatureModel.layer(kind.model)), kind.model),
                Math.min(2.0f, kind.width * 0.6f));
        this.kind = kind;
        // Texture is keyed by kind.id while geometry is keyed by kind.model, so kinds with the
        // same model value can use different skins.
        this.texture = SkyrimCraft.id("textures/entity/creature/" + kind.id + ".png");
    }

    @Override
    public CreatureRenderState createRenderState() {
        return new CreatureRenderState();
    }

    @Override
    public void extractRenderState(final SkyrimCreature entity, final CreatureRenderState state, final float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        state.attacking = entity.isUsingAbility();
        // Always false here, so wings stay folded and legs keep walking.
        state.flying = false;
        state.texture = this.texture;
        state.renderScale = this.kind.renderScale;
    }

    @Override
    protected void scale(final CreatureRenderState state, final PoseStack poseStack) {
        super.scale(state, poseStack);
        // A scale of exactly 1 skips the extra PoseStack multiply.
        if (state.renderScale != 1.0f) {
            poseStack.scale(state.renderScale, state.renderScale, state.renderScale);
        }
    }

    @Override
    public Identifier getTextureLocation(final CreatureRenderState state) {
        return state.texture;
    }
}
