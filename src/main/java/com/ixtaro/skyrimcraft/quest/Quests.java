/*
 * Runs data-driven quests: quest definitions are loaded from JSON resources on every reload, each
 * player's progress is kept in their saved data, and stages advance when the player does things.
 * The static DEFS map holds the hand-made definitions and is replaced whole on each reload.
 * DYNAMIC caches parsed radiant definitions whose JSON is stored on the player. Per-player state
 * lives in one compound holding "active", "done", "tracked" and "radiant_done". A quest moves
 * through start, then enterStage, then triggers or the once-a-second tick calling advance, and
 * finally complete with its reward, which may chain into another start; most changes end with
 * sync, which rebuilds the whole journal for the client.
 */
package com.ixtaro.skyrimcraft.quest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtaro.skyrimcraft.SkyrimCraft;
import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.network.ActionMessage;
import com.ixtaro.skyrimcraft.npc.Crime;
import com.ixtaro.skyrimcraft.npc.Dialogue;
import com.ixtaro.skyrimcraft.npc.SkyrimNpc;
import com.ixtaro.skyrimcraft.npc.Theft;
import com.ixtaro.skyrimcraft.registry.ModItems;
import com.ixtaro.skyrimcraft.skill.SkillData;
import com.ixtaro.skyrimcraft.util.Items2;
import com.ixtaro.skyrimcraft.world.location.Discovery;
import com.ixtaro.skyrimcraft.world.location.Location;
import com.ixtaro.skyrimcraft.world.location.LocationGrid;
import com.ixtaro.skyrimcraft.world.location.LocationType;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.AddReloadListenerEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Skyrim quests, data driven, the engine notices the player doing things and advances the stage.
 *
 * A stage has a type and an objective, such as "go_to", "kill", "discover", "collect", "talk",
 * "deliver", "level" or "realm". The processors below (onKill, onDiscover, onShout...) and the per
 * player tick check whether the current stage is met, then move on. Completing a quest pays the
 * reward.
 *
 * Progress lives on the player so it saves, the journal is synced to the client.
 */
public final class Quests {
  private Quests() {}

  /**
   * Key of the compound inside the player's data that holds every piece of quest state, so all of
   * it saves with the player.
   */
  private static final String TAG = "skyrim_quests";

  /**
   * File-defined quests by id; after a reload, iteration follows QuestDef.order. The reload swaps
   * in a new map rather than editing this one, so code that already holds the old map or its
   * values keeps seeing the old set.
   */
  private static Map<String, QuestDef> DEFS = new LinkedHashMap<>();

  /**
   * Hooks the engine into the game: the reload loader fills DEFS, the dialogue hook adds quest
   * topics to NPC conversations, discovery events feed onDiscover, and two client actions handle
   * tracking and opening the journal.
   */
  public static void register() {
    AddReloadListenerEvent.BUS.addListener(event -> event.addListener(new Loader()));
    Dialogue.register(Quests::topics);
    Discovery.LISTENERS.add(Quests::onDiscover);
    ActionMessage.register("quest_track", (player, data) -> {
      String id = data.getStringOr("id", "");
      CompoundTag state = state(player);
      // Toggles tracking. Sending the tracked id again clears it, and any other id replaces it;
      // with "a" tracked, sending "a" gives "" and then sending "b" gives "b".
      state.putString("tracked", state.getStringOr("tracked", "").equals(id) ? "" : id);
      sync(player);
    });
    ActionMessage.register("open_journal", (player, data) -> {
      sync(player);
      // Before the journal opens, the gold stat is raised to the septims currently carried if that
      // is higher, then the stats are sent with the quest list.
      Stats.max(player, "gold", Crime.countSeptims(player));
      com.ixtaro.skyrimcraft.network.ModNetwork.sendData(player, "stats", Stats.all(player));
      com.ixtaro.skyrimcraft.network.ModNetwork.openScreen(player, 2, 0);
    });
  }

  /**
   * Reload listener: prepare reads and parses every quest file into a fresh map, and apply orders
   * the result and publishes it as DEFS.
   */
  static final class Loader extends net.minecraft.server.packs.resources.SimplePreparableReloadListener<Map<String, QuestDef>> {
    @Override
    protected Map<String, QuestDef> prepare(net.minecraft.server.packs.resources.ResourceManager manager, ProfilerFiller profiler) {
      Map<String, QuestDef> out = new LinkedHashMap<>();
      // Lists every .json under skyrim_quests in every namespace, so other data packs can add
      // quests.
      for (Map.Entry<Identifier, Resource> entry : manager.listResources("skyrim_quests", resource -> resource.getPath().endsWith(".json")).entrySet()) {
        Identifier file = entry.getKey();
        String path = file.getPath();
        // The id is the path without the folder prefix and the five-character ".json" suffix, so
        // skyrimcraft:skyrim_quests/main/intro.json becomes "main/intro". Other namespaces keep
        // their prefix, so foo:skyrim_quests/bar.json becomes "foo:bar".
        String id = path.substring("skyrim_quests/".length(), path.length() - 5);
        if (!file.getNamespace().equals("skyrimcraft")) id = file.getNamespace() + ":" + id;
        // A file that fails to open or parse is logged and skipped, and the remaining files still
        // load.
        try (Reader reader = entry.getValue().openAsReader()) {
          JsonElement json = JsonParser.parseReader(reader);
          out.put(id, QuestDef.parse(id, json.getAsJsonObject()));
        } catch (Exception e) {
          SkyrimCraft.LOGGER.error("Could not read quest {}", file, e);
        }
      }
      return out;
    }

