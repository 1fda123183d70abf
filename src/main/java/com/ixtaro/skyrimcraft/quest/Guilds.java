/*
 * Keeps each player's guild ranks in a "skyrim_guilds" compound of their player data, and the
 * civil war's hold ownership in a "civil_war" section of world saved data. promote raises ranks,
 * and side derives the player's war side from the Legion and Stormcloak ranks. holdSide,
 * captureHold and the encounter code build on that side. register hooks topics into Dialogue, so
 * guild NPCs offer guild questions.
 */
package com.ixtaro.skyrimcraft.quest;

import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.npc.Dialogue;
import com.ixtaro.skyrimcraft.npc.NpcNames;
import com.ixtaro.skyrimcraft.npc.NpcRole;
import com.ixtaro.skyrimcraft.npc.SkyrimNpc;
import com.ixtaro.skyrimcraft.world.ModWorldData;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * The guilds and factions: the player's rank in each, and the civil war's ledger — which side
 * controls each hold, persisted in saved data.
 */
public final class Guilds {
    /**
     * Compound in player data that maps each guild id to a rank int; a missing entry means rank 0,
     * not a member.
     */
    private static final String TAG = "skyrim_guilds";
    /**
     * Saved-data section whose keys are "hold" plus the hold index and whose values are sides.
     */
    private static final String WAR = "civil_war";

    /**
     * Rank titles run in ascending order, so rank 1 is the first title and rank ranks.length is
     * the top.
     */
    public enum Guild {
        COMPANIONS("companions", "The Companions", NpcRole.HARBINGER, NpcRole.COMPANION,
                "Whelp", "Shield-Sibling", "Member of the Circle", "Harbinger"),
        COLLEGE("college", "The College of Winterhold", NpcRole.ARCH_MAGE, NpcRole.COLLEGE_MAGE,
                "Apprentice", "Associate", "Wizard", "Master Wizard", "Arch-Mage"),
        THIEVES("thieves", "The Thieves Guild", NpcRole.THIEVES_GUILDMASTER, NpcRole.THIEF,
                "Footpad", "Bandit", "Prowler", "Nightingale", "Guildmaster"),
        BROTHERHOOD("brotherhood", "The Dark Brotherhood", NpcRole.BROTHERHOOD_SPEAKER, NpcRole.ASSASSIN,
                "Initiate", "Murderer", "Slayer", "Assassin", "Listener"),
        LEGION("legion", "The Imperial Legion", NpcRole.IMPERIAL_LEGATE, NpcRole.IMPERIAL_SOLDIER,
                "Auxiliary", "Quaestor", "Praefect", "Tribune", "Legate"),
        STORMCLOAKS("stormcloaks", "The Stormcloaks", NpcRole.STORMCLOAK_OFFICER, NpcRole.STORMCLOAK_SOLDIER,
                "Unblooded", "Ice-Veins", "Bone-Breaker", "Snow-Hammer", "Stormblade");

        public final String id;
        public final String fallbackName;
        public final NpcRole leader;
        public final NpcRole member;
        /**
         * The Companions have 4 titles and every other guild has 5; promote caps ranks at this
         * length.
         */
        public final String[] ranks;

        Guild(String id, String fallbackName, NpcRole leader, NpcRole member, String... ranks) {
            this.id = id;
            this.fallbackName = fallbackName;
            this.leader = leader;
            this.member = member;
            this.ranks = ranks;
        }

        public Component displayName() {
            return Component.translatableWithFallback("guild.skyrimcraft." + id, fallbackName);
        }

        public Component rankName(int rank) {
            // Clamps the rank to 1..length and then makes it zero-based. Rank 0 shows the first
            // title, and rank 9 for the Companions shows "Harbinger" with key rank4.
            int i = Math.max(1, Math.min(ranks.length, rank)) - 1;
            return Component.translatableWithFallback("guild.skyrimcraft." + id + ".rank" + (i + 1), ranks[i]);
        }

        @Nullable
        public static Guild byId(String id) {
            for (Guild g : values()) {
                if (g.id.equals(id)) {
                    return g;
                }
            }
            return null;
        }

        @Nullable
        public static Guild of(NpcRole role) {
            for (Guild g : values()) {
                if (g.leader == role || g.member == role) {
                    return g;
                }
            }
            return null;
        }
    }

    private Guilds() {
    }

    public static void register() {
        // Registers topics as a provider that Dialogue calls to collect options for a
        // conversation.
        Dialogue.register(Guilds::topics);
    }

    public static int rank(Player player, Guild guild) {
        return PlayerData.tag(player).getCompoundOrEmpty(TAG).getIntOr(guild.id, 0);
    }

