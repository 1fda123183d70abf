// Stand-in for the game's /time (op level 2): set day|noon|night|midnight|<time>, add <time>, query daytime|gametime|day.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.TimeArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public class TimeCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("time")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("set")
                        .then(Commands.literal("day").executes(c -> setTime(c.getSource(), 1000)))
                        .then(Commands.literal("noon").executes(c -> setTime(c.getSource(), 6000)))
                        .then(Commands.literal("night").executes(c -> setTime(c.getSource(), 13000)))
                        .then(Commands.literal("midnight").executes(c -> setTime(c.getSource(), 18000)))
                        .then(Commands.argument("time", TimeArgument.time())
                                .executes(c -> setTime(c.getSource(), TimeArgument.getTime(c, "time")))))
                .then(Commands.literal("add")
                        .then(Commands.argument("time", TimeArgument.time())
                                .executes(c -> addTime(c.getSource(), TimeArgument.getTime(c, "time")))))
                .then(Commands.literal("query")
                        .then(Commands.literal("daytime").executes(c -> queryTime(c.getSource(), getDayTime(c.getSource().getLevel()))))
                        .then(Commands.literal("gametime").executes(c -> queryTime(c.getSource(),
                                (int) (c.getSource().getLevel().getGameTime() % Integer.MAX_VALUE))))
                        .then(Commands.literal("day").executes(c -> queryTime(c.getSource(),
                                (int) (c.getSource().getLevel().getDayTime() / 24000L % Integer.MAX_VALUE))))));
    }

    private static int getDayTime(ServerLevel level) {
        return (int) (level.getDayTime() % 24000L);
    }

    private static int queryTime(CommandSourceStack source, int time) {
        // Sends fixed English text, unlike the game, which sends a translatable message with the
        // time as its argument.
        source.sendSuccess(() -> Component.literal("The time is " + time), false);
        return time;
    }

    /** Every level's day time; levels that share a day clock get the same value. */
    public static int setTime(CommandSourceStack source, int time) {
        for (ServerLevel level : source.getServer().getAllLevels()) {
            level.setDayTime(time);
        }
        source.sendSuccess(() -> Component.literal("Set the time to " + time), true);
        return getDayTime(source.getLevel());
    }

    /** Adds to every level's day time (read first, so levels sharing a clock advance once). */
    public static int addTime(CommandSourceStack source, int time) {
        Map<ServerLevel, Long> before = new LinkedHashMap<>();
        for (ServerLevel level : source.getServer().getAllLevels()) {
            before.put(level, level.getDayTime());
        }
        before.forEach((level, dayTime) -> level.setDayTime(dayTime + time));
        int now = getDayTime(source.getLevel());
        source.sendSuccess(() -> Component.literal("Set the time to " + now), true);
        return now;
    }
}
