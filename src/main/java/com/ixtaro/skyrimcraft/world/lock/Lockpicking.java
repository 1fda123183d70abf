/*
 * Runs a lockpicking minigame on the server, where each player has one session holding the chest
 * position, the lock tier and a hidden sweet-spot angle. start checks for picks, records the
 * session and sends the client the tier, pick count and position as "lockpick_open". Each
 * "lockpick_try" from the client carries only a dial angle, and attempt scores it against the
 * sweet spot. A full turn unlocks the chest through unlock. A partial turn may break one pick, and
 * each result goes back as "lockpick_result". The session ends on success, on "lockpick_close",
 * when the chest is gone or out of reach, or when the player runs out of picks.
 */
package com.ixtaro.skyrimcraft.world.lock;

import com.ixtaro.skyrimcraft.block.LockedChestBlock;
import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.magic.StandingStone;
import com.ixtaro.skyrimcraft.network.ActionMessage;
import com.ixtaro.skyrimcraft.network.ModNetwork;
import com.ixtaro.skyrimcraft.quest.Stats;
import com.ixtaro.skyrimcraft.registry.ModItems;
import com.ixtaro.skyrimcraft.skill.Skill;
import com.ixtaro.skyrimcraft.skill.SkillData;
import com.ixtaro.skyrimcraft.worldgen.location.Build;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Server-tracked lockpicking session with a hidden sweet-spot angle; the
  * client only sends the dial angle. */
public final class Lockpicking {
    /** Sweet-spot half-width in degrees per lock tier; higher tiers need
      * better aim. */
    private static final float[] TOLERANCE = {22f, 15f, 10f, 6.5f, 4.5f};
    /**
     * Lockpicking XP awarded on success for each tier. The lock value indexes both this and
     * TOLERANCE, so it must be within 0-4.
     */
    private static final float[] XP = {6f, 10f, 16f, 24f, 35f};
    /**
     * Holds one player's attempt: the immutable chest position, the lock tier and the sweet-spot
     * angle in degrees.
     */
    private record Session(BlockPos pos, int lock, float sweet) {}
    /**
     * Keyed by player UUID and concurrent because message handlers touch it; calling start again
     * replaces a player's earlier session.
     */
    private static final Map<UUID, Session> SESSIONS = new ConcurrentHashMap<>();

    private Lockpicking() {}

    public static void register() {
        // Until this runs, the try and close actions sent by the client have no handler here.
        ActionMessage.register("lockpick_try", Lockpicking::attempt);
        ActionMessage.register("lockpick_close", (player, data) -> SESSIONS.remove(player.getUUID()));
    }

    /**
     * Sums stack sizes over every inventory slot, so several partial stacks of picks add up.
     */
    public static int lockpicks(ServerPlayer player) {
        int count = 0;
        for (ItemStack s : player.getInventory()) {
            if (s.is(ModItems.LOCKPICK.get())) count += s.getCount();
        }
        return count;
    }

