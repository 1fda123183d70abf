package com.ixtaro.skyrimcraft.block.home;

import com.ixtaro.skyrimcraft.registry.ModBeta;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * The one item on a {@link DisplayBlock}. It is saved with the block, sent to clients (the
 * renderer draws it there) and dropped when the display is broken.
 */
public class DisplayBlockEntity extends BlockEntity {

    private ItemStack item = ItemStack.EMPTY;

    public DisplayBlockEntity(BlockPos pos, BlockState state) {
        super(ModBeta.DISPLAY_BE.get(), pos, state);
    }

    /** The item on show, or an empty stack. The live stack; copy it before handing it out. */
    public ItemStack item() {
        return item;
    }

    public void setItem(ItemStack stack) {
        this.item = stack.isEmpty() ? ItemStack.EMPTY : stack.copy();
        setChanged();
        // Tell clients, so the renderer shows the change.
        if (level != null && !level.isClientSide()) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        item = input.read("Item", ItemStack.CODEC).orElse(ItemStack.EMPTY);
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // An empty stack cannot be encoded, so an empty display writes nothing.
        if (!item.isEmpty()) {
            output.store("Item", ItemStack.CODEC, item);
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return saveCustomOnly(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        // Breaking the display drops what it held.
        if (level != null && !item.isEmpty()) {
            Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), item);
            item = ItemStack.EMPTY;
        }
        super.preRemoveSideEffects(pos, state);
    }
}
