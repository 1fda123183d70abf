/*
 * A door block whose state names the Claw that opens it. Using the matching claw on the server can
 * first check nearby Claw Ring blocks. If the claw has a code and three or more rings are in
 * range, the three highest must show that code from top to bottom, and all rings found are then
 * removed. open then flood-fills from the door and removes every connected door block. A different
 * claw is refused with a hint, and any other item falls back to useWithoutItem, which names the
 * claw this door needs.
 */
package com.ixtaro.skyrimcraft.block;

import com.ixtaro.skyrimcraft.block.puzzle.ClawRingBlock;
import com.ixtaro.skyrimcraft.block.puzzle.Symbol;
import com.ixtaro.skyrimcraft.item.ClawItem;
import com.ixtaro.skyrimcraft.registry.ModItems;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A door that only its matching claw can open. Use the matching claw on it and the door, with every
 * connected door block, opens.
 */
public class NordicPuzzleDoorBlock extends Block {

    public enum Claw implements StringRepresentable {
        GOLDEN("golden"), IVORY("ivory"), EBONY("ebony");
        /**
         * The id is both the state value and part of the translation key
         * item.skyrimcraft.<id>_claw.
         */
        public final String id;

        Claw(String id) {
            this.id = id;
        }

        @Override
        public String getSerializedName() {
            return id;
        }

        /**
         * Each constant maps to its registered claw item, and that item is what useItemOn compares
         * the held stack against.
         */
        public Item item() {
            return switch (this) {
                case GOLDEN -> ModItems.GOLDEN_CLAW.get();
                case IVORY -> ModItems.IVORY_CLAW.get();
                case EBONY -> ModItems.EBONY_CLAW.get();
            };
        }
    }

    public static final EnumProperty<Claw> CLAW = EnumProperty.create("claw", Claw.class);

    public NordicPuzzleDoorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(CLAW, Claw.GOLDEN));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(CLAW);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hitResult) {
        Claw need = state.getValue(CLAW);
        // With the matching claw, the client returns SUCCESS without acting and the server does
        // the ring check and opening.
        if (stack.is(need.item())) {
            if (level instanceof ServerLevel sl) {
                // If at least three Claw Rings are nearby, the top three must show the claw's
                // code, top to bottom; once they match they are cleared away.
                Symbol[] code = ClawItem.code(stack);
                List<BlockPos> rings = new ArrayList<>();
                // The search box runs from -3 to +3 on X and Z and from -3 to +4 on Y, giving
                // 7×8×7 = 392 positions, and betweenClosed reuses one mutable position, so each
                // stored entry has to be made immutable.
                for (BlockPos p : BlockPos.betweenClosed(pos.offset(-3, -3, -3), pos.offset(3, 4, 3))) {
                    if (level.getBlockState(p).getBlock() instanceof ClawRingBlock) rings.add(p.immutable());
                }
                // A claw with no code, or fewer than three rings in range, skips the ring check
                // and the door opens anyway.
                if (code != null && rings.size() >= 3) {
                    // Sorting by descending Y is stable, so rings at equal height keep their scan
                    // order.
                    rings.sort((a, b) -> Integer.compare(b.getY(), a.getY())); // top -> bottom
                    // Only the three highest rings are compared, so the code must have at least
                    // three entries.
                    for (int i = 0; i < 3; i++) {
                        if (level.getBlockState(rings.get(i)).getValue(Symbol.PROPERTY)
                                != code[i]) {
                            player.sendOverlayMessage(Component.translatable(
                                    "message.skyrimcraft.claw_rings_wrong"));
                            level.playSound(null, pos, SoundEvents.STONE_HIT,
                                    SoundSource.BLOCKS, 1f, 0.5f);
                            // A mismatch leaves both the rings and the door in place.
                            return InteractionResult.FAIL;
                        }
                    }
                    // The code matched: clear the rings.
                    for (BlockPos p : rings) level.setBlock(p, Blocks.AIR.defaultBlockState(), 3);
                }
                open(sl, pos);
            }
            return InteractionResult.SUCCESS;
        }
        // A different claw: tell the player which one this door needs.
        if (stack.is(ModItems.GOLDEN_CLAW.get()) || stack.is(ModItems.IVORY_CLAW.get())
                || stack.is(ModItems.EBONY_CLAW.get())) {
            if (!level.isClientSide()) {
                player.sendOverlayMessage(Component.translatable(
                        "message.skyrimcraft.puzzle_door_wrong_claw",
                        Component.translatable("item.skyrimcraft." + need.id + "_claw")));
            }
            return InteractionResult.FAIL;
        }
        // Not a claw: fall back to the empty-hand interaction.
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hitResult) {
        if (!level.isClientSide()) {
            player.sendOverlayMessage(Component.translatable(
                    "message.skyrimcraft.puzzle_door_needs", Component.translatable(
                            "item.skyrimcraft." + state.getValue(CLAW).id + "_claw")));
        }
        return InteractionResult.SUCCESS;
    }

    /** Remove this door and the door blocks connected to it (within a bounded search), with a burst of shattering. */
    public static void open(ServerLevel level, BlockPos start) {
        // This is a breadth-first search over the six neighbours of each door block, and it
        // expands only from door blocks.
        Set<BlockPos> seen = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        queue.add(start);
        // The cap counts every position visited, including non-door neighbours, so it stops before
        // 64 door blocks are reached; for example, a single door already adds itself and its six
        // neighbours.
        while (!queue.isEmpty() && seen.size() < 64) {
            BlockPos p = queue.poll();
            // The same position can be queued from several neighbours, so a repeat is skipped.
            if (!seen.add(p)) continue;
            if (level.getBlockState(p).getBlock() instanceof NordicPuzzleDoorBlock) {
                for (Direction d : Direction.values()) queue.add(p.relative(d));
            }
        }
        // seen also holds the non-door neighbours, so the block type is checked again before
        // removal.
        for (BlockPos p : seen) {
            if (level.getBlockState(p).getBlock() instanceof NordicPuzzleDoorBlock) {
                level.sendParticles(new BlockParticleOption(
                        ParticleTypes.BLOCK, level.getBlockState(p)),
                        p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5, 12, 0.3, 0.3, 0.3, 0.05);
                // The particles are sent before the block is cleared, so they use the door's own
                // block state.
                level.setBlock(p, Blocks.AIR.defaultBlockState(), 3);
            }
        }
        // The two sounds play once at the starting block, however many blocks were removed.
        level.playSound(null, start, SoundEvents.PISTON_CONTRACT,
                SoundSource.BLOCKS, 2f, 0.5f);
        level.playSound(null, start, SoundEvents.STONE_BREAK,
                SoundSource.BLOCKS, 2f, 0.6f);
    }
}
