// Stand-in for the game's HumanoidArmorLayer: the worn armour pieces, each on its armour model (nothing is drawn).
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.ArmorModelSet;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.world.item.ItemStack;

public class HumanoidArmorLayer<S extends HumanoidRenderState, M extends HumanoidModel<S>, A extends HumanoidModel<S>>
        extends RenderLayer<S, M> {
    private final ArmorModelSet<A> modelSet;
    private final EquipmentLayerRenderer equipmentRenderer;

    public HumanoidArmorLayer(RenderLayerParent<S, M> renderer, ArmorModelSet<A> modelSet,
                              EquipmentLayerRenderer equipmentRenderer) {
        super(renderer);
        this.modelSet = modelSet;
        this.equipmentRenderer = equipmentRenderer;
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, S state, float yRot,
                       float xRot) {
        // Only poses each filled slot's model; unlike the game's layer, nothing reaches the
        // collector and the equipment renderer, pose and light go unused.
        piece(state.headEquipment, modelSet.head(), state);
        piece(state.chestEquipment, modelSet.chest(), state);
        piece(state.legsEquipment, modelSet.legs(), state);
        piece(state.feetEquipment, modelSet.feet(), state);
    }

    private void piece(ItemStack stack, A model, S state) {
        if (!stack.isEmpty()) {
            model.setupAnim(state);
        }
    }
}
