// Stand-in for the game's HumanoidModel: head (with hat), body, arms and legs; walking swings arms and legs.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.util.Mth;

public class HumanoidModel<T extends HumanoidRenderState> extends EntityModel<T> {
    public final ModelPart head;
    public final ModelPart hat;
    public final ModelPart body;
    public final ModelPart rightArm;
    public final ModelPart leftArm;
    public final ModelPart rightLeg;
    public final ModelPart leftLeg;

    public HumanoidModel(ModelPart root) {
        super(root);
        this.head = root.getChild("head");
        this.hat = head.getChild("hat");
        this.body = root.getChild("body");
        this.rightArm = root.getChild("right_arm");
        this.leftArm = root.getChild("left_arm");
        this.rightLeg = root.getChild("right_leg");
        this.leftLeg = root.getChild("left_leg");
    }

    @Override
    public void setupAnim(T state) {
        super.setupAnim(state);
        // Only the head turn and the walking swing are posed here. The game's model also poses
        // held items, attacks, crouching, riding and swimming, and damps the swing while
        // fall-flying.
        head.yRot = state.yRot * Mth.DEG_TO_RAD;
        head.xRot = state.xRot * Mth.DEG_TO_RAD;
        float pos = state.walkAnimationPos;
        float speed = state.walkAnimationSpeed;
        rightArm.xRot = Mth.cos(pos * 0.6662F + (float) Math.PI) * 2.0F * speed * 0.5F;
        leftArm.xRot = Mth.cos(pos * 0.6662F) * 2.0F * speed * 0.5F;
        rightLeg.xRot = Mth.cos(pos * 0.6662F) * 1.4F * speed;
        leftLeg.xRot = Mth.cos(pos * 0.6662F + (float) Math.PI) * 1.4F * speed;
    }

    public void setAllVisible(boolean visible) {
        head.visible = visible;
        hat.visible = visible;
        body.visible = visible;
        rightArm.visible = visible;
        leftArm.visible = visible;
        rightLeg.visible = visible;
        leftLeg.visible = visible;
    }
}
