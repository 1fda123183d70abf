/*
 * Defines the small fixed-shape packets as nested records, each with a static encode/decode pair
 * that writes and reads its fields in the same order. Most carry a single int written as a VarInt;
 * CastSpell carries a boolean, and DialogueChoice carries an id plus a string. The records hold no
 * logic, and ModNetwork binds each one to its handler.
 */
package com.ixtaro.skyrimcraft.network;

import net.minecraft.network.RegistryFriendlyByteBuf;

/**
 * All small packets that belong conceptually to the skill/perk system, the
 * magic system, and social/progression events. They are registered in
 * {@link ModNetwork#init}.
 */
public final class Messages {

    private Messages() {
    }

    // =====================================================================
    //  Client -> server actions
    // =====================================================================

    // ---- magic ------------------------------------------------------------

    public record CastSpell(boolean dual) {
        /**
         * The server handler passes dual straight to SpellCaster.tryCast.
         */
        public static void encode(CastSpell msg, RegistryFriendlyByteBuf buf) {
            buf.writeBoolean(msg.dual);
        }

        public static CastSpell decode(RegistryFriendlyByteBuf buf) {
            return new CastSpell(buf.readBoolean());
        }
    }

    /**
     * direction goes unchanged to PlayerData.cycleSpell; nothing here limits its range, so any int
     * survives the round trip.
     */
    public record CycleSpell(int direction) {
        public static void encode(CycleSpell msg, RegistryFriendlyByteBuf buf) {
            buf.writeVarInt(msg.direction);
        }

        public static CycleSpell decode(RegistryFriendlyByteBuf buf) {
            return new CycleSpell(buf.readVarInt());
        }
    }

    /**
     * Shares its simple name with magic.Shout, which ModNetwork also imports, so ModNetwork always
     * writes this one as Messages.Shout; words goes to ShoutEffects.playerShout.
     */
    public record Shout(int words) {
        public static void encode(Shout msg, RegistryFriendlyByteBuf buf) {
            buf.writeVarInt(msg.words);
        }

        public static Shout decode(RegistryFriendlyByteBuf buf) {
            return new Shout(buf.readVarInt());
        }
    }

    public record CycleShout(int direction) {
        public static void encode(CycleShout msg, RegistryFriendlyByteBuf buf) {
            buf.writeVarInt(msg.direction);
        }

        public static CycleShout decode(RegistryFriendlyByteBuf buf) {
            return new CycleShout(buf.readVarInt());
        }
    }

    // ---- skills & progression ---------------------------------------------

    public record UnlockPerk(int perk) {
        /**
         * perk is an index that the server resolves with Perk.byIndex; the handler returns early
         * when that gives null.
         */
        public static void encode(UnlockPerk msg, RegistryFriendlyByteBuf buf) {
            buf.writeVarInt(msg.perk);
        }

        public static UnlockPerk decode(RegistryFriendlyByteBuf buf) {
            return new UnlockPerk(buf.readVarInt());
        }
    }

    public record ChooseLevelUp(int attribute) {
        /**
         * attribute is forwarded as-is to SkillData.chooseLevelUp.
         */
        public static void encode(ChooseLevelUp msg, RegistryFriendlyByteBuf buf) {
            buf.writeVarInt(msg.attribute);
        }

        public static ChooseLevelUp decode(RegistryFriendlyByteBuf buf) {
            return new ChooseLevelUp(buf.readVarInt());
        }
    }

    public record MakeLegendary(int skill) {
        /**
         * skill is an index resolved with Skill.byIndex on the server.
         */
        public static void encode(MakeLegendary msg, RegistryFriendlyByteBuf buf) {
            buf.writeVarInt(msg.skill);
        }

        public static MakeLegendary decode(RegistryFriendlyByteBuf buf) {
            return new MakeLegendary(buf.readVarInt());
        }
    }

    // ---- dialogue ---------------------------------------------------------

    public record DialogueChoice(int npcId, String key) {
        public static void encode(DialogueChoice msg, RegistryFriendlyByteBuf buf) {
            buf.writeVarInt(msg.npcId);
            buf.writeUtf(msg.key);
        }

        public static DialogueChoice decode(RegistryFriendlyByteBuf buf) {
            // The key is read with a 64-character cap but written without one, so keys must stay
            // within 64 characters to be read back.
            return new DialogueChoice(buf.readVarInt(), buf.readUtf(64));
        }
    }

    // ---- race & powers ----------------------------------------------------

    public record ChooseRace(int race) {
        /**
         * race is an index resolved with Race.byIndex on the server.
         */
        public static void encode(ChooseRace msg, RegistryFriendlyByteBuf buf) {
            buf.writeVarInt(msg.race);
        }

        public static ChooseRace decode(RegistryFriendlyByteBuf buf) {
            return new ChooseRace(buf.readVarInt());
        }
    }

    public record UsePower(int kind) {
        /**
         * kind selects the power on the server: 0 is the racial power, 2 is Secrets.use, and any
         * other value tries a werewolf or vampire transform.
         */
        public static void encode(UsePower msg, RegistryFriendlyByteBuf buf) {
            buf.writeVarInt(msg.kind);
        }

        public static UsePower decode(RegistryFriendlyByteBuf buf) {
            return new UsePower(buf.readVarInt());
        }
    }

}
