package com.ixtaro.skyrimcraft.block.realm;

import com.ixtaro.skyrimcraft.registry.ModWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import org.jetbrains.annotations.Nullable;

/**
 * The heart of an Oblivion gate, buried under its arch. Its block entity
 * ({@link GateCoreBlockEntity}) runs the gate: sealed until its braziers are lit, then open
 * (portal, spreading corruption, dremora guards) until the Sigil Stone is taken, then closed.
 */
public class GateCoreBlock extends BaseEntityBlock {

    /** The gate's life, in order: sealed, open, closed for good. */
    public enum GateState implements StringRepresentable {
        SEALED("sealed"),
        OPEN("open"),
        CLOSED("closed");

        private final String name;

        GateState(String name) {
            this.name = name;
        }

        @Override
        public String getSerializedName() {
            return name;
        }
    }

    public static final EnumProperty<GateState> STATE = EnumProperty.create("state", GateState.class);

    public GateCoreBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(STATE, GateState.SEALED));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(STATE);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new GateCoreBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server runs the gate (serverTick itself does nothing for a closed one).
        if (level.isClientSide()) return null;
        return createTickerHelper(type, ModWorld.GATE_CORE_BE.get(), GateCoreBlockEntity::serverTick);
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Client-only: an open gate's core smoulders.
        if (state.getValue(STATE) == GateState.OPEN && random.nextInt(2) == 0) {
            level.addParticle(ParticleTypes.FLAME, pos.getX() + random.nextDouble(), pos.getY() + 1.05,
                    pos.getZ() + random.nextDouble(), 0, 0.02, 0);
        }
    }
}
