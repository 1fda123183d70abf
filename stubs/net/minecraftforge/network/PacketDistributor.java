// Stand-in for Forge's PacketDistributor: who a message goes to; written from the mod's callers.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.server.ServerLifecycleHooks;

/** Targets: {@code PLAYER.with(player)}, {@code SERVER.noArg()}, {@code ALL.noArg()} ... */
public final class PacketDistributor<T> {
    /** One player. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(false, List::of);
    /** The server (from the client). */
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(true, v -> List.of());
    /** Every player on the server. */
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(false, v -> players(p -> true));
    /** Every player in a dimension. */
    public static final PacketDistributor<ResourceKey<Level>> DIMENSION =
            new PacketDistributor<>(false, dim -> players(p -> p.level().dimension().equals(dim)));
    /** Every player who can see the entity (in process: every player in its level), not the entity itself. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY =
            new PacketDistributor<>(false, e -> players(p -> p.level() == e.level() && p != e));
    /** As TRACKING_ENTITY, plus the entity if it is a player. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF =
            new PacketDistributor<>(false, e -> players(p -> p.level() == e.level()));

    private final boolean toServer;
    private final Function<T, List<ServerPlayer>> players;

    private PacketDistributor(boolean toServer, Function<T, List<ServerPlayer>> players) {
        this.toServer = toServer;
        this.players = players;
    }

    public PacketTarget with(T arg) {
        return new PacketTarget(toServer, () -> players.apply(arg));
    }

    public PacketTarget noArg() {
        return with(null);
    }

    private static List<ServerPlayer> players(java.util.function.Predicate<ServerPlayer> filter) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        List<ServerPlayer> out = new ArrayList<>();
        if (server != null) {
            for (ServerPlayer p : server.getPlayerList().getPlayers()) {
                if (filter.test(p)) {
                    out.add(p);
                }
            }
        }
        return out;
    }

    /** A resolved target. */
    public static final class PacketTarget {
        private final boolean toServer;
        private final java.util.function.Supplier<List<ServerPlayer>> players;

        PacketTarget(boolean toServer, java.util.function.Supplier<List<ServerPlayer>> players) {
            this.toServer = toServer;
            this.players = players;
        }

        /** True for the server target; false for targets that are players. */
        public boolean isServer() {
            return toServer;
        }

        /** The players the message goes to (empty for the server target). */
        public List<ServerPlayer> players() {
            return players.get();
        }
    }
}
