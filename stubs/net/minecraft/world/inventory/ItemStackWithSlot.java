// Stand-in for the game's ItemStackWithSlot: a stack with its slot number, as containers save them; written from the mod's callers.
package net.minecraft.world.inventory;

import com.mojang.serialization.Codec;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public record ItemStackWithSlot(int slot, ItemStack stack) {
    public static final Codec<ItemStackWithSlot> CODEC = CompoundTag.CODEC.xmap(
            tag -> new ItemStackWithSlot(tag.getByteOr("Slot", (byte) 0) & 255, ItemStack.parseTag(tag)),
            entry -> {
                CompoundTag tag = entry.stack().saveTag();
                tag.putByte("Slot", (byte) entry.slot());
                return tag;
            });

    public boolean isValidInContainer(int size) { return slot >= 0 && slot < size; }
}
