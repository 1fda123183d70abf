// Stand-in for the game's /setblock: setblock <pos> <block>[state] [destroy|keep|replace] (op level 2).
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.blocks.BlockInput;
import net.minecraft.commands.arguments.blocks.BlockStateArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Clearable;
import net.minecraft.world.level.block.Block;

public class SetBlockCommand {
    private static final SimpleCommandExceptionType ERROR_FAILED = new SimpleCommandExceptionType(
            Component.literal("Could not set the block"));

    public enum Mode {
        REPLACE, DESTROY, KEEP
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext context) {
        dispatcher.register(Commands.literal("setblock")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("pos", BlockPosArgument.blockPos())
                        .then(Commands.argument("block", BlockStateArgument.block(context))
                                .executes(c -> setBlock(c.getSource(), BlockPosArgument.getLoadedBlockPos(c, "pos"),
                                        BlockStateArgument.getBlock(c, "block"), Mode.REPLACE))
                                .then(Commands.literal("destroy")
                                        .executes(c -> setBlock(c.getSource(), BlockPosArgument.getLoadedBlockPos(c, "pos"),
                                                BlockStateArgument.getBlock(c, "block"), Mode.DESTROY)))
                                .then(Commands.literal("keep")
                                        .executes(c -> setBlock(c.getSource(), BlockPosArgument.getLoadedBlockPos(c, "pos"),
                                                BlockStateArgument.getBlock(c, "block"), Mode.KEEP)))
                                .then(Commands.literal("replace")
                                        .executes(c -> setBlock(c.getSource(), BlockPosArgument.getLoadedBlockPos(c, "pos"),
                                                BlockStateArgument.getBlock(c, "block"), Mode.REPLACE))))));
    }

    private static int setBlock(CommandSourceStack source, BlockPos pos, BlockInput block, Mode mode)
            throws CommandSyntaxException {
        ServerLevel level = source.getLevel();
        if (mode == Mode.KEEP && !level.isEmptyBlock(pos)) {
            throw ERROR_FAILED.create();
        }
        // In the game, destroy skips placing when both the new block and the block left after
        // destroying are air, and then reports success.
        if (mode == Mode.DESTROY) {
            level.destroyBlock(pos, true, null);
        } else {
            Clearable.tryClear(level.getBlockEntity(pos));
        }
        if (!block.place(level, pos, Block.UPDATE_ALL)) {
            throw ERROR_FAILED.create();
        }
        // The game builds this message and the failure text from translatable keys; here they are
        // fixed English.
        source.sendSuccess(() -> Component.literal("Changed the block at " + pos.getX() + ", " + pos.getY() + ", "
                + pos.getZ()), true);
        return 1;
    }
}
