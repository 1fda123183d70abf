// Stand-in for the game's ZombieModel: a humanoid with arms held out.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.ZombieRenderState;

public class ZombieModel<S extends ZombieRenderState> extends HumanoidModel<S> {
    public ZombieModel(ModelPart root) {
        super(root);
    }

    @Override
    public void setupAnim(S state) {
        super.setupAnim(state);
        rightArm.xRot = -(float) Math.PI / 2.25F;
        leftArm.xRot = -(float) Math.PI / 2.25F;
    }
}
