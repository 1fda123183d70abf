// Stand-in for Forge's LivingChangeTargetEvent: a mob is about to change its target (target changeable; cancel = keep the old one); written from the mod's callers.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;
import net.minecraftforge.eventbus.api.event.characteristic.Cancellable;

public final class LivingChangeTargetEvent extends LivingEvent implements Cancellable {
    public static final CancellableEventBus<LivingChangeTargetEvent> BUS =
            CancellableEventBus.create(LivingChangeTargetEvent.class);

    /** What kind of target changes. */
    public interface ILivingTargetType {
    }

    public enum LivingTargetType implements ILivingTargetType {
        /** {@code Mob.setTarget}. */
        MOB_TARGET,
        /** The brain's attack target memory. */
        BEHAVIOR_TARGET
    }

    private final ILivingTargetType targetType;
    private final LivingEntity originalTarget;
    private LivingEntity newTarget;

    public LivingChangeTargetEvent(LivingEntity entity, LivingEntity originalTarget, ILivingTargetType targetType) {
        super(entity);
        this.originalTarget = originalTarget;
        this.newTarget = originalTarget;
        this.targetType = targetType;
    }

    public LivingChangeTargetEvent(LivingEntity entity, LivingEntity originalTarget) {
        this(entity, originalTarget, LivingTargetType.MOB_TARGET);
    }

    public LivingEntity getNewTarget() {
        return newTarget;
    }

    public void setNewTarget(LivingEntity newTarget) {
        this.newTarget = newTarget;
    }

    public ILivingTargetType getTargetType() {
        return targetType;
    }

    public LivingEntity getOriginalTarget() {
        return originalTarget;
    }
}
