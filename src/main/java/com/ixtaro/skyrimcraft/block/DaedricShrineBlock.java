/*
 * A shrine block whose block state names a Prince, and using it on the server drives that prince's
 * quest through Quests. The code checks a missing quest definition first, then a finished quest,
 * then whether the quest is active. An inactive quest is described and started with light effects.
 * An active one is offered for hand-in, where a result of 2 brings heavy effects and any other
 * result repeats the description. On the client, use only returns SUCCESS, and animateTick emits
 * dust in the prince's colour.
 */
package com.ixtaro.skyrimcraft.block;

import com.ixtaro.skyrimcraft.quest.QuestDef;
import com.ixtaro.skyrimcraft.quest.Quests;
import com.ixtaro.skyrimcraft.world.daedra.Prince;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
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
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A Daedric shrine. Using it offers the prince's quest, or, while that quest is active, tries to
 * hand it in.
 */
public class DaedricShrineBlock extends Block {

    /**
     * This state property stores which prince the shrine belongs to, and the constructor defaults
     * it to AZURA.
     */
    public static final EnumProperty<Prince> PRINCE = EnumProperty.create("prince", Prince.class);

    public DaedricShrineBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(PRINCE, Prince.AZURA));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(PRINCE);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
            Player player, BlockHitResult hitResult) {
        // The client, and any player that is not a ServerPlayer, gets SUCCESS with no quest logic.
        if (!(level instanceof ServerLevel serverLevel) || !(player instanceof ServerPlayer sp)) {
            return InteractionResult.SUCCESS;
        }
        Prince prince = state.getValue(PRINCE);
        QuestDef def = Quests.def(prince.questId());
        // copy() gives a new component, so the styling does not touch the one returned by title().
        Component name = prince.title().copy().withStyle(ChatFormatting.DARK_PURPLE);

        // A prince with no quest definition only gets the silent message.
        if (def == null) {
            sp.sendOverlayMessage(Component.translatable("message.skyrimcraft.daedra_silent", name));
            return InteractionResult.CONSUME;
        }
        // A finished quest is checked before the active one, so a done quest is never offered or
        // started again.
        if (Quests.isDone(sp, def.id())) {
            sp.sendOverlayMessage(Component.translatable("message.skyrimcraft.daedra_done", name));
            return InteractionResult.CONSUME;
        }
        if (!Quests.isActive(sp, def.id())) {
            // The prince speaks: offer the quest.
            sp.sendSystemMessage(Component.translatable("message.skyrimcraft.daedra_speaks", name)
                    .withStyle(ChatFormatting.DARK_PURPLE));
            sp.sendSystemMessage(Component.literal(def.description()).withStyle(ChatFormatting.LIGHT_PURPLE,
                    ChatFormatting.ITALIC));
            Quests.start(sp, def);
            effects(serverLevel, pos, prince, false);
        } else {
            // Already in their service: try to hand the quest in; otherwise repeat the task.
            int result = Quests.offer(sp, prince.id);
            // Only a result of 2 counts as a finished hand-in, and every other value just repeats
            // the task text.
            if (result == 2) {
                effects(serverLevel, pos, prince, true);
            } else {
                sp.sendSystemMessage(Component.literal(def.description()).withStyle(ChatFormatting.LIGHT_PURPLE,
                        ChatFormatting.ITALIC));
            }
        }
        return InteractionResult.SUCCESS;
    }

    /** The shrine answers: a sound and a column of the prince's colour; bigger on a finishing. */
    private static void effects(ServerLevel level, BlockPos pos, Prince prince, boolean heavy) {
        if (heavy) {
            level.playSound(null, pos, SoundEvents.WITHER_SPAWN, SoundSource.BLOCKS, 0.6f, 1.4f);
        } else {
            level.playSound(null, pos, SoundEvents.AMBIENT_SOUL_SAND_VALLEY_MOOD.value(), SoundSource.BLOCKS, 1f, 0.8f);
        }
        // The mask keeps the low 24 colour bits, and a finish spreads 120 particles instead of 40.
        level.sendParticles(new DustParticleOptions(prince.color & 0xFFFFFF, 1.5f),
                pos.getX() + 0.5, pos.getY() + 1.5, pos.getZ() + 0.5, heavy ? 120 : 40, 0.8, 1.2, 0.8, 0.02);
        if (heavy) {
            // The soul-fire flames are added only on a finish.
            level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, pos.getX() + 0.5, pos.getY() + 1.0,
                    pos.getZ() + 0.5, 60, 0.6, 1.0, 0.6, 0.05);
        }
    }

    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // On about one tick in three, a dust particle appears 1.1 above the block with a small
        // Gaussian offset and drifts slowly upward.
        if (random.nextInt(3) == 0) {
            Prince prince = state.getValue(PRINCE);
            level.addParticle(new DustParticleOptions(prince.color & 0xFFFFFF, 1f),
                    pos.getX() + 0.5 + random.nextGaussian() * 0.3, pos.getY() + 1.1,
                    pos.getZ() + 0.5 + random.nextGaussian() * 0.3, 0, 0.05, 0);
        }
    }
}
