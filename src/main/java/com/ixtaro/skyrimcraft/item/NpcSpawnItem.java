package com.ixtaro.skyrimcraft.item;

import com.ixtaro.skyrimcraft.npc.HostileNpc;
import com.ixtaro.skyrimcraft.npc.NpcRole;
import com.ixtaro.skyrimcraft.npc.SkyrimNpc;
import com.ixtaro.skyrimcraft.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * A spawner for one townsperson role or one hostile NPC kind. Using it on a block places that NPC
 * there, like a spawn egg; the static {@link #spawn} is also used by the npc command.
 */
public class NpcSpawnItem extends Item {

    @Nullable private final NpcRole role;
    @Nullable private final HostileNpc.Kind kind;

    /** Exactly one of role and kind is expected; a role wins if both are given. */
    public NpcSpawnItem(@Nullable NpcRole role, @Nullable HostileNpc.Kind kind, Properties properties) {
        super(properties);
        this.role = role;
        this.kind = kind;
    }

    @Nullable public NpcRole role() { return role; }
    @Nullable public HostileNpc.Kind kind() { return kind; }

    /**
     * Spawns a persistent NPC standing on {@code pos}: a townsperson of {@code role}, or else a
     * hostile of {@code kind}. The spawn counts as spawn-item use, so a hostile keeps its kind.
     * Null when neither is given or the entity could not be created.
     */
    public static @Nullable Mob spawn(ServerLevel level, BlockPos pos, @Nullable NpcRole role,
                                      @Nullable HostileNpc.Kind kind) {
        float yaw = level.getRandom().nextFloat() * 360F;
        if (role != null) {
            SkyrimNpc npc = ModEntities.NPC.get().create(level, EntitySpawnReason.SPAWN_ITEM_USE);
            if (npc == null) return null;
            // The +0.5 centres the entity on the block.
            npc.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yaw, 0);
            npc.setRole(role);
            npc.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.SPAWN_ITEM_USE, null);
            npc.setPersistenceRequired();
            level.addFreshEntityWithPassengers(npc);
            return npc;
        }
        if (kind != null) {
            HostileNpc mob = ModEntities.HOSTILE_NPC.get().create(level, EntitySpawnReason.SPAWN_ITEM_USE);
            if (mob == null) return null;
            mob.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yaw, 0);
            mob.setKind(kind);
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.SPAWN_ITEM_USE, null);
            mob.setPersistenceRequired();
            level.addFreshEntityWithPassengers(mob);
            return mob;
        }
        return null;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // The client only reports success; the NPC is made on the server.
        if (!(context.getLevel() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
        BlockPos clicked = context.getClickedPos();
        BlockState state = level.getBlockState(clicked);
        // Like a spawn egg: into the clicked block if it has no collision (grass, snow layers),
        // otherwise into the block beside the clicked face.
        BlockPos pos = state.getCollisionShape(level, clicked).isEmpty()
                ? clicked : clicked.relative(context.getClickedFace());
        if (spawn(level, pos, role, kind) == null) return InteractionResult.FAIL;
        // consume leaves the stack alone for players with infinite materials, such as creative.
        context.getItemInHand().consume(1, context.getPlayer());
        return InteractionResult.SUCCESS;
    }
}
