// Stand-in for the game's CampfireBlock: a fire pit, lit or not, that burns what stands in it; written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Unlike the game's campfire, this one has no block entity, so it cooks nothing and holds no
 * items.
 */
public class CampfireBlock extends Block {
    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    public static final BooleanProperty SIGNAL_FIRE = BlockStateProperties.SIGNAL_FIRE;
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    private final boolean spawnParticles;
    private final int fireDamage;

    public CampfireBlock(boolean spawnParticles, int fireDamage, Properties properties) {
        super(properties);
        this.spawnParticles = spawnParticles;
        this.fireDamage = fireDamage;
        registerDefaultState(defaultBlockState().setValue(LIT, true).setValue(SIGNAL_FIRE, false)
                .setValue(WATERLOGGED, false).setValue(FACING, Direction.NORTH));
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Block.column(16, 0, 7);
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity,
                                InsideBlockEffectApplier effectApplier, boolean intersects) {
        if (state.getValue(LIT) && level instanceof ServerLevel server
                && entity instanceof net.minecraft.world.entity.LivingEntity living) {
            living.hurtServer(server, server.damageSources().inFire(), fireDamage);
        }
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Sets only FACING; the game also sets WATERLOGGED from water at the spot, LIT to false
        // when waterlogged, and SIGNAL_FIRE from a hay bale below.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection());
    }

    public static boolean isLitCampfire(BlockState state) {
        return state.hasProperty(LIT) && state.getBlock() instanceof CampfireBlock && state.getValue(LIT);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT, SIGNAL_FIRE, WATERLOGGED, FACING);
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }
}
