/*
 * Keeps each player's Dark Secrets in the player's persisted Skyrimcraft tag: how many are
 * learned, which one is chosen, the game day each was last used, and the tick the active one
 * expires. learnNext() adds secrets in IDS order. use() starts a 30-second window for the chosen
 * secret, or for the next one if the chosen one was already used today. active() reports which
 * secret is running, and PlayerData.consumeMagicka checks it for "arcana".
 */
package com.ixtaro.skyrimcraft.magic;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;

/** Dark Secrets — timed powers, each usable once per day. */
public final class Secrets {
	private Secrets() {
	}

	private static final String TAG = "skyrim_secrets";

	private static final String CHOSEN = "skyrim_secret";
	/**
	 * Used as a key prefix with the secret index appended (for example "skyrim_secret_day0"), so
	 * each secret records its own last-used day.
	 */
	private static final String USED = "skyrim_secret_day";
	/**
	 * Holds the game tick when the running secret ends.
	 */
	private static final String ACTIVE = "skyrim_secret_until";

	/** The secrets, in the order they are learned. */
	public static final String[] IDS = {"arcana", "strength", "protection"};

	public static int learned(Player player) {
		return PlayerData.tag(player).getIntOr("skyrim_secrets", 0);
	}

	public static void learnNext(ServerPlayer player) {
		int n = learned(player);

		if (n >= IDS.length) {
			return;
		}

		CompoundTag tag = PlayerData.tag(player);
		tag.putInt("skyrim_secrets", n + 1);
		// Learning a secret also makes it the chosen one.
		tag.putInt(CHOSEN, n);
		player.sendSystemMessage(
				Component.translatable("message.skyrimcraft.secret_learned", Component.translatable("secret.skyrimcraft." + IDS[n])).withStyle(ChatFormatting.DARK_GREEN));
	}

	/** "" when no secret is active. */
	public static String active(Player player) {
		CompoundTag tag = PlayerData.tag(player);

		if (tag.getLongOr(ACTIVE, 0L) < player.level().getGameTime()) {
			return "";
		}

		// Clamps a stored index past the last id to the final secret.
		return IDS[Math.min(IDS.length - 1, tag.getIntOr(CHOSEN, 0))];
	}

	public static void use(ServerPlayer player) {
		int n = learned(player);

		if (n == 0) {
			player.sendOverlayMessage(Component.translatable("message.skyrimcraft.secret_none"));
			return;
		}

		CompoundTag tag = PlayerData.tag(player);
		// Game time is split into days of 24000 ticks, so tick 50000 is day 2.
		long day = player.level().getGameTime() / 24000L;
		int which = tag.getIntOr(CHOSEN, 0) % n;

		// If the chosen secret was already used today, only the next learned one is tried. For
		// example, with n=3 and secret 2 used, secret 0 is tried. With n=1 the next one is the
		// same secret, so the player is told to wait.
		if (tag.getLongOr(USED + which, -1) == day) {
			int next = (which + 1) % n;

			if (tag.getLongOr(USED + next, -1) == day) {
				player.sendOverlayMessage(Component.translatable("message.skyrimcraft.secret_tomorrow"));
				return;
			}

			which = next;
		}

		tag.putInt(CHOSEN, which);
		tag.putLong(USED + which, day);
		// 600 ticks at 20 ticks per second.
		tag.putLong(ACTIVE, player.level().getGameTime() + 600); // 30 s
		String id = IDS[which];

		// Protection gets its effect here. Arcana works through active() while the window lasts.
		if (id.equals("protection")) {
			// Amplifier 2 is Resistance III, and its 600 ticks match the active window.
			player.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 600, 2));
		}

		player.level().playSound(null, player.blockPosition(), SoundEvents.SCULK_SHRIEKER_SHRIEK, SoundSource.PLAYERS, 0.6f, 1.4f);
		player.level().sendParticles(ParticleTypes.SCULK_SOUL, player.getX(), player.getY() + 1.0, player.getZ(), 30, 0.5, 0.8, 0.5, 0.05);

		player.sendSystemMessage(
				Component.translatable("message.skyrimcraft.secret_used", Component.translatable("secret.skyrimcraft." + IDS[which])).withStyle(ChatFormatting.DARK_GREEN));
	}
}
