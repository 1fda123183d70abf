package com.ixtaro.skyrimcraft.skill;

import com.ixtaro.skyrimcraft.Config;
import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.network.ClientSkillData;
import com.ixtaro.skyrimcraft.network.ModNetwork;
import com.ixtaro.skyrimcraft.network.SkillNotifyMessage;
import com.ixtaro.skyrimcraft.registry.ModEffects;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

/**
 * Skill and character progression stored in the player's modded NBT under "skills". On the client,
 * level, characterLevel and rank read from ClientSkillData instead of NBT.
 */
public final class SkillData {

    private static final String ROOT = "skills";
    private static final String LEVELS = "levels";
    private static final String XP = "xp";
    private static final String PERKS = "perks";
    private static final String LEGENDARY = "legendary";
    private static final String CHAR_LEVEL = "level";
    private static final String CHAR_XP = "levelXp";
    private static final String PERK_POINTS = "perkPoints";
    private static final String PENDING = "pendingLevelUps";
    private static final String BONUS_HEALTH = "bonusHealth";
    private static final String BONUS_MAGICKA = "bonusMagicka";
    private static final String BONUS_STAMINA = "bonusStamina";

    public static final int HEALTH_PER_CHOICE = 2;   // one health heart
    public static final int MAGICKA_PER_CHOICE = 10;
    public static final int STAMINA_PER_CHOICE = 10;

    /**
     * Holds player UUIDs; an entry stays until consumeDirty removes it, and adding it twice still
     * yields a single send.
     */
    private static final Set<UUID> DIRTY = new HashSet<>();

    private SkillData() {
    }

    /** The "skills" compound in the player's modded NBT, created on first use so writes persist. */
    public static CompoundTag tag(Player player) {
        CompoundTag mod = PlayerData.tag(player);
        CompoundTag skills = mod.getCompoundOrEmpty(ROOT);
        if (!mod.contains(ROOT)) {
            mod.put(ROOT, skills);
        }
        return skills;
    }

    /**
     * Same create-on-read pattern one level down: a missing compound is put back so later puts
     * into it are kept.
     */
    private static CompoundTag sub(Player player, String key) {
        CompoundTag root = tag(player);
        CompoundTag sub = root.getCompoundOrEmpty(key);
        if (!root.contains(key)) {
            root.put(key, sub);
        }
        return sub;
    }

    /** Flags the player's skill state as changed so it is pushed to the client. */
    public static void markDirty(Player player) {
        DIRTY.add(player.getUUID());
    }

    /** Returns {@code true} once if the player's skill state changed since the last send. */
    public static boolean consumeDirty(Player player) {
        return DIRTY.remove(player.getUUID());
    }

    public static int level(Player player, Skill skill) {
        if (player.level().isClientSide()) {
            return ClientSkillData.level(skill);
        }
        // Skills never written read as 15, the same level makeLegendary resets to.
        return sub(player, LEVELS).getIntOr(skill.id, 15);
    }

    public static float xp(Player player, Skill skill) {
        return sub(player, XP).getFloatOr(skill.id, 0.0f);
    }

    /** Fraction of the next level the skill has progressed. */
    public static float progress(Player player, Skill skill) {
        int level = level(player, skill);
        if (level >= 100) {
            return 1.0f;
        }
        // xp / xpToNext, clamped to 1; for example, 30 of 60 needed gives 0.5.
        return Math.min(1.0f, xp(player, skill) / Skill.xpToNext(level));
    }

    /** Times this skill has been converted to a Legendary Skill. */
    public static int legendary(Player player, Skill skill) {
        return sub(player, LEGENDARY).getIntOr(skill.id, 0);
    }

    public static void setLevel(ServerPlayer player, Skill skill, int level) {
        // Clamped to 1..100 (150 becomes 100, 0 becomes 1). XP is cleared so the new level starts
        // with no progress.
        sub(player, LEVELS).putInt(skill.id, Math.max(1, Math.min(100, level)));
        sub(player, XP).putFloat(skill.id, 0.0f);
        markDirty(player);
    }

