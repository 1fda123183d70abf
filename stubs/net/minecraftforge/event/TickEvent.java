// Stand-in for Forge's TickEvent: Pre/Post record events of the server, level, player and client ticks; written from the mod's callers.
package net.minecraftforge.event;

import java.util.function.BooleanSupplier;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.bus.EventBus;
import net.minecraftforge.eventbus.api.event.RecordEvent;
import net.minecraftforge.fml.LogicalSide;

/** Ticks: the game posts {@code X.Pre} before and {@code X.Post} after each tick. */
public interface TickEvent {
    /**
     * Always reports that time is left, while the game passes a supplier that can turn false when
     * the server tick runs behind.
     */
    BooleanSupplier ALWAYS = () -> true;

    /** The server's tick (fired by MinecraftServer.tickServer). */
    interface ServerTickEvent extends TickEvent {
        MinecraftServer server();

        record Pre(BooleanSupplier haveTime, MinecraftServer server) implements ServerTickEvent, RecordEvent {
            public static final EventBus<Pre> BUS = EventBus.create(Pre.class);

            public Pre(MinecraftServer server) {
                this(ALWAYS, server);
            }
        }

        record Post(BooleanSupplier haveTime, MinecraftServer server) implements ServerTickEvent, RecordEvent {
            public static final EventBus<Post> BUS = EventBus.create(Post.class);

            public Post(MinecraftServer server) {
                this(ALWAYS, server);
            }
        }
    }

    /** A level's tick. */
    interface LevelTickEvent extends TickEvent {
        LogicalSide side();

        Level level();

        record Pre(LogicalSide side, Level level, BooleanSupplier haveTime) implements LevelTickEvent, RecordEvent {
            public static final EventBus<Pre> BUS = EventBus.create(Pre.class);

            public Pre(Level level) {
                this(level.isClientSide() ? LogicalSide.CLIENT : LogicalSide.SERVER, level, ALWAYS);
            }
        }

        record Post(LogicalSide side, Level level, BooleanSupplier haveTime) implements LevelTickEvent, RecordEvent {
            public static final EventBus<Post> BUS = EventBus.create(Post.class);

            public Post(Level level) {
                this(level.isClientSide() ? LogicalSide.CLIENT : LogicalSide.SERVER, level, ALWAYS);
            }
        }
    }

    /** A player's tick (server players on the server, the local player on the client). */
    interface PlayerTickEvent extends TickEvent {
        Player player();

        default LogicalSide side() {
            return player().level().isClientSide() ? LogicalSide.CLIENT : LogicalSide.SERVER;
        }

        record Pre(Player player) implements PlayerTickEvent, RecordEvent {
            public static final EventBus<Pre> BUS = EventBus.create(Pre.class);
        }

        record Post(Player player) implements PlayerTickEvent, RecordEvent {
            public static final EventBus<Post> BUS = EventBus.create(Post.class);
        }
    }

    /** The client's tick. */
    interface ClientTickEvent extends TickEvent {
        record Pre() implements ClientTickEvent, RecordEvent {
            public static final EventBus<Pre> BUS = EventBus.create(Pre.class);
        }

        record Post() implements ClientTickEvent, RecordEvent {
            public static final EventBus<Post> BUS = EventBus.create(Post.class);
        }
    }
}
