// Stand-in for the game's ClipContext: what a ray cast stops at; plain (full cubes only); written from the mod's callers.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;
    @Nullable
    private final Entity entity;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.entity = entity;
    }

    public Vec3 getFrom() {
        return from;
    }

    public Vec3 getTo() {
        return to;
    }

    public Block block() {
        return block;
    }

    public Fluid fluid() {
        return fluid;
    }

    @Nullable
    public Entity entity() {
        return entity;
    }

    /** Whether the ray stops in this block. */
    boolean hits(BlockGetter level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        boolean fluidHit = switch (fluid) {
            case NONE -> false;
            case SOURCE_ONLY -> !state.getFluidState().isEmpty() && state.getFluidState().isSource();
            // WATER counts any fluid here, lava included; in the game it matches only water.
            case ANY, WATER -> !state.getFluidState().isEmpty();
        };
        if (fluidHit) {
            return true;
        }
        // A block holding a source fluid, such as a waterlogged one, never stops the ray as a
        // block here; the game still tests its shape.
        if (state.isAir() || !state.getFluidState().isEmpty() && state.getFluidState().isSource()) {
            return false;
        }
        return switch (block) {
            case COLLIDER, OUTLINE, VISUAL -> state.blocksMotion();
            case FALLDAMAGE_RESETTING -> true;
        };
    }

    /** The face of {@code pos} through which the ray entered, coming from {@code last}. */
    static Direction faceBetween(BlockPos last, BlockPos pos, Vec3 delta) {
        int dx = last.getX() - pos.getX();
        int dy = last.getY() - pos.getY();
        int dz = last.getZ() - pos.getZ();
        if (dy > 0) return Direction.UP;
        if (dy < 0) return Direction.DOWN;
        if (dx > 0) return Direction.EAST;
        if (dx < 0) return Direction.WEST;
        if (dz > 0) return Direction.SOUTH;
        if (dz < 0) return Direction.NORTH;
        return Direction.getApproximateNearest(-delta.x, -delta.y, -delta.z);
    }

    public enum Block {
        COLLIDER, OUTLINE, VISUAL, FALLDAMAGE_RESETTING
    }

    public enum Fluid {
        NONE, SOURCE_ONLY, ANY, WATER
    }
}
