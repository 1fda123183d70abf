/*
 * Keeps the client's last-known magic, shout, stamina, race and status values as static fields,
 * with defaults that stand until a sync overwrites them. Shout words are stored as two pairs of
 * 64-bit masks, one pair for learned words and one for unlocked words. learned and unlocked test a
 * word's bit across its pair through PlayerData.bitSet.
 */
package com.ixtaro.skyrimcraft.network;

import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.magic.Shout;

/**
 * Client-side cache of the local player's magic state.
 */
public final class ClientSkyrimData {

    private ClientSkyrimData() {
    }

    public static float magicka = 0f;
    public static int maxMagicka = 100;
    public static long knownSpells = 0L;
    /**
     * -1 means no spell is selected; selectedShout, standingStone and race use the same -1
     * sentinel.
     */
    public static int selectedSpell = -1;
    public static long wordsLearned = 0L;
    public static long wordsUnlocked = 0L;
    public static long wordsLearned2 = 0L;
    public static long wordsUnlocked2 = 0L;
    public static int dragonSouls = 0;

    public static boolean learned(Shout shout, int word) {
        return PlayerData.bitSet(wordsLearned, wordsLearned2, shout.bit(word));
    }

    public static boolean unlocked(Shout shout, int word) {
        return PlayerData.bitSet(wordsUnlocked, wordsUnlocked2, shout.bit(word));
    }
    public static int selectedShout = -1;
    public static int shoutCooldownRemaining = 0;
    public static int shoutCooldownTotal = 0;
    public static int standingStone = -1;
    public static float stamina = 100f;
    public static int maxStamina = 100;
    public static boolean staminaExhausted = false;
    public static int race = -1;
    public static int vampireStage = 0;
    public static boolean werewolf = false;
    public static float survivalWarmth = -1f;
    public static int survivalFatigue = 0;
    public static int bountyHere = 0;
    public static int holdHere = 0;

    /** Millis of the last sync. */
    public static long lastSyncMillis = 0L;
}