    /** Grants practice XP, scaled by the config multiplier and active bonuses. */
    public static void addXp(ServerPlayer player, Skill skill, float amount) {
        if (amount <= 0) {
            return;
        }
        // Creative players earn nothing unless the config allows it; addRawXp skips this check.
        if (player.isCreative() && !Config.CREATIVE_SKILL_XP.get()) {
            return;
        }
        // With multiplier 1.0 and Well Rested active, 10 becomes 10 * 1.0 * 1.1 = 11.
        amount *= Config.SKILL_XP_MULTIPLIER.get().floatValue() * xpBonus(player);
        addRawXp(player, skill, amount);
    }

    /** Extra skill-XP gain from active effects — currently the well-rested boon. */
    private static float xpBonus(ServerPlayer player) {
        float mult = 1.0f;
        if (player.hasEffect(ModEffects.holder(ModEffects.WELL_RESTED))) {
            mult += 0.10f;
        }
        return mult;
    }

    /** Adds XP to a skill without any multipliers, levelling up with banking carried across thresholds. */
    public static void addRawXp(ServerPlayer player, Skill skill, float amount) {
        if (amount <= 0) {
            return;
        }
        int level = level(player, skill);
        if (level >= 100) {
            return;
        }
        float xp = xp(player, skill) + amount;
        boolean increased = false;
        // One grant can cross several levels; the surplus carries forward. Each new level is
        // written at once, adds character XP equal to that level (reaching 16 adds 16), and sends
        // its own notification.
        while (level < 100 && xp >= Skill.xpToNext(level)) {
            xp -= Skill.xpToNext(level);
            level++;
            increased = true;
            sub(player, LEVELS).putInt(skill.id, level);
            addCharacterXp(player, level);
            ModNetwork.sendSkillNotify(player, new SkillNotifyMessage(0, skill.ordinal(), level));
        }
        // Leftover XP is dropped at 100, so nothing is banked past the cap.
        if (level >= 100) {
            xp = 0;
        }
        sub(player, XP).putFloat(skill.id, xp);
        if (increased) {
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.AMETHYST_BLOCK_RESONATE, SoundSource.PLAYERS, 0.8f, 1.4f);
        }
        markDirty(player);
    }

    /** Wipes a skill's progress toward its next level. */
    public static void loseProgress(ServerPlayer player, Skill skill) {
        sub(player, XP).putFloat(skill.id, 0.0f);
        markDirty(player);
    }

    /** Trainings already used this character-level (resets when the character levels). */
    public static int trainingsThisLevel(Player player) {
        CompoundTag tag = tag(player);
        // The count only applies when it was recorded at the current character level, so after a
        // character level-up it reads as 0.
        return tag.getIntOr("trainedAtLevel", -1) == characterLevel(player) ? tag.getIntOr("trainedCount", 0) : 0;
    }

    /**
     * Raises a skill by exactly one level. Spends the skill's remaining XP on a level-up,
     * so character XP is banked as usual.
     */
    public static void raiseOneLevel(ServerPlayer player, Skill skill) {
        int level = level(player, skill);
        if (level >= 100) {
            return;
        }
        // The 0.01 margin keeps the sum at or above the threshold despite float rounding; that
        // 0.01 carries into the next level.
        addRawXp(player, skill, Skill.xpToNext(level) - xp(player, skill) + 0.01f);
    }

    /** Records one training against the current character-level. */
    public static void recordTraining(ServerPlayer player) {
        CompoundTag tag = tag(player);
        // Read before trainedAtLevel is overwritten, so a count left from an earlier character
        // level restarts at 1.
        int count = trainingsThisLevel(player) + 1;
        tag.putInt("trainedAtLevel", characterLevel(player));
        tag.putInt("trainedCount", count);
    }

    // ---- character progression ----

    public static int characterLevel(Player player) {
        if (player.level().isClientSide()) {
            return ClientSkillData.characterLevel;
        }
        // Stored values below 1 read as 1.
        return Math.max(1, tag(player).getIntOr(CHAR_LEVEL, 1));
    }

    public static float characterXp(Player player) {
        return tag(player).getFloatOr(CHAR_XP, 0.0f);
    }

    public static int perkPoints(Player player) {
        return tag(player).getIntOr(PERK_POINTS, 0);
    }

    public static void setPerkPoints(Player player, int points) {
        // Negative values are stored as 0.
        tag(player).putInt(PERK_POINTS, Math.max(0, points));
        markDirty(player);
    }

    /** Unspent character-level-ups the player still owes a Health/Magicka/Stamina choice. */
    public static int pendingLevelUps(Player player) {
        return tag(player).getIntOr(PENDING, 0);
    }

    public static int bonusHealth(Player player) {
        return tag(player).getIntOr(BONUS_HEALTH, 0);
    }

    public static int bonusMagicka(Player player) {
        return tag(player).getIntOr(BONUS_MAGICKA, 0);
    }

    public static int bonusStamina(Player player) {
        return tag(player).getIntOr(BONUS_STAMINA, 0);
    }

    /** Adds character XP, levelling up with banking carried across thresholds. */
    private static void addCharacterXp(ServerPlayer player, float amount) {
        CompoundTag tag = tag(player);
        int level = characterLevel(player);
        float xp = characterXp(player) + amount;
        // Character level has no cap, unlike skills. Each level grants one perk point and one
        // pending attribute choice. This method never marks dirty; its callers do.
        while (xp >= Skill.characterXpToNext(level)) {
            xp -= Skill.characterXpToNext(level);
            level++;
            tag.putInt(CHAR_LEVEL, level);
            tag.putInt(PERK_POINTS, perkPoints(player) + 1);
            tag.putInt(PENDING, pendingLevelUps(player) + 1);
            // -1: no skill; this notifies a character-level-up.
            ModNetwork.sendSkillNotify(player, new SkillNotifyMessage(1, -1, level));
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 1.0f, 0.7f);
        }
        tag.putFloat(CHAR_XP, xp);
    }

    /** Applies one owed level-up: 0 = health, 1 = magicka, 2 = stamina. Consumes the pending count. */
    public static boolean chooseLevelUp(ServerPlayer player, int attribute) {
        // Invalid input is rejected before the decrement, so the pending count never drops below
        // 0.
        if (pendingLevelUps(player) <= 0 || attribute < 0 || attribute > 2) {
            return false;
        }
        CompoundTag tag = tag(player);
        tag.putInt(PENDING, pendingLevelUps(player) - 1);
        switch (attribute) {
            case 0 -> tag.putInt(BONUS_HEALTH, bonusHealth(player) + 1);
            case 1 -> tag.putInt(BONUS_MAGICKA, bonusMagicka(player) + 1);
            default -> tag.putInt(BONUS_STAMINA, bonusStamina(player) + 1);
        }
        // The modifier is refreshed before healing, so the heal can use the raised maximum rather
        // than being clamped to the old one.
        SkillEffects.refresh(player);
        if (attribute == 0) {
            player.heal(HEALTH_PER_CHOICE);
        }
        markDirty(player);
        return true;
    }

    /** Grants character levels directly. */
    public static void grantLevels(ServerPlayer player, int levels) {
        for (int i = 0; i < levels; i++) {
            // Each pass supplies exactly the XP missing for the next level, so it gains one level
            // per pass. Zero or negative levels grant nothing but still mark dirty.
            addCharacterXp(player, Skill.characterXpToNext(characterLevel(player)) - characterXp(player));
        }
        markDirty(player);
    }

    // ---- perks ----

    public static int rank(Player player, Perk perk) {
        if (player.level().isClientSide()) {
            // ClientSkillData only holds the local player's ranks, so other players read as 0 on
            // the client.
            return player.isLocalPlayer() ? ClientSkillData.rank(perk) : 0;
        }
        return sub(player, PERKS).getIntOr(perk.id, 0);
    }

    public static boolean has(Player player, Perk perk) {
        return rank(player, perk) > 0;
    }

    /** Why a perk's next rank can or cannot be taken. */
    public enum UnlockState {
        /** Already at maximum rank. */
        UNLOCKED_MAX,
        /** Ready to take: prerequisite met, level reached, a point to spend. */
        AVAILABLE,
        /** Otherwise ready but out of perk points. */
        NO_POINTS,
        /** The skill has not reached the rank's level requirement. */
        LEVEL_TOO_LOW,
        /** No prerequisite branch is held yet. */
        MISSING_PREREQ
    }

    /** The state of an unlock attempt — max ranks, the next rank's requirements, and the point pool. */
    public static UnlockState unlockState(int rank, int skillLevel, int points, boolean prereqMet, Perk perk) {
        // Check order sets the reported reason: max rank, then prerequisite, then level, then
        // points.
        if (rank >= perk.maxRank()) {
            return UnlockState.UNLOCKED_MAX;
        }
        // The prerequisite only gates the first rank; later ranks ignore it.
        if (rank == 0 && !prereqMet) {
            return UnlockState.MISSING_PREREQ;
        }
        if (skillLevel < perk.requiredLevel(rank + 1)) {
            return UnlockState.LEVEL_TOO_LOW;
        }
        if (points <= 0) {
            return UnlockState.NO_POINTS;
        }
        return UnlockState.AVAILABLE;
    }

    public static boolean prereqMet(Player player, Perk perk) {
        // An empty list always passes; otherwise any one held prerequisite is enough.
        if (perk.prerequisites().isEmpty()) {
            return true;
        }
        for (Perk pre : perk.prerequisites()) {
            if (rank(player, pre) > 0) {
                return true;
            }
        }
        return false;
    }

    /** Spends a perk point on the next rank of a perk, if its requirements are met. */
    public static boolean unlock(ServerPlayer player, Perk perk) {
        int rank = rank(player, perk);
        UnlockState state = unlockState(rank, level(player, perk.skill), perkPoints(player),
                prereqMet(player, perk), perk);
        if (state != UnlockState.AVAILABLE) {
            return false;
        }
        sub(player, PERKS).putInt(perk.id, rank + 1);
        tag(player).putInt(PERK_POINTS, perkPoints(player) - 1);
        SkillEffects.refresh(player);
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.PLAYERS, 0.8f, 1.3f);
        markDirty(player);
        return true;
    }

    // ---- legendary skills ----

    /** Converts a maxed skill into a Legendary Skill: refunds its perks as points and resets it to 15. */
    public static boolean makeLegendary(ServerPlayer player, Skill skill) {
        if (level(player, skill) < 100) {
            return false;
        }
        int refund = 0;
        CompoundTag perks = sub(player, PERKS);
        // One point is refunded per rank, so a rank-3 perk plus a rank-1 perk returns 4.
        for (Perk perk : Perk.of(skill)) {
            refund += perks.getIntOr(perk.id, 0);
            perks.remove(perk.id);
        }
        sub(player, LEGENDARY).putInt(skill.id, legendary(player, skill) + 1);
        tag(player).putInt(PERK_POINTS, perkPoints(player) + refund);
        // setLevel marks the player dirty, so this method needs no separate call.
        setLevel(player, skill, 15);
        SkillEffects.refresh(player);
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.BEACON_POWER_SELECT, SoundSource.PLAYERS, 1.0f, 1.0f);
        return true;
    }

    /** Wipes all skill progress for the player. */
    public static void reset(ServerPlayer player) {
        // Dropping the whole compound makes every read fall back to defaults: skills 15, character
        // level 1, no perks, points, bonuses or trainings.
        PlayerData.tag(player).remove(ROOT);
        SkillEffects.refresh(player);
        markDirty(player);
    }
}
