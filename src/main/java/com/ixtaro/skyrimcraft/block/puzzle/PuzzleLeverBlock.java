/*
 * Implements the puzzle's check-and-reward step with a lever that faces horizontally. When used on
 * the server, it scans a fixed box around itself for pillar and glyph-stone blocks, orders both
 * lists along their rows and compares symbols slot by slot. A mismatch shows a red message and
 * calls Traps.trigger with the same range. A match sets POWERED and removes every PuzzleGateBlock
 * in the same box. POWERED is the lever's only record of success, and once it is set, later uses
 * just show a done message.
 */
package com.ixtaro.skyrimcraft.block.puzzle;

import com.ixtaro.skyrimcraft.block.trap.Traps;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The puzzle's control lever. Pulling it collects the {@link PuzzlePillarBlock}s and {@link GlyphStoneBlock}s
 * within {@link #RANGE} blocks horizontally (4 below, 6 above) and checks whether each pillar's symbol
 * matches the glyph stone at the same position along the row:
 * <ul>
 *   <li><b>Solved</b> — every pair matches: all nearby {@link PuzzleGateBlock}s open and the lever stays thrown.</li>
 *   <li><b>Mismatch</b> — a trap is triggered and the lever stays unpowered.</li>
 * </ul>
 * Pillars and glyph stones are both sorted along the row axis.
 */
public class PuzzleLeverBlock extends Block {

    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    /**
     * Horizontal radius of the scanned box, which is 25 by 11 by 25 blocks (6875 positions); the
     * same value is passed to Traps.trigger.
     */
    private static final int RANGE = 12;

    public PuzzleLeverBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, POWERED);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Faces back toward the placing player.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Block.column(6, 0, 14);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only the server runs the check; the client just reports success.
        if (!(level instanceof ServerLevel server)) {
            return InteractionResult.SUCCESS;
        }

        // Solved already? It stays down.
        if (state.getValue(POWERED)) {
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.puzzle_done"));
            return InteractionResult.SUCCESS;
        }

        // Audible cue that the lever was thrown, then check.
        level.playSound(null, pos, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, 1.0F, 0.5F);

        List<BlockPos> pillars = find(server, pos, PuzzlePillarBlock.class);
        List<BlockPos> glyphs = find(server, pos, GlyphStoneBlock.class);
        // With no pillars there is nothing to compare, so the lever stays unpowered and no trap
        // fires, although the click sound has already played.
        if (pillars.isEmpty()) {
            return InteractionResult.SUCCESS; // nothing wired up
        }

        sortAlongRow(pillars);
        sortAlongRow(glyphs);

        // Fewer glyphs than pillars counts as wrong from the start, extra glyphs are ignored, and
        // the loop stops at the first mismatch. Example: pillars BEAR, WOLF against glyphs BEAR,
        // WOLF, EAGLE counts as solved.
        boolean solved = glyphs.size() >= pillars.size();
        for (int i = 0; solved && i < pillars.size(); i++) {
            // Slot i pairs the i-th glyph with the i-th pillar after each list was sorted on its
            // own, so the two rows need not lie on the same axis or line up by coordinate.
            Symbol want = server.getBlockState(glyphs.get(i)).getValue(Symbol.PROPERTY);
            Symbol got = server.getBlockState(pillars.get(i)).getValue(Symbol.PROPERTY);
            if (got != want) {
                solved = false;
            }
        }

        if (!solved) {
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.puzzle_wrong")
                    .withStyle(ChatFormatting.RED));
            Traps.trigger(server, pos, RANGE);
            return InteractionResult.SUCCESS;
        }

        // Solved — throw the lever and drop the gates.
        level.setBlock(pos, state.setValue(POWERED, true), Block.UPDATE_ALL);
        int opened = 0;
        // Scans the same box as find, so a gate opens only if it lies within RANGE horizontally
        // and from 4 below to 6 above the lever.
        for (BlockPos p : BlockPos.betweenClosed(pos.offset(-RANGE, -4, -RANGE), pos.offset(RANGE, 6, RANGE))) {
            BlockState s = server.getBlockState(p);
            if (s.getBlock() instanceof PuzzleGateBlock) {
                server.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, s),
                        p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5, 6, 0.3, 0.3, 0.3, 0.05);
                // Each gate block is replaced by air, so opening is permanent; nothing here
                // restores the gates.
                server.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                opened++;
            }
        }
        // The sounds play only if at least one gate was removed, but the solved message is sent
        // either way.
        if (opened > 0) {
            server.playSound(null, pos, SoundEvents.PISTON_CONTRACT, SoundSource.BLOCKS, 2.0F, 0.4F);
            server.playSound(null, pos, SoundEvents.CHAIN_BREAK, SoundSource.BLOCKS, 2.0F, 0.6F);
        }
        player.sendOverlayMessage(Component.translatable("message.skyrimcraft.puzzle_solved")
                .withStyle(ChatFormatting.GOLD));
        return InteractionResult.SUCCESS;
    }

    private static List<BlockPos> find(ServerLevel level, BlockPos center, Class<? extends Block> type) {
        List<BlockPos> out = new ArrayList<>();
        for (BlockPos p : BlockPos.betweenClosed(center.offset(-RANGE, -4, -RANGE), center.offset(RANGE, 6, RANGE))) {
            // isInstance also matches subclasses of the given block type.
            if (type.isInstance(level.getBlockState(p).getBlock())) {
                // betweenClosed reuses one mutable position, so each hit is copied with immutable
                // before it is stored.
                out.add(p.immutable());
            }
        }
        return out;
    }

    /**
     * Order blocks along whichever horizontal axis (X or Z) spreads them further apart — that's the
     * row direction.
     */
    public static void sortAlongRow(List<BlockPos> list) {
        // A list with zero or one entry is already in order.
        if (list.size() < 2) {
            return;
        }
        int minX = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, minZ = Integer.MAX_VALUE, maxZ = Integer.MIN_VALUE;
        for (BlockPos p : list) {
            minX = Math.min(minX, p.getX());
            maxX = Math.max(maxX, p.getX());
            minZ = Math.min(minZ, p.getZ());
            maxZ = Math.max(maxZ, p.getZ());
        }
        // Ties go to X. Example: positions at X 3, 5, 7 with Z 10, 10, 11 span 4 on X and 1 on Z,
        // so they sort by X.
        if (maxX - minX >= maxZ - minZ) {
            list.sort(Comparator.comparingInt(Vec3i::getX));
        } else {
            list.sort(Comparator.comparingInt(Vec3i::getZ));
        }
    }
}