    public static void start(ServerPlayer player, BlockPos pos, BlockState state) {
        int lock = state.getValue(LockedChestBlock.LOCK);
        // Sneaking creative players skip the minigame entirely, with no XP or stats.
        if (player.isCreative() && player.isShiftKeyDown()) {
            unlock(player, pos, state);
            return;
        }
        // Creative players may pick with no lockpicks in the inventory.
        if (lockpicks(player) <= 0 && !player.isCreative()) {
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.need_lockpick",
                Component.translatable("lock.skyrimcraft." + LockedChestBlock.LOCK_NAMES[lock])));
            return;
        }
        // Uniform over 10 to 170 degrees, so the sweet spot never sits at the dial's 0 or 180
        // ends.
        float sweet = 10f + player.getRandom().nextFloat() * 160f;
        SESSIONS.put(player.getUUID(), new Session(pos.immutable(), lock, sweet));
        CompoundTag data = new CompoundTag();
        data.putInt("lock", lock);
        // Creative players are reported as holding 99 picks, since they never lose any.
        data.putInt("picks", player.isCreative() ? 99 : lockpicks(player));
        data.putInt("x", pos.getX());
        data.putInt("y", pos.getY());
        data.putInt("z", pos.getZ());
        ModNetwork.sendData(player, "lockpick_open", data);
    }

    /**
     * Adds up to 6 degrees from skill (one per 20 levels), then Tower scales by 1.4. For example,
     * tier 0 at skill 40 gives 22 + 2 = 24, or 33.6 with Tower.
     */
    private static float tolerance(ServerPlayer player, int lock) {
        float skill = SkillData.level(player, Skill.LOCKPICKING);
        float tol = TOLERANCE[lock] + Math.min(6f, skill / 20f);
        if (PlayerData.hasStone(player, StandingStone.TOWER)) tol *= 1.4f;
        return tol;
    }

    private static void attempt(ServerPlayer player, CompoundTag data) {
        Session s = SESSIONS.get(player.getUUID());
        if (s == null) return;
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(s.pos);
        // Ends the session if the block is no longer a locked chest or the player is more than 6
        // blocks from its centre (36 squared).
        if (!(state.getBlock() instanceof LockedChestBlock) || player.distanceToSqr(Vec3.atCenterOf(s.pos)) > 36) {
            SESSIONS.remove(player.getUUID());
            return;
        }
        // Clamps to the dial range, and a missing angle counts as 90.
        float angle = Math.max(0f, Math.min(180f, data.getFloatOr("angle", 90f)));
        float diff = Math.abs(angle - s.sweet);
        float tol = tolerance(player, s.lock);
        // Inside the tolerance the lock turns fully. Outside it, the turn falls off linearly and
        // is capped at 0.92, so only a hit can unlock. For example, tol 10 and diff 20 give 1 -
        // 10/55 ≈ 0.82.
        float turn = diff <= tol ? 1f
            : Math.max(0f, Math.min(0.92f, 1f - (diff - tol) / (tol * 3f + 25f)));

        CompoundTag result = new CompoundTag();
        result.putFloat("turn", turn);
        if (turn >= 1f) {
            SESSIONS.remove(player.getUUID());
            result.putBoolean("unlocked", true);
            ModNetwork.sendData(player, "lockpick_result", result);
            SkillData.addXp(player, Skill.LOCKPICKING, XP[s.lock]);
            Stats.add(player, "locks", 1);
            unlock(player, s.pos, state);
            return;
        }

        // Worse aim raises the chance, and skill up to 200 lowers it. For example, turn 0.82 at
        // skill 50 gives (0.45 - 0.205) * 0.75 ≈ 0.18, halved with Tower.
        float breakChance = (0.45f - turn * 0.25f)
            * (1f - SkillData.level(player, Skill.LOCKPICKING) / 200f);
        if (PlayerData.hasStone(player, StandingStone.TOWER)) breakChance *= 0.5f;
        boolean broke = !player.isCreative() && player.getRandom().nextFloat() < breakChance;
        if (broke) {
            // Removes exactly one pick, from the first lockpick stack found.
            for (ItemStack stack : player.getInventory()) {
                if (stack.is(ModItems.LOCKPICK.get())) {
                    stack.shrink(1);
                    break;
                }
            }
            level.playSound(null, s.pos, SoundEvents.ITEM_BREAK.value(), SoundSource.PLAYERS, 0.8f, 1.6f);
            // A broken pick still gives a little XP.
            SkillData.addXp(player, Skill.LOCKPICKING, 0.5f);
        } else {
            level.playSound(null, s.pos, SoundEvents.IRON_TRAPDOOR_CLOSE, SoundSource.PLAYERS, 0.4f, 1.8f);
        }
        int picks = player.isCreative() ? 99 : lockpicks(player);
        result.putBoolean("broke", broke);
        result.putInt("picks", picks);
        // With no picks left the session closes, though this result is still sent.
        if (picks <= 0) SESSIONS.remove(player.getUUID());
        ModNetwork.sendData(player, "lockpick_result", result);
    }

    /** Swaps the locked chest for a vanilla chest with the matching loot table
      * and opens it for the player. */
    public static void unlock(ServerPlayer player, BlockPos pos, BlockState state) {
        ServerLevel level = player.level();
        // Read before setBlock replaces the locked chest's state.
        LockedChestBlock.Loot loot = state.getValue(LockedChestBlock.LOOT);
        // Keeps the locked chest's facing; flag 3 updates neighbours and sends the change to
        // clients.
        level.setBlock(pos, Blocks.CHEST.defaultBlockState()
            .setValue(ChestBlock.FACING, state.getValue(LockedChestBlock.FACING)), 3);
        RandomizableContainer.setBlockEntityLootTable(level, level.getRandom(), pos, Build.loot(loot.getSerializedName()));
        level.playSound(null, pos, SoundEvents.CHEST_LOCKED, SoundSource.BLOCKS, 1f, 1.4f);
        level.playSound(null, pos, SoundEvents.IRON_DOOR_OPEN, SoundSource.BLOCKS, 0.6f, 1.6f);
        // The menu opens only if the new block entity really is a chest.
        if (level.getBlockEntity(pos) instanceof ChestBlockEntity chest) {
            player.openMenu(chest);
        }
    }
}
