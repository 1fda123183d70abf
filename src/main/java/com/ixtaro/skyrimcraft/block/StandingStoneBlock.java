package com.ixtaro.skyrimcraft.block;

import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.magic.StandingStone;
import com.ixtaro.skyrimcraft.network.ModNetwork;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A guardian standing stone, one block per {@link StandingStone}. Touching it takes its blessing:
 * the stone replaces the player's current one (with the Aetherial Stone's gift, the old one is
 * kept as a second). Touching the Aetherial Stone itself opens that second slot.
 */
public class StandingStoneBlock extends Block {

    private final StandingStone stone;

    public StandingStoneBlock(StandingStone stone, Properties properties) {
        super(properties);
        this.stone = stone;
    }

    public StandingStone stone() {
        return stone;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // The client only reports success; the blessing is decided and stored on the server.
        if (!(player instanceof ServerPlayer sp) || !(level instanceof ServerLevel server)) {
            return InteractionResult.SUCCESS;
        }
        boolean already = stone == StandingStone.AETHERIAL
                ? PlayerData.hasAetherial(sp)
                : PlayerData.stone(sp) == stone;
        if (already) {
            sp.sendOverlayMessage(Component.translatable("message.skyrimcraft.stone_already", stone.displayName()));
            return InteractionResult.SUCCESS;
        }
        PlayerData.setStone(sp, stone);
        ModNetwork.syncTo(sp);
        sp.sendSystemMessage(Component.translatable("message.skyrimcraft.stone_chosen", stone.displayName())
                .withStyle(ChatFormatting.AQUA));
        // The same key as StandingStone.description(), styled here.
        sp.sendSystemMessage(Component.translatable("stone.skyrimcraft." + stone.id + ".desc")
                .withStyle(ChatFormatting.GRAY));
        server.playSound(null, pos, SoundEvents.BEACON_POWER_SELECT, SoundSource.BLOCKS, 1.0f, 1.0f);
        // A column of light from the stone to the sky, and sparkles around the player.
        server.sendParticles(ParticleTypes.END_ROD, pos.getX() + 0.5, pos.getY() + 2.0, pos.getZ() + 0.5,
                60, 0.2, 3.0, 0.2, 0.02);
        server.sendParticles(ParticleTypes.ENCHANT, sp.getX(), sp.getY() + 1.0, sp.getZ(),
                40, 0.5, 0.8, 0.5, 0.5);
        return InteractionResult.SUCCESS;
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Client-only: runes drifting off the stone.
        if (random.nextInt(4) == 0) {
            level.addParticle(ParticleTypes.ENCHANT, pos.getX() + random.nextDouble(), pos.getY() + 1.0 + random.nextDouble(),
                    pos.getZ() + random.nextDouble(), 0, -0.3, 0);
        }
    }
}
