package com.ixtaro.skyrimcraft.client.renderer.creature;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

public class CreatureRenderState extends LivingEntityRenderState {
    public Identifier texture;
    public boolean attacking;
    public boolean flying; // airborne → flap the wings and tuck the legs
    /**
     * Uniform scale multiplier; 1 leaves the renderer's own scaling untouched.
     */
    public float renderScale = 1.0f; // from the CreatureKind
}
