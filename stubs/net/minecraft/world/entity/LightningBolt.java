// Stand-in for the game's LightningBolt: on its first tick it strikes the entities around it, then goes away; written from the mod's callers.
package net.minecraft.world.entity;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import org.jetbrains.annotations.Nullable;

public class LightningBolt extends Entity {
    private int life = 2;
    private boolean visualOnly;
    private @Nullable ServerPlayer cause;
    private float damage = 5.0F;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public void setVisualOnly(boolean visualOnly) { this.visualOnly = visualOnly; }

    public void setCause(@Nullable ServerPlayer cause) { this.cause = cause; }

    public @Nullable ServerPlayer getCause() { return cause; }

    public float getDamage() { return damage; }

    public void setDamage(float damage) { this.damage = damage; }

    @Override
    public void tick() {
        super.tick();
        // Strikes only on the first tick, places no fire and is discarded on the third; the game's
        // bolt also lights fire and keeps striking on later ticks and flashes.
        if (life == 2 && level() instanceof ServerLevel server && !visualOnly) {
            for (Entity e : server.getEntities(this, getBoundingBox().inflate(3.0, 6.0, 3.0), Entity::isAlive)) {
                e.thunderHit(server, this);
            }
        }
        if (--life < 0) discard();
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) { }

    @Override
    protected void readAdditionalSaveData(ValueInput input) { }
}