    @Override
    protected void apply(Map<String, QuestDef> defs, net.minecraft.server.packs.resources.ResourceManager manager, ProfilerFiller profiler) {
      List<QuestDef> sorted = new ArrayList<>(defs.values());
      // List.sort is stable, so quests with equal order keep the order in which they were listed.
      sorted.sort(Comparator.comparingInt(QuestDef::order));
      Map<String, QuestDef> map = new LinkedHashMap<>();
      for (QuestDef d : sorted) map.put(d.id(), d);
      // Publishing is a single assignment, so readers see either the old map or the complete new
      // one.
      DEFS = map;
      SkyrimCraft.LOGGER.info("Loaded {} Skyrim quests", map.size());
    }
  }

  /**
   * Covers file-defined quests only; radiant quests stored on the player are resolved through
   * lookup.
   */
  public static @Nullable QuestDef def(String id) {
    return DEFS.get(id);
  }

  /** Hand made ones are data files, radiant ones are written at accept time and kept on the player. */
  private static final Map<String, QuestDef> DYNAMIC = new HashMap<>();

  /**
   * A file definition wins. Otherwise the JSON stored under "def" in the player's active entry is
   * parsed once and cached. The result is null when the quest is neither loaded from file nor
   * carries stored JSON.
   */
  static @Nullable QuestDef lookup(ServerPlayer player, String id) {
    QuestDef d = DEFS.get(id);
    if (d != null) return d;
    CompoundTag q = active(player).getCompoundOrEmpty(id);
    String json = q.getStringOr("def", "");
    if (json.isEmpty()) return null;
    return DYNAMIC.computeIfAbsent(id + "#" + json.hashCode(), k -> QuestDef.parse(id, JsonParser.parseString(json).getAsJsonObject()));
  }

  /** Starts a quest given as JSON, the definition is stored with the player's progress. */
  public static void startDynamic(ServerPlayer player, String id, JsonObject json) {
    // A quest that is already active is left as it is. Unlike start, this skips canStart, so
    // radiant quests are not blocked by being done before or by requirements.
    if (isActive(player, id)) return;
    QuestDef def = QuestDef.parse(id, json);
    CompoundTag q = new CompoundTag();
    q.putInt("stage", 0);
    // Storing the raw JSON lets lookup rebuild the definition after a restart and lets complete
    // recognise the quest as radiant.
    q.putString("def", json.toString());
    active(player).put(id, q);
    // A new quest becomes tracked only when nothing is tracked yet.
    if (state(player).getStringOr("tracked", "").isEmpty()) state(player).putString("tracked", id);
    player.sendSystemMessage(Component.translatable("message.skyrimcraft.quest_started", def.title()).withStyle(ChatFormatting.GOLD));
    player.level().playSound(null, player.blockPosition(), SoundEvents.NOTE_BLOCK_BELL.value(), SoundSource.MASTER, 0.8F, 0.6F);
    enterStage(player, def, q);
    sync(player);
  }

  /**
   * Counts active quest ids that start with the prefix; an empty prefix counts every active quest.
   */
  public static int countActive(ServerPlayer player, String prefix) {
    int n = 0;
    for (String id : active(player).keySet()) if (id.startsWith(prefix)) n++;
    return n;
  }

  /**
   * Drops progress without adding the quest to done, so it can be started again if canStart
   * allows. A cleared tracking slot is not handed to another quest here, unlike in complete.
   */
  public static void abandon(ServerPlayer player, String id) {
    active(player).remove(id);
    if (state(player).getStringOr("tracked", "").equals(id)) state(player).putString("tracked", "");
    sync(player);
  }

  /**
   * A view of the file definitions only, tied to the map that was current at the time of the call.
   */
  public static java.util.Collection<QuestDef> all() {
    return DEFS.values();
  }

  // ---- player data ---------------------------------------------------------------------------

  static CompoundTag state(ServerPlayer player) {
    CompoundTag data = PlayerData.tag(player);
    CompoundTag state = data.getCompoundOrEmpty(TAG);
    if (!data.contains(TAG)) data.put(TAG, state);
    return state;
  }

  static CompoundTag active(ServerPlayer player) {
    CompoundTag s = state(player);
    CompoundTag a = s.getCompoundOrEmpty("active");
    if (!s.contains("active")) s.put("active", a);
    return a;
  }

  static ListTag done(ServerPlayer player) {
    CompoundTag s = state(player);
    ListTag d = s.getListOrEmpty("done");
    if (!s.contains("done")) s.put("done", d);
    return d;
  }

  /**
   * Linear scan of the done list, comparing string entries only.
   */
  public static boolean isDone(ServerPlayer player, String id) {
    for (Tag t : done(player)) if (t instanceof StringTag st && st.value().equals(id)) return true;
    return false;
  }

  public static boolean isActive(ServerPlayer player, String id) {
    return active(player).contains(id);
  }

  /**
   * Refuses a quest that is already active, or done and not repeatable, then requires every entry
   * in requires to pass meets. An empty requires list passes.
   */
  public static boolean canStart(ServerPlayer player, QuestDef def) {
    if (isActive(player, def.id())) return false;
    if (!def.repeatable() && isDone(player, def.id())) return false;
    for (String r : def.requires()) if (!meets(player, r)) return false;
    return true;
  }

