package com.ixtaro.skyrimcraft.client.renderer.creature;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.ixtaro.skyrimcraft.SkyrimCraft;
import com.ixtaro.skyrimcraft.registry.ModEffects;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RenderAvatarEvent;

/**
 * Renders the PLAYER as their beast while transformed, instead of the normal humanoid.
 *
 * <p>On {@link RenderAvatarEvent.Pre}, when a transformation is active, the same data-driven beast
 * model that standalone creatures use is submitted in the player's pose, and {@code true} is
 * returned so the caller can suppress the vanilla player model.
 *
 * <p>The model is the shared {@link CreatureModel} baked from the same
 * {@code creature_models/<form>.json} the creature renderers use. Limbs are posed by copying the
 * avatar state into a creature state and reusing {@link CreatureModel#setupAnim}.
 */
public final class TransformationRenderer {

    /**
     * One baked model per form name, reused for every frame. clear() forces a rebake on next use.
     */
    private static final Map<String, CreatureModel> MODELS = new HashMap<>();

    private TransformationRenderer() {}

    private static CreatureModel model(final String name) {
        return MODELS.computeIfAbsent(name, n -> new CreatureModel(
                Minecraft.getInstance().getEntityModels().bakeLayer(CreatureModel.layer(n)), n));
    }

    /** Drops the cached baked models so they are baked again on next use. */
    public static void clear() {
        MODELS.clear();
    }

    /**
     * @return true if the creature form was rendered
     */
    public static boolean onRenderAvatar(final RenderAvatarEvent.Pre event) {
        final AvatarRenderState state = event.getState();
        final Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            return false;
        }
        // The render state carries only an id, so the live entity is looked up to read effects and
        // ground contact. Anything not a player renders normally.
        final Entity entity = mc.level.getEntity(state.id);
        if (!(entity instanceof Player player)) {
            return false;
        }

        final String form;
        // Beast form is checked first, so with both effects active the werewolf form is drawn.
        if (player.hasEffect(ModEffects.holder(ModEffects.BEAST_FORM))) {
            form = "werewolf";
        } else if (player.hasEffect(ModEffects.holder(ModEffects.VAMPIRE_LORD))) {
            form = "vampire_lord";
        } else {
            return false;
        }

        // Build a creature state from the avatar state so the creature gait drives the player's limbs.
        final CreatureRenderState cs = new CreatureRenderState();
        cs.bodyRot = state.bodyRot;
        cs.yRot = state.yRot;
        cs.xRot = state.xRot;
        cs.walkAnimationPos = state.walkAnimationPos;
        cs.walkAnimationSpeed = state.walkAnimationSpeed;
        cs.ageInTicks = state.ageInTicks;
        cs.lightCoords = state.lightCoords;
        // Any swing in progress counts as attacking, which drives the jaw, pinch and arm attack
        // poses.
        cs.attacking = state.swingAnimation > 0.0f;
        // Only the Vampire Lord flies; its wings follow whether the player is off the ground.
        cs.flying = form.equals("vampire_lord") && !player.onGround();

        final Identifier texture = SkyrimCraft.id("textures/entity/creature/" + form + ".png");
        final PoseStack pose = event.getPoseStack();
        // Every push here is matched by the pop below, so the caller's pose stack is left as it
        // was.
        pose.pushPose();
        // Face the body direction, flip into model space, and move the model origin to the feet.
        pose.rotateDegrees(Axis.YP, 180.0f - state.bodyRot);
        // Model space has y pointing down. Flipping x and y together keeps left and right correct
        // after the 180° turn.
        pose.scale(-1.0f, -1.0f, 1.0f);
        // This is the same offset vanilla living-entity rendering uses to bring the model origin
        // down to the feet.
        pose.translate(0.0f, -1.501f, 0.0f);

        // A colour of -1 leaves the texture untinted. Light comes from the avatar state.
        event.getNodeCollector().submitModel(model(form), cs, pose, RenderTypes.entityCutout(texture),
                state.lightCoords, OverlayTexture.NO_OVERLAY, -1, null, state.outlineColor);

        pose.popPose();
        // Returning true tells the caller the humanoid player model should not be drawn as well.
        return true;
    }
}
