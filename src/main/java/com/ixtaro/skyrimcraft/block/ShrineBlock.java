/*
 * A divine shrine whose block state records the divine it honours. Using it on the server first
 * checks a per-player cooldown stored through PlayerData. It then removes harmful effects and
 * fire, and gives a one-time amulet at each named divine's shrine. Finally it swaps any earlier
 * blessing for this shrine's, adds short regeneration and pushes the cooldown one day ahead.
 * blessing() maps each divine to its effect and is also used to strip every blessing before the
 * new one is added. On the client, use does nothing and reports success.
 */
package com.ixtaro.skyrimcraft.block;

import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.world.daedra.Divine;

import java.util.ArrayList;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A shrine of the divines. Using it cures harmful effects and fire and grants the shrine's blessing,
 * at most once per in-game day.
 */
public class ShrineBlock extends Block {

    /**
     * 20 ticks per second times 480 seconds gives 9600 ticks, eight minutes.
     */
    public static final int BLESSING_TICKS = 20 * 480;

    /** Which divine the shrine honours; ALL is a shrine to every divine. */
    public static final net.minecraft.world.level.block.state.properties.EnumProperty<Divine> DIVINE =
            net.minecraft.world.level.block.state.properties.EnumProperty.create("divine", Divine.class);

    public ShrineBlock(Properties properties) {
        super(properties);
        // Placed shrines honour every divine unless their state is set otherwise.
        registerDefaultState(stateDefinition.any().setValue(DIVINE, Divine.ALL));
    }

    @Override
    protected void createBlockStateDefinition(net.minecraft.world.level.block.state.StateDefinition.Builder<Block, BlockState> builder) {
        // Registering DIVINE lets each block state carry which divine it honours.
        builder.add(DIVINE);
    }

    /**
     * ALL and TALOS map to the same general blessing. The switch expression must cover every
     * Divine constant, so a new constant without a case stops compilation.
     */
    public static net.minecraft.core.Holder<net.minecraft.world.effect.MobEffect> blessing(Divine divine) {
        return com.ixtaro.skyrimcraft.registry.ModEffects.holder(switch (divine) {
            case ALL, TALOS -> com.ixtaro.skyrimcraft.registry.ModEffects.DIVINE_BLESSING;
            case AKATOSH -> com.ixtaro.skyrimcraft.registry.ModEffects.BLESSING_AKATOSH;
            case ARKAY -> com.ixtaro.skyrimcraft.registry.ModEffects.BLESSING_ARKAY;
            case DIBELLA -> com.ixtaro.skyrimcraft.registry.ModEffects.BLESSING_DIBELLA;
            case JULIANOS -> com.ixtaro.skyrimcraft.registry.ModEffects.BLESSING_JULIANOS;
            case KYNARETH -> com.ixtaro.skyrimcraft.registry.ModEffects.BLESSING_KYNARETH;
            case MARA -> com.ixtaro.skyrimcraft.registry.ModEffects.BLESSING_MARA;
            case STENDARR -> com.ixtaro.skyrimcraft.registry.ModEffects.BLESSING_STENDARR;
            case ZENITHAR -> com.ixtaro.skyrimcraft.registry.ModEffects.BLESSING_ZENITHAR;
        });
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // All effects run on the server only.
        if (!(level instanceof ServerLevel server)) return InteractionResult.SUCCESS;

        long now = server.getGameTime();
        // shrineReadyAt holds the game tick when the shrine may next be used. For example, a use
        // at tick 1000 sets it to 25000. Creative players skip the wait.
        if (now < PlayerData.shrineReadyAt(player) && !player.isCreative()) {
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.shrine_wait"));
            // CONSUME ends the interaction without granting anything.
            return InteractionResult.CONSUME;
        }

        // ailments go, beneficial effects stay
        for (MobEffectInstance effect : new ArrayList<>(player.getActiveEffects())) {
            // The loop walks a copy of the active effects, so removeEffect can change them without
            // disturbing iteration. Only non-beneficial effects are removed.
            if (!effect.getEffect().value().isBeneficial()) {
                player.removeEffect(effect.getEffect());
            }
        }
        player.clearFire();
        // the first use of each divine's shrine grants that divine's amulet (once only)
        Divine divine = state.getValue(DIVINE);
        // The all-divines shrine never gives an amulet, and only server players receive one.
        if (divine != Divine.ALL && player instanceof net.minecraft.server.level.ServerPlayer sp) {
            CompoundTag tag = PlayerData.tag(player);
            // amulets_given is a bitmask with one bit per Divine ordinal. For example, ordinal 3
            // uses bit 1<<3 = 8.
            int given = tag.getIntOr("amulets_given", 0);
            if ((given & (1 << divine.ordinal())) == 0) {
                // The bit is set before the amulet lookup, so a divine with no registered amulet
                // is still marked and never checked again.
                tag.putInt("amulets_given", given | (1 << divine.ordinal()));
                var amulet = com.ixtaro.skyrimcraft.registry.ModItems.AMULETS.get(divine);
                if (amulet != null) {
                    com.ixtaro.skyrimcraft.util.Items2.give(sp,
                            new net.minecraft.world.item.ItemStack(amulet.get()));
                    // The amulet's own item name is passed into the gold chat message.
                    sp.sendSystemMessage(Component.translatable("message.skyrimcraft.amulet_given",
                            amulet.get().getName(new net.minecraft.world.item.ItemStack(amulet.get())))
                            .withStyle(ChatFormatting.GOLD));
                }
            }
        }
        // clearing the slate: one shrine's blessing replaces another's
        for (Divine d : Divine.values()) player.removeEffect(blessing(d));
        // Every divine's blessing was removed just before this, so only this shrine's blessing
        // remains, at amplifier 0 for 9600 ticks.
        player.addEffect(new MobEffectInstance(blessing(divine), BLESSING_TICKS, 0));
        player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 0));
        // The cooldown is set for creative players too, even though their uses ignore it.
        PlayerData.setShrineReadyAt(player, now + 24_000L); // once per in-game day
        server.playSound(null, pos, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 1.0f, 1.2f);
        server.sendParticles(ParticleTypes.END_ROD, player.getX(), player.getY() + 1, player.getZ(),
                40, 0.5, 1.0, 0.5, 0.05);
        if (divine == Divine.ALL) {
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.shrine_blessed"));
        } else {
            // The divine's name comes from its translation key and falls back to displayName when
            // no translation exists.
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.shrine_blessed_by",
                    Component.translatableWithFallback("divine.skyrimcraft." + divine.id, divine.displayName)));
        }
        return InteractionResult.SUCCESS;
    }
}
