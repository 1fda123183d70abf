/*
 * Draws dragons with the shared creature model, choosing texture and extra scale from the entity's
 * variant. extractRenderState fills the state with texture, scale, flying and attacking flags;
 * scale and setupRotations then read the flags when the pose is built. While flying the walk
 * animation is stopped and the body pitches by its x rotation.
 */
package com.ixtaro.skyrimcraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.ixtaro.skyrimcraft.SkyrimCraft;
import com.ixtaro.skyrimcraft.client.renderer.creature.CreatureModel;
import com.ixtaro.skyrimcraft.client.renderer.creature.CreatureRenderState;
import com.ixtaro.skyrimcraft.entity.DragonEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.Identifier;

/** Dragons: texture and scale come from the variant; a flying dragon pitches with its flight angle. */
public class DragonRenderer extends MobRenderer<DragonEntity, CreatureRenderState, CreatureModel> {

    public DragonRenderer(EntityRendererProvider.Context context) {
        // 3.0 is the shadow radius.
        super(context, new CreatureModel(context.bakeLayer(CreatureModel.layer("dragon")), "dragon"), 3.0f);
    }

    @Override
    public CreatureRenderState createRenderState() {
        return new CreatureRenderState();
    }

    @Override
    public void extractRenderState(DragonEntity entity, CreatureRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        DragonEntity.Variant variant = entity.variant();
        // The texture path is built from the variant id, one png per variant under
        // textures/entity/creature.
        state.texture = SkyrimCraft.id("textures/entity/creature/" + variant.id + ".png");
        // Applied in scale on top of the base renderer's scaling.
        state.renderScale = variant.scale;
        // Counts as flying only when off the ground and not rended.
        state.flying = !entity.onGround() && !entity.isRended();
        state.attacking = entity.isBreathing();
        // A zero walk speed stops the leg stride while airborne.
        state.walkAnimationSpeed = state.flying ? 0f : state.walkAnimationSpeed;
    }

    @Override
    protected void scale(CreatureRenderState state, PoseStack poseStack) {
        super.scale(state, poseStack);
        poseStack.scale(state.renderScale, state.renderScale, state.renderScale);
    }

    @Override
    protected void setupRotations(CreatureRenderState state, PoseStack poseStack, float bodyRot, float entityScale) {
        super.setupRotations(state, poseStack, bodyRot, entityScale);
        // The pitch is added after the base body rotations, so it tilts the already turned body.
        if (state.flying) {
            // pitch the whole body with the flight angle
            poseStack.rotateDegrees(Axis.XP, state.xRot);
        }
    }

    @Override
    public Identifier getTextureLocation(CreatureRenderState state) {
        return state.texture;
    }
}
