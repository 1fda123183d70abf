// Stand-in for the game's SoulFireBlock: fire that only stands on soul soil or soul sand; written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public class SoulFireBlock extends BaseFireBlock {
    public SoulFireBlock(Properties properties) {
        super(properties, 2.0F);
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockState below = level.getBlockState(pos.below());
        return below.is(Blocks.SOUL_SOIL) || below.is(Blocks.SOUL_SAND);
    }
}
