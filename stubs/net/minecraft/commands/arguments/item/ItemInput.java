// Stand-in for the game's ItemInput: an item typed in a command (no component patch), made into stacks.
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.Dynamic2CommandExceptionType;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemInput {
    private static final Dynamic2CommandExceptionType ERROR_STACK_TOO_BIG = new Dynamic2CommandExceptionType(
            (item, max) -> Component.literal(item + " can only stack up to " + max));

    private final Holder<Item> item;

    public ItemInput(Holder<Item> item) {
        this.item = item;
    }

    public Item getItem() {
        return item.value();
    }

    public ItemStack createItemStack(int count, boolean allowOversizedStacks) throws CommandSyntaxException {
        ItemStack stack = new ItemStack(item, count);
        if (allowOversizedStacks || count <= stack.getMaxStackSize()) {
            return stack;
        }
        throw ERROR_STACK_TOO_BIG.create(getItemName(), stack.getMaxStackSize());
    }

    public String getItemName() {
        return BuiltInRegistries.ITEM.getKey(item.value()).toString();
    }

    /**
     * Gives only the item id. The game's ItemInput also writes out its component changes, which
     * this stub does not hold.
     */
    public String serialize() {
        return getItemName();
    }
}
