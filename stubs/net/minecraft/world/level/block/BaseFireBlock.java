// Stand-in for the game's BaseFireBlock: fire that burns what walks into it, and the rules for placing fire; written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BaseFireBlock extends Block {
    private final float fireDamage;

    protected BaseFireBlock(Properties properties, float fireDamage) {
        super(properties);
        this.fireDamage = fireDamage;
    }

    /** Soul fire over soul soil, else plain fire. */
    public static BlockState getState(BlockGetter level, BlockPos pos) {
        BlockState below = level.getBlockState(pos.below());
        return below.is(Blocks.SOUL_SOIL) || below.is(Blocks.SOUL_SAND)
                ? Blocks.SOUL_FIRE.defaultBlockState() : Blocks.FIRE.defaultBlockState();
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Block.column(16, 0, 1);
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.empty();
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity,
                                InsideBlockEffectApplier effectApplier, boolean intersects) {
        if (!entity.fireImmune()) {
            // This stub ignores effectApplier and intersects, and ignites and hurts the entity at
            // once; the game routes both through the applier.
            if (entity.getRemainingFireTicks() < 0) entity.setRemainingFireTicks(entity.getRemainingFireTicks() + 1);
            else if (entity.getRemainingFireTicks() < 160) entity.igniteForSeconds(8.0F);
            if (level instanceof net.minecraft.server.level.ServerLevel server) {
                entity.hurtServer(server, server.damageSources().inFire(), fireDamage);
            }
        }
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // The game may first light a nether portal here; this stub only removes fire that cannot
        // survive.
        if (!oldState.is(state.getBlock()) && !state.canSurvive(level, pos)) level.removeBlock(pos, false);
    }

    /** Fire may go at an empty spot where it can stand. */
    public static boolean canBePlacedAt(Level level, BlockPos pos, Direction direction) {
        BlockState here = level.getBlockState(pos);
        if (!here.isAir()) return false;
        return getState(level, pos).canSurvive(level, pos);
    }
}
