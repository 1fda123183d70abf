package com.ixtaro.skyrimcraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.ixtaro.skyrimcraft.SkyrimCraft;
import com.ixtaro.skyrimcraft.entity.DraugrEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ZombieRenderer;
import net.minecraft.client.renderer.entity.state.ZombieRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.monster.zombie.Zombie;

/**
 * Regular Draugr and the Deathlords that inherit from it. Zombie-humanoid shells textured by rank,
 * with the Deathlord variant scaled larger.
 */
public class DraugrRenderer extends ZombieRenderer {

    /** Zombie state plus this Draugr's rank, so the texture and scale can follow it. */
    public static class State extends ZombieRenderState {
        /**
         * Stays DRAUGR when the entity is not a DraugrEntity.
         */
        public DraugrEntity.Rank rank = DraugrEntity.Rank.DRAUGR;
    }

    private final float scale;

    public DraugrRenderer(EntityRendererProvider.Context context, float scale) {
        super(context);
        this.scale = scale;
    }

    public static DraugrRenderer draugr(EntityRendererProvider.Context context) {
        return new DraugrRenderer(context, 1.0f);
    }

    public static DraugrRenderer deathlord(EntityRendererProvider.Context context) {
        // Deathlords are 8 percent larger before any rank scaling.
        return new DraugrRenderer(context, 1.08f);
    }

    @Override
    public ZombieRenderState createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(Zombie entity, ZombieRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        // A zombie that is not a DraugrEntity leaves the rank as it was.
        if (state instanceof State s && entity instanceof DraugrEntity d) {
            s.rank = d.rank();
        }
    }

    @Override
    public Identifier getTextureLocation(ZombieRenderState state) {
        // A state that is not a State falls back to the plain Draugr texture.
        DraugrEntity.Rank rank = state instanceof State s ? s.rank : DraugrEntity.Rank.DRAUGR;
        return SkyrimCraft.id("textures/entity/draugr_" + rank.id + ".png");
    }

    @Override
    protected void scale(ZombieRenderState state, PoseStack poseStack) {
        super.scale(state, poseStack);
        // each rank past the third a touch larger, on top of the renderer's own scale
        float rankScale = state instanceof State s ? 1.0f + Math.max(0, s.rank.ordinal() - 2) * 0.03f : 1.0f;
        poseStack.scale(this.scale * rankScale, this.scale * rankScale, this.scale * rankScale);
    }
}
