// Stand-in for the game's AbstractHurtingProjectile: flies straight, without gravity, speeding up; written from the mod's callers.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractHurtingProjectile extends Projectile {
    public double accelerationPower = 0.1;
    private int life;

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
    }

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, double x, double y, double z,
                                        Level level) {
        this(type, level);
        setPos(x, y, z);
    }

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, double x, double y, double z,
                                        Vec3 movement, Level level) {
        this(type, x, y, z, level);
        assignDirectionalMovement(movement, accelerationPower);
    }

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, LivingEntity owner, Vec3 movement,
                                        Level level) {
        this(type, owner.getX(), owner.getY(), owner.getZ(), movement, level);
        setOwner(owner);
        setRot(owner.getYRot(), owner.getXRot());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    private void assignDirectionalMovement(Vec3 movement, double power) {
        setDeltaMovement(movement.normalize().scale(power));
        hasImpulse();
    }

    private void hasImpulse() {
        this.hurtMarked = true;
    }

    protected float getInertia() { return 0.95F; }

    @Override
    public void tick() {
        super.tick();
        if (++life > 1200) {
            discard();
            return;
        }
        moveAndHit();
        if (isRemoved()) return;
        Vec3 motion = getDeltaMovement();
        if (motion.lengthSqr() > 0.0) motion = motion.add(motion.normalize().scale(accelerationPower));
        // Inertia is always 0.95 here, whereas the game uses a lower liquid inertia of 0.8 while
        // the projectile is in water.
        setDeltaMovement(motion.scale(getInertia()));
    }

    @Override
    public boolean isNoGravity() { return true; }
}
