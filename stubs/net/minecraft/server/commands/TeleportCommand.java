// Stand-in for the game's /teleport and /tp (op level 2): to a position (with an optional rotation) or to an entity, for the source or for targets.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.LiteralCommandNode;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.Coordinates;
import net.minecraft.commands.arguments.coordinates.RotationArgument;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class TeleportCommand {
    private static final SimpleCommandExceptionType INVALID_POSITION = new SimpleCommandExceptionType(
            Component.literal("Invalid position for teleport"));

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Unlike the game, no facing branch follows the targets location node, so a facing
        // teleport does not parse here.
        LiteralCommandNode<CommandSourceStack> teleport = dispatcher.register(Commands.literal("teleport")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.argument("location", Vec3Argument.vec3())
                        .executes(c -> teleportToPos(c.getSource(), List.of(c.getSource().getEntityOrException()),
                                c.getSource().getLevel(), Vec3Argument.getCoordinates(c, "location"), null))
                        .then(Commands.argument("rotation", RotationArgument.rotation())
                                .executes(c -> teleportToPos(c.getSource(), List.of(c.getSource().getEntityOrException()),
                                        c.getSource().getLevel(), Vec3Argument.getCoordinates(c, "location"),
                                        RotationArgument.getRotation(c, "rotation")))))
                .then(Commands.argument("destination", EntityArgument.entity())
                        .executes(c -> teleportToEntity(c.getSource(), List.of(c.getSource().getEntityOrException()),
                                EntityArgument.getEntity(c, "destination"))))
                .then(Commands.argument("targets", EntityArgument.entities())
                        .then(Commands.argument("location", Vec3Argument.vec3())
                                .executes(c -> teleportToPos(c.getSource(), EntityArgument.getEntities(c, "targets"),
                                        c.getSource().getLevel(), Vec3Argument.getCoordinates(c, "location"), null))
                                .then(Commands.argument("rotation", RotationArgument.rotation())
                                        .executes(c -> teleportToPos(c.getSource(), EntityArgument.getEntities(c, "targets"),
                                                c.getSource().getLevel(), Vec3Argument.getCoordinates(c, "location"),
                                                RotationArgument.getRotation(c, "rotation")))))
                        .then(Commands.argument("destination", EntityArgument.entity())
                                .executes(c -> teleportToEntity(c.getSource(), EntityArgument.getEntities(c, "targets"),
                                        EntityArgument.getEntity(c, "destination"))))));
        dispatcher.register(Commands.literal("tp")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .redirect(teleport));
    }

    private static int teleportToEntity(CommandSourceStack source, Collection<? extends Entity> targets, Entity destination)
            throws CommandSyntaxException {
        for (Entity target : targets) {
            performTeleport(source, target, (ServerLevel) destination.level(), destination.getX(), destination.getY(),
                    destination.getZ(), destination.getYRot(), destination.getXRot());
        }
        if (targets.size() == 1) {
            Entity only = targets.iterator().next();
            source.sendSuccess(() -> Component.literal("Teleported ").append(only.getDisplayName()).append(" to ")
                    .append(destination.getDisplayName()), true);
        } else {
            source.sendSuccess(() -> Component.literal("Teleported " + targets.size() + " entities to ")
                    .append(destination.getDisplayName()), true);
        }
        return targets.size();
    }

    private static int teleportToPos(CommandSourceStack source, Collection<? extends Entity> targets, ServerLevel level,
            Coordinates location, @Nullable Coordinates rotation) throws CommandSyntaxException {
        // Relative ~ and ^ coordinates are resolved to an absolute position here, and an empty
        // Relative set is passed on, where the game flags the ~ axes as Relative.
        Vec3 pos = location.getPosition(source);
        Vec2 rot = rotation == null ? null : rotation.getRotation(source);
        for (Entity target : targets) {
            float yRot = rot == null ? target.getYRot() : rot.y;
            float xRot = rot == null ? target.getXRot() : rot.x;
            performTeleport(source, target, level, pos.x, pos.y, pos.z, yRot, xRot);
        }
        if (targets.size() == 1) {
            Entity only = targets.iterator().next();
            source.sendSuccess(() -> Component.literal("Teleported ").append(only.getDisplayName()).append(" to "
                    + formatDouble(pos.x) + ", " + formatDouble(pos.y) + ", " + formatDouble(pos.z)), true);
        } else {
            source.sendSuccess(() -> Component.literal("Teleported " + targets.size() + " entities to "
                    + formatDouble(pos.x) + ", " + formatDouble(pos.y) + ", " + formatDouble(pos.z)), true);
        }
        return targets.size();
    }

    private static String formatDouble(double value) {
        return String.format(Locale.ROOT, "%f", value);
    }

    private static void performTeleport(CommandSourceStack source, Entity target, ServerLevel level, double x, double y,
            double z, float yRot, float xRot) throws CommandSyntaxException {
        BlockPos pos = BlockPos.containing(x, y, z);
        // The game refuses only x or z below -30,000,000 or at least 30,000,000, and y below
        // -20,000,000 or at least 20,000,000, so it accepts a block x of exactly -30,000,000,
        // which this check refuses.
        if (Math.abs(pos.getX()) >= 30_000_000 || Math.abs(pos.getZ()) >= 30_000_000 || Math.abs(pos.getY()) >= 20_000_000) {
            throw INVALID_POSITION.create();
        }
        float wrappedYRot = Mth.wrapDegrees(yRot);
        float clampedXRot = Mth.clamp(Mth.wrapDegrees(xRot), -90.0F, 90.0F);
        if (target.teleportTo(level, x, y, z, Set.<Relative>of(), wrappedYRot, clampedXRot, true)) {
            // After a successful teleport, the game also stops a PathfinderMob's navigation; this
            // stub does not.
            if (!(target instanceof LivingEntity living) || !living.isFallFlying()) {
                target.setDeltaMovement(target.getDeltaMovement().multiply(1.0, 0.0, 1.0));
                target.setOnGround(true);
            }
        }
    }
}
