// Stand-in for the game's OcelotModel.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.FelineRenderState;

public class OcelotModel extends FelineModel<FelineRenderState> {
    public OcelotModel(ModelPart root) {
        super(root);
    }
}