    /** Raises the player's rank and runs the rank-up ceremony (chat line + fanfare + stats). */
    public static void promote(ServerPlayer player, Guild guild, int rank) {
        // Clamps to the top rank. An equal or lower rank returns early, so the message, sound and
        // stat never repeat.
        rank = Math.min(rank, guild.ranks.length);
        if (rank <= rank(player, guild)) {
            return;
        }
        CompoundTag data = PlayerData.tag(player);
        CompoundTag g = data.getCompoundOrEmpty(TAG);
        g.putInt(guild.id, rank);
        // Writes the compound back so that one newly created by getCompoundOrEmpty is stored.
        data.put(TAG, g);
        // Only rank 1 counts as joining; a jump from 0 straight to 3 uses the rank-up message.
        String key = rank == 1 ? "message.skyrimcraft.guild_joined" : "message.skyrimcraft.guild_rank";
        player.sendSystemMessage(Component.translatable(key, guild.displayName(), guild.rankName(rank))
                .withStyle(ChatFormatting.GOLD));
        // A null player lets the sound reach every nearby player, including this one.
        player.level().playSound(null, player.blockPosition(), SoundEvents.UI_TOAST_CHALLENGE_COMPLETE,
                SoundSource.PLAYERS, 0.8f, 1.1f);
        Stats.add(player, "guild_ranks", 1);
    }

    /** The faction side a player fights for: 1 Imperials, 2 Stormcloaks, 0 neither. */
    public static int side(Player player) {
        // Legion is checked first, so a player with ranks in both counts as Imperial.
        if (rank(player, Guild.LEGION) > 0) {
            return 1;
        }
        if (rank(player, Guild.STORMCLOAKS) > 0) {
            return 2;
        }
        return 0;
    }

    // ----- the civil war -----

    /** 1 Imperial, 2 Stormcloak — the starting control (holds 0, 3, 4, 5 and 6 with the Imperials;
      * the rest with the Stormcloaks), overridden by any captured hold. */
    public static int holdSide(MinecraftServer server, int hold) {
        // A missing or zero entry means the hold was never captured, so the default table decides.
        int won = ModWorldData.get(server).section(WAR).getIntOr("hold" + hold, 0);
        if (won != 0) {
            return won;
        }
        return switch (hold) {
            case 0, 3, 4, 5, 6 -> 1;
            default -> 2;
        };
    }

    public static void captureHold(ServerPlayer player, int x, int z) {
        // Players on neither side cannot capture.
        int side = side(player);
        if (side == 0) {
            return;
        }
        int hold = NpcNames.holdAt(x, z);
        ModWorldData data = ModWorldData.get(player.level().getServer());
        // Overwrites ownership with the player's side whoever held it; changed() marks the data
        // dirty so it gets saved.
        data.section(WAR).putInt("hold" + hold, side);
        data.changed();
        Component who = (side == 1 ? Guild.LEGION : Guild.STORMCLOAKS).displayName();
        // Announces the capture to every online player in chat; false keeps it off the action bar.
        player.level().getServer().getPlayerList().broadcastSystemMessage(
                Component.translatable("message.skyrimcraft.hold_captured", NpcNames.holdName(hold), who)
                        .withStyle(ChatFormatting.GOLD), false);
    }

    /** The garrison a hold is issued: soldiers of whichever side holds it. */
    public static NpcRole garrisonRole(MinecraftServer server, int hold) {
        // Side 1 gets Imperial soldiers and any other value gets Stormcloaks.
        return holdSide(server, hold) == 1 ? NpcRole.IMPERIAL_SOLDIER : NpcRole.STORMCLOAK_SOLDIER;
    }

    /** Whether two roles fight each other in the war. */
    public static boolean enemies(NpcRole a, NpcRole b) {
        // Side-0 roles are no one's enemy; roles on the same side are not enemies.
        return a.side() != 0 && b.side() != 0 && a.side() != b.side();
    }

    private static void topics(SkyrimNpc npc, ServerPlayer player, List<Dialogue.Option> out) {
        Guild guild = Guild.of(npc.role());
        if (guild == null) {
            return;
        }
        // This rank, read when options are built, decides whether the join option appears. The
        // lambda reads the rank again when chosen, so its reply matches the rank at that moment.
        int rank = rank(player, guild);
        out.add(new Dialogue.Option("guild_" + guild.id,
                Component.translatable("dialogue.skyrimcraft.guild_ask", guild.displayName()),
                (n, p) -> {
                    int r = rank(p, guild);
                    Component reply = r > 0
                            ? Component.translatable("dialogue.skyrimcraft.guild_member", guild.displayName(), guild.rankName(r))
                            : Component.translatable("dialogue.skyrimcraft.guild_about." + guild.id);
                    Dialogue.show(n, p, reply);
                }));
        // A non-member who talks to a guild member, but not to the leader, gets a hint naming the
        // leader's title.
        if (rank == 0 && guild.leader != npc.role()) {
            out.add(new Dialogue.Option("guild_join", Component.translatable("dialogue.skyrimcraft.guild_how_join"),
                    (n, p) -> Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.guild_join_hint",
                            guild.leader.title()))));
        }
    }
}
