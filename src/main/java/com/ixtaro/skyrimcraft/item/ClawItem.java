/*
 * Stores a three-symbol code in the stack's custom data as an int array of Symbol ordinals under
 * "claw_code". It reads that array back into Symbols and shows them in the tooltip. When no valid
 * code is stored, the tooltip shows a worn-claw line instead.
 */
package com.ixtaro.skyrimcraft.item;

import com.ixtaro.skyrimcraft.block.puzzle.Symbol;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;

import org.jetbrains.annotations.Nullable;

/**
 * A claw that can carry a three-symbol palm code in its custom data.
 */
public class ClawItem extends Item {

    private static final String KEY = "claw_code";

    public ClawItem(Properties properties) { super(properties); }

    /**
     * The code array must hold at least three entries, and only the first three are stored; a
     * later call overwrites any earlier code.
     */
    public static void setCode(ItemStack stack, Symbol[] code) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag ->
                tag.putIntArray(KEY, new int[]{code[0].ordinal(), code[1].ordinal(), code[2].ordinal()}));
    }

    /**
     * Returns null when the stack has no custom data, no int array under the key, or an array
     * whose length is not exactly 3; otherwise each stored index is mapped back through
     * Symbol.byIndex.
     */
    public static Symbol @Nullable [] code(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) return null;
        // Works on a copy of the tag, so reading the code never changes the stack.
        CompoundTag tag = data.copyTag();
        int[] c = tag.getIntArray(KEY).orElse(null);
        if (c == null || c.length != 3) return null;
        return new Symbol[]{Symbol.byIndex(c[0]), Symbol.byIndex(c[1]), Symbol.byIndex(c[2])};
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, TooltipDisplay d,
                                Consumer<Component> tip, TooltipFlag flag) {
        Symbol[] code = code(stack);
        // A null code covers both a claw that never had a code set and one whose stored array is
        // malformed.
        if (code == null) {
            tip.accept(Component.translatable("tooltip.skyrimcraft.claw_worn").withStyle(ChatFormatting.GRAY));
        } else {
            tip.accept(Component.translatable("tooltip.skyrimcraft.claw_palm",
                    code[0].displayName(), code[1].displayName(), code[2].displayName())
                    .withStyle(ChatFormatting.GOLD));
        }
    }
}
