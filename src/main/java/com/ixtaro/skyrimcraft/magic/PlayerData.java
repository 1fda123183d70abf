package com.ixtaro.skyrimcraft.magic;

import com.ixtaro.skyrimcraft.Config;
import com.ixtaro.skyrimcraft.item.DragonPriestMaskItem;
import com.ixtaro.skyrimcraft.item.Outfits;
import com.ixtaro.skyrimcraft.quest.Stats;
import com.ixtaro.skyrimcraft.race.Races;
import com.ixtaro.skyrimcraft.registry.ModEffects;
import com.ixtaro.skyrimcraft.skill.Perk;
import com.ixtaro.skyrimcraft.skill.SkillData;
import com.ixtaro.skyrimcraft.world.Survival;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Normalised accessors over the player's persisted Skyrimcraft NBT (survives
 * death).
 */
public final class PlayerData {
	private PlayerData() {
	}

	private static final String ROOT = "PlayerPersisted";
	private static final String MAGICKA = "magicka";
	private static final String SPELLS = "spells";
	private static final String SELECTED_SPELL = "selectedSpell";
	private static final String WORDS_LEARNED = "wordsLearned";
	private static final String WORDS_UNLOCKED = "wordsUnlocked";
	private static final String WORDS_LEARNED2 = "wordsLearned2";
	private static final String WORDS_UNLOCKED2 = "wordsUnlocked2";
	private static final String SOULS = "dragonSouls";
	private static final String SELECTED_SHOUT = "selectedShout";
	private static final String SHOUT_READY_AT = "shoutReadyAt";
	private static final String SHOUT_COOLDOWN_TOTAL = "shoutCooldownTotal";
	private static final String STONE = "standingStone";
	private static final String SPELL_READY_AT = "spellReadyAt";
	private static final String SHRINE_READY_AT = "shrineReadyAt";
	private static final String DRAGONBORN = "dragonborn";

	/**
	 * Attaches the "PlayerPersisted" and "skyrimcraft" compounds when absent, so writes through
	 * the returned tag are stored on the player. Without the put calls, a write to a missing
	 * compound could land in a tag the player never keeps.
	 */
	public static CompoundTag tag(Player player) {
		CompoundTag root = player.getPersistentData();
		CompoundTag persisted = root.getCompoundOrEmpty(ROOT);

		if (!root.contains(ROOT)) {
			root.put(ROOT, persisted);
		}

		CompoundTag mod = persisted.getCompoundOrEmpty("skyrimcraft");

		if (!persisted.contains("skyrimcraft")) {
			persisted.put("skyrimcraft", mod);
		}

		return mod;
	}

	public static int maxMagicka(Player player) {
		// All flat bonuses are summed before the Witbane multiplier at the end, so Witbane scales
		// them too.
		int max = Config.BASE_MAGICKA.get() + SkillData.bonusMagicka(player) * 10 + Races.bonusMagicka(player);
		StandingStone stone = stone(player);

		if (stone != null) {
			max += stone.bonusMagicka;
		}

		StandingStone second = secondStone(player);

		// The identity check stops one stone being counted twice when both slots hold it.
		if (second != null && second != stone) {
			max += second.bonusMagicka;
		}

		// Dragon Priest Mask bonus.
		ItemStack head = player.getItemBySlot(EquipmentSlot.HEAD);

		if (head.getItem() instanceof DragonPriestMaskItem mask) {
			max += mask.bonusMagicka();
		}

		if (player.hasEffect(ModEffects.FORTIFY_MAGICKA.getHolder().orElseThrow())) {
			max += 50;
		}

		// Julianos sharpens the mind, bolstering magicka.
		if (player.hasEffect(ModEffects.holder(ModEffects.BLESSING_JULIANOS))) {
			max += 25;
		}

		// Enchanted armour: Fortify Magicka, +10 per level (server side only).
		if (!player.level().isClientSide()) {
			max += 10 * Enchanting.armorLevel(player, Enchanting.FORTIFY_MAGICKA);
		}

		if (player.hasEffect(ModEffects.holder(ModEffects.WITBANE))) {
			// Compound assignment on an int truncates. For example, 150 becomes 112, not 112.5.
			max *= 0.75f;
		}

		return max;
	}

