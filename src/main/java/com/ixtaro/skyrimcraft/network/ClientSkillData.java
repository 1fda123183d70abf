/*
 * Holds the client's copy of skill levels, progress, legendary counts, perk ranks and
 * character-level figures, pushed from the server. These live in static arrays indexed by Skill
 * and Perk ordinals and are read by the menu queries below. A separate deque keeps at most four
 * recent HUD notices.
 */
package com.ixtaro.skyrimcraft.network;

import com.ixtaro.skyrimcraft.skill.Perk;
import com.ixtaro.skyrimcraft.skill.Skill;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

/**
 * Client-side cache of the local player's skills and perk ranks, plus the
 * notice queue.
 */
public final class ClientSkillData {

    private ClientSkillData() {
    }

    // ---- state pushed from the server ------------------------------------

    public static final int[] levels = new int[Skill.values().length];
    public static final float[] progress = new float[Skill.values().length];
    public static final int[] legendary = new int[Skill.values().length];
    public static final int[] perkRanks = new int[Perk.values().length];
    public static int characterLevel = 1;
    public static float characterXp = 0.0f;
    public static int characterXpNeeded = Skill.characterXpToNext(1);
    public static int perkPoints = 0;
    public static int pendingLevelUps = 0;
    public static int bonusHealth = 0;
    public static int bonusMagicka = 0;
    public static int bonusStamina = 0;
    public static boolean received = false;

    static {
        // Every skill reads as level 15 until server data overwrites the array.
        Arrays.fill(levels, 15);
    }

    // ---- queries for the menu rendering ----------------------------------

    public static int level(Skill skill) {
        return levels[skill.ordinal()];
    }

    public static int rank(Perk perk) {
        return perkRanks[perk.ordinal()];
    }

    /**
     * A perk with no prerequisites is always available. Otherwise one prerequisite at rank 1 or
     * higher is enough, so the prerequisites act as alternatives rather than all being required.
     */
    public static boolean prereqMet(Perk perk) {
        if (perk.prerequisites().isEmpty()) {
            return true;
        }
        for (Perk pre : perk.prerequisites()) {
            if (rank(pre) > 0) {
                return true;
            }
        }
        return false;
    }

    // ---- notice queue -----------------------------------------------------

    public record Notice(int type, int skill, int value, long shownAt) {
    }

    public static final Deque<Notice> notices = new ArrayDeque<>();

    /**
     * Example: with four notices queued, a fifth new type+skill pair evicts the oldest from the
     * front. Re-adding an existing pair removes the old entry first, so the queue does not grow,
     * and the entry gets a fresh currentTimeMillis stamp.
     */
    public static void addNotice(int type, int skill, int value) {
        // merge duplicates: same type+skill replaces and resets the timer
        notices.removeIf(n -> n.type() == type && n.skill() == skill);
        notices.addLast(new Notice(type, skill, value, System.currentTimeMillis()));
        while (notices.size() > 4) {
            notices.removeFirst();
        }
    }
}
