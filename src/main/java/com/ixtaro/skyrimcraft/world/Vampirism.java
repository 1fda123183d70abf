package com.ixtaro.skyrimcraft.world;

import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.network.ClientSkyrimData;
import com.ixtaro.skyrimcraft.registry.ModEffects;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Vampirism. The stage (1..4) grows with the days since the last feeding and drives the weaknesses:
 * more fire damage, weakness and finally burning in bright sun; frost hurts less. Feeding resets the
 * stage. Vampires always have night vision. Vampire Lord transformation grants flight.
 */
public final class Vampirism {

    private static final String VAMPIRE = "vampire";
    /**
     * Game time of the last feeding; the stage counts whole days from it.
     */
    private static final String FED_AT = "vampireFedAt"; // game time
    private static final String LORD_READY = "vampireLordReadyAt";
    /**
     * 1800 ticks is 90 seconds of Vampire Lord form.
     */
    public static final int LORD_TICKS = 1800;

    private Vampirism() {}

    public static boolean isVampire(Player player) {
        // The client has no player-data tag, so it uses the synced stage; any stage above 0 means
        // vampire.
        if (player.level().isClientSide()) return ClientSkyrimData.vampireStage > 0;
        return PlayerData.tag(player).getBooleanOr(VAMPIRE, false);
    }

    /** 1..4 for vampires; 0 for non-vampires. */
    public static int stage(Player player) {
        if (player.level().isClientSide()) return ClientSkyrimData.vampireStage;
        if (!isVampire(player)) return 0;
        // One day is 24000 ticks. Fed 30000 ticks ago gives days = 1, stage 2. The stage is capped
        // at 4, and a missing FED_AT counts from time 0.
        long days = (player.level().getGameTime() - PlayerData.tag(player).getLongOr(FED_AT, 0L)) / 24000L;
        return (int) Math.min(4, 1 + days);
    }