	public static float magicka(Player player) {
		CompoundTag tag = tag(player);

		// A missing key reads as full magicka, so a fresh player starts topped up.
		if (!tag.contains(MAGICKA)) {
			return maxMagicka(player);
		}

		return tag.getFloatOr(MAGICKA, 0f);
	}

	public static void setMagicka(Player player, float value) {
		// The value is clamped to [0, maxMagicka] at write time. A maximum that later drops only
		// lowers the stored value on the next write.
		tag(player).putFloat(MAGICKA, Math.max(0f, Math.min(value, maxMagicka(player))));
	}

	/** Adds {@code delta} to a living entity's magicka if it is a player. */
	public static void setMagickaIfPlayer(LivingEntity entity, float delta) {
		if (entity instanceof Player p) {
			PlayerData.setMagicka(p, PlayerData.magicka(p) + delta);
		}
	}

	/**
	 * Deducts magicka for a cast; false if insufficient. Skips consume (and
	 * returns success) for creative players and while the Arcana secret is active.
	 */
	public static boolean consumeMagicka(Player player, float amount) {
		// active() returns "" rather than null, so equals is safe here.
		if (player.isCreative() || Secrets.active(player).equals("arcana")) {
			return true; // no magicka consumed
		}

		float current = magicka(player);

		// Spending exactly the remaining amount succeeds and leaves 0.
		if (current < amount) {
			return false;
		}

		setMagicka(player, current - amount);

		return true;
	}

	/**
	 * Combined magicka regeneration multiplier from standing stones, equipment,
	 * perks and effects.
	 */
	public static float magickaRegenMultiplier(Player player) {
		// Every source multiplies. Recovery rank 2 with Akatosh gives 1.5 × 1.1 = 1.65.
		float mult = 1f;
		StandingStone stone = stone(player);

		if (stone != null) {
			mult *= stone.magickaRegenMultiplier;
		}

		StandingStone second = secondStone(player);

		if (second != null && second != stone) {
			mult *= second.magickaRegenMultiplier;
		}

		// Dragon Priest Mask multiplies regenerating magicka.
		ItemStack head = player.getItemBySlot(EquipmentSlot.HEAD);

		if (head.getItem() instanceof DragonPriestMaskItem mask) {
			mult *= mask.magickaRegenMultiplier();
		}

		// Worn outfit bonus.
		mult *= Outfits.magickaRegen(player);

		// Recovery perk: +25% per rank.
		mult *= 1f + 0.25f * SkillData.rank(player, Perk.RECOVERY);

		if (player.hasEffect(ModEffects.holder(ModEffects.HIGHBORN))) {
			mult *= 10f; // magicka recharges ten times faster
		}

		// Akatosh's blessing of replenishment.
		if (player.hasEffect(ModEffects.holder(ModEffects.BLESSING_AKATOSH))) {
			mult *= 1.1f;
		}

		// Lack of sleep dulls the wellspring.
		if (player instanceof ServerPlayer sp && Survival.enabled() && Survival.fatigue(sp) > 0) {
			mult *= 0.75f;
		}

		// Brain Rot halves magicka regeneration.
		if (player.hasEffect(ModEffects.holder(ModEffects.BRAIN_ROT))) {
			mult *= 0.5f;
		}

		return mult;
	}

	// ── spells (one bit per Spell) ─────────────────────────────────────────

	public static long knownSpells(Player player) {
		return tag(player).getLongOr(SPELLS, 0L);
	}

	public static boolean knowsSpell(Player player, Spell spell) {
		// A long shift uses only the low six bits of the ordinal. Spell must therefore have at
		// most 64 constants, or bits would wrap onto earlier spells.
		return (knownSpells(player) & (1L << spell.ordinal())) != 0;
	}

