// Stand-in for the game's HumanoidMobRenderer: a humanoid model; the state carries crouching, arm swing, armour.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;

public abstract class HumanoidMobRenderer<T extends Mob, S extends HumanoidRenderState, M extends HumanoidModel<S>>
        extends AgeableMobRenderer<T, S, M> {
    public HumanoidMobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        this(context, model, model, shadowRadius);
    }

    public HumanoidMobRenderer(EntityRendererProvider.Context context, M adultModel, M babyModel, float shadowRadius) {
        super(context, adultModel, babyModel, shadowRadius);
    }

    @Override
    public void extractRenderState(T entity, S state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        extractHumanoidRenderState(entity, state, partialTick);
    }

    public static void extractHumanoidRenderState(net.minecraft.world.entity.LivingEntity entity,
                                                  HumanoidRenderState state, float partialTick) {
        state.isCrouching = entity.isCrouching();
        state.isPassenger = entity.isPassenger();
        state.isUsingItem = entity.isUsingItem();
        state.ticksUsingItem = entity.getTicksUsingItem();
        // Only two values come out here, half while swinging and zero otherwise; the game reads
        // the interpolated swing progress from the entity's attack animation.
        state.attackTime = entity.swinging ? 0.5F : 0.0F;
        state.swingAnimation = state.attackTime;
        state.headEquipment = entity.getItemBySlot(EquipmentSlot.HEAD).copy();
        state.chestEquipment = entity.getItemBySlot(EquipmentSlot.CHEST).copy();
        state.legsEquipment = entity.getItemBySlot(EquipmentSlot.LEGS).copy();
        state.feetEquipment = entity.getItemBySlot(EquipmentSlot.FEET).copy();
    }
}
