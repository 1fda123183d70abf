// Stand-in for Forge's MobEffectEvent: effects being applied to an entity; written from the mod's callers.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.util.Result;
import net.minecraftforge.eventbus.api.bus.EventBus;

public abstract class MobEffectEvent extends LivingEvent {
    protected final MobEffectInstance effectInstance;

    protected MobEffectEvent(LivingEntity living, MobEffectInstance effect) {
        super(living);
        this.effectInstance = effect;
    }

    public MobEffectInstance getEffectInstance() {
        return effectInstance;
    }

    /**
     * Whether the effect may be applied: DENY stops it, ALLOW forces it, DEFAULT leaves the
     * game's own check ({@code canBeAffected}).
     */
    public static final class Applicable extends MobEffectEvent {
        public static final EventBus<Applicable> BUS = EventBus.create(Applicable.class);

        private Result result = Result.DEFAULT;

        public Applicable(LivingEntity living, MobEffectInstance effect) {
            super(living, effect);
        }

        public Result getResult() {
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }
    }

    /** An effect was added (or an existing one updated). */
    public static final class Added extends MobEffectEvent {
        public static final EventBus<Added> BUS = EventBus.create(Added.class);

        private final MobEffectInstance oldEffect;
        private final Entity source;

        public Added(LivingEntity living, MobEffectInstance oldEffect, MobEffectInstance newEffect, Entity source) {
            super(living, newEffect);
            this.oldEffect = oldEffect;
            this.source = source;
        }

        public MobEffectInstance getOldEffectInstance() {
            return oldEffect;
        }

        public Entity getEffectSource() {
            return source;
        }
    }

    /** An effect ran out. */
    public static final class Expired extends MobEffectEvent {
        public static final EventBus<Expired> BUS = EventBus.create(Expired.class);

        public Expired(LivingEntity living, MobEffectInstance effect) {
            super(living, effect);
        }
    }
}
