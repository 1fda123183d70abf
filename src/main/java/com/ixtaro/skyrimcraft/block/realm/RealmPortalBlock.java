package com.ixtaro.skyrimcraft.block.realm;

import com.ixtaro.skyrimcraft.world.realm.Realm;
import com.ixtaro.skyrimcraft.world.realm.Realms;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The shimmering sheet inside a realm gate. A player who walks into it travels to its REALM (HOME
 * leads back to the overworld); Realms.enterPortal keeps its own cooldown, so standing in the
 * sheet does not bounce the player back and forth.
 */
public class RealmPortalBlock extends Block {

    public static final EnumProperty<Realm> REALM = EnumProperty.create("realm", Realm.class);
    /** The sheet runs along X or Z. */
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.HORIZONTAL_AXIS;

    private static final VoxelShape X_SHAPE = Block.box(0.0, 0.0, 6.0, 16.0, 16.0, 10.0);
    private static final VoxelShape Z_SHAPE = Block.box(6.0, 0.0, 0.0, 10.0, 16.0, 16.0);

    public RealmPortalBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(REALM, Realm.OBLIVION).setValue(AXIS, Direction.Axis.X));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(REALM, AXIS);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.getValue(AXIS) == Direction.Axis.Z ? Z_SHAPE : X_SHAPE;
    }

    @Override
    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity,
                                InsideBlockEffectApplier effectApplier, boolean intersects) {
        // Only players travel, and not while riding (the mount would be left behind).
        if (!level.isClientSide() && entity instanceof ServerPlayer player
                && !player.isPassenger() && !player.isVehicle() && !player.isSpectator()) {
            Realms.enterPortal(player, state.getValue(REALM), pos);
        }
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Client-only swirl: embers for Oblivion, portal motes for the other realms.
        boolean oblivion = state.getValue(REALM) == Realm.OBLIVION;
        for (int i = 0; i < 2; i++) {
            level.addParticle(oblivion ? ParticleTypes.FLAME : ParticleTypes.PORTAL,
                    pos.getX() + random.nextDouble(), pos.getY() + random.nextDouble(), pos.getZ() + random.nextDouble(),
                    (random.nextDouble() - 0.5) * 0.1, 0.02, (random.nextDouble() - 0.5) * 0.1);
        }
    }
}
