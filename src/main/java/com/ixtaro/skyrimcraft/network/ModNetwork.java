/*
 * Builds the mod's single SimpleChannel and, in init, registers every packet type with its
 * direction, codec pair and main-thread consumer. Each client-to-server consumer first resolves
 * the sending ServerPlayer and stops if it is null. It then calls into the magic, skill, dialogue
 * or race code, and some handlers follow with a syncTo or syncSkills push so the client caches
 * catch up. Server-to-client consumers just call applyClient. The static helpers wrap CHANNEL.send
 * with the right PacketDistributor target, and messages must be registered through init before
 * being sent.
 */
package com.ixtaro.skyrimcraft.network;

import com.ixtaro.skyrimcraft.SkyrimCraft;
import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.magic.Secrets;
import com.ixtaro.skyrimcraft.magic.Shout;
import com.ixtaro.skyrimcraft.magic.ShoutEffects;
import com.ixtaro.skyrimcraft.magic.Spell;
import com.ixtaro.skyrimcraft.magic.SpellCaster;
import com.ixtaro.skyrimcraft.magic.StandingStone;
import com.ixtaro.skyrimcraft.npc.Crime;
import com.ixtaro.skyrimcraft.npc.Dialogue;
import com.ixtaro.skyrimcraft.npc.NpcNames;
import com.ixtaro.skyrimcraft.race.Race;
import com.ixtaro.skyrimcraft.race.Races;
import com.ixtaro.skyrimcraft.skill.Perk;
import com.ixtaro.skyrimcraft.skill.Skill;
import com.ixtaro.skyrimcraft.skill.SkillData;
import com.ixtaro.skyrimcraft.skill.Stamina;
import com.ixtaro.skyrimcraft.world.Lycanthropy;
import com.ixtaro.skyrimcraft.world.Vampirism;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

/**
 * Single packet channel for the whole mod, built with the fluent
 * {@code ChannelBuilder}. All messages are registered in {@link #init()}.
 */
public final class ModNetwork {

    /**
     * Protocol version 4 is compared with the other side's channel version, so change it whenever
     * any packet's encoded layout changes.
     */
    public static final SimpleChannel CHANNEL = ChannelBuilder
            .named(SkyrimCraft.id("main"))
            .networkProtocolVersion(4)
            .simpleChannel();

    private ModNetwork() {}