  /**
   * A requirement is "id" (that quest is done), "guild:companions:1" (at that rank), "noguild:x"
   * means not in it, "level:10" (character level), "skill:smithing:30" (that far), "!id" (that quest
   * is neither done nor active), "murdered" means the player has committed a murder.
   */
  static boolean meets(ServerPlayer player, String r) {
    if (r.startsWith("!")) return !isDone(player, r.substring(1)) && !isActive(player, r.substring(1));
    if (r.startsWith("guild:")) {
      String[] p = r.split(":");
      com.ixtaro.skyrimcraft.quest.Guilds.Guild g = com.ixtaro.skyrimcraft.quest.Guilds.Guild.byId(p[1]);
      return g != null && Guilds.rank(player, g) >= (p.length > 2 ? Integer.parseInt(p[2]) : 1);
    }
    if (r.startsWith("noguild:")) {
      com.ixtaro.skyrimcraft.quest.Guilds.Guild g = com.ixtaro.skyrimcraft.quest.Guilds.Guild.byId(r.substring(8));
      return g == null || Guilds.rank(player, g) == 0;
    }
    if (r.startsWith("level:"))
      return SkillData.characterLevel(player) >= Integer.parseInt(r.substring(6));
    if (r.startsWith("skill:")) {
      String[] p = r.split(":");
      com.ixtaro.skyrimcraft.skill.Skill s = com.ixtaro.skyrimcraft.skill.Skill.byId(p[1]);
      return s != null && SkillData.level(player, s) >= Integer.parseInt(p[2]);
    }
    // Because this is a prefix test, any requirement string starting with "murdered" is read this
    // way.
    if (r.startsWith("murdered"))
      return PlayerData.tag(player).getIntOr("murders", 0) > 0;
    return isDone(player, r);
  }

  public static void start(ServerPlayer player, QuestDef def) {
    if (!canStart(player, def)) return;
    CompoundTag q = new CompoundTag();
    q.putInt("stage", 0);
    active(player).put(def.id(), q);
    if (state(player).getStringOr("tracked", "").isEmpty()) state(player).putString("tracked", def.id());
    player.sendSystemMessage(Component.translatable("message.skyrimcraft.quest_started", def.title())
        .withStyle(ChatFormatting.GOLD));
    player.level().playSound(null, player.blockPosition(), SoundEvents.NOTE_BLOCK_BELL.value(), SoundSource.MASTER, 0.8F, 0.6F);
    enterStage(player, def, q);
    sync(player);
  }

  private static void enterStage(ServerPlayer player, QuestDef def, CompoundTag q) {
    enterStage(player, def, q, true);
  }

  /**
   * With fresh false, tick only retries resolving the target: the kill count, the spawned marker
   * and the objective message are left alone. A stage index at or past the end returns without
   * touching anything.
   */
  private static void enterStage(ServerPlayer player, QuestDef def, CompoundTag q, boolean fresh) {
    int stage = q.getIntOr("stage", 0);
    if (stage >= def.stages().size()) return;
    QuestDef.Stage s = def.stages().get(stage);
    if (fresh) q.putInt("count", 0);
    // The target keys are cleared on every entry so that a stage without a location never keeps
    // the previous stage's marker. lx and lz are kept, and the capture_hold reward reads them as
    // the last place resolved.
    q.remove("tx");
    q.remove("tz");
    q.remove("key");
    if (fresh) q.remove("spawned");

    // A stage can aim at a place, resolved against the location grid near the player.
    String locType = QuestDef.str(s.objective(), "location", QuestDef.str(s.objective(), "at", null));
    // When the grid does not apply to the player's level, no target is set, and a go_to stage
    // keeps retrying from tick.
    if (locType != null && LocationGrid.applies(player.level())) {
      com.ixtaro.skyrimcraft.world.location.LocationType type
          = com.ixtaro.skyrimcraft.world.location.LocationType.byId(locType);
      Location loc = null;
      if (type == com.ixtaro.skyrimcraft.world.location.LocationType.HIGH_HROTHGAR)
        loc = LocationGrid.highHrothgar(player.level());
      else if (type != null && QuestDef.str(s.objective(), "pick", "").equals("random"))
        loc = randomNear(player, type);
      else if (type != null) loc = nearestUnfinished(player, type);
      // When no site is found, tx stays unset, so go_to keeps retrying, kill stages skip their
      // "near" filter, and the journal shows no marker.
      if (loc != null) {
        q.putInt("tx", loc.x());
        q.putInt("tz", loc.z());
        q.putString("key", loc.key());
        q.putInt("lx", loc.x());
        q.putInt("lz", loc.z());
        Discovery.markKnown(player, loc);
      }
    }
    if (fresh) player.sendSystemMessage(Component.translatable("message.skyrimcraft.quest_objective", s.text())
        .withStyle(ChatFormatting.YELLOW));
  }

  /** The target of the tracked quest if active, else of the first active quest going to a place. */
  public static @Nullable BlockPos trackedTarget(ServerPlayer player) {
    String id = state(player).getStringOr("tracked", "");
    if (id.isEmpty() || !isActive(player, id))
      for (String other : active(player).keySet())
        if (active(player).getCompoundOrEmpty(other).contains("tx")) {
          id = other;
          break;
        }
    CompoundTag q = active(player).getCompoundOrEmpty(id);
    if (!q.contains("tx")) return null;
    int x = q.getIntOr("tx", 0);
    int z = q.getIntOr("tz", 0);
    return new BlockPos(x, player.level().getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z);
  }

  public static boolean isOnStage(ServerPlayer player, String questId, int stage) {
    CompoundTag q = active(player).getCompoundOrEmpty(questId);
    // Both checks are needed because getCompoundOrEmpty on a missing id reads as stage 0.
    return active(player).contains(questId) && q.getIntOr("stage", 0) == stage;
  }

