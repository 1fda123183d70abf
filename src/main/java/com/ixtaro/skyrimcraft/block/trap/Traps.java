package com.ixtaro.skyrimcraft.block.trap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Barrow traps. A trigger (a pressure plate, or a wrong answer at a puzzle lever) sets off every
 * trap block near it at once: dart launchers shoot, wall spikes thrust, a rockfall drops its
 * stones. Swinging blades and oil slicks work on their own and are not triggered.
 */
public final class Traps {

    /** A trap block that fires when a trigger near it goes off. */
    public interface Trap {
        void fire(ServerLevel level, BlockPos pos, BlockState state);
    }

    /** Game ticks a trigger stays quiet after it has gone off. */
    private static final long REARM = 40L;

    /** Last firing time per trigger, keyed by dimension and position. Lost on restart, harmlessly. */
    private static final Map<String, Long> LAST_FIRED = new HashMap<>();

    private Traps() {}

    /**
     * Fires every trap within {@code range} blocks horizontally of {@code centre}, from 3 below it
     * to {@code range} above it (rockfalls sit in the ceiling).
     */
    public static void trigger(ServerLevel level, BlockPos centre, int range) {
        // The positions are collected first: firing may change blocks in the box.
        List<BlockPos> found = new ArrayList<>();
        for (BlockPos p : BlockPos.betweenClosed(centre.offset(-range, -3, -range), centre.offset(range, range, range))) {
            if (level.getBlockState(p).getBlock() instanceof Trap) {
                found.add(p.immutable());
            }
        }
        for (BlockPos p : found) {
            BlockState state = level.getBlockState(p);
            if (state.getBlock() instanceof Trap trap) {
                trap.fire(level, p, state);
            }
        }
    }

    /**
     * Fires the traps around a trigger plate unless that plate went off in the last two seconds,
     * so a creature standing on it is not shot at every tick. True when the traps fired.
     */
    static boolean triggerFrom(ServerLevel level, BlockPos plate, int range) {
        String key = level.dimension().identifier() + "@" + plate.asLong();
        long now = level.getGameTime();
        Long last = LAST_FIRED.get(key);
        if (last != null && now >= last && now - last < REARM) return false;
        LAST_FIRED.put(key, now);
        trigger(level, plate, range);
        return true;
    }
}
