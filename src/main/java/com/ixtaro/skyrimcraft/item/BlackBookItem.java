package com.ixtaro.skyrimcraft.item;

import com.ixtaro.skyrimcraft.magic.Secrets;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A Black Book taken from a realm. Reading it teaches the next Dark Secret, and the book is spent.
 * Once every secret is known it can no longer be read.
 */
public class BlackBookItem extends Item {

    public BlackBookItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Learning happens on the server; the client only swings.
        if (level.isClientSide()) return InteractionResult.SUCCESS;
        if (!(player instanceof ServerPlayer sp)) return InteractionResult.FAIL;
        // With every secret already known the book keeps its pages.
        if (Secrets.learned(sp) >= Secrets.IDS.length) return InteractionResult.FAIL;

        ItemStack stack = player.getItemInHand(hand);
        Secrets.learnNext(sp);
        level.playSound(null, sp.blockPosition(), SoundEvents.BOOK_PAGE_TURN, SoundSource.PLAYERS, 1.0f, 0.6f);
        // One book, one secret. consume leaves the stack alone in creative mode.
        stack.consume(1, player);
        return InteractionResult.SUCCESS;
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }
}