  /**
   * Walks sites in the order LocationGrid.near yields them and returns the first one of the type
   * the player has not discovered. When all of them are discovered, the first matching site is
   * returned; when there are none, null.
   */
  private static @Nullable Location nearestUnfinished(
    ServerPlayer player, LocationType type) {
    // Prefers an undiscovered site of the type; portals and big sites are searched further out.
    Location fallback = null;
    // Search radius by kind: 9000 for types whose id ends in "portal", 6000 for big sites, the
    // college and the sanctuary, and 2500 for everything else.
    int radius = type.id.endsWith("portal") ? 9000
        : (type.big() || type == LocationType.COLLEGE || type == LocationType.SANCTUARY)
            ? 6000 : 2500;
    for (Location loc : LocationGrid.near(player.level(), player.getX(), player.getZ(), radius)) {
      if (loc.type() != type) continue;
      if (fallback == null) fallback = loc;
      if (!Discovery.isDiscovered(player, loc)) return loc;
    }
    // Every site of the kind in range was discovered already, fall back to the first one found.
    return fallback;
  }

  /** Picks one of the first few sites of the kind that lie more than 60 blocks away. */
  private static @Nullable Location randomNear(ServerPlayer player, LocationType type) {
    List<Location> found = new ArrayList<>();
    for (Location loc : LocationGrid.near(player.level(), player.getX(), player.getZ(), 1600))
      if (loc.type() == type && loc.distanceSqr(player.getX(), player.getZ()) > 60 * 60) found.add(loc);
    if (found.isEmpty()) return nearestUnfinished(player, type);
    // Chooses uniformly among at most the first six matches; with ten found, the index is 0 to 5.
    // With none found, it falls back to nearestUnfinished and its larger radius.
    return found.get(player.getRandom().nextInt(Math.min(found.size(), 6)));
  }

  // ---- progress ------------------------------------------------------------------------------

  private static void advance(ServerPlayer player, QuestDef def, CompoundTag q) {
    int stage = q.getIntOr("stage", 0) + 1;
    q.putInt("stage", stage);
    if (stage >= def.stages().size()) {
      complete(player, def);
      return;
    }
    player.level().playSound(null, player.blockPosition(), SoundEvents.NOTE_BLOCK_CHIME.value(), SoundSource.MASTER, 0.7F, 1.2F);
    enterStage(player, def, q);
    sync(player);
  }

