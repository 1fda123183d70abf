// Stand-in for the game's TamableAnimal: an animal with an owner and a sitting order; written from the mod's callers.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import org.jetbrains.annotations.Nullable;

public abstract class TamableAnimal extends Animal implements OwnableEntity {
    private @Nullable EntityReference<LivingEntity> owner;
    private boolean tame;
    private boolean orderedToSit;
    private boolean inSittingPose;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public boolean isTame() { return tame; }

    public void setTame(boolean tame, boolean applyTamingSideEffects) {
        this.tame = tame;
        if (applyTamingSideEffects) applyTamingSideEffects();
    }

    protected void applyTamingSideEffects() { }

    /**
     * This stub fires no tame-animal trigger, while the game fires it for a server player.
     */
    public void tame(Player player) {
        setTame(true, true);
        setOwner(player);
    }

    public void setOwner(@Nullable LivingEntity owner) {
        this.owner = owner == null ? null : EntityReference.of(owner);
    }

    public void setOwnerReference(@Nullable EntityReference<LivingEntity> owner) { this.owner = owner; }

    @Override
    public @Nullable EntityReference<LivingEntity> getOwnerReference() { return owner; }

    public boolean isOwnedBy(LivingEntity entity) { return owner != null && owner.matches(entity); }

    public boolean isOrderedToSit() { return orderedToSit; }
    public void setOrderedToSit(boolean sit) { this.orderedToSit = sit; }
    public boolean isInSittingPose() { return inSittingPose; }
    public void setInSittingPose(boolean sitting) { this.inSittingPose = sitting; }

    @Override
    public boolean isAlliedTo(Entity other) {
        if (isTame()) {
            LivingEntity o = getOwner();
            if (other == o) return true;
            if (o != null) return o.isAlliedTo(other);
        }
        return super.isAlliedTo(other);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        if (owner != null) output.putString("Owner", owner.getUUID().toString());
        output.putBoolean("Sitting", orderedToSit);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Without an Owner entry, tame keeps its value here; the game sets it false.
        input.getString("Owner").ifPresent(s -> {
            this.owner = EntityReference.of(UUID.fromString(s));
            this.tame = true;
        });
        // The game also copies this flag into the sitting pose, which stays untouched here.
        orderedToSit = input.getBooleanOr("Sitting", false);
    }
}
