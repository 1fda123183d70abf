/*
 * A drinkable item that either cures all diseases or turns the drinker into a werewolf. The
 * constructor attaches the default drink consumable, which gives the item its drinking behavior.
 * When drinking finishes, the effect is applied on the server for players only, and the base item
 * logic then handles what is left of the stack.
 */
package com.ixtaro.skyrimcraft.item;

import com.ixtaro.skyrimcraft.world.Diseases;
import com.ixtaro.skyrimcraft.world.Lycanthropy;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.Consumables;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/**
 * A consumable drink: one kind cures every disease, the other turns the drinker into a werewolf.
 * Drinking uses the {@link Consumables#defaultDrink} consume animation and applies the effect
 * when it finishes.
 */
public class TransformationDrinkItem extends Item {

    /**
     * Chooses which of the two effects and which tooltip this item gives; it is fixed at
     * construction.
     */
    private final boolean werewolf;

    public TransformationDrinkItem(boolean werewolf, Properties props) {
        // Adding the CONSUMABLE component here makes every instance drinkable without extra setup
        // at registration.
        super(props.component(DataComponents.CONSUMABLE, Consumables.defaultDrink().build()));
        this.werewolf = werewolf;
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        // Only server players are affected, so the client side and non-player entities skip
        // straight to the base handling.
        if (entity instanceof ServerPlayer sp) {
            if (this.werewolf) {
                Lycanthropy.become(sp);
            } else {
                Diseases.cureAll(sp);
                // Only the cure sends a message here; the werewolf path leaves any feedback to
                // Lycanthropy.become.
                sp.sendOverlayMessage(Component.translatable("message.skyrimcraft.diseases_cured"));
            }
        }
        // Called after the effect so the base consumable logic still uses up the drink and returns
        // the resulting stack.
        return super.finishUsingItem(stack, level, entity);
    }

    public void appendHoverText(ItemStack stack, TooltipContext ctx, TooltipDisplay display,
                                Consumer<Component> lines, TooltipFlag flag) {
        lines.accept(Component.translatable(this.werewolf
                ? "tooltip.skyrimcraft.werewolf_blood" : "tooltip.skyrimcraft.cure_disease")
                .withStyle(ChatFormatting.GRAY));
    }
}