  private static void complete(ServerPlayer player, QuestDef def) {
    // The compound is read before removal because the reward needs its lx and lz.
    CompoundTag last = active(player).getCompoundOrEmpty(def.id());
    boolean dynamic = last.contains("def");
    active(player).remove(def.id());
    // Radiant quests only bump a counter and never enter done, so the journal and isDone never see
    // them. File quests are added to done once, even when they are repeatable.
    if (dynamic)
      state(player).putInt("radiant_done",
          state(player).getIntOr("radiant_done", 0) + 1);
    else if (!isDone(player, def.id())) done(player).add(StringTag.valueOf(def.id()));
    Stats.add(player, "quests", 1);
    // Tracking moves to the first remaining active key, or to "" when none remain. Because this
    // happens before the reward, a quest chained by "start" is tracked when nothing else is
    // active.
    if (state(player).getStringOr("tracked", "").equals(def.id())) {
      String next = active(player).keySet().stream().findFirst().orElse("");
      state(player).putString("tracked", next);
    }
    player.sendSystemMessage(Component.translatable("message.skyrimcraft.quest_completed", def.title())
        .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));
    player.level().playSound(null, player.blockPosition(), SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.MASTER, 0.8F, 1.0F);
    reward(player, def.rewards(), last);
    sync(player);
  }

  private static void reward(ServerPlayer player, JsonObject r, CompoundTag q) {
    int septims = QuestDef.num(r, "septims", 0);
    // The scaled reward multiplies by (10 + level) / 10 with the level capped at 60, using integer
    // division; 100 septims at level 25 gives 100 * 35 / 10 = 350, and the most is seven times the
    // base.
    if (QuestDef.bool(r, "scaled")) septims = septims * (10 + Math.min(60, SkillData.characterLevel(player))) / 10;
    // Paid in stacks of at most 99, so 350 becomes 99, 99, 99 and 53.
    while (septims > 0) {
      int n = Math.min(99, septims);
      Items2.give(player, new ItemStack(ModItems.SEPTIM.get(), n));
      septims -= n;
    }
    if (r.has("items"))
      for (JsonElement e : r.getAsJsonArray("items")) {
        JsonObject o = e.getAsJsonObject();
        // An entry without an id resolves to air.
        Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(QuestDef.str(o, "id", "minecraft:air")));
        if (item != null) Items2.give(player, new ItemStack(item, QuestDef.num(o, "count", 1)));
      }
    if (r.has("xp"))
      for (Map.Entry<String, JsonElement> e : r.getAsJsonObject("xp").entrySet()) {
        com.ixtaro.skyrimcraft.skill.Skill s = com.ixtaro.skyrimcraft.skill.Skill.byId(e.getKey());
        if (s != null) SkillData.addRawXp(player, s, e.getValue().getAsFloat());
      }
    if (QuestDef.bool(r, "dragonborn")) PlayerData.setDragonborn(player, true);
    if (QuestDef.bool(r, "shout_word")) teachWord(player);
    if (r.has("shout")) {
      for (com.ixtaro.skyrimcraft.magic.Shout shout
          : com.ixtaro.skyrimcraft.magic.Shout.values())
        if (shout.id.equals(r.get("shout").getAsString())) {
          // A shout reward learns and unlocks all three words of that shout and selects it.
          // teachWord, by contrast, grants one word.
          for (int w = 0; w < 3; w++) {
            com.ixtaro.skyrimcraft.magic.PlayerData.learnWord(player, shout, w);
            com.ixtaro.skyrimcraft.magic.PlayerData.unlockWord(player, shout, w);
          }
          com.ixtaro.skyrimcraft.magic.PlayerData.setSelectedShout(player, shout);
          player.sendSystemMessage(Component.translatable("message.skyrimcraft.shout_learned", shout.displayName())
              .withStyle(ChatFormatting.AQUA));
        }
    }
    if (QuestDef.bool(r, "shadowmere"))
      com.ixtaro.skyrimcraft.world.Horses.giveShadowmere(player, player.position().add(2, 0, 0));
    if (QuestDef.bool(r, "werewolf"))
      com.ixtaro.skyrimcraft.world.Lycanthropy.become(player);
    if (r.has("follower")) {
      com.ixtaro.skyrimcraft.npc.NpcRole role = com.ixtaro.skyrimcraft.npc.NpcRole.byId(r.get("follower").getAsString());
      if (role != null) {
        var npc = com.ixtaro.skyrimcraft.registry.ModEntities.NPC.get()
            .create(player.level(), EntitySpawnReason.MOB_SUMMONED);
        if (npc != null) {
          // Role is set before finalizeSpawn, and the owner is set after the NPC is added to the
          // world.
          npc.snapTo(player.getX() + 1, player.getY(), player.getZ() + 1, player.getYRot(), 0);
          npc.setRole(role);
          npc.finalizeSpawn(player.level(), player.level().getCurrentDifficultyAt(npc.blockPosition()), EntitySpawnReason.MOB_SUMMONED, null);
          player.level().addFreshEntity(npc);
          npc.setOwner(player.getUUID());
        }
      }
    }
    if (QuestDef.bool(r, "mentor")) mentor(player);
    if (r.has("guild")) {
      // Format "guild" or "guild:rank"; the rank defaults to 1 and must parse as an int.
      String[] g = r.get("guild").getAsString().split(":");
      com.ixtaro.skyrimcraft.quest.Guilds.Guild guild
          = com.ixtaro.skyrimcraft.quest.Guilds.Guild.byId(g[0]);
      if (guild != null) Guilds.promote(player, guild, g.length > 1 ? Integer.parseInt(g[1]) : 1);
    }
    // Skipped when the quest never resolved a location, because lx is then absent.
    if (QuestDef.bool(r, "capture_hold") && q.contains("lx"))
      com.ixtaro.skyrimcraft.quest.Guilds.captureHold(
          player, q.getIntOr("lx", 0), q.getIntOr("lz", 0));
    if (r.has("disposition_role"))
      com.ixtaro.skyrimcraft.npc.Relations.befriendRole(
          player, r.get("disposition_role").getAsString(), 15);
    if (r.has("start")) {
      // The follow-on goes through start, so it still has to pass canStart, and an unknown id is
      // ignored.
      QuestDef next = def(r.get("start").getAsString());
      if (next != null) start(player, next);
    }
    // Pushes the updated player and skill data to the client after all the grants above.
    com.ixtaro.skyrimcraft.network.ModNetwork.syncTo(player);
    com.ixtaro.skyrimcraft.network.ModNetwork.syncSkills(player);
  }

  private static void mentor(ServerPlayer player) {
    ServerLevel level = player.level();
    var dragon = com.ixtaro.skyrimcraft.registry.ModEntities.DRAGON.get()
        .create(level, EntitySpawnReason.MOB_SUMMONED);
    if (dragon == null) return;
    // Places the dragon 12 blocks ahead along the flattened look direction and 6 blocks up, turned
    // to face the player. Looking straight up or down flattens to a zero vector, so it then
    // appears directly above the player.
    Vec3 at = player.position().add(player.getLookAngle().multiply(1, 0, 1).normalize().scale(12));
    dragon.snapTo(at.x, player.getY() + 6, at.z, player.getYRot() + 180, 0);
    dragon.setVariant(com.ixtaro.skyrimcraft.entity.DragonEntity.Variant.ELDER);
    dragon.setCustomName(Component.translatable("entity.skyrimcraft.old_dragon").withStyle(ChatFormatting.GOLD));
    level.addFreshEntity(dragon);
    // The ally binding and the summon expiry both use 2400 ticks, so the dragon lasts as long as
    // it stays bound.
    com.ixtaro.skyrimcraft.magic.Allies.bind(dragon, player, 2400, true);
    com.ixtaro.skyrimcraft.magic.Summons.track(dragon, level.getGameTime() + 2400);
    // Sends the three lines mentor_0 to mentor_2 in order.
    for (int i = 0; i < 3; i++)
      player.sendSystemMessage(Component.translatable("message.skyrimcraft.mentor_" + i)
          .withStyle(ChatFormatting.GOLD, ChatFormatting.ITALIC));
    teachWord(player);
  }

  /** Hand out the next word of power he has not unlocked yet. */
  public static void teachWord(ServerPlayer player) {
    for (com.ixtaro.skyrimcraft.magic.Shout shout
        : com.ixtaro.skyrimcraft.magic.Shout.values())
      for (int w = 0; w < 3; w++)
        if (!com.ixtaro.skyrimcraft.magic.PlayerData.hasUnlocked(player, shout, w)) {
          com.ixtaro.skyrimcraft.magic.PlayerData.learnWord(player, shout, w);
          com.ixtaro.skyrimcraft.magic.PlayerData.unlockWord(player, shout, w);
          if (com.ixtaro.skyrimcraft.magic.PlayerData.selectedShout(player) == null)
            com.ixtaro.skyrimcraft.magic.PlayerData.setSelectedShout(player, shout);
          player.sendSystemMessage(Component.translatable("message.skyrimcraft.word_taught",
              shout.words[w], shout.translations[w], shout.displayName())
              .withStyle(ChatFormatting.AQUA));
          return;
        }
  }

  // ---- progression ---------------------------------------------------------------------------

  private static @Nullable QuestDef.Stage current(QuestDef def, CompoundTag q) {
    int stage = q.getIntOr("stage", 0);
    return stage < def.stages().size() ? def.stages().get(stage) : null;
  }

  /** Auto starters and the simple goals like "level 10", checked from the player tick. */
  public static void tick(ServerPlayer player) {
    // Runs only when tickCount % 20 == 7, once every 20 ticks.
    if (player.tickCount % 20 != 7) return;
    for (QuestDef def : DEFS.values())
      if (def.auto() && canStart(player, def)) start(player, def);

    // check the current stage of every active quest
    CompoundTag qc = active(player);
    // Iterates a copy of the keys because advance and complete add and remove active entries
    // during the loop.
    for (String id : new ArrayList<>(qc.keySet())) {
      QuestDef def = lookup(player, id);
      CompoundTag q = qc.getCompoundOrEmpty(id);
      if (def == null) continue;
      QuestDef.Stage s = current(def, q);
      // An active quest whose stored stage is at or past its last stage is completed here.
      if (s == null) {
        complete(player, def);
        continue;
      }
      switch (s.type()) {
        case "go_to" -> {
          // A go_to stage with no target retries resolving it without resetting its counters, and
          // checks arrival on the next pass.
          if (!q.contains("tx")) {
            enterStage(player, def, q, false);
            continue;
          }
          double dx = q.getIntOr("tx", 0) - player.getX();
          double dz = q.getIntOr("tz", 0) - player.getZ();
          // Arrival means within 30 blocks horizontally, with height ignored; dx 20 and dz 20 give
          // 800, which is under 900, so the stage advances.
          if (dx * dx + dz * dz < 30 * 30) advance(player, def, q);
        }
        case "level" -> {
          if (SkillData.characterLevel(player) >= QuestDef.num(s.objective(), "level", 1)) advance(player, def, q);
        }
        case "collect" -> {
          // Only counts; the items stay with the player. With no item set the count is 0, so the
          // stage waits unless the required count is 0 or less.
          if (count(player, item(s)) >= QuestDef.num(s.objective(), "count", 1)) advance(player, def, q);
        }
        case "kill" -> Encounters.tick(player, s.objective(), q);
        case "realm" -> {
          String want = QuestDef.str(s.objective(), "realm", "");
          // Compares the dimension path only, ignoring the namespace.
          if (player.level().dimension().identifier().getPath().equals(want)) advance(player, def, q);
        }
        default -> {
        }
      }
    }
  }

  // ---- triggers, called from the systems that happen ------------------------------------------

  private static void onDiscover(ServerPlayer player, Location loc) {
    // Each active quest is checked, so one discovery can advance several quests, and a go_to stage
    // can finish this way before the player reaches its marker.
    for (String id : new ArrayList<>(active(player).keySet())) {
      QuestDef def = lookup(player, id);
      CompoundTag q = active(player).getCompoundOrEmpty(id);
      QuestDef.Stage s = def == null ? null : current(def, q);
      if (s == null) continue;
      // a go_to stage also completes on discovering a place of the wanted kind
      if (!(s.type().equals("discover") || s.type().equals("go_to"))) continue;
      String want = QuestDef.str(s.objective(), "location", QuestDef.str(s.objective(), "at", ""));
      if (loc.type().id.equals(want)) advance(player, def, q);
    }
  }

  public static void onKill(ServerPlayer player, LivingEntity victim) {
    for (String id : new ArrayList<>(active(player).keySet())) {
      QuestDef def = lookup(player, id);
      CompoundTag q = active(player).getCompoundOrEmpty(id);
      QuestDef.Stage s = def == null ? null : current(def, q);
      if (s == null) continue;
      if (!s.type().equals("kill")) continue;
      // A kill stage without an "entity" key accepts any enemy, as matches defines it.
      if (!matches(QuestDef.str(s.objective(), "entity", "any_enemy"), victim, player)) continue;
      int near = QuestDef.num(s.objective(), "near", 0);
      // The "near" filter only applies once a target is resolved; with near 50, a victim 60 blocks
      // from the target does not count.
      if (near > 0 && q.contains("tx")) {
        double dx = q.getIntOr("tx", 0) - victim.getX();
        double dz = q.getIntOr("tz", 0) - victim.getZ();
        if (dx * dx + dz * dz > (double) near * near) continue;
      }
      // The counter lives in the quest compound and is reset to 0 whenever a stage is entered
      // fresh.
      int count = q.getIntOr("count", 0) + 1;
      q.putInt("count", count);
      int need = QuestDef.num(s.objective(), "count", 1);
      if (count >= need) advance(player, def, q);
      else {
        player.sendOverlayMessage(Component.literal(s.text() + " (" + count + "/" + need + ")")
            .withStyle(ChatFormatting.YELLOW));
        sync(player);
      }
    }
  }

  public static void onShout(ServerPlayer player, com.ixtaro.skyrimcraft.magic.Shout shout) {
    for (String id : new ArrayList<>(active(player).keySet())) {
      QuestDef def = lookup(player, id);
      CompoundTag q = active(player).getCompoundOrEmpty(id);
      QuestDef.Stage s = def == null ? null : current(def, q);
      if (s == null || !s.type().equals("shout")) continue;
      String want = QuestDef.str(s.objective(), "shout", "");
      // An empty "shout" accepts any shout.
      if (!want.isEmpty() && !want.equals(shout.id)) continue;
      // if the stage wants someone present, a Thu'um out in the wilds does nothing
      String role = QuestDef.str(s.objective(), "role", "");
      // The role check looks for an NPC of that role inside the player's box grown by 16 blocks in
      // every direction.
      if (!role.isEmpty() && player.level().getEntitiesOfClass(com.ixtaro.skyrimcraft.npc.SkyrimNpc.class,
          player.getBoundingBox().inflate(16), n -> n.role().id.equals(role)).isEmpty()) continue;
      String reply = s.reply();
      // The reply is sent before advancing, so it appears ahead of the next objective message.
      if (reply != null) player.sendSystemMessage(Component.literal(reply).withStyle(ChatFormatting.ITALIC));
      advance(player, def, q);
    }
  }

  public static void onBrawlWon(ServerPlayer player, com.ixtaro.skyrimcraft.npc.SkyrimNpc npc) {
    for (String id : new ArrayList<>(active(player).keySet())) {
      QuestDef def = lookup(player, id);
      CompoundTag q = active(player).getCompoundOrEmpty(id);
      QuestDef.Stage s = def == null ? null : current(def, q);
      if (s == null || !s.type().equals("brawl")) continue;
      String role = QuestDef.str(s.objective(), "role", "");
      // An empty role accepts a brawl won against any NPC.
      if (!role.isEmpty() && !role.equals(npc.role().id)) continue;
      advance(player, def, q);
    }
  }

  /**
   * Spec forms: "any_enemy", "contract" (the victim carries this player's UUID), "enemy_soldier"
   * (a side that is neither 0 nor the player's), "hostile:kind", "npc:role", "dragon:variant", and
   * otherwise a full entity type id such as "minecraft:zombie".
   */
  static boolean matches(String spec, LivingEntity victim, ServerPlayer player) {
    if (spec.equals("any_enemy"))
      return victim instanceof Enemy || victim instanceof com.ixtaro.skyrimcraft.npc.HostileNpc
          || (victim instanceof com.ixtaro.skyrimcraft.npc.SkyrimNpc n
              && Encounters.isFoe(n, player));
    if (spec.equals("contract"))
      return player.getUUID().toString().equals(
          victim.getPersistentData().getStringOr("skyrim_contract", ""));
    if (spec.equals("enemy_soldier"))
      return victim instanceof com.ixtaro.skyrimcraft.npc.SkyrimNpc n
          && n.role().side() != 0 && n.role().side() != Guilds.side(player);
    if (spec.startsWith("hostile:"))
      return victim instanceof com.ixtaro.skyrimcraft.npc.HostileNpc h
          && h.kind().id.equals(spec.substring(8));
    if (spec.startsWith("npc:"))
      return victim instanceof com.ixtaro.skyrimcraft.npc.SkyrimNpc n
          && n.role().id.equals(spec.substring(4));
    if (spec.startsWith("dragon:"))
      return victim instanceof com.ixtaro.skyrimcraft.entity.DragonEntity d
          && d.variant().id.equals(spec.substring(7));
    Identifier key = BuiltInRegistries.ENTITY_TYPE.getKey(victim.getType());
    return key != null && key.toString().equals(spec);
  }

  /**
   * Null when the stage names no item. "stolen" matches stolen goods, "#ns:path" matches an item
   * tag, and anything else is read as an item id.
   */
  private static @Nullable java.util.function.Predicate<ItemStack> item(QuestDef.Stage s) {
    String id = QuestDef.str(s.objective(), "item", null);
    if (id == null) return null;
    if (id.equals("stolen")) return Theft::isStolen;
    if (id.startsWith("#")) {
      net.minecraft.tags.TagKey<net.minecraft.world.item.Item> tag
          = net.minecraft.tags.TagKey.create(net.minecraft.core.registries.Registries.ITEM, Identifier.parse(id.substring(1)));
      return stack -> stack.is(tag);
    }
    net.minecraft.world.item.Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
    return stack -> stack.is(item);
  }

  /**
   * An offering to a prince. 0 = no active stage waits on this prince, 1 = one does but the
   * items are missing, 2 = the offering was taken.
   */
  public static int offer(ServerPlayer player, String prince) {
    for (String id : new ArrayList<>(active(player).keySet())) {
      QuestDef def = lookup(player, id);
      CompoundTag q = active(player).getCompoundOrEmpty(id);
      QuestDef.Stage s = def == null ? null : current(def, q);
      if (s == null) continue;
      // a collect stage followed by an offer to this prince can be finished in one go
      if (s.type().equals("collect") && q.getIntOr("stage", 0) + 1 < def.stages().size()) {
        QuestDef.Stage next = def.stages().get(q.getIntOr("stage", 0) + 1);
        if (next.type().equals("offer") && prince.equals(QuestDef.str(next.objective(), "prince", ""))) {
          if (count(player, item(s)) < QuestDef.num(s.objective(), "count", 1)) return 1;
          advance(player, def, q);
          s = next;
        }
      }
      if (s.type().equals("offer") && prince.equals(QuestDef.str(s.objective(), "prince", ""))) {
        java.util.function.Predicate<ItemStack> item = item(s);
        int need = QuestDef.num(s.objective(), "count", 1);
        // A stage with no item can never be offered and always gives 1.
        if (item != null && take(player, item, need)) { advance(player, def, q); return 2; }
        return 1;
      }
    }
    return 0;
  }

  private static int count(ServerPlayer player, @Nullable java.util.function.Predicate<ItemStack> item) {
    // A null predicate counts as 0, so stages without an item never reach their amount.
    if (item == null) return 0;
    int n = 0;
    for (ItemStack stack : player.getInventory()) if (!stack.isEmpty() && item.test(stack)) n += stack.getCount();
    return n;
  }

  private static boolean take(ServerPlayer player, java.util.function.Predicate<ItemStack> item, int amount) {
    // Checks the total first, so it either takes the whole amount or takes nothing.
    if (count(player, item) < amount) return false;
    for (ItemStack stack : player.getInventory()) {
      if (amount <= 0) break;
      if (stack.isEmpty() || !item.test(stack)) continue;
      // Takes from stacks in inventory order; needing 5 from stacks of 3 and 4 takes 3, then 2.
      int t = Math.min(amount, stack.getCount());
      stack.shrink(t);
      amount -= t;
    }
    return true;
  }

  // ---- dialogue ------------------------------------------------------------------------------

  /** Every quest whose current step talks to or takes a delivery from this role, plus one it can give. */
  private static void topics(SkyrimNpc npc, ServerPlayer player, List<Dialogue.Option> out) {
    // Offers are matched by the NPC's role id, so every NPC with that role offers the same topics.
    String role = npc.role().id;
    for (String id : new ArrayList<>(active(player).keySet())) {
      QuestDef def = lookup(player, id);
      CompoundTag q = active(player).getCompoundOrEmpty(id);
      QuestDef.Stage s = def == null ? null : current(def, q);
      if (s == null) continue;
      boolean talk = s.type().equals("talk") || s.type().equals("deliver");
      if (!talk) continue;
      if (!QuestDef.str(s.objective(), "role", "").equals(role)) continue;
      // "say" sets the option text; without it the quest title followed by "..." is shown.
      out.add(new Dialogue.Option("quest_" + id, Component.literal(QuestDef.str(s.objective(), "say", def.title() + "...")),
          (n, p) -> {
            CompoundTag qq = active(p).getCompoundOrEmpty(id);
            QuestDef.Stage now = current(def, qq);
            // This compares by identity against a stage of the captured definition. The option
            // only acts if the quest is still active and on the stage it was on when the dialogue
            // was built. An earlier click that advanced or ended the quest makes later clicks do
            // nothing.
            if (now != s || !active(p).contains(id)) return; // the conversation is stale
            if (s.type().equals("deliver")) {
              java.util.function.Predicate<ItemStack> item = item(s);
              int amount = QuestDef.num(s.objective(), "count", 1);
              // When the items are missing, the stage stays where it was and the player can try
              // again.
              if (item == null || !take(p, item, amount)) {
                Dialogue.show(n, p, Component.translatable("dialogue.skyrimcraft.quest_missing"));
                return;
              }
            }
            // The reply is read from the captured stage before advance moves the quest past it.
            String reply = s.reply();
            // Advances the compound read at click time, not the one captured when the option was
            // built.
            advance(p, def, qq);
            Dialogue.show(n, p, reply == null ? Component.translatable("dialogue.skyrimcraft.quest_thanks") : Component.literal(reply));
          }));
    }
    // only one offer at a time from a person, or they read out the whole catalogue
    for (QuestDef def : DEFS.values()) {
      // DEFS is in quest order, so the first startable quest from this giver is the one offered.
      if (!role.equals(def.giver())) continue;
      if (!canStart(player, def)) continue;
      out.add(new Dialogue.Option("offer_" + def.id(), Component.literal(def.offer()), (n, p) -> {
        // Checked again on click because the player's state may have changed since the options
        // were built.
        if (!canStart(p, def)) return;
        start(p, def);
        Dialogue.show(n, p, Component.literal(def.description()));
      }));
      break;
    }
  }

  // ---- sync to the journal -------------------------------------------------------------------

  public static void sync(ServerPlayer player) {
    CompoundTag out = new CompoundTag();
    ListTag list = new ListTag();
    String tracked = state(player).getStringOr("tracked", "");
    CompoundTag active = active(player);
    for (String id : active.keySet()) {
      QuestDef def = lookup(player, id);
      if (def == null) continue;
      CompoundTag q = active.getCompoundOrEmpty(id);
      int stage = q.getIntOr("stage", 0);
      CompoundTag c = new CompoundTag();
      c.putString("id", id);
      c.putString("title", def.title());
      c.putString("desc", def.description());
      c.putBoolean("done", false);
      c.putBoolean("tracked", id.equals(tracked));
      ListTag stages = new ListTag();
      // Shows the stage texts up to and including the current one, clamped to the last stage; at
      // stage 2 of 5 the texts of stages 0 to 2 are listed.
      for (int i = 0; i <= Math.min(stage, def.stages().size() - 1); i++) stages.add(StringTag.valueOf(def.stages().get(i).text()));
      c.put("stages", stages);
      QuestDef.Stage s = current(def, q);
      // Progress numbers are sent only for kill stages.
      if (s != null && s.type().equals("kill")) {
        c.putInt("count", q.getIntOr("count", 0));
        c.putInt("need", QuestDef.num(s.objective(), "count", 1));
      }
      if (q.contains("tx")) {
        c.putInt("tx", q.getIntOr("tx", 0));
        c.putInt("tz", q.getIntOr("tz", 0));
      }
      list.add(c);
    }
    for (Tag t : done(player)) {
      if (t instanceof StringTag st) {
        // Only file definitions are resolved here, so done ids whose files are gone after a reload
        // are left out.
        QuestDef def = DEFS.get(st.value());
        if (def == null) continue;
        CompoundTag c = new CompoundTag();
        c.putString("id", def.id());
        c.putString("title", def.title());
        c.putString("desc", def.description());
        c.putBoolean("done", true);
        ListTag stages = new ListTag();
        for (QuestDef.Stage s : def.stages()) stages.add(StringTag.valueOf(s.text()));
        c.put("stages", stages);
        list.add(c);
      }
    }
    out.put("list", list);
    com.ixtaro.skyrimcraft.network.ModNetwork.sendData(player, "quests", out);
  }

  // counts of what is loaded, for debugging
  public static Map<String, Integer> debugCounts() {
    Map<String, Integer> m = new HashMap<>();
    m.put("defs", DEFS.size());
    return m;
  }
}
