// Stand-in for the game's BlockPosArgument: a typed block position "x y z" (whole numbers, "~" or "^").
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.Arrays;
import java.util.Collection;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

/**
 * Reads a "^" local triple or else a whole-number world triple and resolves it against the command
 * source. No tab suggestions are offered here, while the game suggests coordinates.
 */
public class BlockPosArgument implements ArgumentType<Coordinates> {
    private static final Collection<String> EXAMPLES = Arrays.asList("0 0 0", "~ ~ ~", "^ ^ ^", "^1 ^ ^-5", "~0.5 ~1 ~-5");
    public static final SimpleCommandExceptionType ERROR_NOT_LOADED = new SimpleCommandExceptionType(
            Component.literal("That position is not loaded"));
    public static final SimpleCommandExceptionType ERROR_OUT_OF_WORLD = new SimpleCommandExceptionType(
            Component.literal("That position is out of this world!"));
    public static final SimpleCommandExceptionType ERROR_OUT_OF_BOUNDS = new SimpleCommandExceptionType(
            Component.literal("That position is outside the allowed boundaries."));

    public static BlockPosArgument blockPos() {
        return new BlockPosArgument();
    }

    /** A position in a loaded part of the source's level, inside the build height. */
    public static BlockPos getLoadedBlockPos(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        return getLoadedBlockPos(context, context.getSource().getLevel(), name);
    }

    public static BlockPos getLoadedBlockPos(CommandContext<CommandSourceStack> context, ServerLevel level, String name)
            throws CommandSyntaxException {
        BlockPos pos = getBlockPos(context, name);
        // The game asks whether the chunk is loaded first; here every chunk column is, and the
        // level's isLoaded also answers false above and below the build height.
        if (!level.isInWorldBounds(pos)) {
            throw ERROR_OUT_OF_WORLD.create();
        }
        if (!level.isLoaded(pos)) {
            throw ERROR_NOT_LOADED.create();
        }
        return pos;
    }

    public static BlockPos getBlockPos(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, Coordinates.class).getBlockPos(context.getSource());
    }

    public static BlockPos getSpawnablePos(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        BlockPos pos = getBlockPos(context, name);
        if (!SpawnBounds.inside(pos.getX(), pos.getY(), pos.getZ())) {
            throw ERROR_OUT_OF_BOUNDS.create();
        }
        return pos;
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        return reader.canRead() && reader.peek() == '^' ? LocalCoordinates.parse(reader) : WorldCoordinates.parseInt(reader);
    }

    @Override
    public Collection<String> getExamples() {
        return EXAMPLES;
    }

    /** The game's spawnable bounds: 30 000 000 blocks across, 20 000 000 up and down. */
    static final class SpawnBounds {
        private SpawnBounds() {
        }

        static boolean inside(double x, double y, double z) {
            // Rejects x or z of exactly -30 000 000 and y of exactly -20 000 000, which the game's
            // half-open bounds accept.
            return Math.abs(x) < 30_000_000 && Math.abs(z) < 30_000_000 && Math.abs(y) < 20_000_000;
        }
    }
}
