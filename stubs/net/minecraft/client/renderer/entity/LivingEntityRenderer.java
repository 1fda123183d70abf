// Stand-in for the game's LivingEntityRenderer: a model with layers, posed (rotations, scale) from the state and
// submitted with the renderer's texture (nothing is drawn).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.layers.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import org.jetbrains.annotations.Nullable;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState,
        M extends EntityModel<? super S>> extends EntityRenderer<T, S> implements RenderLayerParent<S, M> {
    protected M model;
    protected final List<RenderLayer<S, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    protected final boolean addLayer(RenderLayer<S, M> layer) {
        return layers.add(layer);
    }

    public List<RenderLayer<S, M>> layers() {
        return layers;
    }

    @Override
    public M getModel() {
        return model;
    }

    public abstract Identifier getTextureLocation(S state);

    @Override
    public void extractRenderState(T entity, S state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        // Raw current angles are copied here; the game interpolates body and head rotation with
        // partialTick before storing them.
        state.bodyRot = entity.yBodyRot;
        state.yRot = entity.getYHeadRot() - entity.yBodyRot;
        state.xRot = entity.getXRot();
        state.deathTime = entity.deathTime > 0 ? entity.deathTime + partialTick : 0.0F;
        // The walk animation is not tracked: its speed is the horizontal speed, its position the age.
        double dx = entity.getDeltaMovement().x;
        double dz = entity.getDeltaMovement().z;
        state.walkAnimationSpeed = (float) Math.min(1.0, Math.sqrt(dx * dx + dz * dz) * 4.0);
        state.walkAnimationPos = state.ageInTicks * state.walkAnimationSpeed;
        state.scale = entity.getScale();
        state.isBaby = entity.isBaby();
        state.isInWater = entity.isInWater();
        state.hasRedOverlay = entity.hurtTime > 0 || entity.deathTime > 0;
        state.pose = entity.getPose();
    }

    @Override
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        poseStack.pushPose();
        setupRotations(state, poseStack, state.bodyRot, state.scale);
        poseStack.scale(-1.0F, -1.0F, 1.0F);
        scale(state, poseStack);
        poseStack.translate(0.0F, -1.501F, 0.0F);
        RenderType renderType = getRenderType(state, !state.isInvisible, false, state.appearsGlowing());
        if (renderType != null) {
            collector.submitModel(model, state, poseStack, renderType, state.lightCoords, getOverlayCoords(state),
                    getModelTint(state), null, state.outlineColor);
        }
        for (RenderLayer<S, M> layer : layers) {
            layer.submit(poseStack, collector, state.lightCoords, state, state.yRot, state.xRot);
        }
        poseStack.popPose();
    }

    protected int getOverlayCoords(S state) {
        return OverlayTexture.pack(OverlayTexture.u(0.0F), OverlayTexture.v(state.hasRedOverlay));
    }

    protected int getModelTint(S state) {
        return -1;
    }

    @Nullable
    protected RenderType getRenderType(S state, boolean bodyVisible, boolean forceTransparent, boolean glowing) {
        Identifier texture = getTextureLocation(state);
        if (forceTransparent) {
            return RenderTypes.itemEntityTranslucentCull(texture);
        }
        if (bodyVisible) {
            return model.renderType(texture);
        }
        return glowing ? RenderTypes.outline(texture) : null;
    }

    /**
     * Only turns by body yaw here; the game's version also tilts dying entities, spins auto-spin
     * attackers and flips upside-down names.
     */
    protected void setupRotations(S state, PoseStack poseStack, float bodyRot, float scale) {
        poseStack.rotateDegrees(Axis.YP, 180.0F - bodyRot);
    }

    protected void scale(S state, PoseStack poseStack) {
    }
}
