// Stand-in for the game's FelineRenderState.
package net.minecraft.client.renderer.entity.state;

public class FelineRenderState extends LivingEntityRenderState {
    public boolean isCrouching;
    public boolean isSprinting;
    public boolean isSitting;
    public float lieDownAmount;
}
