// Stand-in for the game's BlockGetter: reads block states, fluids and block entities; plain ray casting; written from the mod's callers.
package net.minecraft.world.level;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public interface BlockGetter extends LevelHeightAccessor {
    @Nullable
    BlockEntity getBlockEntity(BlockPos pos);

    @SuppressWarnings("unchecked")
    default <T extends BlockEntity> Optional<T> getBlockEntity(BlockPos pos, BlockEntityType<T> type) {
        BlockEntity be = getBlockEntity(pos);
        return be != null && be.getType() == type ? Optional.of((T) be) : Optional.empty();
    }

    BlockState getBlockState(BlockPos pos);

    default FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    default int getLightEmission(BlockPos pos) {
        return getBlockState(pos).getLightEmission();
    }

    /**
     * Walks the segment in small steps and stops at the first block the context counts as a hit
     * (no exact shapes: a hit block is a full cube).
     */
    default BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        Vec3 delta = to.subtract(from);
        double length = delta.length();
        BlockPos last = BlockPos.containing(from);
        if (length < 1.0E-7) {
            return BlockHitResult.miss(to, Direction.UP, BlockPos.containing(to));
        }
        int steps = (int) Math.ceil(length / 0.05);
        for (int i = 0; i <= steps; i++) {
            double t = Math.min(1.0, i / (double) steps);
            Vec3 at = from.add(delta.scale(t));
            BlockPos pos = BlockPos.containing(at);
            if (i > 0 && pos.equals(last)) {
                continue;
            }
            if (context.hits(this, pos)) {
                Direction face = ClipContext.faceBetween(last, pos, delta);
                return new BlockHitResult(at, face, pos, false);
            }
            last = pos;
        }
        Vec3 dir = delta.normalize();
        return BlockHitResult.miss(to, Direction.getApproximateNearest(dir.x, dir.y, dir.z), BlockPos.containing(to));
    }
}
