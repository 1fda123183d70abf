/*
 * Defines each shout's three dragon words, their translations and a cooldown in seconds for each
 * number of words spoken. bit() flattens a shout and word into one index, and PlayerData uses it
 * to address its word masks. With 27 shouts that gives 81 bits, so bits 64 to 80 fall into the
 * second pair of longs. displayName() and shoutText() turn a shout into its translated name and
 * its spoken line.
 */
package com.ixtaro.skyrimcraft.magic;

import net.minecraft.network.chat.Component;

public enum Shout {
	/**
	 * Constant order is part of saved player data. Ordinals feed bit() and the stored
	 * selected-shout index, so reordering or inserting constants shifts every saved word bit after
	 * that point. This first constant owns bits 0 to 2.
	 */
	UNRELENTING_FORCE("unrelenting_force", new String[] {"Fus", "Ro", "Dah"}, new String[] {"Force", "Balance", "Push"}, new int[] {15, 20, 45}),
	FIRE_BREATH("fire_breath", new String[] {"Yol", "Toor", "Shul"}, new String[] {"Fire", "Inferno", "Sun"}, new int[] {30, 50, 100}),
	FROST_BREATH("frost_breath", new String[] {"Fo", "Krah", "Diin"}, new String[] {"Frost", "Cold", "Freeze"}, new int[] {30, 50, 100}),
	WHIRLWIND_SPRINT("whirlwind_sprint", new String[] {"Wuld", "Nah", "Kest"}, new String[] {"Whirlwind", "Fury", "Tempest"}, new int[] {20, 25, 35}),
	BECOME_ETHEREAL("become_ethereal", new String[] {"Feim", "Zii", "Gron"}, new String[] {"Fade", "Spirit", "Bind"}, new int[] {20, 30, 40}),
	CLEAR_SKIES("clear_skies", new String[] {"Lok", "Vah", "Koor"}, new String[] {"Sky", "Spring", "Summer"}, new int[] {5, 10, 15}),
	STORM_CALL("storm_call", new String[] {"Strun", "Bah", "Qo"}, new String[] {"Storm", "Wrath", "Lightning"}, new int[] {300, 480, 600}),
	SLOW_TIME("slow_time", new String[] {"Tiid", "Klo", "Ul"}, new String[] {"Time", "Sand", "Eternity"}, new int[] {30, 45, 60}),
	AURA_WHISPER("aura_whisper", new String[] {"Laas", "Yah", "Nir"}, new String[] {"Life", "Seek", "Hunt"}, new int[] {30, 40, 50}),
	MARKED_FOR_DEATH("marked_for_death", new String[] {"Krii", "Lun", "Aus"}, new String[] {"Kill", "Leech", "Suffer"}, new int[] {20, 30, 40}),
	ICE_FORM("ice_form", new String[] {"Iiz", "Slen", "Nus"}, new String[] {"Ice", "Flesh", "Statue"}, new int[] {60, 90, 120}),
	DISARM("disarm", new String[] {"Zun", "Haal", "Viik"}, new String[] {"Weapon", "Hand", "Defeat"}, new int[] {30, 35, 40}),
	DRAGONREND("dragonrend", new String[] {"Joor", "Zah", "Frul"}, new String[] {"Mortal", "Finite", "Temporary"}, new int[] {10, 12, 15}),
	ANIMAL_ALLEGIANCE("animal_allegiance", new String[] {"Raan", "Mir", "Tah"}, new String[] {"Animal", "Allegiance", "Pack"}, new int[] {50, 60, 70}),
	CYCLONE("cyclone", new String[] {"Ven", "Gaar", "Nos"}, new String[] {"Wind", "Unleash", "Strike"}, new int[] {30, 45, 60}),
	KYNES_PEACE("kynes_peace", new String[] {"Kaan", "Drem", "Ov"}, new String[] {"Kyne", "Peace", "Trust"}, new int[] {40, 50, 60}),
	THROW_VOICE("throw_voice", new String[] {"Zul", "Mey", "Gut"}, new String[] {"Voice", "Fool", "Far"}, new int[] {30, 15, 5}),
	SOUL_TEAR("soul_tear", new String[] {"Rii", "Vaaz", "Zol"}, new String[] {"Essence", "Tear", "Zombie"}, new int[] {30, 45, 90}),
	CALL_OF_VALOR("call_of_valor", new String[] {"Hun", "Kaal", "Zoor"}, new String[] {"Hero", "Champion", "Legend"}, new int[] {180, 180, 180}),
	CALL_DRAGON("call_dragon", new String[] {"Od", "Ah", "Viing"}, new String[] {"Snow", "Hunter", "Wing"}, new int[] {300, 300, 300}),
	BEND_WILL("bend_will", new String[] {"Gol", "Hah", "Dov"}, new String[] {"Earth", "Mind", "Dragon"}, new int[] {10, 90, 120}),
	DRAGON_ASPECT("dragon_aspect", new String[] {"Mul", "Qah", "Diiv"}, new String[] {"Strength", "Armor", "Wyrm"}, new int[] {300, 300, 300}),
	DRAIN_VITALITY("drain_vitality", new String[] {"Gaan", "Lah", "Haas"}, new String[] {"Stamina", "Magicka", "Health"}, new int[] {30, 60, 90}),
	DISMAY("dismay", new String[] {"Faas", "Ru", "Maar"}, new String[] {"Fear", "Run", "Terror"}, new int[] {40, 45, 50}),
	BATTLE_FURY("battle_fury", new String[] {"Mid", "Vur", "Shaan"}, new String[] {"Loyal", "Valor", "Inspire"}, new int[] {20, 30, 40}),
	ELEMENTAL_FURY("elemental_fury", new String[] {"Su", "Grah", "Dun"}, new String[] {"Air", "Battle", "Grace"}, new int[] {30, 40, 50}),
	/**
	 * The last ordinal is 26, giving bits 78 to 80, which are bits 14 to 16 of the second long.
	 */
	SUMMON_DURNEHVIIR("summon_durnehviir", new String[] {"Dur", "Neh", "Viir"}, new String[] {"Curse", "Never", "Dying"}, new int[] {300, 300, 300});