    /** Turns the player into a vampire; also cures all diseases. */
    public static void become(ServerPlayer player) {
        PlayerData.tag(player).putBoolean(VAMPIRE, true);
        // Stamping the feed time makes a new vampire start at stage 1.
        PlayerData.tag(player).putLong(FED_AT, player.level().getGameTime());
        Diseases.cureAll(player);
        player.sendSystemMessage(Component.translatable("message.skyrimcraft.vampire_turned")
                .withStyle(ChatFormatting.DARK_RED));
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                net.minecraft.sounds.SoundEvents.WITHER_AMBIENT,
                net.minecraft.sounds.SoundSource.PLAYERS, 0.6F, 0.6F);
        com.ixtaro.skyrimcraft.network.ModNetwork.syncTo(player);
    }

    /** Clears vampirism and any Vampire Lord form. */
    public static void cure(ServerPlayer player) {
        PlayerData.tag(player).putBoolean(VAMPIRE, false);
        player.removeEffect(ModEffects.holder(ModEffects.VAMPIRE_LORD));
        endLordFlight(player);
        player.sendSystemMessage(Component.translatable("message.skyrimcraft.vampire_cured")
                .withStyle(ChatFormatting.GOLD));
        com.ixtaro.skyrimcraft.network.ModNetwork.syncTo(player);
    }

    /** Feed: resets the stage clock and restores hunger/health. */
    public static void feed(ServerPlayer player, LivingEntity victim) {
        PlayerData.tag(player).putLong(FED_AT, player.level().getGameTime());
        player.heal(8);
        player.getFoodData().eat(6, 0.6F);
        if (player.level() instanceof ServerLevel level) {
            level.sendParticles(net.minecraft.core.particles.DustParticleOptions.REDSTONE,
                    victim.getX(), victim.getY() + 1.4, victim.getZ(), 20, 0.2, 0.2, 0.2, 0.0);
            level.playSound(null, victim.getX(), victim.getY(), victim.getZ(),
                    net.minecraft.sounds.SoundEvents.GENERIC_DRINK.value(),
                    net.minecraft.sounds.SoundSource.PLAYERS, 1.0F, 0.6F);
        }
        player.sendOverlayMessage(Component.translatable("message.skyrimcraft.vampire_fed")
                .withStyle(ChatFormatting.DARK_RED));
        com.ixtaro.skyrimcraft.network.ModNetwork.syncTo(player);
    }

    /** Damage multiplier applied to fire damage taken. */
    public static float fireMultiplier(Player player) {
        // Stages 1..4 give 1.25x to 2.0x fire damage.
        return isVampire(player) ? 1.0F + 0.25F * stage(player) : 1.0F;
    }

    /** Damage multiplier applied to frost damage taken; lower at higher stages. */
    public static float frostMultiplier(Player player) {
        // Stages 1..4 give 0.8x down to 0.2x frost damage.
        return isVampire(player) ? 1.0F - 0.2F * stage(player) : 1.0F;
    }

    /** Periodic passive upkeep: Sanguinare Vampiris turning, night vision, sun weakness and burning, Vampire Lord. */
    public static void tick(ServerPlayer player) {
        // Sanguinare Vampiris completes: becomes a vampire as the disease wears off.
        MobEffectInstance vamp = player.getEffect(ModEffects.holder(ModEffects.SANGUINARE_VAMPIRIS));
        // The effect is removed first so become() runs once, not again on the next call.
        if (vamp != null && vamp.getDuration() <= 40) {
            player.removeEffect(ModEffects.holder(ModEffects.SANGUINARE_VAMPIRIS));
            become(player);
        }
        if (!isVampire(player)) return;
        int stage = stage(player);

        // Always active.
        player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 260, 0, true, false, false));

        // Bright sun exposure: weakness building up, then slow burning.
        ServerLevel level = player.level();
        // Counts as sun only in daylight under open sky and not in water or rain.
        boolean sun = level.isBrightOutside() && level.canSeeSky(player.blockPosition())
                && !player.isInWaterOrRain();
        if (sun && stage >= 2 && !player.isCreative()) {
            // The amplifier is stage - 2: stage 2 gives Weakness I, stage 4 gives Weakness III.
            player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 60, stage - 2, true, false, true));
            if (stage >= 4 && player.tickCount % 60 == 0) {
                player.hurtServer(level, level.damageSources().onFire(), 1.0F);
            }
        }

        // Vampire Lord: flight ends as the form runs out; blood particles while it lasts.
        if (player.hasEffect(ModEffects.holder(ModEffects.VAMPIRE_LORD))) {
            MobEffectInstance lord = player.getEffect(ModEffects.holder(ModEffects.VAMPIRE_LORD));
            // Flight is pulled with up to 30 ticks of form left. Later calls are no-ops once
            // mayfly is already false.
            if (lord != null && lord.getDuration() <= 30) endLordFlight(player);
            level.sendParticles(net.minecraft.core.particles.DustParticleOptions.REDSTONE,
                    player.getX(), player.getY() + 1.0, player.getZ(), 4, 0.4, 0.6, 0.4, 0.0);
        }
    }

    // region Vampire Lord

    public static void transform(ServerPlayer player) {
        long now = player.level().getGameTime();
        long ready = PlayerData.tag(player).getLongOr(LORD_READY, 0L);
        // The remaining cooldown is shown in minutes, rounded up: 1300 ticks left shows 2.
        if (now < ready) {
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.transform_cooldown",
                    (ready - now) / 1200 + 1));
            return;
        }
        // 6000 ticks (300 s), counted from the transform, so the 1800-tick form uses part of the
        // cooldown.
        PlayerData.tag(player).putLong(LORD_READY, now + 300 * 20);
        player.addEffect(new MobEffectInstance(ModEffects.holder(ModEffects.VAMPIRE_LORD), LORD_TICKS, 0));
        // Real flight; slow falling is granted when it ends.
        player.getAbilities().mayfly = true;
        player.onUpdateAbilities();
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                net.minecraft.sounds.SoundEvents.PHANTOM_SWOOP,
                net.minecraft.sounds.SoundSource.PLAYERS, 1.0F, 0.6F);
        player.sendOverlayMessage(Component.translatable("message.skyrimcraft.vampire_lord")
                .withStyle(ChatFormatting.DARK_RED));
        // Let beast perks react to the transformation.
        BeastPerks.onTransform(player, false);
    }

    /** Strips flight when the lord form ends (or on cure). */
    public static void endLordFlight(ServerPlayer player) {
        // Creative and spectator players keep their flight.
        if (player.isCreative() || player.isSpectator()) return;
        // The guard grants slow falling only on the call that actually removes flight.
        if (player.getAbilities().mayfly) {
            player.getAbilities().mayfly = false;
            player.getAbilities().flying = false;
            player.onUpdateAbilities();
            player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 200, 0));
        }
    }

    /** Drain life: heal half of the damage dealt while the lord form is up. */
    public static void onLordHit(ServerPlayer player, float damage) {
        if (player.hasEffect(ModEffects.holder(ModEffects.VAMPIRE_LORD))) {
            // Heals half of the damage dealt: a 10-damage hit heals 5.
            player.heal(damage * 0.5F);
        }
    }

    // endregion
}