	/** @return false if already known */
	public static boolean learnSpell(Player player, Spell spell) {
		if (knowsSpell(player, spell)) {
			return false;
		}

		tag(player).putLong(SPELLS, knownSpells(player) | (1L << spell.ordinal()));
		Stats.add(player, "spells", 1);

		// The first spell learned becomes the selection when none is set.
		if (selectedSpell(player) == null) {
			setSelectedSpell(player, spell);
		}

		return true;
	}

	public static void forgetAllSpells(Player player) {
		tag(player).putLong(SPELLS, 0L);
	}

	public static Spell selectedSpell(Player player) {
		int idx = tag(player).getIntOr(SELECTED_SPELL, -1);
		// The ordinal is what is saved, so reordering Spell changes which spell a saved selection
		// means.
		if (idx < 0 || idx >= Spell.values().length) {
			return null;
		}

		Spell spell = Spell.values()[idx];
		// A selection that is no longer known reads as null.
		return knowsSpell(player, spell) ? spell : null;
	}

	public static void setSelectedSpell(Player player, Spell spell) {
		tag(player).putInt(SELECTED_SPELL, spell == null ? -1 : spell.ordinal());
	}

	/** Cycles to the next/previous known spell. */
	public static Spell cycleSpell(Player player, int direction) {
		long known = knownSpells(player);

		if (known == 0) {
			return null;
		}

		Spell current = selectedSpell(player);
		int start = current == null ? -1 : current.ordinal();
		int n = Spell.values().length;

		// Up to n steps are taken, so the last candidate is the current spell itself. If it is the
		// only known spell, it is re-selected.
		for (int i = 1; i <= n; i++) {
			int idx = Math.floorMod(start + i * (direction < 0 ? -1 : 1), n);

			if ((known & (1L << idx)) != 0) {
				Spell next = Spell.values()[idx];
				setSelectedSpell(player, next);
				return next;
			}
		}

		return current;
	}

	public static long spellReadyAt(Player player) {
		return tag(player).getLongOr(SPELL_READY_AT, 0L);
	}

	public static void setSpellReadyAt(Player player, long tick) {
		tag(player).putLong(SPELL_READY_AT, tick);
	}

	// ── dragon words ───────────────────────────────────────────────────────
	// Three bits per shout, split across two longs:
	// word bit i < 64 → wordsLearned/wordsUnlocked; otherwise the "2" pair.

	public static long wordsLearned(Player player) {
		return tag(player).getLongOr(WORDS_LEARNED, 0L);
	}

	public static long wordsUnlocked(Player player) {
		return tag(player).getLongOr(WORDS_UNLOCKED, 0L);
	}

	public static long wordsLearned2(Player player) {
		return tag(player).getLongOr(WORDS_LEARNED2, 0L);
	}

	public static long wordsUnlocked2(Player player) {
		return tag(player).getLongOr(WORDS_UNLOCKED2, 0L);
	}

	/**
	 * Bits 0–63 come from the first long, and bit 64 onwards from the second. For example, bit 78
	 * is bit 14 of second.
	 */
	public static boolean bitSet(long first, long second, int bit) {
		return bit < 64 ? (first & (1L << bit)) != 0 : (second & (1L << (bit - 64))) != 0;
	}

	/** Known — available once unlocked with enough Dragon Souls. */
	public static boolean hasLearned(Player player, Shout shout, int word) {
		return bitSet(wordsLearned(player), wordsLearned2(player), shout.bit(word));
	}

	/** Paid for with Dragon Souls — the word can be shouted. */
	public static boolean hasUnlocked(Player player, Shout shout, int word) {
		return bitSet(wordsUnlocked(player), wordsUnlocked2(player), shout.bit(word));
	}

