/*
 * Carries a skill notice as three var-ints (type, skill, value); decode reads them in the order
 * encode writes them. applyClient hands the three values to ClientSkillData.addNotice.
 */
package com.ixtaro.skyrimcraft.network;

import net.minecraft.network.RegistryFriendlyByteBuf;

public record SkillNotifyMessage(int type, int skill, int value) {

    public static final int SKILL_UP = 0;
    public static final int LEVEL_UP = 1;

    public static void encode(SkillNotifyMessage msg, RegistryFriendlyByteBuf buf) {
        buf.writeVarInt(msg.type);
        buf.writeVarInt(msg.skill);
        buf.writeVarInt(msg.value);
    }

    public static SkillNotifyMessage decode(RegistryFriendlyByteBuf buf) {
        return new SkillNotifyMessage(buf.readVarInt(), buf.readVarInt(), buf.readVarInt());
    }

    public void applyClient() {
        ClientSkillData.addNotice(type, skill, value);
    }
}
