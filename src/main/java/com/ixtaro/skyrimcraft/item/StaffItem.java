/*
 * Casts a bound spell from a staff whose durability serves as its charges. One-shot spells cast
 * once per click on the server, spending one charge and starting a cooldown. Continuous spells
 * instead start a long item use, and onUseTick casts repeatedly while the button is held.
 * getUseDuration and getUseAnimation switch on the same continuous flag that use() checks, which
 * keeps the two paths apart.
 */
package com.ixtaro.skyrimcraft.item;

import com.ixtaro.skyrimcraft.magic.Spell;
import com.ixtaro.skyrimcraft.magic.SpellCaster;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/** A magical staff: casts the bound spell, using one point of durability per cast. */
public class StaffItem extends Item {

    private final Spell spell;

    public StaffItem(Spell spell, Properties props) {
        super(props);
        this.spell = spell;
    }

    public Spell spell() { return spell; }

    /** The spell a given staff stack casts. */
    public Spell spell(ItemStack stack) { return spell; }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        Spell spell = this.spell(stack);
        // Runs on both sides so client and server agree the item is in use; the casting itself
        // happens in onUseTick.
        if (spell.continuous) {
            player.startUsingItem(hand);
            return InteractionResult.CONSUME;
        }
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // FAIL results when the cast reports false or the user is not a server player, and then no
        // charge is spent.
        if (player instanceof ServerPlayer sp && SpellCaster.castEffect(sp, spell)) {
            // Spends one charge from the hand that was used; the library's hurtAndBreak breaks the
            // stack when durability runs out.
            stack.hurtAndBreak(1, player, hand == InteractionHand.MAIN_HAND
                    ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
            // The cooldown never drops below 10 ticks, so a spell cooldown of 5 gives 10 and one
            // of 40 gives 40.
            player.getCooldowns().addCooldown(stack, Math.max(10, spell.cooldown));
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.FAIL;
    }

    public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remaining) {
        Spell spell = this.spell(stack);
        if (!spell.continuous || level.isClientSide() || !(entity instanceof ServerPlayer sp)) return;
        // cast and use one charge every fourth tick
        if (remaining % 4 == 0 && SpellCaster.castEffect(sp, spell)) {
            stack.hurtAndBreak(1, sp, sp.getUsedItemHand() == InteractionHand.MAIN_HAND
                    ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
        }
    }

    public int getUseDuration(ItemStack stack, LivingEntity user) {
        // A continuous spell can be held for up to 72000 ticks; zero means a one-shot spell never
        // enters the held-use path.
        return this.spell(stack).continuous ? 72000 : 0;
    }

    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return this.spell(stack).continuous ? ItemUseAnimation.BOW : ItemUseAnimation.NONE;
    }

    public void appendHoverText(ItemStack stack, TooltipContext ctx, TooltipDisplay display,
                                Consumer<Component> lines, TooltipFlag flag) {
        Spell spell = this.spell(stack);
        lines.accept(Component.translatable("tooltip.skyrimcraft.staff_casts", spell.displayName())
                .withStyle(spell.school.format));
        lines.accept(spell.description().copy().withStyle(ChatFormatting.GRAY));
        // Remaining charges are max durability minus damage, so a staff with 100 max and 30 damage
        // passes 70 and 100.
        lines.accept(Component.translatable("tooltip.skyrimcraft.staff_charges",
                stack.getMaxDamage() - stack.getDamageValue(), stack.getMaxDamage())
                .withStyle(ChatFormatting.DARK_AQUA));
    }
}
