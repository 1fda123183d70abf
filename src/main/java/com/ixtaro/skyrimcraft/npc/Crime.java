package com.ixtaro.skyrimcraft.npc;

import com.ixtaro.skyrimcraft.magic.PlayerData;
import com.ixtaro.skyrimcraft.quest.Guilds;
import com.ixtaro.skyrimcraft.quest.Stats;
import com.ixtaro.skyrimcraft.registry.ModItems;
import com.ixtaro.skyrimcraft.skill.Skill;
import com.ixtaro.skyrimcraft.skill.SkillData;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * The bounty system.
 *
 * <p>Bounty is tracked per hold in the player's persistent data: a crime adds to the bounty
 * of the hold where it happened, and the guards of that hold turn hostile at 3000 septims.
 * Counted here:
 * <ul>
 *   <li>hits on innocents (townsfolk, iron golems not built by players) — assault,
 *       while someone is looking,</li>
 *   <li>kills of innocents — murder, when witnessed,</li>
 *   <li>being caught stealing.</li>
 * </ul>
 *
 * <p>Your own companions, brawl opponents and enemies in the civil war never count.
 * A witness is a villager or an iron golem with line of sight to the player.
 */
public final class Crime {

    /** Bounty amounts per crime. */
    public static final int THEFT = 25;
    public static final int ASSAULT = 40;
    public static final int MURDER = 1000;

    private static final String BOUNTY = "bounty";
    private static final String HOSTILE = "guardsHostileUntil";
    private static final String ASSAULTED_AT = "skyrimcraft_assaulted";

    private Crime() {}

    /**
     * Returns the stored sub-tag, attaching a new empty one when the key is missing so that writes
     * to the result are kept.
     */
    private static CompoundTag sub(Player player, String key) {
        CompoundTag tag = PlayerData.tag(player);
        CompoundTag sub = tag.getCompoundOrEmpty(key);
        if (!tag.contains(key)) tag.put(key, sub);
        return sub;
    }

    /**
     * Bounties are keyed by hold number as a string. A hold with no entry has a bounty of 0.
     */
    public static int bounty(Player player, int hold) {
        return sub(player, BOUNTY).getIntOr(String.valueOf(hold), 0);
    }

    public static int bountyAt(Player player, double x, double z) {
        return bounty(player, NpcNames.holdAt(x, z));
    }

    /**
     * A zero or negative amount removes the entry, so only positive bounties are ever stored.
     */
    public static void setBounty(Player player, int hold, int amount) {
        if (amount <= 0) sub(player, BOUNTY).remove(String.valueOf(hold));
        else sub(player, BOUNTY).putInt(String.valueOf(hold), amount);
    }

    public static void add(ServerPlayer player, int hold, int amount, String crimeKey) {
        // The stat is recorded before the creative check, so creative players still count toward
        // it but never get a bounty or message.
        Stats.add(player, "bounty", amount);   // lifetime stat counts even creative crime
        if (player.isCreative()) return;
        setBounty(player, hold, bounty(player, hold) + amount);
        player.sendSystemMessage(Component.translatable("message.skyrimcraft.bounty_added",
                        Component.translatable("crime.skyrimcraft." + crimeKey), amount,
                        NpcNames.holdName(hold), bounty(player, hold))
                .withStyle(ChatFormatting.RED));
    }

    /** Guards of the hold attack on sight after a resisted arrest or once the bounty reaches 3000. */
    public static boolean guardsHostile(ServerPlayer player, Mob guard) {
        // Creative and spectator players are never targeted, whatever their bounty.
        if (player.isCreative() || player.isSpectator()) return false;
        int hold = NpcNames.holdAt(guard.getX(), guard.getZ());
        long until = sub(player, HOSTILE).getLongOr(String.valueOf(hold), 0L);
        // Hostile while the resist deadline has not passed, or while the bounty is 3000 or more.
        return guard.level().getGameTime() < until || bounty(player, hold) >= 3000;
    }

    /** Resist an arrest: hostile guards for a while, and a rallied hold. */
    public static void resist(ServerPlayer player, Mob guard) {
        int hold = NpcNames.holdAt(guard.getX(), guard.getZ());
        // 2400 ticks is two minutes at 20 ticks per second, counted from the resist.
        sub(player, HOSTILE).putLong(String.valueOf(hold), guard.level().getGameTime() + 2400L);
        // Adding 0 leaves the bounty unchanged but still sends the chat message naming the crime.
        add(player, hold, 0, "resisting_arrest");
        // Nearby guards engage immediately.
        for (SkyrimNpc other : guard.level().getEntitiesOfClass(SkyrimNpc.class,
                guard.getBoundingBox().inflate(48), n -> n.role() == NpcRole.GUARD)) {
            other.setTarget(player);
        }
    }

    /** Pay out in septims. Returns false without taking anything when broke. */
    public static boolean pay(ServerPlayer player, Mob guard) {
        int hold = NpcNames.holdAt(guard.getX(), guard.getZ());
        int amount = bounty(player, hold);
        // Checks the purse first, so a short purse takes nothing. In creative, takeSeptims takes
        // nothing but the bounty is still cleared.
        if (countSeptims(player) < amount) return false;
        takeSeptims(player, amount);
        setBounty(player, hold, 0);
        // Paying also ends any resist-arrest hostility in this hold.
        sub(player, HOSTILE).remove(String.valueOf(hold));
        return true;
    }

