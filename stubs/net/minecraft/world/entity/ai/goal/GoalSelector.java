// Stand-in for the game's GoalSelector: priorities and flags as the game uses them, ticked every tick; written from the mod's callers.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class GoalSelector {
    private static final WrappedGoal NO_GOAL = new WrappedGoal(Integer.MAX_VALUE, new Goal() {
        @Override
        public boolean canUse() { return false; }
    });

    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final EnumSet<Goal.Flag> disabledFlags = EnumSet.noneOf(Goal.Flag.class);

    public GoalSelector() {
    }

    public void addGoal(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
    }

    public void removeAllGoals(Predicate<Goal> filter) {
        availableGoals.removeIf(w -> {
            if (filter.test(w.getGoal())) {
                if (w.isRunning()) w.stop();
                lockedFlags.values().removeIf(l -> l == w);
                return true;
            }
            return false;
        });
    }

    public void removeGoal(Goal goal) {
        removeAllGoals(g -> g == goal);
    }

    private static boolean goalContainsAnyFlags(WrappedGoal goal, EnumSet<Goal.Flag> flags) {
        for (Goal.Flag f : goal.getFlags()) if (flags.contains(f)) return true;
        return false;
    }

    private boolean goalCanBeReplacedForAllFlags(WrappedGoal goal) {
        for (Goal.Flag f : goal.getFlags()) {
            if (!lockedFlags.getOrDefault(f, NO_GOAL).canBeReplacedBy(goal)) return false;
        }
        return true;
    }

    public void tick() {
        for (WrappedGoal w : List.copyOf(availableGoals)) {
            if (w.isRunning() && (goalContainsAnyFlags(w, disabledFlags) || !w.canContinueToUse())) w.stop();
        }
        lockedFlags.entrySet().removeIf(e -> !e.getValue().isRunning());
        List<WrappedGoal> sorted = new ArrayList<>(availableGoals);
        // Goals are tried in priority order here; the game's selector tries them in insertion
        // order, with priority only deciding which running goal can be replaced.
        sorted.sort(Comparator.comparingInt(WrappedGoal::getPriority));
        for (WrappedGoal w : sorted) {
            if (!w.isRunning() && !goalContainsAnyFlags(w, disabledFlags) && goalCanBeReplacedForAllFlags(w) && w.canUse()) {
                for (Goal.Flag f : w.getFlags()) {
                    WrappedGoal old = lockedFlags.getOrDefault(f, NO_GOAL);
                    old.stop();
                    lockedFlags.put(f, w);
                }
                w.start();
            }
        }
        tickRunningGoals(true);
    }

    /**
     * tickAll is ignored, so every running goal ticks; given false, the game's selector ticks only
     * goals whose requiresUpdateEveryTick is true.
     */
    public void tickRunningGoals(boolean tickAll) {
        for (WrappedGoal w : List.copyOf(availableGoals)) {
            if (w.isRunning()) w.tick();
        }
    }

    public Set<WrappedGoal> getAvailableGoals() { return availableGoals; }

    public Stream<WrappedGoal> getRunningGoals() { return availableGoals.stream().filter(WrappedGoal::isRunning); }

    public void disableControlFlag(Goal.Flag flag) { disabledFlags.add(flag); }

    public void enableControlFlag(Goal.Flag flag) { disabledFlags.remove(flag); }

    public void setControlFlag(Goal.Flag flag, boolean enabled) {
        if (enabled) enableControlFlag(flag);
        else disableControlFlag(flag);
    }
}
