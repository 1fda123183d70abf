// Stand-in for the game's FelineModel: head, body, tail and four legs.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.FelineRenderState;
import net.minecraft.util.Mth;

public class FelineModel<T extends FelineRenderState> extends EntityModel<T> {
    protected final ModelPart head;
    protected final ModelPart body;
    protected final ModelPart tail1;
    protected final ModelPart tail2;

    public FelineModel(ModelPart root) {
        super(root);
        this.head = root.getChild("head");
        this.body = root.getChild("body");
        this.tail1 = root.getChild("tail1");
        this.tail2 = root.getChild("tail2");
    }

    @Override
    public void setupAnim(T state) {
        super.setupAnim(state);
        // Only the head turns here. The game's feline model also animates the legs and tail, and
        // poses sitting, crouching and sprinting.
        head.xRot = state.xRot * Mth.DEG_TO_RAD;
        head.yRot = state.yRot * Mth.DEG_TO_RAD;
    }
}
