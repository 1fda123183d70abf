// Stand-in for the game's MobEffectInstance: one effect on an entity with its duration and level; written from the mod's callers.
package net.minecraft.world.effect;

import java.util.Objects;
import java.util.function.IntUnaryOperator;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import org.jetbrains.annotations.Nullable;

public class MobEffectInstance implements Comparable<MobEffectInstance> {
    public static final int INFINITE_DURATION = -1;
    public static final int MIN_AMPLIFIER = 0;
    public static final int MAX_AMPLIFIER = 255;

    private final Holder<MobEffect> effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public MobEffectInstance(Holder<MobEffect> effect) { this(effect, 0, 0); }

    public MobEffectInstance(Holder<MobEffect> effect, int duration) { this(effect, duration, 0); }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = Math.clamp(amplifier, MIN_AMPLIFIER, MAX_AMPLIFIER);
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffectInstance(MobEffectInstance other) {
        this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon);
    }

    public Holder<MobEffect> getEffect() { return effect; }

    public int getDuration() { return duration; }

    public int getAmplifier() { return amplifier; }

    public boolean isAmbient() { return ambient; }

    public boolean isVisible() { return visible; }

    public boolean showIcon() { return showIcon; }

    public boolean isInfiniteDuration() { return duration == INFINITE_DURATION; }

    public boolean endsWithin(int ticks) { return !isInfiniteDuration() && duration <= ticks; }

    public boolean hasRemainingDuration() { return isInfiniteDuration() || duration > 0; }

    public boolean is(Holder<MobEffect> other) { return effect.value() == other.value(); }

    public MobEffectInstance withScaledDuration(float scale) {
        return new MobEffectInstance(effect, mapDuration(d -> Math.max((int) (d * scale), 1)), amplifier, ambient, visible, showIcon);
    }

    public int mapDuration(IntUnaryOperator mapper) {
        return isInfiniteDuration() || duration == 0 ? duration : mapper.applyAsInt(duration);
    }

    /** Merges a re-added instance of the same effect: a higher level wins, else a longer time. */
    public boolean update(MobEffectInstance other) {
        // For a different effect this stub returns false and changes nothing; the game logs a
        // warning and goes on merging.
        if (!is(other.effect)) return false;
        boolean changed = false;
        // The game keeps a hidden effect here: a stronger instance that ends sooner parks the old
        // one to resume afterwards, and a weaker but longer one is stored the same way. This stub
        // has no hidden effect, so in both cases the weaker instance is lost; for example, level 0
        // for 600 ticks followed by level 1 for 100 ticks leaves only level 1 for 100 ticks.
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (other.amplifier == amplifier && isShorterDurationThan(other)) {
            duration = other.duration;
            changed = true;
        }
        if (!other.ambient && ambient || changed) {
            ambient = other.ambient;
            changed = true;
        }
        if (other.visible != visible) {
            visible = other.visible;
            changed = true;
        }
        if (other.showIcon != showIcon) {
            showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    private boolean isShorterDurationThan(MobEffectInstance other) {
        return !isInfiniteDuration() && (duration < other.duration || other.isInfiniteDuration());
    }

    /** One server tick: applies the effect when due and counts down; false once it has run out. */
    public boolean tickServer(ServerLevel level, LivingEntity entity, Runnable onUpdate) {
        // The game also ticks any hidden effect here and steps down to it when the current one
        // runs out; this stub has none to tick.
        if (!hasRemainingDuration()) return false;
        int time = isInfiniteDuration() ? entity.tickCount : duration;
        if (effect.value().shouldApplyEffectTickThisTick(time, amplifier) && !effect.value().applyEffectTick(level, entity, amplifier)) {
            return false;
        }
        if (!isInfiniteDuration()) duration--;
        return hasRemainingDuration();
    }

    public void onEffectStarted(LivingEntity entity) { effect.value().onEffectStarted(entity, amplifier); }

    public void onEffectAdded(LivingEntity entity) { effect.value().onEffectAdded(entity, amplifier); }

    public void onMobRemoved(ServerLevel level, LivingEntity entity, Entity.RemovalReason reason) {
        effect.value().onMobRemoved(level, entity, amplifier, reason);
    }

    public void onMobHurt(ServerLevel level, LivingEntity entity, DamageSource source, float amount) {
        effect.value().onMobHurt(level, entity, amplifier, source, amount);
    }

    public String getDescriptionId() { return effect.value().getDescriptionId(); }

    /** Not part of the game's API (it uses a codec): the effect as a plain tag. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        Identifier id = BuiltInRegistries.MOB_EFFECT.getKey(effect.value());
        tag.putString("id", String.valueOf(id));
        tag.putInt("duration", duration);
        tag.putInt("amplifier", amplifier);
        tag.putBoolean("ambient", ambient);
        tag.putBoolean("show_particles", visible);
        tag.putBoolean("show_icon", showIcon);
        return tag;
    }

    /** Reads what {@link #save()} wrote; null for an unknown effect. */
    public static @Nullable MobEffectInstance load(CompoundTag tag) {
        Identifier id = Identifier.tryParse(tag.getStringOr("id", ""));
        if (id == null) return null;
        return BuiltInRegistries.MOB_EFFECT.get(id).map(h -> new MobEffectInstance((Holder<MobEffect>) h,
                tag.getIntOr("duration", 0), tag.getIntOr("amplifier", 0), tag.getBooleanOr("ambient", false),
                tag.getBooleanOr("show_particles", true), tag.getBooleanOr("show_icon", true))).orElse(null);
    }


    @Override public int compareTo(MobEffectInstance other) {
        if ((duration <= 32147 && other.duration <= 32147) && ambient == other.ambient) {
            return Integer.compare(duration, other.duration);
        }
        return Boolean.compare(ambient, other.ambient);
    }

    @Override public boolean equals(Object o) {
        return o instanceof MobEffectInstance other && duration == other.duration && amplifier == other.amplifier
                && ambient == other.ambient && visible == other.visible && showIcon == other.showIcon
                && effect.value() == other.effect.value();
    }

    @Override public int hashCode() { return Objects.hash(effect.value(), duration, amplifier, ambient); }

    @Override public String toString() {
        String name = getDescriptionId();
        return (amplifier > 0 ? name + " x " + (amplifier + 1) : name) + ", Duration: " + (isInfiniteDuration() ? "infinite" : duration);
    }
}
