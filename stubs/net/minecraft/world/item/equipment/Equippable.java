// Stand-in for the game's Equippable: the slot an item is worn in, its sound and look; written from the mod's callers.
package net.minecraft.world.item.equipment;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public record Equippable(EquipmentSlot slot, Holder<SoundEvent> equipSound, Optional<ResourceKey<EquipmentAsset>> assetId,
                         boolean dispensable, boolean swappable, boolean damageOnHurt, boolean equipOnInteract) {

    public static Builder builder(EquipmentSlot slot) { return new Builder(slot); }

    /** Puts the held stack on (swapping with what was worn); the old piece goes to the hand. */
    public InteractionResult swapWithEquipmentSlot(ItemStack stack, Player player) {
        if (!player.canUseSlot(slot)) return InteractionResult.PASS;
        ItemStack worn = player.getItemBySlot(slot);
        // Unlike the game, this stub lets a worn piece with curse of binding be swapped off, and
        // it takes the held item from creative players just as from anyone else, where the game
        // leaves their hand stack in place.
        if (ItemStack.isSameItemSameComponents(stack, worn)) return InteractionResult.FAIL;
        ItemStack toWear = stack.copyWithCount(1);
        ItemStack rest = stack.copy();
        rest.shrink(1);
        player.setItemSlot(slot, toWear);
        if (rest.isEmpty()) return InteractionResult.SUCCESS.heldItemTransformedTo(worn.copy());
        if (!worn.isEmpty() && !player.getInventory().add(worn.copy())) player.drop(worn.copy(), false);
        return InteractionResult.SUCCESS.heldItemTransformedTo(rest);
    }

    public static final class Builder {
        private final EquipmentSlot slot;
        private Holder<SoundEvent> equipSound = SoundEvents.ARMOR_EQUIP_GENERIC;
        private Optional<ResourceKey<EquipmentAsset>> assetId = Optional.empty();
        private boolean dispensable = true;
        private boolean swappable = true;
        private boolean damageOnHurt = true;
        private boolean equipOnInteract;

        private Builder(EquipmentSlot slot) { this.slot = slot; }

        public Builder setEquipSound(Holder<SoundEvent> sound) { this.equipSound = sound; return this; }

        public Builder setAsset(ResourceKey<EquipmentAsset> asset) { this.assetId = Optional.of(asset); return this; }

        public Builder setDispensable(boolean value) { this.dispensable = value; return this; }

        public Builder setSwappable(boolean value) { this.swappable = value; return this; }

        public Builder setDamageOnHurt(boolean value) { this.damageOnHurt = value; return this; }

        public Builder setEquipOnInteract(boolean value) { this.equipOnInteract = value; return this; }

        public Equippable build() {
            return new Equippable(slot, equipSound, assetId, dispensable, swappable, damageOnHurt, equipOnInteract);
        }
    }
}
