// Stand-in for the game's AnvilMenu: an item and its repair material in, the repaired item out (each unit of
// material restores a quarter of the durability); taking it posts Forge's AnvilRepairEvent. No renaming, no
// combining, no level cost; written from the mod's callers.
package net.minecraft.world.inventory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AnvilBlock;
import net.minecraftforge.event.entity.player.AnvilRepairEvent;

public class AnvilMenu extends AbstractContainerMenu {
    private final SimpleContainer inputSlots = new SimpleContainer(2);
    private final SimpleContainer resultSlots = new SimpleContainer(1);
    private final Level level;
    private final BlockPos pos;
    private int repairItemCountCost;

    /** Not the game's constructor (which takes a ContainerLevelAccess): the anvil's level and place. */
    public AnvilMenu(int containerId, Inventory inventory, Level level, BlockPos pos) {
        super(MenuType.ANVIL, containerId);
        this.level = level;
        this.pos = pos;
        inputSlots.addListener(container -> createResult());
        addSlot(new Slot(inputSlots, 0, 27, 47));
        addSlot(new Slot(inputSlots, 1, 76, 47));
        addSlot(new Slot(resultSlots, 0, 134, 47) {
            @Override public boolean mayPlace(ItemStack stack) { return false; }

            @Override public void onTake(Player player, ItemStack stack) { AnvilMenu.this.onTake(player, stack); }
        });
        addStandardInventorySlots(inventory, 8, 84);
    }

    /** The repair as the game reckons it: a quarter of the durability per unit of the item's repair material. */
    public void createResult() {
        ItemStack left = inputSlots.getItem(0);
        ItemStack right = inputSlots.getItem(1);
        ItemStack result = ItemStack.EMPTY;
        repairItemCountCost = 0;
        if (left.isDamaged() && left.isValidRepairItem(right)) {
            result = left.copy();
            int restore = Math.min(result.getDamageValue(), result.getMaxDamage() / 4);
            int used = 0;
            for (; restore > 0 && used < right.getCount(); used++) {
                result.setDamageValue(result.getDamageValue() - restore);
                restore = Math.min(result.getDamageValue(), result.getMaxDamage() / 4);
            }
            repairItemCountCost = used;
        }
        resultSlots.setItem(0, result);
    }

    /** Taking the result: Forge's event with the inputs and the taken stack, then the inputs are spent. */
    protected void onTake(Player player, ItemStack stack) {
        AnvilRepairEvent.BUS.post(new AnvilRepairEvent(player, inputSlots.getItem(0), inputSlots.getItem(1), stack));
        ItemStack right = inputSlots.getItem(1);
        inputSlots.setItem(0, ItemStack.EMPTY);
        if (repairItemCountCost > 0 && right.getCount() > repairItemCountCost) {
            right.shrink(repairItemCountCost);
            inputSlots.setItem(1, right);
        } else {
            inputSlots.setItem(1, ItemStack.EMPTY);
        }
    }

    @Override public boolean stillValid(Player player) { return level.getBlockState(pos).getBlock() instanceof AnvilBlock; }

    /** Shift-click: the result to the inventory, an input back to the inventory, an inventory stack into the inputs. */
    @Override public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack before = stack.copy();
        if (index == 2) {
            ItemStack taken = slot.remove(stack.getCount());
            slot.onTake(player, taken);
            if (!player.getInventory().add(taken)) player.drop(taken, false);
            return ItemStack.EMPTY;
        }
        if (index < 2) {
            if (!moveItemStackTo(stack, 3, slots.size(), false)) return ItemStack.EMPTY;
        } else if (!moveItemStackTo(stack, inputSlots.isEmpty() ? 0 : 1, 2, false)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        return before;
    }

    @Override public void removed(Player player) {
        super.removed(player);
        for (int i = 0; i < 2; i++) {
            ItemStack stack = inputSlots.removeItemNoUpdate(i);
            if (!stack.isEmpty() && !player.getInventory().add(stack)) player.drop(stack, false);
        }
    }
}