    /** Serve jail time: the bounty is gone, skills pay the price, and you are released at the guard's home. */
    public static void jail(ServerPlayer player, SkyrimNpc guard) {
        int hold = NpcNames.holdAt(guard.getX(), guard.getZ());
        int amount = bounty(player, hold);
        setBounty(player, hold, 0);
        // Serving time also ends any resist-arrest hostility in this hold.
        sub(player, HOSTILE).remove(String.valueOf(hold));
        // One day per 100 septims, clamped to 1..7. For example, 40 gives 1, 250 gives 2 and 1000
        // gives 7. A zero bounty still costs one day.
        int days = Math.max(1, Math.min(7, amount / 100));
        // Each day served, up to five, costs progress in a random skill.
        var rng = player.getRandom();
        // At most five skill losses. The same skill can be drawn more than once.
        for (int i = 0; i < Math.min(days, 5); i++) {
            SkillData.loseProgress(player,
                    Skill.values()[rng.nextInt(Skill.values().length)]);
        }
        // A guard with no home leaves the player where they stand.
        if (guard.hasHome()) {
            BlockPos home = guard.getHomePosition();
            player.teleportTo(home.getX() + 0.5, home.getY(), home.getZ() + 0.5);
        }
        player.sendSystemMessage(Component.translatable("message.skyrimcraft.jailed", days)
                .withStyle(ChatFormatting.GRAY));
        Stats.add(player, "jail", days);
    }

    // --- Septims ---------------------------------------------------------------------

    public static int countSeptims(Player player) {
        int count = 0;
        var inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (s.is(ModItems.SEPTIM.get())) count += s.getCount();
        }
        return count;
    }

    public static boolean takeSeptims(Player player, int amount) {
        if (player.isCreative()) return true;
        // All or nothing: nothing is taken unless the full amount is present.
        if (countSeptims(player) < amount) return false;
        var inv = player.getInventory();
        // Drains stacks in slot order and stops once the amount is covered.
        for (int i = 0; i < inv.getContainerSize() && amount > 0; i++) {
            ItemStack s = inv.getItem(i);
            if (s.is(ModItems.SEPTIM.get())) {
                int take = Math.min(amount, s.getCount());
                s.shrink(take);
                amount -= take;
            }
        }
        return true;
    }

    // --- Detection -------------------------------------------------------------------

    /** An entity the player may not hurt without consequence right now. */
    public static boolean isInnocent(LivingEntity victim, ServerPlayer attacker) {
        if (victim instanceof SkyrimNpc npc) {
            // Rules for SkyrimNpc are decided here. Any other entity falls through to the
            // villager/golem check below.
            if (attacker.getUUID().equals(npc.owner())) return false; // your own
            // A village brawl cancels crime.
            if (Brawls.isBrawling(npc, attacker)) return false;
            // Civil war: members of the opposing side are fair game.
            int side = Guilds.side(attacker);
            // Side 0 means no side. The target is fair game only when both sides are set and they
            // differ.
            if (side != 0 && npc.role().side() != 0 && npc.role().side() != side) return false;
            // In the hold where they're already gunning for you, hitting back isn't a crime.
            return npc.role() != NpcRole.GUARD || !guardsHostile(attacker, npc);
        }
        // Iron golems you built yourself are yours to punch.
        return victim instanceof AbstractVillager
                || (victim instanceof IronGolem golem && !golem.isPlayerCreated());
    }

    private static boolean witnessed(ServerPlayer player, LivingEntity victim, boolean killed) {
        var level = (ServerLevel) player.level();
        // Only living villagers and iron golems within 24 blocks of the player can witness.
        for (var w : level.getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(24), e -> e.isAlive()
                        && (e instanceof AbstractVillager || e instanceof IronGolem))) {
            if (killed && w == victim) continue; // a dead victim is no witness
            // A living victim always counts; anyone else needs line of sight to the player.
            if (w == victim || w.hasLineOfSight(player)) return true;
        }
        return false;
    }

    /** Called when an innocent is hurt. Assault only counts if anyone can see it. */
    public static void onHurt(ServerPlayer player, LivingEntity victim) {
        // Hits on non-innocents never start the cooldown or add bounty.
        if (!isInnocent(victim, player)) return;
        // At most one assault charge per victim every 400 ticks.
        long now = player.level().getGameTime();
        CompoundTag vdata = victim.getPersistentData();
        // The -10000 default makes the first recorded hit always pass, since game time is not
        // negative.
        if (now - vdata.getLongOr(ASSAULTED_AT, -10000L) < 400L) return;
        // The time is stored before the witness check, so an unseen hit also starts the 400-tick
        // cooldown.
        vdata.putLong(ASSAULTED_AT, now);
        if (witnessed(player, victim, false)) add(player, NpcNames.holdAt(victim.getX(), victim.getZ()), ASSAULT, "assault");
    }

    /** Called when an innocent is killed. Murder only counts if anyone can see it. */
    public static void onKill(ServerPlayer player, LivingEntity victim) {
        if (!isInnocent(victim, player)) return;
        // The murder counter counts every innocent SkyrimNpc kill, witnessed or not. Villagers and
        // golems are not counted.
        CompoundTag tag = PlayerData.tag(player);
        if (victim instanceof SkyrimNpc) {
            tag.putInt("murders", tag.getIntOr("murders", 0) + 1);
        }
        if (witnessed(player, victim, true)) add(player, NpcNames.holdAt(victim.getX(), victim.getZ()), MURDER, "murder");
    }

    /** Caught stealing. */
    public static void onTheftCaught(ServerPlayer player, LivingEntity victim) {
        // No innocence or witness check here: the bounty is added every time this is called.
        add(player, NpcNames.holdAt(victim.getX(), victim.getZ()), THEFT, "theft");
    }
}
