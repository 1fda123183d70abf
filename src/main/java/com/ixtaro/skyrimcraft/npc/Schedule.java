/*
 * Runs NPC daily routines from the overworld clock. At night, SleepGoal walks an NPC to the
 * nearest free bed head near its home and keeps it asleep. In the evening, EveningGoal walks it to
 * a spot beside the nearest lit campfire or hearth. Each goal scans for its target only on one
 * tick in 40 or 60, chosen by entity id so that NPCs spread their block scans over different
 * ticks, and backs off 1200 ticks after a scan. Both goals are gated by keepsHours, which rules
 * out engaged NPCs, travellers and certain roles.
 */
package com.ixtaro.skyrimcraft.npc;

import com.ixtaro.skyrimcraft.registry.ModBlocks;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;

import org.jetbrains.annotations.Nullable;

/**
 * A simple daily schedule for NPCs: at night they look for a free bed near
 * home, and in the evening they gather around a lit campfire or hearth.
 */
public final class Schedule
{
    /**
     * Day-clock ticks: evening runs from 11600 up to 13800, and night from 13800 up to 23200.
     */
    private static final int EVENING = 11600;
    private static final int NIGHT = 13800;

    private Schedule()
    {
    }

    static long time(final Level level)
    {
        // Reduces the clock to a position within the 24000-tick day, so a clock of 37800 gives
        // 13800, the start of night.
        return level.getOverworldClockTime() % 24000L;
    }

    static boolean isNight(final Level level)
    {
        final long t = time(level);
        return t >= NIGHT && t < 23200;
    }

    static boolean isEvening(final Level level)
    {
        final long t = time(level);
        return t >= EVENING && t < NIGHT;
    }

    /** Whether this NPC currently follows the daily schedule. */
    static boolean keepsHours(final SkyrimNpc npc)
    {
        // Any current engagement (a target, a trade, following, or a brawl) suspends the schedule.
        if (npc.getTarget() != null || npc.isTrading() || npc.isFollowing() || Brawls.isBrawling(npc))
        {
            return false;
        }
        // travellers on the road and those following a leader keep no hours
        if (npc.travels() && !npc.camping() || npc.leader() != null)
        {
            return false;
        }
        // Guards, carriage drivers and greybeards never keep hours, and followers keep them only
        // while they have an owner. Other kinds keep hours unless the role is courier, Sovngarde
        // hero or Khajiit trader.
        return switch (npc.role().kind)
                {
                    case GUARD, CARRIAGE, GREYBEARD -> false;
                    case FOLLOWER -> npc.owner() != null;
                    default -> npc.role() != NpcRole.COURIER && npc.role() != NpcRole.SOVNGARDE_HERO
                            && npc.role() != NpcRole.KHAJIIT_TRADER;
                };
    }

    private static BlockPos centre(final SkyrimNpc npc)
    {
        // Searches centre on the home position if the NPC has one, otherwise on the block where it
        // stands.
        return npc.hasHome() ? npc.getHomePosition() : npc.blockPosition();
    }

    static class SleepGoal extends Goal
    {
        private final SkyrimNpc npc;
        @Nullable
        private BlockPos bed;
        /**
         * Counts ticks spent awake while heading for the bed; canContinueToUse ends the goal at
         * 600.
         */
        private int giveUp;
        /**
         * Tick before which canUse will not scan for a bed again.
         */
        private int nextTry;

