// Stand-in for the game's /weather (op level 2): clear|rain|thunder [duration]; without a duration a random vanilla length.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.TimeArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;

public class WeatherCommand {
    private static final int DEFAULT_TIME = -1;

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("weather")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("clear")
                        .executes(c -> setClear(c.getSource(), DEFAULT_TIME))
                        .then(Commands.argument("duration", TimeArgument.time(1))
                                .executes(c -> setClear(c.getSource(), TimeArgument.getTime(c, "duration")))))
                .then(Commands.literal("rain")
                        .executes(c -> setRain(c.getSource(), DEFAULT_TIME))
                        .then(Commands.argument("duration", TimeArgument.time(1))
                                .executes(c -> setRain(c.getSource(), TimeArgument.getTime(c, "duration")))))
                .then(Commands.literal("thunder")
                        .executes(c -> setThunder(c.getSource(), DEFAULT_TIME))
                        .then(Commands.argument("duration", TimeArgument.time(1))
                                .executes(c -> setThunder(c.getSource(), TimeArgument.getTime(c, "duration"))))));
    }

    /** The given duration, or one drawn from the game's range [min, max]. */
    private static int getDuration(CommandSourceStack source, int time, int min, int max) {
        if (time != DEFAULT_TIME) {
            return time;
        }
        RandomSource random = source.getLevel().getRandom();
        return min + random.nextInt(max - min + 1);
    }

    private static int setClear(CommandSourceStack source, int time) {
        source.getServer().setWeatherParameters(getDuration(source, time, 12000, 180000), 0, false, false);
        // The feedback is fixed English text in this stub, while the game sends a translatable
        // message for each kind of weather.
        source.sendSuccess(() -> Component.literal("Set the weather to clear"), true);
        return time;
    }

    private static int setRain(CommandSourceStack source, int time) {
        source.getServer().setWeatherParameters(0, getDuration(source, time, 12000, 24000), true, false);
        source.sendSuccess(() -> Component.literal("Set the weather to rain"), true);
        return time;
    }

    private static int setThunder(CommandSourceStack source, int time) {
        source.getServer().setWeatherParameters(0, getDuration(source, time, 3600, 15600), true, true);
        source.sendSuccess(() -> Component.literal("Set the weather to rain & thunder"), true);
        return time;
    }
}
