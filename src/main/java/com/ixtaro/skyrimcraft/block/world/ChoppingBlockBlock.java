/*
 * Splits logs into firewood. When a log is used on the block, the server takes one log from the
 * held stack, gives the player two firewood, and sends chip particles and a break sound. Any other
 * item falls through to the empty-hand path, which only shows a hint. Both paths return success on
 * the client too, and only the server side changes the world or the inventory.
 */
package com.ixtaro.skyrimcraft.block.world;

import com.ixtaro.skyrimcraft.registry.ModWorld;
import com.ixtaro.skyrimcraft.util.Items2;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A chopping block: a stump with an axe in it. Use a log on it to split the log into firewood,
 * two pieces per log, which the mill owners and innkeepers buy.
 */
public class ChoppingBlockBlock extends Block {
    /** Pieces of firewood from one log. */
    private static final int PIECES = 2;

    /**
     * A 14 px centred column 10 px tall, lower and narrower than a full block; it is the only
     * shape, whatever the state.
     */
    private static final VoxelShape SHAPE = Block.column(14.0, 0.0, 10.0);

    public ChoppingBlockBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                          Player player, InteractionHand hand, BlockHitResult hit) {
        // TRY_WITH_EMPTY_HAND lets the game go on to useWithoutItem, so holding a non-log item
        // also gets the hint.
        if (!stack.is(ItemTags.LOGS)) return InteractionResult.TRY_WITH_EMPTY_HAND;
        // The client skips this block and still returns SUCCESS, so the hand swings without
        // waiting for the server.
        if (level instanceof ServerLevel server) {
            // Wood chips fly off the stump.
            server.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, state),
                    pos.getX() + 0.5, pos.getY() + 0.8, pos.getZ() + 0.5, 12, 0.2, 0.1, 0.2, 0.05);
            // ItemStack.consume leaves the stack untouched for a player with infinite materials,
            // such as in creative mode.
            stack.consume(1, player);
            Items2.give(player, new ItemStack(ModWorld.FIREWOOD.get(), PIECES));
            server.playSound(null, pos, SoundEvents.WOOD_BREAK, SoundSource.BLOCKS, 1.0f, 0.8f);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // An empty hand gets a hint.
        if (!level.isClientSide()) {
            // An action-bar message, not a chat line.
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.chopping_need_log"));
        }
        return InteractionResult.SUCCESS;
    }
}
