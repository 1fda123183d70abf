/*
 * Spawns a quest stage's encounter once, on the first tick a player comes within 48 blocks
 * horizontally of the target stored in the quest tag as tx/tz. tick decides how many mobs to make
 * and where allies go, spawn scatters each mob on a ring around the target, and spawnAt turns the
 * spec string into a placed, tagged mob. The quest tag's "spawned" flag is the shared state that
 * keeps the encounter from spawning twice. isFoe compares war sides using Guilds.side.
 */
package com.ixtaro.skyrimcraft.quest;

import com.google.gson.JsonObject;
import com.ixtaro.skyrimcraft.entity.creature.CreatureKind;
import com.ixtaro.skyrimcraft.npc.HostileNpc;
import com.ixtaro.skyrimcraft.npc.NpcNames;
import com.ixtaro.skyrimcraft.npc.NpcRole;
import com.ixtaro.skyrimcraft.npc.SkyrimNpc;
import com.ixtaro.skyrimcraft.registry.ModEntities;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jetbrains.annotations.Nullable;

/**
 * Quest encounters: ambushes, contract targets and allies spawned once the player comes near a
 * quest objective's target.
 *
 * <p>Every spawned mob is made persistent and tagged with the player's uuid.
 */
public final class Encounters {
    /**
     * Persistent-data key put on every mob spawnAt returns; its value is the player's uuid string.
     */
    public static final String QUEST_MOB = "skyrim_quest_mob";
    /**
     * Key that marks contract citizens; spawnAt writes the literal "skyrim_contract", which equals
     * this value.
     */
    public static final String CONTRACT = "skyrim_contract";

    private Encounters() {
    }

    /** Spawns the active stage's encounter once the player is within 48 blocks of its target. */
    static void tick(ServerPlayer player, JsonObject objective, CompoundTag q) {
        // Skips if the encounter already spawned, no target x is stored, or the objective names no
        // spawn spec; tz is read with a default of 0.
        if (q.getBooleanOr("spawned", false) || !q.contains("tx") || !objective.has("spawn")) {
            return;
        }
        double dx = q.getIntOr("tx", 0) - player.getX();
        double dz = q.getIntOr("tz", 0) - player.getZ();
        // Compares squared horizontal distance to 48² = 2304, so no square root is needed; dx 30
        // and dz 40 give 2500, so nothing spawns yet. Height is ignored.
        if (dx * dx + dz * dz > 48 * 48) {
            return;
        }
        // Set before spawning, so the encounter is not retried even if every spawn returns null.
        q.putBoolean("spawned", true); // one-shot per objective
        ServerLevel level = player.level();
        int cx = q.getIntOr("tx", 0);
        int cz = q.getIntOr("tz", 0);
        String spec = QuestDef.str(objective, "spawn", "");
        String name = QuestDef.str(objective, "spawn_name", null);
        // A contract always spawns exactly one citizen; other specs default to 3 mobs.
        int count = spec.equals("contract") ? 1 : QuestDef.num(objective, "spawn_count", 3);
        for (int i = 0; i < count; i++) {
            Mob mob = spawn(level, player, spec, cx, cz, i);
            if (mob != null) {
                if (name != null) {
                    mob.setCustomName(Component.literal(name));
                }
                if (!spec.equals("contract")) {
                    mob.setTarget(player); // straight out of the ambush
                }
            }
        }
        String allies = QuestDef.str(objective, "allies", null);
        if (allies != null) {
            int n = QuestDef.num(objective, "allies_count", 3);
            for (int i = 0; i < n; i++) {
                // Allies stand on a radius-4 ring around the player, not the target, at i × 1.3
                // radians: i = 1 gives cos ≈ 0.27 and sin ≈ 0.96, so offsets truncate to (+1, +3).
                // They get no name and no target.
                double a = i * 1.3;
                spawnAt(level, player, allies, (int) (player.getX() + Math.cos(a) * 4), (int) (player.getZ() + Math.sin(a) * 4));
            }
        }
        // Sent even when no mob could be spawned.
        player.sendSystemMessage(Component.translatable(spec.equals("contract")
                ? "message.skyrimcraft.contract_near" : "message.skyrimcraft.encounter_near").withStyle(ChatFormatting.RED));
    }

    @Nullable
    private static Mob spawn(ServerLevel level, ServerPlayer player, String spec, int cx, int cz, int i) {
        // Angles step by 2.4 radians plus a random fraction below 1. The radius is 6 for a
        // contract, otherwise 8, 11 or 14 by i % 3; i = 4 gives 4 % 3 = 1, so radius 11.
        double a = i * 2.4 + player.getRandom().nextFloat();
        int r = spec.equals("contract") ? 6 : 8 + (i % 3) * 3;
        return spawnAt(level, player, spec, cx + (int) (Math.cos(a) * r), cz + (int) (Math.sin(a) * r));
    }

