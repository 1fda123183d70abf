/*
 * A chest-shaped block whose state holds a horizontal facing, a lock tier from 0 to 4 and a loot
 * profile. Placement sets only the facing, and right-click on the server passes the position and
 * the full state to Lockpicking.start, so the lock tier and loot profile travel with it.
 */
package com.ixtaro.skyrimcraft.block;

import com.ixtaro.skyrimcraft.world.lock.Lockpicking;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A lockable chest. Right-click starts a lockpicking session; the block state carries the lock
 * tier and the loot profile.
 */
public class LockedChestBlock extends Block {

    /** The chest's loot profile. */
    public static final EnumProperty<Loot> LOOT = EnumProperty.create("loot", Loot.class);

    /**
     * Each constant becomes a state value in lower case, so DRAGON_LAIR is stored as
     * "dragon_lair".
     */
    public enum Loot implements StringRepresentable {
        BANDIT_CAMP, FORSWORN_CAMP, BARROW, BARROW_BOSS, DWEMER_RUIN, FALMER_CAVERN,
        GIANT_CAMP, DRAGON_LAIR, VILLAGE, HIGH_HROTHGAR;

        @Override
        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;
    /** 0-4, Novice..Master. Lockpicking difficulty scales with this. */
    public static final IntegerProperty LOCK = IntegerProperty.create("lock", 0, 4);
    /**
     * Index i names lock tier i, and its five entries match the LOCK range 0 to 4.
     */
    public static final String[] LOCK_NAMES = { "novice", "apprentice", "adept", "expert", "master" };

    /**
     * The shape is one pixel in from each side and 14 pixels tall, so it is slightly smaller than
     * a full block.
     */
    private static final VoxelShape SHAPE = Block.box(1, 0, 1, 15, 14, 15);

    public LockedChestBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Placement changes only FACING, so lock 0 and BANDIT_CAMP stay as the values a placed
        // chest gets.
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH).setValue(LOCK, 0).setValue(LOOT, Loot.BANDIT_CAMP));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, LOCK, LOOT);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The facing is the opposite of the player's horizontal direction, so the chest faces the
        // player who placed it.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    // Right-click starts lockpicking on the server.
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
            Player player, BlockHitResult hitResult) {
        // The client only returns SUCCESS, and the session starts on the server alone.
        if (player instanceof ServerPlayer sp) {
            Lockpicking.start(sp, pos, state);
        }
        return InteractionResult.SUCCESS;
    }
}
