// Stand-in for the game's HumanoidRenderState: a humanoid's arm swing, crouching and item use.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.item.ItemStack;

public class HumanoidRenderState extends LivingEntityRenderState {
    public float swimAmount;
    public float attackTime;
    public float swingAnimation;
    public float speedValue = 1.0F;
    public int ticksUsingItem;
    public boolean isCrouching;
    public boolean isFallFlying;
    public boolean isVisuallySwimming;
    public boolean isPassenger;
    public boolean isUsingItem;
    public ItemStack headEquipment = ItemStack.EMPTY;
    public ItemStack chestEquipment = ItemStack.EMPTY;
    public ItemStack legsEquipment = ItemStack.EMPTY;
    public ItemStack feetEquipment = ItemStack.EMPTY;
}