    /**
     * The spec grammar: "contract" (a citizen to collect), "enemy_soldier" / "ally_soldier"
     * (resolved against the player's side), "npc:&lt;role id&gt;", "hostile:&lt;kind id&gt;",
     * "creature:&lt;kind id&gt;", or any entity id.
     */
    @Nullable
    private static Mob spawnAt(ServerLevel level, ServerPlayer player, String spec, int x, int z) {
        // Takes the surface height ignoring leaves, so mobs stand on the ground rather than on
        // treetops.
        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        BlockPos pos = new BlockPos(x, y, z);
        int side = Guilds.side(player);
        Mob mob;
        // Any spec ending in "_soldier" takes this branch. In the switch, side 0 falls through to
        // the Imperial soldier for both enemy_soldier and ally_soldier. Any other spec has its
        // first four characters stripped, which removes the "npc:" prefix.
        if (spec.equals("contract") || spec.startsWith("npc:") || spec.endsWith("_soldier")) {
            NpcRole role = switch (spec) {
                case "contract" -> NpcRole.CITIZEN;
                case "enemy_soldier" -> side == 1 ? NpcRole.STORMCLOAK_SOLDIER : NpcRole.IMPERIAL_SOLDIER;
                case "ally_soldier" -> side == 2 ? NpcRole.STORMCLOAK_SOLDIER : NpcRole.IMPERIAL_SOLDIER;
                default -> NpcRole.byId(spec.substring(4));
            };
            if (role == null) {
                return null;
            }
            SkyrimNpc npc = ModEntities.NPC.get().create(level, EntitySpawnReason.EVENT);
            if (npc == null) {
                return null;
            }
            // Centres the NPC on the block and gives it a random yaw.
            npc.snapTo(x + 0.5, y, z + 0.5, level.getRandom().nextFloat() * 360, 0);
            npc.setRole(role);
            npc.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.EVENT, null);
            // A contract citizen gets the player's uuid, a random name and a home of radius 10 at
            // its spawn point. Other NPCs have their home cleared.
            if (spec.equals("contract")) {
                npc.getPersistentData().putString("skyrim_contract", player.getUUID().toString());
                // tick overwrites this name when the objective sets spawn_name.
                npc.setCustomName(Component.literal(NpcNames.random(level.getRandom())));
                npc.setHomeTo(pos, 10);
            } else {
                npc.clearHome();
            }
            mob = npc;
        } else if (spec.startsWith("hostile:")) {
            HostileNpc.Kind kind = null;
            // Matches the text after "hostile:" (8 characters) against each kind id; an unknown id
            // returns null.
            for (HostileNpc.Kind k : HostileNpc.Kind.values()) {
                if (k.id.equals(spec.substring(8))) {
                    kind = k;
                }
            }
            if (kind == null) {
                return null;
            }
            HostileNpc h = ModEntities.HOSTILE_NPC.get().create(level, EntitySpawnReason.EVENT);
            if (h == null) {
                return null;
            }
            h.snapTo(x + 0.5, y, z + 0.5, 0, 0);
            h.setKind(kind);
            h.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.EVENT, null);
            mob = h;
        } else {
            EntityType<?> type;
            if (spec.startsWith("creature:")) {
                CreatureKind kind = null;
                for (CreatureKind k : CreatureKind.values()) {
                    if (k.id.equals(spec.substring(9))) {
                        kind = k;
                    }
                }
                if (kind == null) {
                    return null;
                }
                type = ModEntities.creature(kind);
            } else {
                // Any spec without a known prefix is treated as an entity type identifier.
                type = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(spec));
            }
            // A created entity that is not a Mob is treated as a failed spawn.
            Mob created = type.create(level, EntitySpawnReason.EVENT) instanceof Mob m ? m : null;
            if (created == null) {
                return null;
            }
            created.snapTo(x + 0.5, y, z + 0.5, 0, 0);
            created.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.EVENT, null);
            mob = created;
        }
        // Persistence keeps the mob from despawning; the tag records which player's quest it
        // belongs to.
        mob.setPersistenceRequired();
        mob.getPersistentData().putString(QUEST_MOB, player.getUUID().toString());
        level.addFreshEntity(mob);
        return mob;
    }

    /** Whether the NPC fights for the other side of the war than the player. */
    public static boolean isFoe(SkyrimNpc npc, ServerPlayer player) {
        // Returns false when either the player or the NPC's role has side 0. A Legion member (side
        // 1) facing a side-2 role returns true.
        int side = Guilds.side(player);
        return side != 0 && npc.role().side() != 0 && npc.role().side() != side;
    }
}
