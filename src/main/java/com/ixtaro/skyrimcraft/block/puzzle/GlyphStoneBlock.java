/*
 * Holds a fixed symbol in its block state that players can read but not change by hand: an
 * empty-hand use only shows the symbol's name, and only on the server side. The puzzle lever reads
 * this state to get the expected symbol for each slot in the row.
 */
package com.ixtaro.skyrimcraft.block.puzzle;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Readable glyph stone: shows its symbol when clicked. The {@link PuzzleLeverBlock} matches it
 * against the {@link PuzzlePillarBlock} at the same position along the row.
 */
public class GlyphStoneBlock extends Block {

    public GlyphStoneBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // BEAR is the default, and using the block never changes it, so a stone keeps whatever
        // symbol its state was given.
        registerDefaultState(stateDefinition.any().setValue(Symbol.PROPERTY, Symbol.BEAR));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(Symbol.PROPERTY);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide()) {
            player.sendOverlayMessage(state.getValue(Symbol.PROPERTY).displayName());
        }
        return InteractionResult.SUCCESS;
    }
}
