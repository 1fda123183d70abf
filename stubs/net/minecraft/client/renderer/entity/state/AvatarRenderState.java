// Stand-in for the game's AvatarRenderState: a player as drawn (its entity id, skin and pose).
package net.minecraft.client.renderer.entity.state;

public class AvatarRenderState extends HumanoidRenderState {
    public int id;
    public String name = "";
    public boolean showHat = true;
    public boolean isSpectator;
}