        SleepGoal(final SkyrimNpc npc)
        {
            this.npc = npc;
            this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.JUMP));
        }

        @Override
        public boolean canUse()
        {
            // Comparing the tick and the id modulo 40 staggers NPCs, so each one scans on only one
            // tick in 40.
            if (this.npc.tickCount < this.nextTry || this.npc.tickCount % 40 != this.npc.getId() % 40
                    || !Schedule.isNight(this.npc.level()) || !Schedule.keepsHours(this.npc))
            {
                return false;
            }
            this.bed = this.findBed();
            if (this.bed == null)
            {
                // No free bed was found, so the next scan waits 1200 ticks.
                this.nextTry = this.npc.tickCount + 1200;
            }
            return this.bed != null;
        }

        @Override
        public boolean canContinueToUse()
        {
            if (this.bed == null || !Schedule.isNight(this.npc.level()) || this.npc.getTarget() != null
                    || this.npc.isTrading() || this.npc.isFollowing())
            {
                return false;
            }
            // Being hurt within the last 100 ticks ends the goal, and stop() then wakes the NPC.
            if (this.npc.getLastHurtByMob() != null && this.npc.tickCount - this.npc.getLastHurtByMobTimestamp() < 100)
            {
                return false;
            }
            final BlockState s = this.npc.level().getBlockState(this.bed);
            // The goal holds only while the block is still a bed that this NPC sleeps in or that
            // stays unoccupied, and while fewer than 600 awake ticks have passed.
            return s.getBlock() instanceof BedBlock
                    && (this.npc.isSleeping() || !s.getValue(BedBlock.OCCUPIED))
                    && this.giveUp < 600;
        }

        @Override
        public void start()
        {
            this.giveUp = 0;
            this.npc.getNavigation().moveTo(this.bed.getX() + 0.5D, this.bed.getY(),
                    this.bed.getZ() + 0.5D, 0.5D);
        }

        @Override
        public void tick()
        {
            // Once the NPC is asleep, nothing more is done, and giveUp stops counting.
            if (this.npc.isSleeping())
            {
                return;
            }
            this.giveUp++;
            // Within about 2.1 blocks of the bed's centre (4.5 squared), the NPC lies down;
            // otherwise it re-paths every 40 ticks.
            if (this.npc.distanceToSqr(this.bed.getX() + 0.5D, this.bed.getY() + 0.5D,
                    this.bed.getZ() + 0.5D) < 4.5D)
            {
                this.npc.getNavigation().stop();
                this.npc.startSleeping(this.bed);
            }
            else if (this.npc.tickCount % 40 == 0)
            {
                this.npc.getNavigation().moveTo(this.bed.getX() + 0.5D, this.bed.getY(),
                        this.bed.getZ() + 0.5D, 0.5D);
            }
        }

        @Override
        public void stop()
        {
            // Stopping for any reason, whether daybreak, combat, trade or giving up, wakes the NPC
            // and forgets the bed.
            if (this.npc.isSleeping())
            {
                this.npc.stopSleeping();
            }
            this.bed = null;
        }

        @Nullable
        private BlockPos findBed()
        {
            final BlockPos c = Schedule.centre(this.npc);
            final Level level = this.npc.level();
            BlockPos best = null;
            double bestD = Double.MAX_VALUE;
            final BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
            // Scans a 29 × 29 × 9 box around the centre and counts only unoccupied head parts.
            // Distance is measured to the NPC's position rather than the centre, and on a tie the
            // first bed found wins.
            for (int dx = -14; dx <= 14; dx++)
            {
                for (int dz = -14; dz <= 14; dz++)
                {
                    for (int dy = -4; dy <= 4; dy++)
                    {
                        p.set(c.getX() + dx, c.getY() + dy, c.getZ() + dz);
                        final BlockState s = level.getBlockState(p);
                        if (s.getBlock() instanceof BedBlock && s.getValue(BedBlock.PART) == BedPart.HEAD
                                && !s.getValue(BedBlock.OCCUPIED))
                        {
                            final double d = p.distSqr(this.npc.blockPosition());
                            if (d < bestD)
                            {
                                bestD = d;
                                // The mutable position is reused on every iteration, so the best
                                // one is kept as an immutable copy.
                                best = p.immutable();
                            }
                        }
                    }
                }
            }
            return best;
        }
    }

    static class EveningGoal extends Goal
    {
        private final SkyrimNpc npc;
        @Nullable
        private BlockPos fire;
        private int nextTry;

        EveningGoal(final SkyrimNpc npc)
        {
            this.npc = npc;
            this.setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse()
        {
            if (this.npc.tickCount < this.nextTry || this.npc.tickCount % 60 != this.npc.getId() % 60
                    || !Schedule.isEvening(this.npc.level()) || !Schedule.keepsHours(this.npc))
            {
                return false;
            }
            // The backoff is set before any early return, so each NPC decides at most once per
            // 1200 ticks whether to go out, whether or not a fire is found.
            this.nextTry = this.npc.tickCount + 1200;
            // Trading NPCs with an even id stay behind.
            if (this.npc.role().trades() && this.npc.getId() % 2 == 0)
            {
                return false; // some mind their shops for the evening
            }
            this.fire = this.findFire();
            return this.fire != null;
        }

        @Override
        public boolean canContinueToUse()
        {
            // The goal ends when evening ends or when the NPC gains a target, starts trading or
            // follows someone.
            return this.fire != null && Schedule.isEvening(this.npc.level()) && this.npc.getTarget() == null
                    && !this.npc.isTrading() && !this.npc.isFollowing();
        }

        @Override
        public void tick()
        {
            final double d = this.npc.distanceToSqr(this.fire.getX() + 0.5D, this.fire.getY(), this.fire.getZ() + 0.5D);
            // Farther than 3 blocks away, the NPC re-paths every 30 ticks to a point 2.5 blocks
            // from the fire's centre. The angle is fixed by the id, so NPCs ring the fire rather
            // than pile on one spot; for example, id 2 gives 3.4 radians.
            if (d > 9.0D && this.npc.tickCount % 30 == 0)
            {
                final double a = this.npc.getId() * 1.7D % (Math.PI * 2.0D);
                this.npc.getNavigation().moveTo(
                        this.fire.getX() + 0.5D + Math.cos(a) * 2.5D, this.fire.getY(),
                        this.fire.getZ() + 0.5D + Math.sin(a) * 2.5D, 0.45D);
            }
            else if (d <= 9.0D)
            {
                // Within 3 blocks, the NPC stops and looks at a point one block above the fire.
                this.npc.getNavigation().stop();
                this.npc.getLookControl().setLookAt(this.fire.getX() + 0.5D, this.fire.getY() + 1,
                        this.fire.getZ() + 0.5D);
            }
        }

        @Nullable
        private BlockPos findFire()
        {
            final BlockPos c = Schedule.centre(this.npc);
            final Level level = this.npc.level();
            final BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
            BlockPos best = null;
            double bestD = Double.MAX_VALUE;
            // Scans a 37 × 37 × 5 box around the centre. A campfire counts only while lit, while a
            // hearth block always counts. The one nearest the NPC's position wins.
            for (int dx = -18; dx <= 18; dx++)
            {
                for (int dz = -18; dz <= 18; dz++)
                {
                    for (int dy = -2; dy <= 2; dy++)
                    {
                        p.set(c.getX() + dx, c.getY() + dy, c.getZ() + dz);
                        final BlockState s = level.getBlockState(p);
                        final boolean lit = s.is(Blocks.CAMPFIRE) && s.getValue(CampfireBlock.LIT)
                                || s.is(ModBlocks.HEARTHFIRE_HEARTHS.get());
                        if (lit)
                        {
                            final double d = p.distSqr(this.npc.blockPosition());
                            if (d < bestD)
                            {
                                bestD = d;
                                best = p.immutable();
                            }
                        }
                    }
                }
            }
            return best;
        }
    }
}
