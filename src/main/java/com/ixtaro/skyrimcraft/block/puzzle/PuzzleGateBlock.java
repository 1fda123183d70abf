package com.ixtaro.skyrimcraft.block.puzzle;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * An iron portcullis bar that seals a puzzle room. It is unbreakable (its properties) and has no
 * behaviour of its own: solving the puzzle at a {@link PuzzleLeverBlock} removes every gate block
 * within the lever's range.
 */
public class PuzzleGateBlock extends Block {

    public PuzzleGateBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
