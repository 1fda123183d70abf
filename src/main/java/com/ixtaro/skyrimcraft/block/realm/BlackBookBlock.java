/*
 * Handles right-clicks on a book block. On the server, the first click by a given player sets a
 * read flag in that player's persistent data and hands out a black book item with a chat message.
 * Every click then plays sounds and sends the player home. Client ticks only draw green dust above
 * the block.
 */
package com.ixtaro.skyrimcraft.block.realm;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Clicking teleports you Home. The first time a player reads a given book,
 *  {@code black_books_read.<posLong>} is flipped on the player and a black
 *  book item is granted; later reads of the same book only teleport. */
public class BlackBookBlock extends Block {
    /**
     * A centred column 14 pixels across, running from the block floor to 14 pixels up.
     */
    private static final VoxelShape SHAPE = column(14, 0, 14);

    public BlackBookBlock(Properties p) {
        super(p);
    }

    @Override
    protected VoxelShape getShape(BlockState s, BlockGetter g, BlockPos p, CollisionContext c) {
        return SHAPE;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState st, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The client just reports success; flags, items and teleporting happen only for the
        // server-side player.
        if (!(player instanceof ServerPlayer sp)) return InteractionResult.SUCCESS;

        var tag = com.ixtaro.skyrimcraft.magic.PlayerData.tag(sp).getCompoundOrEmpty("black_books_read");
        // Books are told apart solely by their packed block coordinates, so each read flag belongs
        // to one position.
        String key = String.valueOf(pos.asLong());
        if (!tag.getBooleanOr(key, false)) {
            tag.putBoolean(key, true);
            // Storing the map back under the same key keeps the new flag even when the lookup
            // returned a fresh empty map.
            com.ixtaro.skyrimcraft.magic.PlayerData.tag(sp).put("black_books_read", tag);
            net.minecraft.world.item.ItemStack book = new net.minecraft.world.item.ItemStack(com.ixtaro.skyrimcraft.registry.ModWorld.BLACK_BOOK.get());
            com.ixtaro.skyrimcraft.util.Items2.give(sp, book);
            sp.sendSystemMessage(Component.translatable("message.skyrimcraft.black_book_read")
                .withStyle(ChatFormatting.DARK_GREEN));
        }

        // A null player sends both sounds to everyone nearby, the clicker included, and they play
        // at the book before the teleport.
        level.playSound(null, pos, SoundEvents.BOOK_PAGE_TURN, SoundSource.BLOCKS, 1f, 0.6f);
        level.playSound(null, pos, SoundEvents.ENDERMAN_TELEPORT, SoundSource.BLOCKS, 1f, 0.5f);
        com.ixtaro.skyrimcraft.world.realm.Realms.goHome(sp);
        return InteractionResult.SUCCESS;
    }

    @Override
    public void animateTick(BlockState s, Level level, BlockPos pos, net.minecraft.util.RandomSource r) {
        // Gaussian offsets with spread 0.3 keep most dust near the top centre, drifting slowly
        // upward.
        level.addParticle(new net.minecraft.core.particles.DustParticleOptions(0x3AE07A, 1f),
            pos.getX() + 0.5 + r.nextGaussian() * 0.3, pos.getY() + 1.0, pos.getZ() + 0.5 + r.nextGaussian() * 0.3,
            0, 0.02, 0);
    }
}
