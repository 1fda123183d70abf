// Stand-in for the game's DamageSource: a damage type with the entities and place it came from; written from the mod's callers.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class DamageSource {
    private final Holder<DamageType> type;
    private final @Nullable Entity causingEntity;
    private final @Nullable Entity directEntity;
    private final @Nullable Vec3 damageSourcePosition;

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity, @Nullable Vec3 position) {
        this.type = type;
        this.causingEntity = causingEntity;
        this.directEntity = directEntity;
        this.damageSourcePosition = position;
    }

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this(type, directEntity, causingEntity, null);
    }

    public DamageSource(Holder<DamageType> type, Vec3 position) { this(type, null, null, position); }

    public DamageSource(Holder<DamageType> type, @Nullable Entity entity) { this(type, entity, entity); }

    public DamageSource(Holder<DamageType> type) { this(type, null, null, null); }

    public boolean isDirect() { return causingEntity == directEntity; }

    public @Nullable Entity getDirectEntity() { return directEntity; }

    public @Nullable Entity getEntity() { return causingEntity; }

    public @Nullable ItemStack getWeaponItem() {
        return directEntity != null ? directEntity.getWeaponItem() : null;
    }

    public Component getLocalizedDeathMessage(LivingEntity killed) {
        String key = "death.attack." + type().msgId();
        if (causingEntity == null && directEntity == null) {
            // With no entities, this stub always uses the plain key; the game first looks for the
            // killed entity's kill credit and then uses the ".player" variant naming it.
            return Component.translatable(key, killed.getDisplayName());
        }
        Component killer = causingEntity == null ? directEntity.getDisplayName() : causingEntity.getDisplayName();
        ItemStack weapon = causingEntity instanceof LivingEntity living ? living.getMainHandItem() : ItemStack.EMPTY;
        return !weapon.isEmpty() && weapon.has(DataComponents.CUSTOM_NAME)
                ? Component.translatable(key + ".item", killed.getDisplayName(), killer, weapon.getDisplayName())
                : Component.translatable(key, killed.getDisplayName(), killer);
    }

    public String getMsgId() { return type().msgId(); }

    public boolean scalesWithDifficulty() {
        return switch (type().scaling()) {
            case NEVER -> false;
            case WHEN_CAUSED_BY_LIVING_NON_PLAYER -> causingEntity instanceof LivingEntity && !(causingEntity instanceof Player);
            case ALWAYS -> true;
        };
    }

    public boolean isCreativePlayer() { return causingEntity instanceof Player player && player.getAbilities().instabuild; }

    public @Nullable Vec3 getSourcePosition() {
        if (damageSourcePosition != null) return damageSourcePosition;
        return directEntity != null ? directEntity.position() : null;
    }

    public @Nullable Vec3 sourcePositionRaw() { return damageSourcePosition; }

    public boolean is(TagKey<DamageType> tag) { return type.is(tag); }

    public boolean is(ResourceKey<DamageType> key) { return type.is(key); }

    public DamageType type() { return type.value(); }

    public Holder<DamageType> typeHolder() { return type; }

    public float getFoodExhaustion() { return type().exhaustion(); }

    @Override public String toString() { return "DamageSource (" + type().msgId() + ")"; }
}
