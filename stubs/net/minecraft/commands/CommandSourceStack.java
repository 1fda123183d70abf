// Stand-in for the game's CommandSourceStack: who runs a command, where, with which permission; written from the mod's callers.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class CommandSourceStack implements SharedSuggestionProvider {
    public static final SimpleCommandExceptionType ERROR_NOT_PLAYER = new SimpleCommandExceptionType(
            Component.translatableWithFallback("permissions.requires.player",
                    "A player is required to run this command here"));
    public static final SimpleCommandExceptionType ERROR_NOT_ENTITY = new SimpleCommandExceptionType(
            Component.translatableWithFallback("permissions.requires.entity",
                    "An entity is required to run this command here"));

    private final CommandSource source;
    private final Vec3 worldPosition;
    private final Vec2 rotation;
    private final ServerLevel level;
    private final int permissionLevel;
    private final String textName;
    private final Component displayName;
    private final MinecraftServer server;
    private final boolean silent;
    @Nullable
    private final Entity entity;

    public CommandSourceStack(CommandSource source, Vec3 worldPosition, Vec2 rotation, ServerLevel level,
            int permissionLevel, String textName, Component displayName, MinecraftServer server,
            @Nullable Entity entity) {
        this(source, worldPosition, rotation, level, permissionLevel, textName, displayName, server, entity, false);
    }

    protected CommandSourceStack(CommandSource source, Vec3 worldPosition, Vec2 rotation, ServerLevel level,
            int permissionLevel, String textName, Component displayName, MinecraftServer server,
            @Nullable Entity entity, boolean silent) {
        this.source = source;
        this.worldPosition = worldPosition;
        this.rotation = rotation;
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
        this.silent = silent;
    }

    public CommandSourceStack withSource(CommandSource source) {
        return new CommandSourceStack(source, worldPosition, rotation, level, permissionLevel, textName,
                displayName, server, entity, silent);
    }

    public CommandSourceStack withEntity(Entity entity) {
        return this.entity == entity ? this : new CommandSourceStack(source, worldPosition, rotation, level,
                permissionLevel, entity.getName().getString(), entity.getDisplayName(), server, entity, silent);
    }

    public CommandSourceStack withPosition(Vec3 pos) {
        return worldPosition.equals(pos) ? this : new CommandSourceStack(source, pos, rotation, level,
                permissionLevel, textName, displayName, server, entity, silent);
    }

    public CommandSourceStack withRotation(Vec2 rot) {
        return rotation.equals(rot) ? this : new CommandSourceStack(source, worldPosition, rot, level,
                permissionLevel, textName, displayName, server, entity, silent);
    }

    public CommandSourceStack withSuppressedOutput() {
        return silent ? this : new CommandSourceStack(source, worldPosition, rotation, level, permissionLevel,
                textName, displayName, server, entity, true);
    }

    public CommandSourceStack withPermission(int permission) {
        return permission == permissionLevel ? this : new CommandSourceStack(source, worldPosition, rotation,
                level, permission, textName, displayName, server, entity, silent);
    }

    public CommandSourceStack withMaximumPermission(int permission) {
        return permission <= permissionLevel ? this : withPermission(permission);
    }

    public CommandSourceStack withLevel(ServerLevel level) {
        // The position is kept as is; the game's version scales x and z by the teleport ratio
        // between the two dimensions.
        return level == this.level ? this : new CommandSourceStack(source, worldPosition, rotation, level,
                permissionLevel, textName, displayName, server, entity, silent);
    }

    public Component getDisplayName() {
        return displayName;
    }

    public String getTextName() {
        return textName;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    public Vec3 getPosition() {
        return worldPosition;
    }

    public ServerLevel getLevel() {
        return level;
    }

    @Nullable
    public Entity getEntity() {
        return entity;
    }

    public Entity getEntityOrException() throws CommandSyntaxException {
        if (entity == null) {
            throw ERROR_NOT_ENTITY.create();
        }
        return entity;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) {
            return player;
        }
        throw ERROR_NOT_PLAYER.create();
    }

    @Nullable
    public ServerPlayer getPlayer() {
        return entity instanceof ServerPlayer player ? player : null;
    }

    public boolean isPlayer() {
        return entity instanceof ServerPlayer;
    }

    public Vec2 getRotation() {
        return rotation;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    public boolean isSilent() {
        return silent;
    }

    /** A player source prints to the host as "system"; other sources get the message themselves. */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        // allowLogging is ignored: the game's version also relays the message to operators when it
        // is true and the source informs admins, and nothing is relayed here.
        if (!silent && source.acceptsSuccess()) {
            Component text = message.get();
            if (isPlayer()) {
                host.Host.print("system", text.getString());
            } else {
                source.sendSystemMessage(text);
            }
        }
    }

    /** A player source prints to the host as "error" (the game shows it red). */
    public void sendFailure(Component message) {
        if (!silent && source.acceptsFailure()) {
            Component red = Component.empty().append(message).withStyle(ChatFormatting.RED);
            if (isPlayer()) {
                host.Host.print("error", red.getString());
            } else {
                source.sendSystemMessage(red);
            }
        }
    }

    public void sendSystemMessage(Component message) {
        if (isPlayer()) {
            host.Host.print("system", message.getString());
        } else {
            source.sendSystemMessage(message);
        }
    }

    @Override
    public Collection<String> getOnlinePlayerNames() {
        List<String> names = new ArrayList<>();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            names.add(player.getName().getString());
        }
        return names;
    }
}
