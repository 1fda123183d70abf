// Stand-in for the game's /give: give <targets> <item> [count] (op level 2); what does not fit is dropped at the player.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.item.ItemArgument;
import net.minecraft.commands.arguments.item.ItemInput;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

public class GiveCommand {
    public static final int MAX_ALLOWED_ITEMSTACKS = 100;

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher, CommandBuildContext context) {
        dispatcher.register(Commands.literal("give")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("targets", EntityArgument.players())
                        .then(Commands.argument("item", ItemArgument.item(context))
                                .executes(c -> giveItem(c.getSource(), ItemArgument.getItem(c, "item"),
                                        EntityArgument.getPlayers(c, "targets"), 1))
                                .then(Commands.argument("count", IntegerArgumentType.integer(1))
                                        .executes(c -> giveItem(c.getSource(), ItemArgument.getItem(c, "item"),
                                                EntityArgument.getPlayers(c, "targets"),
                                                IntegerArgumentType.getInteger(c, "count")))))));
    }

    private static int giveItem(CommandSourceStack source, ItemInput item, Collection<ServerPlayer> targets, int count)
            throws CommandSyntaxException {
        ItemStack proto = item.createItemStack(1, false);
        int maxStack = proto.getMaxStackSize();
        int limit = maxStack * MAX_ALLOWED_ITEMSTACKS;
        if (count > limit) {
            // The game sends these messages from translatable keys; here they are fixed English
            // text.
            source.sendFailure(Component.literal("Can't give more than " + limit + " of ").append(proto.getDisplayName()));
            return 0;
        }
        for (ServerPlayer player : targets) {
            int remaining = count;
            while (remaining > 0) {
                int size = Math.min(maxStack, remaining);
                remaining -= size;
                ItemStack stack = item.createItemStack(size, false);
                boolean added = player.getInventory().add(stack);
                // When the whole stack fits, the game also spawns a fake item entity for the
                // pickup animation and plays the pickup sound; this stub only drops what is left
                // over.
                if (!added || !stack.isEmpty()) {
                    ItemEntity dropped = player.drop(stack, false);
                    if (dropped != null) {
                        dropped.setNoPickUpDelay();
                        dropped.setTarget(player.getUUID());
                    }
                }
            }
            player.containerMenu.broadcastChanges();
        }
        if (targets.size() == 1) {
            ServerPlayer only = targets.iterator().next();
            source.sendSuccess(() -> Component.literal("Gave " + count + " ").append(proto.getDisplayName())
                    .append(" to ").append(only.getDisplayName()), true);
        } else {
            source.sendSuccess(() -> Component.literal("Gave " + count + " ").append(proto.getDisplayName())
                    .append(" to " + targets.size() + " players"), true);
        }
        return targets.size();
    }
}
