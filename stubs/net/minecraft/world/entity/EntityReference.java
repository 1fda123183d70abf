// Stand-in for the game's EntityReference: a UUID, resolved against a level; written from the mod's callers.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public final class EntityReference<T extends Entity> {
    /**
     * Holds only the UUID, so getEntity looks it up on every call; the game's class can also keep
     * the resolved entity.
     */
    private final UUID uuid;

    private EntityReference(UUID uuid) {
        this.uuid = uuid;
    }

    public static <T extends Entity> EntityReference<T> of(UUID uuid) {
        return new EntityReference<>(uuid);
    }

    public static <T extends Entity> EntityReference<T> of(T entity) {
        return new EntityReference<>(entity.getUUID());
    }

    public UUID getUUID() {
        return uuid;
    }

    public boolean matches(Entity entity) {
        return uuid.equals(entity.getUUID());
    }

    public @Nullable T getEntity(Level level, Class<T> type) {
        Entity e = level.getEntity(uuid);
        return type.isInstance(e) ? type.cast(e) : null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EntityReference<?> r && r.uuid.equals(uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }
}
