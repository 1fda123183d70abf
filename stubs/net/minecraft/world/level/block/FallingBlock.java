// Stand-in for the game's FallingBlock: a block that drops when nothing holds it up; it moves straight to where it lands instead of becoming a falling entity; written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.state.BlockState;

public abstract class FallingBlock extends Block {
    protected FallingBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        level.scheduleTick(pos, this, getDelayAfterPlace());
    }

    @Override
    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos,
                                     Direction direction, BlockPos neighborPos, BlockState neighborState,
                                     RandomSource random) {
        ticks.scheduleTick(pos, this, getDelayAfterPlace());
        return super.updateShape(state, level, ticks, pos, direction, neighborPos, neighborState, random);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (pos.getY() <= level.getMinY() || !isFree(level.getBlockState(pos.below()))) return;
        BlockPos land = pos.below();
        while (land.getY() > level.getMinY() && isFree(level.getBlockState(land.below()))) land = land.below();
        level.removeBlock(pos, false);
        level.setBlock(land, state, Block.UPDATE_ALL);
        // Landing happens in the same tick; in the game the block falls as an entity over several
        // ticks and drops as an item if it lands where it cannot be placed.
        onLand(level, land, state);
    }

    protected void onLand(Level level, BlockPos pos, BlockState state) {
    }

    protected int getDelayAfterPlace() {
        return 2;
    }

    public static boolean isFree(BlockState state) {
        return state.isAir() || state.getBlock() instanceof BaseFireBlock || state.liquid() || state.canBeReplaced();
    }
}
