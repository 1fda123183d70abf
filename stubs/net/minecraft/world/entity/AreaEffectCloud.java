// Stand-in for the game's AreaEffectCloud: a shrinking circle that gives its effects to living entities inside it; written from the mod's callers.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import org.jetbrains.annotations.Nullable;

public class AreaEffectCloud extends Entity {
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private final Map<Entity, Integer> victims = new HashMap<>();
    private float radius = 3.0F;
    private int duration = 600;
    private int waitTime = 20;
    private int reapplicationDelay = 20;
    private float radiusPerTick;
    private float radiusOnUse;
    private int durationOnUse;
    private @Nullable ParticleOptions customParticle;
    private @Nullable LivingEntity owner;

    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) {
        super(type, level);
        setNoGravity(true);
    }

    public AreaEffectCloud(Level level, double x, double y, double z) {
        this(EntityTypes.AREA_EFFECT_CLOUD, level);
        setPos(x, y, z);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public void setRadius(float radius) { this.radius = radius; }
    public float getRadius() { return radius; }
    public void setDuration(int duration) { this.duration = duration; }
    public int getDuration() { return duration; }
    public void setWaitTime(int waitTime) { this.waitTime = waitTime; }
    public void setRadiusPerTick(float radiusPerTick) { this.radiusPerTick = radiusPerTick; }
    public void setRadiusOnUse(float radiusOnUse) { this.radiusOnUse = radiusOnUse; }
    public void setDurationOnUse(int durationOnUse) { this.durationOnUse = durationOnUse; }
    public void setReapplicationDelay(int delay) { this.reapplicationDelay = delay; }
    public void addEffect(MobEffectInstance effect) { effects.add(effect); }
    public void setCustomParticle(@Nullable ParticleOptions particle) { this.customParticle = particle; }
    public @Nullable ParticleOptions getParticle() { return customParticle; }
    public void setOwner(@Nullable LivingEntity owner) { this.owner = owner; }
    public @Nullable LivingEntity getOwner() { return owner; }

    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel server)) return;
        if (tickCount >= waitTime + duration) {
            discard();
            return;
        }
        boolean waiting = tickCount < waitTime;
        if (radiusPerTick != 0.0F) {
            radius += radiusPerTick;
            if (radius < 0.5F) {
                discard();
                return;
            }
        }
        if (waiting || tickCount % 5 != 0) return;
        victims.entrySet().removeIf(e -> tickCount >= e.getValue());
        AABB box = getBoundingBox().inflate(radius, 0.5, radius);
        for (LivingEntity living : server.getEntitiesOfClass(LivingEntity.class, box, l -> l.isAffectedByPotions())) {
            if (victims.containsKey(living)) continue;
            double dx = living.getX() - getX();
            double dz = living.getZ() - getZ();
            if (dx * dx + dz * dz > radius * radius) continue;
            victims.put(living, tickCount + reapplicationDelay);
            for (MobEffectInstance effect : effects) {
                if (effect.getEffect().value().isInstantenous()) {
                    effect.getEffect().value().applyInstantenousEffect(server, this, getOwner(), living, effect.getAmplifier(), 0.5);
                } else {
                    living.addEffect(new MobEffectInstance(effect), this);
                }
            }
            if (radiusOnUse != 0.0F) {
                radius += radiusOnUse;
                if (radius < 0.5F) {
                    discard();
                    return;
                }
            }
            if (durationOnUse != 0) {
                duration += durationOnUse;
                if (duration <= 0) {
                    discard();
                    return;
                }
            }
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        // Only radius and duration are written; the game's cloud also saves its age, wait time,
        // growth rates, reapplication delay, owner, particle and effects, so here those go back to
        // defaults or empty after loading.
        output.putFloat("Radius", radius);
        output.putInt("Duration", duration);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        radius = input.getFloatOr("Radius", 3.0F);
        duration = input.getIntOr("Duration", 600);
    }
}