	/** How many words of a shout the player can speak (0–3, in order). */
	public static int unlockedWordCount(Player player, Shout shout) {
		int count = 0;

		// Counting stops at the first locked word. Word 1 unlocked without word 0 therefore counts
		// as 0.
		for (int w = 0; w < 3 && hasUnlocked(player, shout, w); w++) {
			count++;
		}

		return count;
	}

	/** Marks a word learned. */
	public static void learnWord(Player player, Shout shout, int word) {
		int bit = shout.bit(word);

		if (bit < 64) {
			tag(player).putLong(WORDS_LEARNED, wordsLearned(player) | (1L << bit));
		} else {
			tag(player).putLong(WORDS_LEARNED2, wordsLearned2(player) | (1L << (bit - 64)));
		}
	}

	/** Learns and unlocks a word. */
	public static void unlockWord(Player player, Shout shout, int word) {
		learnWord(player, shout, word);

		int bit = shout.bit(word);

		if (bit < 64) {
			tag(player).putLong(WORDS_UNLOCKED, wordsUnlocked(player) | (1L << bit));
		} else {
			tag(player).putLong(WORDS_UNLOCKED2, wordsUnlocked2(player) | (1L << (bit - 64)));
		}
	}

	public static void setAllWords(Player player, boolean known) {
		int bits = Shout.values().length * 3;
		// With 27 shouts, bits is 81. So first is -1L and second is (1L << 17) - 1. The bits >= 64
		// guard is needed because 1L << 64 equals 1L, which would make first 0.
		long first = known ? (bits >= 64 ? -1L : (1L << bits) - 1) : 0L;
		long second = known && bits > 64 ? (1L << (bits - 64)) - 1 : 0L;
		tag(player).putLong(WORDS_LEARNED, first);
		tag(player).putLong(WORDS_UNLOCKED, first);
		tag(player).putLong(WORDS_LEARNED2, second);
		tag(player).putLong(WORDS_UNLOCKED2, second);
	}

	public static int unlockedWords(Player player) {
		return Long.bitCount(wordsUnlocked(player)) + Long.bitCount(wordsUnlocked2(player));
	}

	/** Sets only the first pair of word masks. */
	public static void setWords(Player player, long learned, long unlocked) {
		tag(player).putLong(WORDS_LEARNED, learned);
		tag(player).putLong(WORDS_UNLOCKED, unlocked);
	}

	// ── dragon souls ───────────────────────────────────────────────────────

	public static int dragonSouls(Player player) {
		return tag(player).getIntOr(SOULS, 0);
	}

	public static void setDragonSouls(Player player, int souls) {
		// Negative counts are stored as 0.
		tag(player).putInt(SOULS, Math.max(0, souls));
	}

	public static boolean isDragonborn(Player player) {
		return tag(player).getBooleanOr(DRAGONBORN, false);
	}

	public static void setDragonborn(Player player, boolean value) {
		tag(player).putBoolean(DRAGONBORN, value);
	}

	/**
	 * Auto-spends banked Dragon Souls on learned-but-locked words, shout by
	 * shout in order.
	 *
	 * @return words unlocked
	 */
	public static int spendSoulsOnLearnedWords(ServerPlayer player) {
		int unlocked = 0;

		// Souls go one per word, in Shout order and then word order. The loop stops as soon as
		// none remain, so earlier shouts are paid first.
		for (Shout shout : Shout.values()) {
			for (int w = 0; w < 3; w++) {
				if (dragonSouls(player) <= 0) {
					return unlocked;
				}

				if (hasLearned(player, shout, w) && !hasUnlocked(player, shout, w)) {
					// The soul is deducted before unlocking, so the re-read at the top of the loop
					// sees the new balance.
					setDragonSouls(player, dragonSouls(player) - 1);
					unlockWord(player, shout, w);
					unlocked++;
					player.sendSystemMessage(Component.translatable("message.skyrimcraft.word_unlocked",
							shout.words[w], shout.translations[w], shout.displayName()));
				}
			}
		}

		return unlocked;
	}

