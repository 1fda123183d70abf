// Stand-in for the game's GossipContainer: what a villager has heard about each player; written from the mod's callers.
package net.minecraft.world.entity.ai.gossip;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class GossipContainer {
    private final Map<UUID, EnumMap<GossipType, Integer>> gossips = new HashMap<>();

    public void add(UUID target, GossipType type, int value) {
        EnumMap<GossipType, Integer> m = gossips.computeIfAbsent(target, k -> new EnumMap<>(GossipType.class));
        int v = Math.max(0, Math.min(type.max, m.getOrDefault(type, 0) + value));
        // Only a sum of 0 drops the entry here, unlike the game, which also drops values below 2.
        if (v == 0) m.remove(type);
        else m.put(type, v);
    }

    public void remove(UUID target, GossipType type) {
        EnumMap<GossipType, Integer> m = gossips.get(target);
        if (m != null) m.remove(type);
    }

    public int getReputation(UUID target, Predicate<GossipType> types) {
        EnumMap<GossipType, Integer> m = gossips.get(target);
        if (m == null) return 0;
        int sum = 0;
        for (Map.Entry<GossipType, Integer> e : m.entrySet()) {
            if (types.test(e.getKey())) sum += e.getValue() * e.getKey().weight;
        }
        return sum;
    }
}
