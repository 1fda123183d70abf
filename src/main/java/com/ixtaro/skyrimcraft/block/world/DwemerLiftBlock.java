/*
 * Turns using a lift block into a teleport to another lift in the same column. On the server,
 * useWithoutItem asks findOther for the target lift. When one is found, it plays sounds and cloud
 * particles at both ends, moves the player while keeping their horizontal offset from the lift,
 * and shows an up or down message. When no lift is found, the player gets a grey "broken" overlay
 * message and stays put.
 */
package com.ixtaro.skyrimcraft.block.world;

import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A dwemer lift: using it moves the player to the nearest other lift in the
 * same column, below or above - the ruins' elevators.
 */
public class DwemerLiftBlock extends Block {
    public DwemerLiftBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
            Player player, BlockHitResult hit) {
        // The client returns SUCCESS without acting, so the search, the teleport and the messages
        // happen only on the server instance.
        if (!(level instanceof ServerLevel server)) return InteractionResult.SUCCESS;
        // A ServerPlayer is needed for the ServerLevel teleport and for the overlay messages.
        if (!(player instanceof ServerPlayer sp)) return InteractionResult.SUCCESS;

        BlockPos other = findOther(server, pos);
        if (other == null) {
            sp.sendOverlayMessage(Component.translatable("message.skyrimcraft.lift_broken")
                .withStyle(ChatFormatting.GRAY));
            return InteractionResult.SUCCESS;
        }
        // The direction is worked out from the two block positions before the move, and it only
        // chooses which message is shown.
        boolean down = other.getY() < pos.getY();

        server.playSound(null, pos, SoundEvents.PISTON_EXTEND, SoundSource.BLOCKS, 1.5F, 0.4F);
        server.playSound(null, pos, SoundEvents.IRON_DOOR_OPEN, SoundSource.BLOCKS, 1.5F, 0.5F);
        server.sendParticles(ParticleTypes.CLOUD, pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5,
            30, 1.0, 0.5, 1.0, 0.02);

        // Keep the player's horizontal offset from the lift.
        double ox = sp.getX() - pos.getX();
        double oz = sp.getZ() - pos.getZ();
        // The empty relative-flag set makes every coordinate absolute. The current yaw and pitch
        // are passed back, so the view direction is kept. Example: standing at x 10.7 over a lift
        // at x 10 gives ox 0.7, so the player lands at x 10.7 over a target lift that is also at x
        // 10.
        sp.teleportTo(server, other.getX() + ox, other.getY() + 0.1, other.getZ() + oz,
            Set.of(), sp.getYRot(), sp.getXRot(), true);

        server.playSound(null, other, SoundEvents.PISTON_CONTRACT, SoundSource.BLOCKS, 1.5F, 0.4F);
        server.sendParticles(ParticleTypes.CLOUD, other.getX() + 0.5, other.getY() + 1, other.getZ() + 0.5,
            30, 1.0, 0.5, 1.0, 0.02);
        sp.sendOverlayMessage(Component.translatable(down
            ? "message.skyrimcraft.lift_down" : "message.skyrimcraft.lift_up")
            .withStyle(ChatFormatting.GOLD));
        return InteractionResult.SUCCESS;
    }

    /**
     * Returns the first lift found, scanning distances 3 to 199 and checking below before above,
     * or null if there is none. Example: from y 40 with lifts at y 30 and y 50, distance 10 checks
     * y 30 first, so the player goes down.
     */
    private static BlockPos findOther(ServerLevel level, BlockPos pos) {
        // Lifts closer than three blocks are ignored; at each distance the
        // block below is checked before the one above.
        for (int dy = 3; dy < 200; dy++) {
            for (int sign = -1; sign <= 1; sign += 2) {
                int y = pos.getY() + sign * dy;
                // Heights outside the world's build range are skipped with continue rather than
                // break, so the other direction is still scanned at that distance.
                if (y < level.getMinY() || y >= level.getMaxY()) continue;
                BlockPos p = new BlockPos(pos.getX(), y, pos.getZ());
                // Any DwemerLiftBlock counts, whatever its block state.
                if (level.getBlockState(p).getBlock() instanceof DwemerLiftBlock) return p;
            }
        }
        return null;
    }
}
