/*
 * Teaches a spell from a one-use tome. On the server, use() asks PlayerData to learn the bound
 * spell. If the player already knows it, they see an overlay notice and keep the tome. A new spell
 * becomes the selected one, plays a sound, sends a chat message, uses up one tome and pushes the
 * player's data to their client through ModNetwork.
 */
package com.ixtaro.skyrimcraft.item;

import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.magic.Spell;
import com.ixtaro.skyrimcraft.network.ModNetwork;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/** Right-click to learn the bound spell. Consumed on use. */
public class SpellTomeItem extends Item {

    /**
     * Set when the item is constructed, so every stack of this item teaches the same spell.
     */
    private final Spell spell;

    public SpellTomeItem(Spell spell, Properties props) {
        super(props);
        this.spell = spell;
    }

    public Spell spell() { return spell; }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The client reports success without touching player data; learning and consuming happen
        // only on the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        // A false result means the spell is already known, so the stack is kept and FAIL is
        // returned.
        if (!PlayerData.learnSpell(player, spell)) {
            player.sendOverlayMessage(
                    Component.translatable("message.skyrimcraft.spell_known", spell.displayName()));
            return InteractionResult.FAIL;
        }
        PlayerData.setSelectedSpell(player, spell);
        level.playSound(null, player.blockPosition(),
                SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.PLAYERS, 1.0f, 1.0f);
        player.sendSystemMessage(Component.translatable("message.skyrimcraft.spell_learned",
                spell.displayName().copy().withStyle(spell.school.format)));
        stack.consume(1, player);
        // Runs last, so the client receives both the learned spell and the new selection.
        if (player instanceof ServerPlayer sp) ModNetwork.syncTo(sp);
        return InteractionResult.SUCCESS;
    }

    public void appendHoverText(ItemStack stack, TooltipContext ctx, TooltipDisplay display,
                                Consumer<Component> lines, TooltipFlag flag) {
        lines.accept(spell.school.displayName().copy().withStyle(spell.school.format));
        lines.accept(spell.description().copy().withStyle(ChatFormatting.GRAY));
        // Continuous spells get a suffix after the cost, so a cost of 10 reads "10/s x5", while
        // other spells show just "10".
        lines.accept(Component.translatable("tooltip.skyrimcraft.magicka_cost",
                spell.cost + (spell.continuous ? "/s x5" : "")).withStyle(ChatFormatting.BLUE));
    }
}
