/*
 * Sends a snapshot of one player's magicka, shouts, stamina, race and crime state to the client in
 * a fixed binary layout. applyClient copies each field into the static fields of ClientSkyrimData.
 * Because the layout has no field tags or lengths, encode and decode must list the same fields in
 * the same order with the same widths, or every later field is misread.
 */
package com.ixtaro.skyrimcraft.network;

import net.minecraft.network.RegistryFriendlyByteBuf;

public record SyncPlayerDataMessage(float magicka, int maxMagicka, long knownSpells, int selectedSpell,
        long wordsLearned, long wordsUnlocked, int dragonSouls,
        int selectedShout, int shoutCooldownRemaining, int shoutCooldownTotal, int standingStone,
        float stamina, int maxStamina, boolean staminaExhausted,
        int race, int vampireStage, boolean werewolf, int bountyHere, int holdHere, long wordsLearned2, long wordsUnlocked2) {

    /**
     * Floats and longs take a fixed 4 and 8 bytes, booleans one byte, and var-ints one to five
     * bytes, with any negative int such as a cleared selection taking the full five. The two-word
     * bitmasks are each split across a pair of longs, and both longs of each pair come at the end.
     */
    public static void encode(SyncPlayerDataMessage msg, RegistryFriendlyByteBuf buf) {
        buf.writeFloat(msg.magicka);
        buf.writeVarInt(msg.maxMagicka);
        buf.writeLong(msg.knownSpells);
        buf.writeVarInt(msg.selectedSpell);
        buf.writeLong(msg.wordsLearned);
        buf.writeLong(msg.wordsUnlocked);
        buf.writeVarInt(msg.dragonSouls);
        buf.writeVarInt(msg.selectedShout);
        buf.writeVarInt(msg.shoutCooldownRemaining);
        buf.writeVarInt(msg.shoutCooldownTotal);
        buf.writeVarInt(msg.standingStone);
        buf.writeFloat(msg.stamina);
        buf.writeVarInt(msg.maxStamina);
        buf.writeBoolean(msg.staminaExhausted);
        buf.writeVarInt(msg.race);
        buf.writeVarInt(msg.vampireStage);
        buf.writeBoolean(msg.werewolf);
        buf.writeVarInt(msg.bountyHere);
        buf.writeVarInt(msg.holdHere);
        buf.writeLong(msg.wordsLearned2);
        buf.writeLong(msg.wordsUnlocked2);
    }

    /**
     * Java evaluates constructor arguments left to right, so these reads line up with the record's
     * component order and with encode.
     */
    public static SyncPlayerDataMessage decode(RegistryFriendlyByteBuf buf) {
        return new SyncPlayerDataMessage(buf.readFloat(), buf.readVarInt(), buf.readLong(), buf.readVarInt(),
                buf.readLong(), buf.readLong(), buf.readVarInt(),
                buf.readVarInt(), buf.readVarInt(), buf.readVarInt(), buf.readVarInt(),
                buf.readFloat(), buf.readVarInt(), buf.readBoolean(),
                buf.readVarInt(), buf.readVarInt(), buf.readBoolean(), buf.readVarInt(), buf.readVarInt(), buf.readLong(), buf.readLong());
    }

    /**
     * Every field is overwritten on each message, so the client always shows the latest snapshot,
     * with no merging with earlier ones.
     */
    public void applyClient() {
        ClientSkyrimData.magicka = magicka;
        ClientSkyrimData.maxMagicka = maxMagicka;
        ClientSkyrimData.knownSpells = knownSpells;
        ClientSkyrimData.selectedSpell = selectedSpell;
        ClientSkyrimData.wordsLearned = wordsLearned;
        ClientSkyrimData.wordsUnlocked = wordsUnlocked;
        ClientSkyrimData.dragonSouls = dragonSouls;
        ClientSkyrimData.selectedShout = selectedShout;
        ClientSkyrimData.shoutCooldownRemaining = shoutCooldownRemaining;
        ClientSkyrimData.shoutCooldownTotal = shoutCooldownTotal;
        ClientSkyrimData.standingStone = standingStone;
        ClientSkyrimData.stamina = stamina;
        ClientSkyrimData.maxStamina = maxStamina;
        ClientSkyrimData.staminaExhausted = staminaExhausted;
        ClientSkyrimData.race = race;
        ClientSkyrimData.vampireStage = vampireStage;
        ClientSkyrimData.werewolf = werewolf;
        ClientSkyrimData.bountyHere = bountyHere;
        ClientSkyrimData.holdHere = holdHere;
        ClientSkyrimData.wordsLearned2 = wordsLearned2;
        ClientSkyrimData.wordsUnlocked2 = wordsUnlocked2;
        // Receipt time in wall-clock milliseconds, stamped after all fields are stored.
        ClientSkyrimData.lastSyncMillis = System.currentTimeMillis();
    }
}
