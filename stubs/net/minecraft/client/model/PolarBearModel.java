// Stand-in for the game's PolarBearModel.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.PolarBearRenderState;

/**
 * There is no standing pose here, unlike the game's model, which rears the bear up by its stand
 * scale.
 */
public class PolarBearModel extends QuadrupedModel<PolarBearRenderState> {
    public PolarBearModel(ModelPart root) {
        super(root);
    }
}