	// ── shouts ─────────────────────────────────────────────────────────────

	public static Shout selectedShout(Player player) {
		int idx = tag(player).getIntOr(SELECTED_SHOUT, -1);
		if (idx < 0 || idx >= Shout.values().length) {
			return null;
		}

		Shout shout = Shout.values()[idx];
		// A stored shout with no unlocked word reads as null.
		return unlockedWordCount(player, shout) > 0 ? shout : null;
	}

	public static void setSelectedShout(Player player, Shout shout) {
		tag(player).putInt(SELECTED_SHOUT, shout == null ? -1 : shout.ordinal());
	}

	/** Cycles through shouts the player has unlocked at least one word of. */
	public static Shout cycleShout(Player player, int direction) {
		Shout current = selectedShout(player);
		int start = current == null ? -1 : current.ordinal();
		int n = Shout.values().length;

		// Up to n steps are taken, ending on the current shout. If no shout has an unlocked word,
		// the current value (possibly null) is returned unchanged.
		for (int i = 1; i <= n; i++) {
			int idx = Math.floorMod(start + i * (direction < 0 ? -1 : 1), n);
			Shout next = Shout.values()[idx];

			if (unlockedWordCount(player, next) > 0) {
				setSelectedShout(player, next);
				return next;
			}
		}

		return current;
	}

	public static long shoutReadyAt(Player player) {
		return tag(player).getLongOr(SHOUT_READY_AT, 0L);
	}

	public static int shoutCooldownTotal(Player player) {
		return tag(player).getIntOr(SHOUT_COOLDOWN_TOTAL, 0);
	}

	/**
	 * Both values are written together so they always describe the same cooldown.
	 */
	public static void setShoutCooldown(Player player, long readyAt, int total) {
		tag(player).putLong(SHOUT_READY_AT, readyAt);
		tag(player).putInt(SHOUT_COOLDOWN_TOTAL, total);
	}

	// ── standing stones ────────────────────────────────────────────────────
	// A primary and (once Aetherial is used) a secondary Standing Stone are tracked.

	public static StandingStone stone(Player player) {
		return StandingStone.byIndex(tag(player).getIntOr(STONE, -1));
	}

	/** The secondary Standing Stone once the Aetherial Stone has been used. */
	public static StandingStone secondStone(Player player) {
		// The stored second stone is ignored until the Aetherial flag is set.
		if (!tag(player).getBooleanOr("aetherial", false)) {
			return null;
		}

		return StandingStone.byIndex(tag(player).getIntOr("stone2", -1));
	}

	public static boolean hasAetherial(Player player) {
		return tag(player).getBooleanOr("aetherial", false);
	}

	/** True if the given stone is one of the two installed. */
	public static boolean hasStone(Player player, StandingStone stone) {
		// With a null argument, this is true whenever either slot is empty.
		return stone(player) == stone || secondStone(player) == stone;
	}

	/** Enables the Aetherial second slot, or sets/replaces the primary. */
	public static void setStone(Player player, StandingStone stone) {
		// Aetherial is never stored as a stone. It only sets the flag and re-applies the current
		// primary.
		if (stone == StandingStone.AETHERIAL) {
			tag(player).putBoolean("aetherial", true);
			StandingStone.apply(player, stone(player)); // re-apply the primary stone
			return;
		}

		StandingStone old = stone(player);

		// With Aetherial active, a different primary is kept as the second stone.
		if (hasAetherial(player) && old != null && old != stone) {
			tag(player).putInt("stone2", old.ordinal());
		}

		tag(player).putInt(STONE, stone == null ? -1 : stone.ordinal());
		StandingStone.apply(player, stone);
	}

	public static long shrineReadyAt(Player player) {
		return tag(player).getLongOr(SHRINE_READY_AT, 0L);
	}

	public static void setShrineReadyAt(Player player, long tick) {
		tag(player).putLong(SHRINE_READY_AT, tick);
	}
}
