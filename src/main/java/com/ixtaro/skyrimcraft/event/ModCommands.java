/*
 * Builds one operator-only command tree under the root literal "skyrimcraft" and hooks it into
 * Forge's command registration event, so register() has to run before that event fires. Each
 * branch gets the executing player and changes mod state through the PlayerData, SkillData, quest,
 * location, NPC and affliction helpers. Most branches then push the result to the client through
 * ModNetwork and answer with a translatable chat line. The helpers done, souls, locate and skill
 * hold the steps that several branches share. Branches return 1 when they finish, and some return
 * 0 when an id or target cannot be resolved.
 */
package com.ixtaro.skyrimcraft.event;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.ixtaro.skyrimcraft.Config;
import com.ixtaro.skyrimcraft.entity.DragonEntity;
import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.magic.Shout;
import com.ixtaro.skyrimcraft.magic.Spell;
import com.ixtaro.skyrimcraft.magic.StandingStone;
import com.ixtaro.skyrimcraft.network.ModNetwork;
import com.ixtaro.skyrimcraft.npc.Crime;
import com.ixtaro.skyrimcraft.npc.HostileNpc;
import com.ixtaro.skyrimcraft.npc.NpcNames;
import com.ixtaro.skyrimcraft.npc.NpcRole;
import com.ixtaro.skyrimcraft.quest.QuestDef;
import com.ixtaro.skyrimcraft.quest.Quests;
import com.ixtaro.skyrimcraft.quest.Stats;
import com.ixtaro.skyrimcraft.race.Race;
import com.ixtaro.skyrimcraft.race.Races;
import com.ixtaro.skyrimcraft.skill.Perk;
import com.ixtaro.skyrimcraft.skill.Skill;
import com.ixtaro.skyrimcraft.skill.SkillData;
import com.ixtaro.skyrimcraft.world.Horses;
import com.ixtaro.skyrimcraft.world.Lycanthropy;
import com.ixtaro.skyrimcraft.world.Vampirism;
import com.ixtaro.skyrimcraft.world.location.Discovery;
import com.ixtaro.skyrimcraft.world.location.Location;
import com.ixtaro.skyrimcraft.world.location.LocationGrid;
import com.ixtaro.skyrimcraft.world.location.LocationType;

import java.util.Arrays;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;

/**
 * Operator cheat commands: {@code /skyrimcraft ...}.
 */
public final class ModCommands {

    /**
     * The private constructor blocks instances; every member is static and reached through
     * register().
     */
    private ModCommands() {}

    /**
     * Adds onRegister as a listener on the command registration event bus. If this is not called
     * before the server registers commands, none of the skyrimcraft subcommands exist.
     */
    public static void register() {
        RegisterCommandsEvent.BUS.addListener(ModCommands::onRegister);
    }

    /**
     * Builds the whole tree in one dispatcher.register call. Player-bound branches call
     * getPlayerOrException first, so running them from a console or a source with no player entity
     * fails with a command error before any state is changed.
     */
    private static void onRegister(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // The permission requirement sits on the root literal, so Brigadier applies it to every
        // subcommand below it. The integer argument bounds, such as 1..1000 for "add" and 0..1000
        // for "set", reject out-of-range numbers at parse time, before souls() runs.
        dispatcher.register(Commands.literal("skyrimcraft")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))

                // ---- souls ----
                .then(Commands.literal("souls")
                        .then(Commands.literal("add")
                                .then(Commands.argument("amount", IntegerArgumentType.integer(1, 1000))
                                        .executes(ctx -> souls(ctx, true))))
                        .then(Commands.literal("set")
                                .then(Commands.argument("amount", IntegerArgumentType.integer(0, 1000))
                                        .executes(ctx -> souls(ctx, false)))))

