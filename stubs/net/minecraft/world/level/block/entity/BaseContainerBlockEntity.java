// Stand-in for the game's BaseContainerBlockEntity: a block entity holding a list of item stacks, opened as a menu; written from the mod's callers.
package net.minecraft.world.level.block.entity;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseContainerBlockEntity extends BlockEntity implements Container, MenuProvider {
    /**
     * The game saves and loads this custom name with the block entity's data and also keeps a
     * lock; this stub has no lock and never saves the name.
     */
    @Nullable
    private Component name;

    protected BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    protected abstract Component getDefaultName();

    protected abstract NonNullList<ItemStack> getItems();

    protected abstract void setItems(NonNullList<ItemStack> items);

    protected abstract AbstractContainerMenu createMenu(int containerId, Inventory inventory);

    public Component getName() {
        return name != null ? name : getDefaultName();
    }

    @Nullable
    public Component getCustomName() {
        return name;
    }

    public void setCustomName(@Nullable Component name) {
        this.name = name;
    }

    @Override
    public Component getDisplayName() {
        return getName();
    }

    @Override
    public boolean isEmpty() {
        for (ItemStack stack : getItems()) {
            if (!stack.isEmpty()) return false;
        }
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        return getItems().get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack stack = getItems().get(slot);
        // A slot outside the list throws at the get above, where the game's removeItem returns an
        // empty stack.
        if (slot < 0 || amount <= 0 || stack.isEmpty()) return ItemStack.EMPTY;
        ItemStack taken = stack.split(amount);
        setChanged();
        return taken;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = getItems().get(slot);
        getItems().set(slot, ItemStack.EMPTY);
        return stack;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        getItems().set(slot, stack);
        setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        return level != null && level.getBlockEntity(worldPosition) == this
                && player.distanceToSqr(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5,
                        worldPosition.getZ() + 0.5) <= 64.0;
    }

    @Override
    public void clearContent() {
        getItems().clear();
    }

    @Override
    @Nullable
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return createMenu(containerId, inventory);
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        if (level == null) return;
        for (int i = 0; i < getContainerSize(); i++) {
            ItemStack stack = getItems().get(i);
            if (!stack.isEmpty()) net.minecraft.world.level.block.Block.popResource(level, pos, stack);
        }
        getItems().clear();
    }
}
