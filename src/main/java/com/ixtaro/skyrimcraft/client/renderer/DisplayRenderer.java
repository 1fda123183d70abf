/*
 * Draws the one item a display block entity holds, placed by the block's kind: leaned on a rack,
 * laid flat in a case, or bobbing and spinning on a pedestal. extractRenderState copies kind,
 * facing, a time value and a resolved item model into the State, and submit then builds the
 * transform from that State alone. A null item in the State means nothing is drawn.
 */
package com.ixtaro.skyrimcraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.ixtaro.skyrimcraft.block.home.DisplayBlock;
import com.ixtaro.skyrimcraft.block.home.DisplayBlockEntity;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/** Renders the single item held by a display block: rack leans it, case lays it flat, pedestal spins it. */
public class DisplayRenderer implements BlockEntityRenderer<DisplayBlockEntity, DisplayRenderer.State> {

    /** Per-frame render state: a resolved item model plus the layout cues. */
    public static class State extends BlockEntityRenderState {

        /**
         * Null when the display is empty; submit returns early in that case.
         */
        @Nullable ItemStackRenderState item;
        /**
         * Kept at CASE when the block is not a DisplayBlock.
         */
        DisplayBlock.Kind kind = DisplayBlock.Kind.CASE;
        Direction facing = Direction.NORTH;
        /**
         * Game time modulo 360 plus the partial tick, used only for the pedestal motion.
         */
        float time;
    }

    private final ItemModelResolver resolver;

    public DisplayRenderer(BlockEntityRendererProvider.Context context) {
        this.resolver = context.itemModelResolver();
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(DisplayBlockEntity be, State state, float partialTick,
            Vec3 camera, @Nullable ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        BlockEntityRenderer.super.extractRenderState(be, state, partialTick, camera, breakProgress);
        // Cleared first so an item resolved on an earlier extraction is not drawn after the
        // display is emptied.
        state.item = null;
        if (be.getBlockState().getBlock() instanceof DisplayBlock block) {
            state.kind = block.kind();
        }
        state.facing = be.getBlockState().getValue(DisplayBlock.FACING);
        // Wrapping at 360 ticks keeps the pedestal seamless: 360 ticks is five bob cycles and two
        // full turns. For example, game time 725 gives 5 plus the partial tick. Without a level
        // the time is 0, so a pedestal item stands still.
        state.time = be.getLevel() == null ? 0f : (float) (be.getLevel().getGameTime() % 360L) + partialTick;

        if (!be.item().isEmpty()) {
            ItemStackRenderState r = new ItemStackRenderState();
            // The block position, packed to a long and cut to int, is the seed for model
            // resolution, so each display's seed depends on where it stands.
            this.resolver.updateForTopItem(r, be.item(), ItemDisplayContext.FIXED, be.getLevel(), null, (int) be.getBlockPos().asLong());
            state.item = r;
        }
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        if (state.item == null) {
            return;
        }
        // Every transform below is undone by the popPose at the end, so nothing leaks into later
        // submissions.
        pose.pushPose();
        // centre in the block and turn with its facing
        pose.translate(0.5f, 0.5f, 0.5f);
        // Yaw is negated so the item's local front turns with the block's facing.
        pose.rotateDegrees(Axis.YP, -state.facing.toYRot());

        switch (state.kind) {
            case RACK -> {
                // lean the weapon against the back wall
                pose.translate(0f, 0f, -0.4f);
                // 45° about Z leans the item diagonally, after it is pushed 0.4 towards the back.
                pose.rotateDegrees(Axis.ZP, 45f);
                pose.scale(0.85f, 0.85f, 0.85f);
            }
            case CASE -> {
                pose.translate(0f, 0.04f, 0f);
                pose.rotateDegrees(Axis.XP, 90f); // flat, like laid in the glass box
                pose.rotateDegrees(Axis.ZP, 45f); // two corners to the camera
                pose.scale(0.6f, 0.6f, 0.6f);
            }
            case PEDESTAL -> {
                // Bobs 0.04 above and below a point 0.55 over the centre, one cycle every 72
                // ticks (five per 360 ticks).
                pose.translate(0f, 0.55f + (float) Math.sin(state.time * Math.PI / 36.0) * 0.04f, 0f);
                // Spins 2° per tick, one full turn every 180 ticks.
                pose.rotateDegrees(Axis.YP, state.time * 2f);
                pose.scale(0.6f, 0.6f, 0.6f);
            }
            // Any other kind draws at the block centre, unscaled.
            default -> { }
        }

        // Uses the light value the base extraction stored in the state.
        state.item.submit(pose, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
        pose.popPose();
    }
}
