/*
 * Gives the block a symbol state that steps forward through Symbol's cycle on each empty-hand use.
 * The state is kept in the block state, so it stays with the block. On the server, a use writes
 * the next symbol, plays a grinding sound and shows the new symbol's name above the hotbar. The
 * client only reports success.
 */
package com.ixtaro.skyrimcraft.block.puzzle;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

/** Cycles its symbol when clicked. */
public class ClawRingBlock extends Block {

    public ClawRingBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Every newly placed ring starts at BEAR, the first symbol in the cycle.
        registerDefaultState(stateDefinition.any().setValue(Symbol.PROPERTY, Symbol.BEAR));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(Symbol.PROPERTY);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide()) {
            Symbol next = state.getValue(Symbol.PROPERTY).next();
            // Flag 3 notifies neighbours and sends the change to clients, so every player sees the
            // new symbol.
            level.setBlock(pos, state.setValue(Symbol.PROPERTY, next), 3);
            level.playSound(null, pos, SoundEvents.GRINDSTONE_USE, SoundSource.BLOCKS, 0.7F, 0.8F);
            player.sendOverlayMessage(next.displayName());
        }
        return InteractionResult.SUCCESS;
    }
}