	public final String id;
	public final String[] words;
	public final String[] translations;
	// Cooldown in seconds, per number of words spoken.
	public final int[] cooldownSeconds;

	/**
	 * Each constant passes three entries per array, indexed by word 0 to 2.
	 */
	Shout(String id, String[] words, String[] translations, int[] cooldownSeconds) {
		this.id = id;
		this.words = words;
		this.translations = translations;
		this.cooldownSeconds = cooldownSeconds;
	}

	public Component displayName() {
		return Component.translatable("shout.skyrimcraft." + id);
	}

	/** Bit index of word {@code 0..2} in the player's word mask. */
	public int bit(int word) {
		// For example, FIRE_BREATH (ordinal 1) word 2 gives bit 5. Word is not range-checked, so
		// values outside 0 to 2 land in a neighbouring shout's bits.
		return ordinal() * 3 + word;
	}

	public static Shout byIndex(int index) {
		Shout[] values = values();
		// floorMod wraps any integer: -1 gives the last shout and 27 gives the first.
		return values[Math.floorMod(index, values.length)];
	}

	/** The first {@code wordCount} words, upper-cased and ending in '!'. */
	public String shoutText(int wordCount) {
		StringBuilder sb = new StringBuilder();

		// Stops at whichever is smaller, so a count of 5 yields all three words and 0 yields just
		// "!".
		for (int i = 0; i < wordCount && i < words.length; i++) {
			if (i > 0) {
				sb.append(' ');
			}

			sb.append(words[i].toUpperCase());
		}

		// For example, UNRELENTING_FORCE with 2 words gives "FUS RO!".
		return sb.append('!').toString();
	}
}
