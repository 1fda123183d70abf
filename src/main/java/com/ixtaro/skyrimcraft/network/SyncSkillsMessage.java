/*
 * Builds a full snapshot of a player's skills, perks and character level on the server and
 * restores it into the static arrays and fields of ClientSkillData on the client. The factory of
 * fills per-skill and per-perk arrays indexed by enum ordinal. encode writes each array as a
 * var-int count followed by the entries, and decode sizes new arrays from that count. On the
 * client, applyClient copies the arrays element by element and then sets received.
 */
package com.ixtaro.skyrimcraft.network;

import com.ixtaro.skyrimcraft.skill.Perk;
import com.ixtaro.skyrimcraft.skill.Skill;
import com.ixtaro.skyrimcraft.skill.SkillData;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

public record SyncSkillsMessage(int[] levels, float[] progress, int[] legendary, int[] perkRanks, int characterLevel,
        float characterXp, int characterXpNeeded,
        int perkPoints, int pendingLevelUps, int bonusHealth, int bonusMagicka, int bonusStamina) {

    /**
     * Index i of each skill array belongs to Skill.values()[i], and index i of ranks to
     * Perk.values()[i], because ordinals index the arrays.
     */
    public static SyncSkillsMessage of(ServerPlayer player) {
        Skill[] skills = Skill.values();
        int[] levels = new int[skills.length];
        float[] progress = new float[skills.length];
        int[] legendary = new int[skills.length];
        for (Skill skill : skills) {
            levels[skill.ordinal()] = SkillData.level(player, skill);
            progress[skill.ordinal()] = SkillData.progress(player, skill);
            legendary[skill.ordinal()] = SkillData.legendary(player, skill);
        }
        Perk[] perks = Perk.values();
        int[] ranks = new int[perks.length];
        for (Perk perk : perks) {
            ranks[perk.ordinal()] = SkillData.rank(player, perk);
        }
        int level = SkillData.characterLevel(player);
        // characterXpNeeded is worked out from the level just read, so it belongs to the same
        // level even if the stored XP is changed afterwards.
        return new SyncSkillsMessage(levels, progress, legendary, ranks, level, SkillData.characterXp(player),
                Skill.characterXpToNext(level), SkillData.perkPoints(player), SkillData.pendingLevelUps(player),
                SkillData.bonusHealth(player), SkillData.bonusMagicka(player), SkillData.bonusStamina(player));
    }

    public static void encode(SyncSkillsMessage msg, RegistryFriendlyByteBuf buf) {
        // A single count covers all three per-skill arrays, which are interleaved per skill.
        // Encode assumes progress and legendary are at least as long as levels.
        buf.writeVarInt(msg.levels.length);
        for (int i = 0; i < msg.levels.length; i++) {
            buf.writeVarInt(msg.levels[i]);
            buf.writeFloat(msg.progress[i]);
            buf.writeVarInt(msg.legendary[i]);
        }
        buf.writeVarInt(msg.perkRanks.length);
        for (int rank : msg.perkRanks) {
            // Each rank is sent as a single byte. With decode's readByte, only ranks from 0 to 127
            // return unchanged; for example, 200 is read back as -56.
            buf.writeByte(rank);
        }
        buf.writeVarInt(msg.characterLevel);
        buf.writeFloat(msg.characterXp);
        buf.writeVarInt(msg.characterXpNeeded);
        buf.writeVarInt(msg.perkPoints);
        buf.writeVarInt(msg.pendingLevelUps);
        buf.writeVarInt(msg.bonusHealth);
        buf.writeVarInt(msg.bonusMagicka);
        buf.writeVarInt(msg.bonusStamina);
    }

    public static SyncSkillsMessage decode(RegistryFriendlyByteBuf buf) {
        // The array sizes come from the message rather than from the client's enums, so the arrays
        // can differ in length from ClientSkillData's.
        int n = buf.readVarInt();
        int[] levels = new int[n];
        float[] progress = new float[n];
        int[] legendary = new int[n];
        for (int i = 0; i < n; i++) {
            levels[i] = buf.readVarInt();
            progress[i] = buf.readFloat();
            legendary[i] = buf.readVarInt();
        }
        int p = buf.readVarInt();
        int[] ranks = new int[p];
        for (int i = 0; i < p; i++) {
            ranks[i] = buf.readByte();
        }
        // These trailing reads run left to right in the same order encode wrote characterLevel
        // through bonusStamina.
        return new SyncSkillsMessage(levels, progress, legendary, ranks,
                buf.readVarInt(), buf.readFloat(), buf.readVarInt(),
                buf.readVarInt(), buf.readVarInt(),
                buf.readVarInt(), buf.readVarInt(), buf.readVarInt());
    }

    public void applyClient() {
        // Only the overlapping prefix is copied. Entries the server sends beyond the client's
        // array length are dropped, and client entries beyond what was sent keep their earlier
        // values.
        System.arraycopy(levels, 0, ClientSkillData.levels, 0, Math.min(levels.length, ClientSkillData.levels.length));
        System.arraycopy(progress, 0, ClientSkillData.progress, 0, Math.min(progress.length, ClientSkillData.progress.length));
        System.arraycopy(legendary, 0, ClientSkillData.legendary, 0, Math.min(legendary.length, ClientSkillData.legendary.length));
        System.arraycopy(perkRanks, 0, ClientSkillData.perkRanks, 0, Math.min(perkRanks.length, ClientSkillData.perkRanks.length));
        ClientSkillData.characterLevel = characterLevel;
        ClientSkillData.characterXp = characterXp;
        ClientSkillData.characterXpNeeded = characterXpNeeded;
        ClientSkillData.perkPoints = perkPoints;
        ClientSkillData.pendingLevelUps = pendingLevelUps;
        ClientSkillData.bonusHealth = bonusHealth;
        ClientSkillData.bonusMagicka = bonusMagicka;
        ClientSkillData.bonusStamina = bonusStamina;
        // Set last, so once received is true, all the values above have already been stored.
        ClientSkillData.received = true;
    }
}