    /**
     * Each messageBuilder call takes the next message id in sequence, so adding or reordering
     * registrations changes the ids on the wire; both sides must run the same init.
     */
    public static void init() {

        // =====================================================================
        //  Client -> server actions
        // =====================================================================

        // ---- magic ---------------------------------------------------------

        CHANNEL.messageBuilder(Messages.CastSpell.class, NetworkDirection.PLAY_TO_SERVER)
                .encoder(Messages.CastSpell::encode)
                .decoder(Messages.CastSpell::decode)
                .consumerMainThread((msg, ctx) -> {
                    ServerPlayer player = ctx.getSender();
                    // Dead senders are ignored, so a packet that arrives after death casts
                    // nothing.
                    if (player != null && player.isAlive()) {
                        SpellCaster.tryCast(player, msg.dual());
                    }
                })
                .add();

        CHANNEL.messageBuilder(Messages.CycleSpell.class, NetworkDirection.PLAY_TO_SERVER)
                .encoder(Messages.CycleSpell::encode)
                .decoder(Messages.CycleSpell::decode)
                .consumerMainThread((msg, ctx) -> {
                    ServerPlayer player = ctx.getSender();
                    // Unlike casting, cycling does not check isAlive.
                    if (player == null) return;
                    // cycleSpell returns null when no spell is known, which selects the no-spells
                    // overlay instead of naming a spell; syncTo then refreshes the client's
                    // selectedSpell.
                    Spell selected = PlayerData.cycleSpell(player, msg.direction());
                    player.sendOverlayMessage(selected == null
                            ? Component.translatable("message.skyrimcraft.no_spells_known")
                            : Component.translatable("message.skyrimcraft.spell_selected",
                            selected.displayName().copy().withStyle(selected.school.format)));
                    syncTo(player);
                })
                .add();

        CHANNEL.messageBuilder(Messages.Shout.class, NetworkDirection.PLAY_TO_SERVER)
                .encoder(Messages.Shout::encode)
                .decoder(Messages.Shout::decode)
                .consumerMainThread((msg, ctx) -> {
                    ServerPlayer player = ctx.getSender();
                    if (player != null && player.isAlive()) {
                        // As with casting, a shout from a dead sender is ignored; the requested
                        // word count goes straight to ShoutEffects.
                        ShoutEffects.playerShout(player, msg.words());
                    }
                })
                .add();

        CHANNEL.messageBuilder(Messages.CycleShout.class, NetworkDirection.PLAY_TO_SERVER)
                .encoder(Messages.CycleShout::encode)
                .decoder(Messages.CycleShout::decode)
                .consumerMainThread((msg, ctx) -> {
                    ServerPlayer player = ctx.getSender();
                    if (player == null) return;
                    // Same flow as CycleSpell, using the shout list and its overlay texts.
                    Shout selected = PlayerData.cycleShout(player, msg.direction());
                    player.sendOverlayMessage(selected == null
                            ? Component.translatable("message.skyrimcraft.no_shouts_known")
                            : Component.translatable("message.skyrimcraft.shout_selected", selected.displayName()));
                    syncTo(player);
                })
                .add();

        // ---- skills & progression -----------------------------------------

        CHANNEL.messageBuilder(Messages.UnlockPerk.class, NetworkDirection.PLAY_TO_SERVER)
                .encoder(Messages.UnlockPerk::encode)
                .decoder(Messages.UnlockPerk::decode)
                .consumerMainThread((msg, ctx) -> {
                    ServerPlayer player = ctx.getSender();
                    Perk perk = Perk.byIndex(msg.perk());
                    // A null sender or a null from Perk.byIndex ends the handler before any change
                    // or sync.
                    if (player == null || perk == null) return;
                    // The chat message appears only when unlock reports success, but syncSkills
                    // runs either way, so a refused request still leaves the client matching the
                    // server.
                    if (SkillData.unlock(player, perk)) {
                        player.sendSystemMessage(Component.translatable("message.skyrimcraft.perk_unlocked",
                                perk.displayName(), SkillData.rank(player, perk), perk.maxRank()));
                    }
                    syncSkills(player);
                })
                .add();

        CHANNEL.messageBuilder(Messages.ChooseLevelUp.class, NetworkDirection.PLAY_TO_SERVER)
                .encoder(Messages.ChooseLevelUp::encode)
                .decoder(Messages.ChooseLevelUp::decode)
                .consumerMainThread((msg, ctx) -> {
                    ServerPlayer player = ctx.getSender();
                    if (player == null) return;
                    SkillData.chooseLevelUp(player, msg.attribute());
                    syncSkills(player);
                    syncTo(player); // magicka/stamina maxes may have changed
                })
                .add();

        CHANNEL.messageBuilder(Messages.MakeLegendary.class, NetworkDirection.PLAY_TO_SERVER)
                .encoder(Messages.MakeLegendary::encode)
                .decoder(Messages.MakeLegendary::decode)
                .consumerMainThread((msg, ctx) -> {
                    ServerPlayer player = ctx.getSender();
                    Skill skill = Skill.byIndex(msg.skill());
                    if (player == null || skill == null) return;
                    // As with perks, the chat message depends on makeLegendary's result, while the
                    // sync always runs.
                    if (SkillData.makeLegendary(player, skill)) {
                        player.sendSystemMessage(Component.translatable("message.skyrimcraft.legendary",
                                skill.displayName()));
                    }
                    syncSkills(player);
                })
                .add();

        // ---- dialogue ---------------------------------------------------

        CHANNEL.messageBuilder(Messages.DialogueChoice.class, NetworkDirection.PLAY_TO_SERVER)
                .encoder(Messages.DialogueChoice::encode)
                .decoder(Messages.DialogueChoice::decode)
                .consumerMainThread((msg, ctx) -> {
                    ServerPlayer player = ctx.getSender();
                    // The NPC id and choice key are passed to Dialogue.choose without checks here.
                    if (player != null) Dialogue.choose(player, msg.npcId(), msg.key());
                })
                .add();

        // ---- races & powers ---------------------------------------------

        CHANNEL.messageBuilder(Messages.ChooseRace.class, NetworkDirection.PLAY_TO_SERVER)
                .encoder(Messages.ChooseRace::encode)
                .decoder(Messages.ChooseRace::decode)
                .consumerMainThread((msg, ctx) -> {
                    ServerPlayer player = ctx.getSender();
                    Race race = Race.byIndex(msg.race());
                    // An unknown race index is ignored, with no reply or sync from this handler.
                    if (player != null && race != null) Races.choose(player, race);
                })
                .add();

        CHANNEL.messageBuilder(Messages.UsePower.class, NetworkDirection.PLAY_TO_SERVER)
                .encoder(Messages.UsePower::encode)
                .decoder(Messages.UsePower::decode)
                .consumerMainThread((msg, ctx) -> {
                    ServerPlayer player = ctx.getSender();
                    if (player == null || !player.isAlive()) return;
                    // Example: kind 0 uses the racial power and kind 2 uses Secrets. Any other
                    // value, such as 1, tries werewolf first and then vampire, so a player who is
                    // both transforms as a werewolf; with neither, only the overlay message is
                    // sent.
                    if (msg.kind() == 0) {
                        Races.usePower(player);
                    } else if (msg.kind() == 2) {
                        Secrets.use(player);
                    } else if (Lycanthropy.isWerewolf(player)) {
                        Lycanthropy.transform(player);
                    } else if (Vampirism.isVampire(player)) {
                        Vampirism.transform(player);
                    } else {
                        player.sendOverlayMessage(Component.translatable("message.skyrimcraft.no_transform"));
                    }
                })
                .add();

        // =====================================================================
        //  Server -> client state pushes
        // =====================================================================

        // ---- UI triggers --------------------------------------------------

        CHANNEL.messageBuilder(OpenScreenMessage.class, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(OpenScreenMessage::encode)
                .decoder(OpenScreenMessage::decode)
                .consumerMainThread((msg, ctx) -> msg.applyClient())
                .add();

        // Like the other server-to-client registrations, the consumer calls applyClient on the
        // main thread, so client caches and screens are updated there.
        CHANNEL.messageBuilder(DialogueMessage.class, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(DialogueMessage::encode)
                .decoder(DialogueMessage::decode)
                .consumerMainThread((msg, ctx) -> msg.applyClient())
                .add();

        // ---- state sync --------------------------------------------------

        CHANNEL.messageBuilder(SyncSkillsMessage.class, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncSkillsMessage::encode)
                .decoder(SyncSkillsMessage::decode)
                .consumerMainThread((msg, ctx) -> msg.applyClient())
                .add();

        CHANNEL.messageBuilder(SkillNotifyMessage.class, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SkillNotifyMessage::encode)
                .decoder(SkillNotifyMessage::decode)
                .consumerMainThread((msg, ctx) -> msg.applyClient())
                .add();

        CHANNEL.messageBuilder(SyncPlayerDataMessage.class, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncPlayerDataMessage::encode)
                .decoder(SyncPlayerDataMessage::decode)
                .consumerMainThread((msg, ctx) -> msg.applyClient())
                .add();

        // =====================================================================
        //  Generic NBT data and actions, dispatched by kind
        // =====================================================================

        CHANNEL.messageBuilder(DataMessage.class, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(DataMessage::encode)
                .decoder(DataMessage::decode)
                .consumerMainThread((msg, ctx) -> msg.applyClient())
                .add();

        // handle runs only when the sender is known; a kind with no registered handler does
        // nothing inside handle.
        CHANNEL.messageBuilder(ActionMessage.class, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ActionMessage::encode)
                .decoder(ActionMessage::decode)
                .consumerMainThread((msg, ctx) -> {
                    ServerPlayer player = ctx.getSender();
                    if (player != null) {
                        msg.handle(player);
                    }
                })
                .add();
    }

    // =====================================================================
    //  Send helpers
    // =====================================================================

    /** Server-side: send an NBT data payload to one player. */
    public static void sendData(ServerPlayer player, String kind, CompoundTag data) {
        // kind must match a key in DataMessage.CLIENT_HANDLERS on the receiving client, or the
        // payload is dropped there.
        CHANNEL.send(new DataMessage(kind, data), PacketDistributor.PLAYER.with(player));
    }

    /** Client -> server: send an NBT action. */
    public static void action(String kind, CompoundTag data) {
        // Meant for client code: the SERVER distributor sends over the client's own connection,
        // and the kind picks the server handler.
        sendToServer(new ActionMessage(kind, data));
    }

    public static void sendToServer(Object message) {
        CHANNEL.send(message, PacketDistributor.SERVER.noArg());
    }

    /** Server-side: push magicka/spell state to a player. */
    public static void syncTo(ServerPlayer player) {
        // Gathers the synced fields from PlayerData, Stamina, race, vampirism, lycanthropy, crime
        // and hold lookups into one SyncPlayerDataMessage; a null spell, shout, stone or race
        // becomes -1, matching ClientSkyrimData's defaults.
        Spell spell = PlayerData.selectedSpell(player);
        Shout shout = PlayerData.selectedShout(player);
        StandingStone stone = PlayerData.stone(player);
        Race race = Races.get(player);
        long now = player.level().getGameTime();
        // Remaining cooldown is ready-at minus the current game time, clamped at zero. Example:
        // ready at tick 1200 with the world at 1150 gives 50; at 1300 it gives 0 instead of -100.
        int cdRemaining = (int) Math.max(0L, PlayerData.shoutReadyAt(player) - now);
        // The arguments are positional, so their order must match SyncPlayerDataMessage's
        // components. Bounty and hold are looked up at the player's current X/Z, so they change on
        // the client only when this runs.
        CHANNEL.send(new SyncPlayerDataMessage(
                        PlayerData.magicka(player),
                        PlayerData.maxMagicka(player),
                        PlayerData.knownSpells(player),
                        spell == null ? -1 : spell.ordinal(),
                        PlayerData.wordsLearned(player),
                        PlayerData.wordsUnlocked(player),
                        PlayerData.dragonSouls(player),
                        shout == null ? -1 : shout.ordinal(),
                        cdRemaining,
                        PlayerData.shoutCooldownTotal(player),
                        stone == null ? -1 : stone.ordinal(),
                        Stamina.get(player),
                        Stamina.max(player),
                        Stamina.exhausted(player),
                        race == null ? -1 : race.ordinal(),
                        Vampirism.stage(player),
                        Lycanthropy.isWerewolf(player),
                        Crime.bountyAt(player, player.getX(), player.getZ()),
                        NpcNames.holdAt(player.getX(), player.getZ()),
                        PlayerData.wordsLearned2(player),
                        PlayerData.wordsUnlocked2(player)),
                PacketDistributor.PLAYER.with(player));
    }

    /** Server-side: push skill/perk + character-level state to a player. */
    public static void syncSkills(ServerPlayer player) {
        // consumeDirty is called ahead of SyncSkillsMessage.of, so any effect it has on the
        // player's skill data happens before the message is built.
        SkillData.consumeDirty(player);
        CHANNEL.send(SyncSkillsMessage.of(player), PacketDistributor.PLAYER.with(player));
    }

    public static void openRaceScreen(ServerPlayer player) {
        // Sends screen 0 with data 0, the same as openScreen(player, 0, 0).
        CHANNEL.send(new OpenScreenMessage(0, 0),
                PacketDistributor.PLAYER.with(player));
    }

    /** Server-side: tell a player's client to open a Skyrim-style UI screen. */
    public static void openScreen(ServerPlayer player, int screen, int data) {
        // screen and data pass through unchanged; OpenScreenMessage's client-side handling gives
        // them meaning.
        CHANNEL.send(new OpenScreenMessage(screen, data), PacketDistributor.PLAYER.with(player));
    }

    /** Server-side: push Skyrim-style dialogue state to the player. */
    public static void sendDialogue(ServerPlayer player, DialogueMessage message) {
        // Pass DialogueMessage.CLOSE to close the client's dialogue view.
        CHANNEL.send(message, PacketDistributor.PLAYER.with(player));
    }

    /** Server-side: show an in-HUD skill notice to a player. */
    public static void sendSkillNotify(ServerPlayer player, SkillNotifyMessage message) {
        // This lets callers raise notices for a player whose connection is null without attempting
        // a send.
        if (player.connection == null) return; // nothing to send to without a connection
        CHANNEL.send(message, PacketDistributor.PLAYER.with(player));
    }
}
