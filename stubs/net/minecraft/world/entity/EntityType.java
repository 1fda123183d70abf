// Stand-in for the game's EntityType: a factory, a category and a size per type; written from the mod's callers.
package net.minecraft.world.entity;

import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import org.jetbrains.annotations.Nullable;

public class EntityType<T extends Entity> {
    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final boolean fireImmune;
    private final int clientTrackingRange;
    private final int updateInterval;
    private final @Nullable ResourceKey<EntityType<?>> key;
    private @Nullable String descriptionId;

    public EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, boolean fireImmune,
                      int clientTrackingRange, int updateInterval, @Nullable ResourceKey<EntityType<?>> key) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
        this.fireImmune = fireImmune;
        this.clientTrackingRange = clientTrackingRange;
        this.updateInterval = updateInterval;
        this.key = key;
    }

    /**
     * The game's create also gives null when the type's feature flags are not enabled in the
     * level; this stub always calls the factory.
     */
    public @Nullable T create(Level level, EntitySpawnReason reason) {
        return factory.create(this, level);
    }

    /** Creates the entity, places it on top of the given block position, finalizes a mob and adds it to the level. */
    public @Nullable T spawn(ServerLevel level, BlockPos pos, EntitySpawnReason reason) {
        return spawn(level, null, pos, reason, false, false);
    }

    /**
     * alignToTop and invertOffset are ignored here; the game uses them to lift the entity by the
     * block's collision height, and also adds passengers and plays a mob's ambient sound.
     */
    public @Nullable T spawn(ServerLevel level, @Nullable Consumer<T> beforeAdd, BlockPos pos, EntitySpawnReason reason,
                             boolean alignToTop, boolean invertOffset) {
        T entity = create(level, reason);
        if (entity == null) return null;
        entity.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, level.getRandom().nextFloat() * 360.0F, 0.0F);
        if (entity instanceof Mob mob) {
            mob.yHeadRot = mob.getYRot();
            mob.yBodyRot = mob.getYRot();
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(mob.blockPosition()), reason, null);
        }
        if (beforeAdd != null) beforeAdd.accept(entity);
        level.addFreshEntity(entity);
        return entity;
    }

    public MobCategory getCategory() { return category; }
    public EntityDimensions getDimensions() { return dimensions; }
    public float getWidth() { return dimensions.width(); }
    public float getHeight() { return dimensions.height(); }
    public boolean fireImmune() { return fireImmune; }
    public int clientTrackingRange() { return clientTrackingRange; }
    public int updateInterval() { return updateInterval; }
    /**
     * Always true here, since noSummon below records nothing; in the game noSummon makes this
     * false.
     */
    public boolean canSummon() { return true; }

    public AABB getSpawnAABB(double x, double y, double z) {
        return dimensions.makeBoundingBox(x, y, z);
    }

    public @Nullable Identifier getKey() {
        return key != null ? key.identifier() : BuiltInRegistries.ENTITY_TYPE.getKey(this);
    }

    public static Identifier getKey(EntityType<?> type) {
        return BuiltInRegistries.ENTITY_TYPE.getKey(type);
    }

    public String getDescriptionId() {
        if (descriptionId == null) {
            Identifier id = getKey();
            descriptionId = id == null ? "entity.unregistered" : "entity." + id.getNamespace() + "." + id.getPath().replace('/', '.');
        }
        return descriptionId;
    }

    public Component getDescription() { return Component.translatable(getDescriptionId()); }

    public String toShortString() {
        Identifier id = getKey();
        return id == null ? "unregistered" : id.getPath();
    }

    public Holder<EntityType<?>> builtInRegistryHolder() {
        return BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(this);
    }

    public boolean is(TagKey<EntityType<?>> tag) {
        return builtInRegistryHolder().is(tag);
    }

    public boolean is(EntityType<?> other) { return this == other; }

    public @Nullable T tryCast(Entity entity) {
        return entity.getType() == this ? (T) entity : null;
    }

    @Override
    public String toString() { return getDescriptionId(); }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        @Nullable T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.scalable(0.6F, 1.8F);
        private @Nullable Float eyeHeight;
        private boolean fireImmune;
        private int clientTrackingRange = 5;
        private int updateInterval = 3;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public static <T extends Entity> Builder<T> createNothing(MobCategory category) {
            return new Builder<>((type, level) -> null, category);
        }

        public Builder<T> sized(float width, float height) {
            this.dimensions = EntityDimensions.scalable(width, height);
            return this;
        }

        public Builder<T> eyeHeight(float eyeHeight) {
            this.eyeHeight = eyeHeight;
            return this;
        }

        public Builder<T> fireImmune() {
            this.fireImmune = true;
            return this;
        }

        public Builder<T> clientTrackingRange(int range) {
            this.clientTrackingRange = range;
            return this;
        }

        public Builder<T> updateInterval(int interval) {
            this.updateInterval = interval;
            return this;
        }

        /**
         * These six calls keep nothing here, while the game's builder stores summon, save and
         * far-spawn rules and the attachment offsets.
         */
        public Builder<T> noSummon() { return this; }
        public Builder<T> noSave() { return this; }
        public Builder<T> canSpawnFarFromPlayer() { return this; }
        public Builder<T> passengerAttachments(float... attachments) { return this; }
        public Builder<T> ridingOffset(float offset) { return this; }
        public Builder<T> nameTagOffset(float offset) { return this; }

        public EntityType<T> build(ResourceKey<EntityType<?>> key) {
            EntityDimensions dims = eyeHeight != null ? dimensions.withEyeHeight(eyeHeight) : dimensions;
            return new EntityType<>(factory, category, dims, fireImmune, clientTrackingRange, updateInterval, key);
        }
    }
}
