/*
 * Draws human NPCs on the zombie humanoid model, with zombie armour models drawing worn equipment.
 * extractRenderState picks the skin texture from a SkyrimNpc's role or a HostileNpc's kind plus a
 * variant number, and flags spectral hostiles. getRenderType and getModelTint then read that flag
 * to draw such NPCs translucent and tinted.
 */
package com.ixtaro.skyrimcraft.client.renderer;

import com.ixtaro.skyrimcraft.SkyrimCraft;
import com.ixtaro.skyrimcraft.npc.HostileNpc;
import com.ixtaro.skyrimcraft.npc.SkyrimNpc;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.ArmorModelSet;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.world.entity.Mob;

/**
 * Human NPCs (citizens and hostiles alike) on the zombie humanoid model with an armour layer.
 * The skin is picked from the NPC's role or kind and its variant.
 */
public class NpcRenderer<T extends Mob> extends HumanoidMobRenderer<T, NpcRenderer.State, HumanoidModel<NpcRenderer.State>> {

    /** Humanoid state plus the skin this particular NPC wears. */
    public static class State extends HumanoidRenderState {
        /**
         * Full texture identifier chosen during extraction and returned by getTextureLocation.
         */
        public Identifier skin;
        /**
         * True only for a HostileNpc whose kind reports spectral.
         */
        public boolean spectral;
    }

    public NpcRenderer(EntityRendererProvider.Context context) {
        // 0.5 is the shadow radius.
        super(context, new HumanoidModel<>(context.bakeLayer(ModelLayers.ZOMBIE)), 0.5f);
        // worn equipment is drawn with the zombie armour models
        this.addLayer(new HumanoidArmorLayer<>(this,
                ArmorModelSet.bake(ModelLayers.ZOMBIE_ARMOR, context.getModelSet(), HumanoidModel::new),
                context.getEquipmentRenderer()));
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(T entity, State state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        String name;
        if (entity instanceof SkyrimNpc npc) {
            // The variant is capped at the last skin index, e.g. 3 skins and variant 5 give suffix
            // 2; with 0 skins the cap is 0.
            name = npc.role().id + "_" + Math.min(npc.variant(), Math.max(0, npc.role().skins - 1));
        } else if (entity instanceof HostileNpc h) {
            name = h.kind().id + "_" + Math.min(h.variant(), Math.max(0, h.kind().skins - 1));
        } else {
            // Any other mob falls back to the first citizen skin.
            name = "citizen_0";
        }
        state.skin = SkyrimCraft.id("textures/entity/npc/" + name + ".png");
        // spectral hostiles are drawn tinted and translucent
        state.spectral = entity instanceof HostileNpc h && h.kind().spectral();
    }

    @Override
    protected RenderType getRenderType(State state, boolean bodyVisible, boolean forceTransparent, boolean glowing) {
        // Only a visible spectral body switches to the translucent type; invisible or glowing-only
        // cases use the base choice.
        if (state.spectral && bodyVisible) {
            return RenderTypes.entityTranslucent(state.skin);
        }
        return super.getRenderType(state, bodyVisible, forceTransparent, glowing);
    }

    @Override
    protected int getModelTint(State state) {
        // Alpha 150 of 255 with a pale blue-white colour gives the ghostly look; other NPCs keep
        // the base tint.
        return state.spectral ? ARGB.color(150, 220, 240, 255) : super.getModelTint(state);
    }

    @Override
    public Identifier getTextureLocation(State state) {
        return state.skin;
    }
}