                // ---- shouts ----
                .then(Commands.literal("shouts")
                        .then(Commands.literal("learnall")
                                .executes(ctx -> {
                                    // Grants every shout word and the dragonborn flag in one step,
                                    // then makes sure some shout is selected.
                                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                                    PlayerData.setAllWords(player, true);
                                    PlayerData.setDragonborn(player, true);
                                    // Cycles forward by one only when no shout is selected, so an
                                    // existing choice survives a repeated learnall.
                                    if (PlayerData.selectedShout(player) == null) {
                                        PlayerData.cycleShout(player, 1);
                                    }
                                    done(ctx, player, "command.skyrimcraft.shouts_learned");
                                    return 1;
                                }))
                        .then(Commands.literal("reset")
                                .executes(ctx -> {
                                    // Clears the selected shout along with the words so the
                                    // selection cannot point at a shout the player no longer
                                    // knows.
                                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                                    PlayerData.setAllWords(player, false);
                                    PlayerData.setSelectedShout(player, null);
                                    done(ctx, player, "command.skyrimcraft.shouts_reset");
                                    return 1;
                                })))

                // ---- spells ----
                .then(Commands.literal("spells")
                        .then(Commands.literal("learnall")
                                .executes(ctx -> {
                                    // Learns every Spell constant in enum order; done() then syncs
                                    // the whole PlayerData state once instead of once per spell.
                                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                                    for (Spell spell : Spell.values()) {
                                        PlayerData.learnSpell(player, spell);
                                    }
                                    done(ctx, player, "command.skyrimcraft.spells_learned");
                                    return 1;
                                }))
                        .then(Commands.literal("reset")
                                .executes(ctx -> {
                                    // Forgets all spells and clears the selection together, for
                                    // the same reason as the shout reset.
                                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                                    PlayerData.forgetAllSpells(player);
                                    PlayerData.setSelectedSpell(player, null);
                                    done(ctx, player, "command.skyrimcraft.spells_reset");
                                    return 1;
                                })))
                .then(Commands.literal("spell")
                        .then(Commands.argument("id", StringArgumentType.word())
                                .suggests((c, b) -> SharedSuggestionProvider.suggest(
                                        Arrays.stream(Spell.values()).map(sp -> sp.id), b))
                                .executes(ctx -> {
                                    // Matches the typed id exactly and case-sensitively against
                                    // each Spell id. An unknown id returns 0 without a chat
                                    // message.
                                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                                    String id = StringArgumentType.getString(ctx, "id");
                                    // On a match it learns and selects that spell, then syncs
                                    // directly instead of calling done(), so this branch sends no
                                    // confirmation text.
                                    for (Spell sp : Spell.values()) {
                                        if (sp.id.equals(id)) {
                                            PlayerData.learnSpell(player, sp);
                                            PlayerData.setSelectedSpell(player, sp);
                                            ModNetwork.syncTo(player);
                                            return 1;
                                        }
                                    }
                                    return 0;
                                })))
                .then(Commands.literal("shout")
                        .then(Commands.argument("id", StringArgumentType.word())
                                .suggests((c, b) -> SharedSuggestionProvider.suggest(
                                        Arrays.stream(Shout.values()).map(sh -> sh.id), b))
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                                    String id = StringArgumentType.getString(ctx, "id");
                                    // Finds the shout by exact id and returns 0 without a message
                                    // when nothing matches.
                                    for (Shout sh : Shout.values()) {
                                        if (sh.id.equals(id)) {
                                            // Learns and unlocks word indexes 0, 1 and 2 of the
                                            // matched shout, so all three words are available
                                            // before it is selected.
                                            for (int w = 0; w < 3; w++) {
                                                PlayerData.learnWord(player, sh, w);
                                                PlayerData.unlockWord(player, sh, w);
                                            }
                                            PlayerData.setSelectedShout(player, sh);
                                            // Both cooldown arguments are zeroed, the same call
                                            // the magicka fill branch makes.
                                            PlayerData.setShoutCooldown(player, 0, 0);
                                            ModNetwork.syncTo(player);
                                            return 1;
                                        }
                                    }
                                    return 0;
                                })))
                .then(Commands.literal("magicka")
                        .then(Commands.literal("fill")
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                                    // Sets magicka to whatever maxMagicka reports for this player
                                    // and zeroes the shout cooldown values in the same command.
                                    PlayerData.setMagicka(player, PlayerData.maxMagicka(player));
                                    PlayerData.setShoutCooldown(player, 0, 0);
                                    done(ctx, player, "command.skyrimcraft.magicka_filled");
                                    return 1;
                                })))

                .then(Commands.literal("locate")
                        .then(Commands.argument("type", StringArgumentType.word())
                                .suggests((c, b) -> {
                                    // Adds every LocationType id through the builder directly,
                                    // whatever the player has typed so far; this is the same list
                                    // the visit branch offers.
                                    for (LocationType t : LocationType.values()) {
                                        b.suggest(t.id);
                                    }
                                    return b.buildFuture();
                                })
                                .executes(ctx -> locate(ctx, false))))
                .then(Commands.literal("visit")
                        .then(Commands.argument("type", StringArgumentType.word())
                                .suggests((c, b) -> {
                                    for (LocationType t : LocationType.values()) {
                                        b.suggest(t.id);
                                    }
                                    return b.buildFuture();
                                })
                                .executes(ctx -> locate(ctx, true))))
                .then(Commands.literal("quest")
                        .then(Commands.literal("start")
                                .then(Commands.argument("id", StringArgumentType.word())
                                        .suggests((c, b) -> {
                                            // Suggests the id of every quest definition that
                                            // Quests.all() returns.
                                            for (QuestDef q : Quests.all()) {
                                                b.suggest(q.id());
                                            }
                                            return b.buildFuture();
                                        })
                                        .executes(ctx -> {
                                            ServerPlayer player = ctx.getSource().getPlayerOrException();
                                            // An unknown id makes Quests.def return null, and the
                                            // start is skipped. The "done" message is still sent
                                            // and the command still returns 1.
                                            QuestDef def = Quests.def(StringArgumentType.getString(ctx, "id"));
                                            if (def != null) {
                                                Quests.start(player, def);
                                            }
                                            ctx.getSource().sendSuccess(
                                                    () -> Component.translatable("command.skyrimcraft.done"), false);
                                            return 1;
                                        })))
                        .then(Commands.literal("list")
                                .executes(ctx -> {
                                    // Joins all quest ids into one line, separated by spaces, with
                                    // a trailing space after the last id.
                                    StringBuilder sb = new StringBuilder();
                                    for (QuestDef q : Quests.all()) {
                                        sb.append(q.id()).append(' ');
                                    }
                                    // The text is copied into a local before the lambda because
                                    // sendSuccess takes a supplier, and the lambda may only
                                    // capture effectively final values.
                                    String text = sb.toString();
                                    ctx.getSource().sendSuccess(() -> Component.literal(text), false);
                                    return 1;
                                })))
                .then(Commands.literal("shadowmere")
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().getPlayerOrException();
                            // Places Shadowmere two blocks ahead along the player's look vector.
                            // For example, a player at (10, 64, 10) looking straight along +X
                            // gives (12, 64, 10), and looking downward lowers the point as well.
                            Horses.giveShadowmere(player, player.position().add(player.getLookAngle().scale(2.0)));
                            ctx.getSource().sendSuccess(
                                    () -> Component.translatable("command.skyrimcraft.shadowmere"), false);
                            return 1;
                        }))
                .then(Commands.literal("dragon")
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().getPlayerOrException();
                            // Spawns a dragon attack with whatever variant CommonEvents chooses;
                            // the returned dragon is not used here.
                            CommonEvents.spawnDragonAttack(player);
                            ctx.getSource().sendSuccess(
                                    () -> Component.translatable("command.skyrimcraft.done"), false);
                            return 1;
                        })
                        .then(Commands.argument("variant", StringArgumentType.word())
                                .suggests((c, b) -> {
                                    for (DragonEntity.Variant v : DragonEntity.Variant.values()) {
                                        b.suggest(v.id);
                                    }
                                    return b.buildFuture();
                                })
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                                    String id = StringArgumentType.getString(ctx, "variant");
                                    // Spawns first and then overrides the variant when the typed
                                    // id matches one. An unknown variant, or a null dragon, leaves
                                    // the spawn unchanged, yet the command still reports "done"
                                    // and returns 1.
                                    var dragon = CommonEvents.spawnDragonAttack(player);
                                    if (dragon != null) {
                                        for (DragonEntity.Variant v : DragonEntity.Variant.values()) {
                                            if (v.id.equals(id)) {
                                                dragon.setVariant(v);
                                            }
                                        }
                                    }
                                    ctx.getSource().sendSuccess(
                                            () -> Component.translatable("command.skyrimcraft.done"), false);
                                    return 1;
                                })))

                // ---- skills & perks ----
                .then(Commands.literal("skill")
                        .then(Commands.argument("skill", StringArgumentType.word())
                                .suggests(SKILL_SUGGESTIONS)
                                .then(Commands.literal("set")
                                        .then(Commands.argument("level", IntegerArgumentType.integer(1, 100))
                                                .executes(ctx -> {
                                                    // skill(ctx) throws a command error for an unknown
                                                    // skill id before anything is changed. The reply
                                                    // reads the level back from SkillData, so it shows
                                                    // the stored value rather than simply echoing the
                                                    // argument.
                                                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                                                    Skill skill = skill(ctx);
                                                    SkillData.setLevel(player, skill,
                                                            IntegerArgumentType.getInteger(ctx, "level"));
                                                    ModNetwork.syncSkills(player);
                                                    ctx.getSource().sendSuccess(() -> Component.translatable(
                                                            "command.skyrimcraft.skill_set", skill.displayName(),
                                                            SkillData.level(player, skill)), false);
                                                    return 1;
                                                })))
                                .then(Commands.literal("xp")
                                        .then(Commands.argument("amount", IntegerArgumentType.integer(1, 1000000))
                                                .executes(ctx -> {
                                                    // Adds XP instead of setting a level, then reuses
                                                    // the skill_set message to report whatever level the
                                                    // skill has after the XP is applied.
                                                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                                                    Skill skill = skill(ctx);
                                                    SkillData.addXp(player, skill,
                                                            IntegerArgumentType.getInteger(ctx, "amount"));
                                                    ModNetwork.syncSkills(player);
                                                    ctx.getSource().sendSuccess(() -> Component.translatable(
                                                            "command.skyrimcraft.skill_set", skill.displayName(),
                                                            SkillData.level(player, skill)), false);
                                                    return 1;
                                                })))))
                .then(Commands.literal("level")
                        .then(Commands.literal("add")
                                .then(Commands.argument("levels", IntegerArgumentType.integer(1, 100))
                                        .executes(ctx -> {
                                            // Grants character levels and reports both the
                                            // resulting character level and the perk points, both
                                            // read after the grant and the skill sync.
                                            ServerPlayer player = ctx.getSource().getPlayerOrException();
                                            SkillData.grantLevels(player,
                                                    IntegerArgumentType.getInteger(ctx, "levels"));
                                            ModNetwork.syncSkills(player);
                                            ctx.getSource().sendSuccess(() -> Component.translatable(
                                                    "command.skyrimcraft.level",
                                                    SkillData.characterLevel(player),
                                                    SkillData.perkPoints(player)), false);
                                            return 1;
                                        }))))
                .then(Commands.literal("perks")
                        .then(Commands.literal("points")
                                .then(Commands.argument("points", IntegerArgumentType.integer(0, 1000))
                                        .executes(ctx -> {
                                            // Overwrites the perk point count with the argument,
                                            // anywhere from 0 to 1000, and reuses the level
                                            // message to show the new totals.
                                            ServerPlayer player = ctx.getSource().getPlayerOrException();
                                            SkillData.setPerkPoints(player,
                                                    IntegerArgumentType.getInteger(ctx, "points"));
                                            ModNetwork.syncSkills(player);
                                            ctx.getSource().sendSuccess(() -> Component.translatable(
                                                    "command.skyrimcraft.level",
                                                    SkillData.characterLevel(player),
                                                    SkillData.perkPoints(player)), false);
                                            return 1;
                                        })))
                        .then(Commands.literal("unlockall")
                                .executes(ctx -> {
                                    // Raises every skill to 100 first, so perk skill requirements
                                    // are met before any unlock is tried.
                                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                                    for (Skill skill : Skill.values()) {
                                        SkillData.setLevel(player, skill, 100);
                                    }
                                    // Repeats full passes over all perks until a pass unlocks
                                    // nothing. This picks up perks whose prerequisites come later
                                    // in enum order: if B needs A but B is listed first, pass 1
                                    // unlocks only A, pass 2 unlocks B, and pass 3 unlocks nothing
                                    // and ends the loop. The loop ends only when unlock returns
                                    // false for every perk in one pass.
                                    boolean progress = true;
                                    while (progress) {
                                        progress = false;
                                        for (Perk perk : Perk.values()) {
                                            // Gives exactly one point before every unlock attempt,
                                            // so a shortage of points never blocks an unlock and
                                            // no points pile up between attempts.
                                            SkillData.setPerkPoints(player, 1);
                                            if (SkillData.unlock(player, perk)) {
                                                progress = true;
                                            }
                                        }
                                    }
                                    // Zeroes the points afterwards, which discards the single
                                    // point given before the last attempt.
                                    SkillData.setPerkPoints(player, 0);
                                    ModNetwork.syncSkills(player);
                                    done(ctx, player, "command.skyrimcraft.perks_all");
                                    return 1;
                                })))
                .then(Commands.literal("skills")
                        .then(Commands.literal("reset")
                                .executes(ctx -> {
                                    // Resets skill data, then sends both the skill sync and the
                                    // general sync from done().
                                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                                    SkillData.reset(player);
                                    ModNetwork.syncSkills(player);
                                    done(ctx, player, "command.skyrimcraft.skills_reset");
                                    return 1;
                                })))
                .then(Commands.literal("npc")
                        .then(Commands.argument("type", StringArgumentType.word())
                                .suggests(NPC_SUGGESTIONS)
                                .executes(ctx -> {
                                    // The typed word is tried both as an NpcRole id and as a
                                    // HostileNpc kind id, and whatever matches is passed to spawn.
                                    // If neither matches, the command returns 0 without spawning.
                                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                                    String type = StringArgumentType.getString(ctx, "type");
                                    NpcRole role = NpcRole.byId(type);
                                    HostileNpc.Kind kind = null;
                                    // The loop does not break, so if several kinds share the id,
                                    // the last one in enum order is used.
                                    for (HostileNpc.Kind k : HostileNpc.Kind.values()) {
                                        if (k.id.equals(type)) {
                                            kind = k;
                                        }
                                    }
                                    if (role == null && kind == null) {
                                        return 0;
                                    }
                                    // When the command source sits on the player's own block, as
                                    // when the player types it directly, the mob spawns two blocks
                                    // in the direction the player faces. For example, a player at
                                    // (5, 64, 5) facing north gets (5, 64, 3). When the source is
                                    // positioned elsewhere, for instance through /execute, that
                                    // position is used as it is.
                                    net.minecraft.core.BlockPos src = net.minecraft.core.BlockPos
                                            .containing(ctx.getSource().getPosition());
                                    net.minecraft.core.BlockPos pos = src.equals(player.blockPosition())
                                            ? src.relative(player.getDirection(), 2) : src;
                                    // spawn may return null, and the message then falls back to
                                    // the raw typed type instead of a display name.
                                    var mob = com.ixtaro.skyrimcraft.item.NpcSpawnItem
                                            .spawn(player.level(), pos, role, kind);
                                    ctx.getSource().sendSuccess(() -> Component.translatable(
                                            "command.skyrimcraft.spawned",
                                            (mob == null
                                                    ? Component.literal(type)
                                                    : mob.getDisplayName())), false);
                                    return 1;
                                })))
                .then(Commands.literal("race")
                        .executes(ctx -> {
                            // With no argument the race screen is opened on the client and nothing
                            // is chosen on the server.
                            ModNetwork.openRaceScreen(ctx.getSource().getPlayerOrException());
                            ctx.getSource().sendSuccess(
                                    () -> Component.translatable("command.skyrimcraft.race_screen"), false);
                            return 1;
                        })
                        .then(Commands.argument("race", StringArgumentType.word())
                                .suggests((c, b) -> SharedSuggestionProvider.suggest(
                                        Arrays.stream(Race.values()).map(r -> r.id), b))
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                                    // An unknown race id returns 0 silently. Otherwise
                                    // Races.choose applies the race, and the race's own display
                                    // name is sent as the reply.
                                    Race race = Race.byId(StringArgumentType.getString(ctx, "race"));
                                    if (race == null) {
                                        return 0;
                                    }
                                    Races.choose(player, race);
                                    ctx.getSource().sendSuccess(() -> race.displayName(), false);
                                    return 1;
                                })))
                .then(Commands.literal("bounty")
                        .then(Commands.literal("clear")
                                .executes(ctx -> {
                                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                                    // Bounties are kept per hold index, so clearing runs every
                                    // index from 0 up to the length of NpcNames.HOLDS minus one.
                                    for (int h = 0; h < NpcNames.HOLDS.length; h++) {
                                        Crime.setBounty(player, h, 0);
                                    }
                                    done(ctx, player, "command.skyrimcraft.bounty_cleared");
                                    return 1;
                                })))
                .then(Commands.literal("vampire")
                        .executes(ctx -> {
                            // Applies vampirism unconditionally and replies "done"; no state check
                            // is made first.
                            Vampirism.become(ctx.getSource().getPlayerOrException());
                            ctx.getSource().sendSuccess(
                                    () -> Component.translatable("command.skyrimcraft.done"), false);
                            return 1;
                        }))
                .then(Commands.literal("werewolf")
                        .executes(ctx -> {
                            // Applies lycanthropy unconditionally in the same way as the vampire
                            // branch.
                            Lycanthropy.become(ctx.getSource().getPlayerOrException());
                            ctx.getSource().sendSuccess(
                                    () -> Component.translatable("command.skyrimcraft.done"), false);
                            return 1;
                        }))
                .then(Commands.literal("cure")
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().getPlayerOrException();
                            // Cures every disease first, then calls each affliction cure only when
                            // its check reports the player as afflicted.
                            com.ixtaro.skyrimcraft.world.Diseases.cureAll(player);
                            if (Vampirism.isVampire(player)) {
                                Vampirism.cure(player);
                            }
                            if (Lycanthropy.isWerewolf(player)) {
                                Lycanthropy.cure(player);
                            }
                            ctx.getSource().sendSuccess(
                                    () -> Component.translatable("command.skyrimcraft.done"), false);
                            return 1;
                        }))
                .then(Commands.literal("talk")
                        .executes(ctx -> {
                            // Looks for SkyrimNpc entities inside the player's box grown by 8
                            // blocks on every axis, which is a box and not a sphere. It sorts them
                            // by squared distance and opens dialogue with the nearest; with none
                            // found it returns 0.
                            ServerPlayer player = ctx.getSource().getPlayerOrException();
                            java.util.List<com.ixtaro.skyrimcraft.npc.SkyrimNpc> npcs =
                                    player.level().getEntitiesOfClass(
                                            com.ixtaro.skyrimcraft.npc.SkyrimNpc.class,
                                            player.getBoundingBox().inflate(8));
                            npcs.sort(java.util.Comparator.comparingDouble(n -> n.distanceToSqr(player)));
                            if (npcs.isEmpty()) {
                                return 0;
                            }
                            com.ixtaro.skyrimcraft.npc.Dialogue.open(npcs.get(0), player);
                            return 1;
                        }))
                .then(Commands.literal("reply")
                        .then(Commands.argument("key", StringArgumentType.word())
                                .executes(ctx -> {
                                    // Hands the reply key to the player's current dialogue and
                                    // returns 1 whatever chooseCurrent does with it.
                                    ServerPlayer player = ctx.getSource().getPlayerOrException();
                                    com.ixtaro.skyrimcraft.npc.Dialogue.chooseCurrent(player,
                                            StringArgumentType.getString(ctx, "key"));
                                    return 1;
                                })))
                .then(Commands.literal("difficulty")
                        .executes(ctx -> {
                            // With no argument, the current Config.difficulty() index picks a name
                            // from DIFFICULTIES, and that name completes the translation key
                            // "difficulty.skyrimcraft." plus the name.
                            ctx.getSource().sendSuccess(() -> Component.translatable(
                                    "command.skyrimcraft.difficulty",
                                    Component.translatable("difficulty.skyrimcraft."
                                            + Config.DIFFICULTIES[Config.difficulty()])), false);
                            return 1;
                        })
                        .then(Commands.argument("level", StringArgumentType.word())
                                .suggests((c, b) -> SharedSuggestionProvider.suggest(Config.DIFFICULTIES, b))
                                .executes(ctx -> {
                                    // Lower-cases with Locale.ROOT so input such as "Hard" matches
                                    // a lower-case entry under any system locale, then rejects
                                    // names not in DIFFICULTIES with 0. The reply passes true, so
                                    // other operators are also told of the change.
                                    String d = StringArgumentType.getString(ctx, "level")
                                            .toLowerCase(java.util.Locale.ROOT);
                                    if (!java.util.Arrays.asList(Config.DIFFICULTIES).contains(d)) {
                                        return 0;
                                    }
                                    Config.DIFFICULTY.set(d);
                                    ctx.getSource().sendSuccess(() -> Component.translatable(
                                            "command.skyrimcraft.difficulty",
                                            Component.translatable("difficulty.skyrimcraft." + d)), true);
                                    return 1;
                                })))
                .then(Commands.literal("stats")
                        .executes(ctx -> {
                            // Sends one chat line per stat key, formatted as its name, a colon and
                            // the value, with 0 used when getIntOr finds no integer for that key.
                            ServerPlayer player = ctx.getSource().getPlayerOrException();
                            var stats = Stats.all(player);
                            for (String key : stats.keySet()) {
                                ctx.getSource().sendSuccess(
                                        () -> Stats.name(key).copy().append(
                                                ": " + stats.getIntOr(key, 0)), false);
                            }
                            return 1;
                        }))
                .then(Commands.literal("info")
                        .executes(ctx -> {
                            // Magicka is cast to an int for display. Known spells are counted as
                            // set bits of one mask, and learned words as the set bits of two masks
                            // added together; for example, masks 0b1011 and 0b1 give 3 + 1 = 4
                            // words. A missing standing stone shows "-".
                            ServerPlayer player = ctx.getSource().getPlayerOrException();
                            StandingStone stone = PlayerData.stone(player);
                            ctx.getSource().sendSuccess(() -> Component.translatable(
                                    "command.skyrimcraft.info",
                                    (int) PlayerData.magicka(player),
                                    PlayerData.maxMagicka(player),
                                    Long.bitCount(PlayerData.knownSpells(player)),
                                    PlayerData.unlockedWords(player),
                                    Long.bitCount(PlayerData.wordsLearned(player))
                                            + Long.bitCount(PlayerData.wordsLearned2(player)),
                                    PlayerData.dragonSouls(player),
                                    stone == null ? Component.literal("-") : stone.displayName()), false);
                            return 1;
                        })));
    }

    /**
     * Offers every Skill id, filtered by SharedSuggestionProvider against what has been typed.
     */
    private static final com.mojang.brigadier.suggestion.SuggestionProvider<CommandSourceStack> SKILL_SUGGESTIONS =
            (ctx, builder) -> SharedSuggestionProvider.suggest(
                    Arrays.stream(Skill.values()).map(sk -> sk.id), builder);

    /**
     * Offers NpcRole ids followed by HostileNpc kind ids, matching the two lookups the npc branch
     * performs.
     */
    private static final com.mojang.brigadier.suggestion.SuggestionProvider<CommandSourceStack> NPC_SUGGESTIONS =
            (ctx, builder) -> SharedSuggestionProvider.suggest(
                    java.util.stream.Stream.concat(
                            Arrays.stream(NpcRole.values()).map(r -> r.id),
                            Arrays.stream(HostileNpc.Kind.values()).map(k -> k.id)), builder);

    /**
     * Resolves the "skill" argument. An unknown id throws a CommandSyntaxException carrying a
     * translatable message, and Brigadier reports it to the sender, so the calling branch stops
     * before it changes any skill.
     */
    private static Skill skill(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        String id = StringArgumentType.getString(ctx, "skill");
        Skill skill = Skill.byId(id);
        if (skill == null) {
            throw new SimpleCommandExceptionType(Component.translatable(
                    "command.skyrimcraft.unknown_skill", id)).create();
        }
        return skill;
    }

    /**
     * In add mode the amount is added to the current count, and in set mode it replaces it; with 5
     * souls, "add 3" gives 8 and "set 3" gives 3. Spending then happens before the reply, so the
     * reported count can be lower than the number just added or set.
     */
    private static int souls(CommandContext<CommandSourceStack> ctx, boolean add) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        int amount = IntegerArgumentType.getInteger(ctx, "amount");
        PlayerData.setDragonSouls(player, add ? PlayerData.dragonSouls(player) + amount : amount);
        // Spend any new souls on shout words already learned.
        PlayerData.spendSoulsOnLearnedWords(player);
        // Syncs only after spending, so the client receives the final soul and word state in one
        // update.
        ModNetwork.syncTo(player);
        ctx.getSource().sendSuccess(
                () -> Component.translatable("command.skyrimcraft.souls", PlayerData.dragonSouls(player)), false);
        return 1;
    }

    /**
     * Syncs the player's data before replying, so the client state is sent out before the
     * confirmation text that follows a PlayerData change.
     */
    private static void done(CommandContext<CommandSourceStack> ctx, ServerPlayer player, String key) {
        ModNetwork.syncTo(player);
        ctx.getSource().sendSuccess(() -> Component.translatable(key), false);
    }

    /**
     * An unknown type replies with plain text and returns 0. HIGH_HROTHGAR uses its own grid
     * lookup, and every other type searches around the player's X and Z with a limit of 9000 for
     * ids ending in "portal", otherwise 6000 for big types and 4000 for the rest. The portal test
     * comes first, so a big portal type still gets 9000.
     */
    private static int locate(CommandContext<CommandSourceStack> ctx, boolean go) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        LocationType type = LocationType.byId(StringArgumentType.getString(ctx, "type"));
        if (type == null) {
            ctx.getSource().sendSuccess(() -> Component.literal("Unknown place type"), false);
            return 0;
        }
        Location loc = type == LocationType.HIGH_HROTHGAR
                ? LocationGrid.highHrothgar(player.level())
                : LocationGrid.nearest(player.level(), player.getX(), player.getZ(),
                        type, type.id.endsWith("portal") ? 9000 : type.big() ? 6000 : 4000);
        // Returns 0 with a plain-text reply when nothing is found within the limit.
        if (loc == null) {
            ctx.getSource().sendSuccess(() -> Component.literal("None found nearby"), false);
            return 0;
        }
        // The place is marked as known before any travel, so both locate and visit record the
        // discovery.
        Discovery.markKnown(player, loc);
        ctx.getSource().sendSuccess(
                () -> Component.literal(loc.name() + " at " + loc.x() + ", " + loc.z()), false);
        // Only the visit branch passes go as true and moves the player, with null as the third
        // travelTo argument.
        if (go) {
            com.ixtaro.skyrimcraft.world.location.Discovery.travelTo(player, loc, null);
        }
        return 1;
    }
}
