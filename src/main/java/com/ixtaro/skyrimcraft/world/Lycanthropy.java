/*
 * Keeps a werewolf flag in the player's saved data, and treats the beast form status effect as the
 * only sign that a player is transformed. become and cure change the flag and then call
 * ModNetwork.syncTo, and on the client isWerewolf reads the synced copy. transform switches the
 * effect on or off, with a one-day cooldown stored as an absolute game time, and onKill lengthens
 * a form that is already active.
 */
package com.ixtaro.skyrimcraft.world;

import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.network.ClientSkyrimData;
import com.ixtaro.skyrimcraft.network.ModNetwork;
import com.ixtaro.skyrimcraft.registry.ModEffects;
import com.ixtaro.skyrimcraft.world.daedra.Artifacts;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;

/**
 * Lycanthropy mechanics: becoming a werewolf, transforming into beast form and back,
 * and cures.
 */
public final class Lycanthropy {
    private Lycanthropy() {}

    private static final String WEREWOLF = "werewolf";
    private static final String READY = "beastFormReadyAt";
    /**
     * 150 seconds at 20 ticks per second, so 3000 ticks; both the form and its night vision use
     * this length.
     */
    public static final int BEAST_TICKS = 20 * 150;

    public static boolean isWerewolf(Player player) {
        // The client cannot reach the saved tag, so it reads the synced flag instead.
        if (player.level().isClientSide()) return ClientSkyrimData.werewolf;
        return PlayerData.tag(player).getBooleanOr(WEREWOLF, false);
    }

    public static boolean inBeastForm(Player player) {
        return player.hasEffect(ModEffects.holder(ModEffects.BEAST_FORM));
    }

    /** Makes the player a werewolf, curing vampirism and diseases. */
    public static void become(ServerPlayer player) {
        // Vampirism is cured first so that a player never has both conditions at once.
        if (Vampirism.isVampire(player)) Vampirism.cure(player);
        PlayerData.tag(player).putBoolean(WEREWOLF, true);
        Diseases.cureAll(player);
        player.sendSystemMessage(Component.translatable("message.skyrimcraft.werewolf_turned")
                .withStyle(ChatFormatting.GOLD));
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.POLAR_BEAR_WARNING, SoundSource.PLAYERS, 1.0f, 0.7f);
        ModNetwork.syncTo(player);
    }

    /** Cures lycanthropy and ends any active beast form. */
    public static void cure(ServerPlayer player) {
        PlayerData.tag(player).putBoolean(WEREWOLF, false);
        // Removing the effect is enough to end beast form, because inBeastForm checks only for
        // this effect.
        player.removeEffect(ModEffects.holder(ModEffects.BEAST_FORM));
        player.sendSystemMessage(Component.translatable("message.skyrimcraft.werewolf_cured")
                .withStyle(ChatFormatting.GOLD));
        ModNetwork.syncTo(player);
    }

    /** Transforms into beast form (or back); once per day unless wearing the Ring of Hircine. */
    public static void transform(ServerPlayer player) {
        // Calling this while transformed reverts the player at once and leaves the cooldown as it
        // was.
        if (inBeastForm(player)) {
            player.removeEffect(ModEffects.holder(ModEffects.BEAST_FORM));
            return;
        }
        long now = player.level().getGameTime();
        long ready = PlayerData.tag(player).getLongOr(READY, 0L);
        // The Ring of Hircine skips this check, but the timestamp below is still written, so
        // taking the ring off leaves a cooldown counted from the last transformation.
        if (now < ready && !Artifacts.wearsRingOfHircine(player)) {
            // Remaining ticks become minutes at 1200 ticks each, plus one: 1300 ticks left shows
            // 2, and 100 ticks left shows 1.
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.transform_cooldown",
                    (ready - now) / 1200 + 1));
            return;
        }
        // 24000 ticks is one Minecraft day.
        PlayerData.tag(player).putLong(READY, now + 24000L);
        player.addEffect(new MobEffectInstance(ModEffects.holder(ModEffects.BEAST_FORM), BEAST_TICKS, 0));
        // Night vision lasts as long as the form and is marked ambient, with particles and icon
        // hidden.
        player.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, BEAST_TICKS, 0, true, false, false));
        player.heal(20.0f);
        BeastPerks.onTransform(player, true);
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.POLAR_BEAR_WARNING, SoundSource.PLAYERS, 2.0f, 0.6f);
        player.sendOverlayMessage(Component.translatable("message.skyrimcraft.beast_form")
                .withStyle(ChatFormatting.GOLD));
    }

    /** A kill during beast form extends it and heals. */
    public static void onKill(ServerPlayer player) {
        MobEffectInstance form = player.getEffect(ModEffects.holder(ModEffects.BEAST_FORM));
        if (form == null) return;
        // The effect is added again with the remaining time plus 600 ticks (30 seconds), so 1000
        // ticks left becomes 1600.
        player.addEffect(new MobEffectInstance(ModEffects.holder(ModEffects.BEAST_FORM),
                form.getDuration() + 20 * 30, 0));
        player.heal(6.0f);
    }
}
