// Stand-in for the game's EntitySelector: a parsed "@p/@a/@r/@s/@e/@n[options]", player name or UUID, resolved against the command source.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class EntitySelector {
    public static final int INFINITE = Integer.MAX_VALUE;

    /** How the candidates are ordered before the limit is applied. */
    public enum Order {
        ARBITRARY, NEAREST, FURTHEST, RANDOM
    }

    /**
     * The stub holds no origin offset, distance range or box. Candidates are therefore filtered by
     * the predicate alone and sorted from the source's own position. The game's selector can shift
     * that origin and limit the search by distance or volume.
     */
    private final int maxResults;
    private final boolean includesEntities;
    private final boolean worldLimited;
    private final Predicate<Entity> predicate;
    private final Order order;
    private final boolean currentEntity;
    @Nullable private final String playerName;
    @Nullable private final UUID entityUUID;
    private final boolean usesSelector;

    public EntitySelector(int maxResults, boolean includesEntities, boolean worldLimited, Predicate<Entity> predicate,
            Order order, boolean currentEntity, @Nullable String playerName, @Nullable UUID entityUUID,
            boolean usesSelector) {
        this.maxResults = maxResults;
        this.includesEntities = includesEntities;
        this.worldLimited = worldLimited;
        this.predicate = predicate;
        this.order = order;
        this.currentEntity = currentEntity;
        this.playerName = playerName;
        this.entityUUID = entityUUID;
        this.usesSelector = usesSelector;
    }

    public int getMaxResults() {
        return maxResults;
    }

    public boolean includesEntities() {
        return includesEntities;
    }

    public boolean isSelfSelector() {
        return currentEntity;
    }

    public boolean isWorldLimited() {
        return worldLimited;
    }

    public boolean usesSelector() {
        return usesSelector;
    }

    private void checkPermissions(CommandSourceStack source) throws CommandSyntaxException {
        if (usesSelector && !source.hasPermission(2)) {
            throw EntityArgument.ERROR_SELECTORS_NOT_ALLOWED.create();
        }
    }

    public Entity findSingleEntity(CommandSourceStack source) throws CommandSyntaxException {
        checkPermissions(source);
        List<? extends Entity> found = findEntities(source);
        if (found.isEmpty()) {
            throw EntityArgument.NO_ENTITIES_FOUND.create();
        }
        if (found.size() > 1) {
            throw EntityArgument.ERROR_NOT_SINGLE_ENTITY.create();
        }
        return found.get(0);
    }

    public List<? extends Entity> findEntities(CommandSourceStack source) throws CommandSyntaxException {
        checkPermissions(source);
        if (!includesEntities) {
            return findPlayers(source);
        }
        if (playerName != null) {
            ServerPlayer player = source.getServer().getPlayerList().getPlayerByName(playerName);
            return player == null ? List.of() : List.of(player);
        }
        if (entityUUID != null) {
            for (ServerLevel level : source.getServer().getAllLevels()) {
                Entity entity = level.getEntity(entityUUID);
                if (entity != null) {
                    return List.of(entity);
                }
            }
            return List.of();
        }
        if (currentEntity) {
            Entity self = source.getEntity();
            return self != null && predicate.test(self) ? List.of(self) : List.of();
        }
        List<Entity> found = new ArrayList<>();
        if (worldLimited) {
            addEntities(found, source.getLevel());
        } else {
            for (ServerLevel level : source.getServer().getAllLevels()) {
                addEntities(found, level);
            }
        }
        return sortAndLimit(source.getPosition(), found);
    }

    private void addEntities(List<Entity> into, ServerLevel level) {
        for (Entity entity : level.getAllEntities()) {
            if (entity.isAlive() && predicate.test(entity)) {
                into.add(entity);
            }
        }
    }

    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        checkPermissions(source);
        List<ServerPlayer> found = findPlayers(source);
        if (found.size() != 1) {
            throw EntityArgument.NO_PLAYERS_FOUND.create();
        }
        return found.get(0);
    }

    public List<ServerPlayer> findPlayers(CommandSourceStack source) throws CommandSyntaxException {
        checkPermissions(source);
        if (playerName != null) {
            ServerPlayer player = source.getServer().getPlayerList().getPlayerByName(playerName);
            return player == null ? List.of() : List.of(player);
        }
        if (entityUUID != null) {
            ServerPlayer player = source.getServer().getPlayerList().getPlayer(entityUUID);
            return player == null ? List.of() : List.of(player);
        }
        if (currentEntity) {
            return source.getEntity() instanceof ServerPlayer player && predicate.test(player) ? List.of(player) : List.of();
        }
        List<ServerPlayer> found = new ArrayList<>();
        List<ServerPlayer> candidates = worldLimited ? source.getLevel().players() : source.getServer().getPlayerList().getPlayers();
        for (ServerPlayer player : candidates) {
            // This alive check drops dead players for every selector, @a included. The game's @a
            // also returns dead players.
            if (player.isAlive() && predicate.test(player)) {
                found.add(player);
            }
        }
        return sortAndLimit(source.getPosition(), found);
    }

    private <T extends Entity> List<T> sortAndLimit(Vec3 origin, List<T> found) {
        switch (order) {
            case NEAREST -> found.sort(Comparator.comparingDouble(e -> e.distanceToSqr(origin)));
            case FURTHEST -> found.sort(Comparator.comparingDouble((T e) -> e.distanceToSqr(origin)).reversed());
            case RANDOM -> Collections.shuffle(found);
            case ARBITRARY -> {
            }
        }
        return found.size() > maxResults ? new ArrayList<>(found.subList(0, maxResults)) : found;
    }
}
