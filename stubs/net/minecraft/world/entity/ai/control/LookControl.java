// Stand-in for the game's LookControl: turns the head toward the wanted spot; written from the mod's callers.
package net.minecraft.world.entity.ai.control;

import java.util.Optional;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl implements Control {
    protected final Mob mob;
    protected float yMaxRotSpeed;
    protected float xMaxRotAngle;
    protected int lookAtCooldown;
    protected double wantedX, wantedY, wantedZ;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void setLookAt(Vec3 pos) { setLookAt(pos.x, pos.y, pos.z); }

    public void setLookAt(Entity entity) { setLookAt(entity.getX(), getWantedY(entity), entity.getZ()); }

    public void setLookAt(Entity entity, float yMax, float xMax) {
        setLookAt(entity.getX(), getWantedY(entity), entity.getZ(), yMax, xMax);
    }

    public void setLookAt(double x, double y, double z) {
        setLookAt(x, y, z, mob.getHeadRotSpeed(), mob.getMaxHeadXRot());
    }

    public void setLookAt(double x, double y, double z, float yMax, float xMax) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.yMaxRotSpeed = yMax;
        this.xMaxRotAngle = xMax;
        this.lookAtCooldown = 2;
    }

    /**
     * Unlike the game's LookControl, this tick neither resets pitch to zero first nor, while the
     * mob is navigating, clamps head yaw to the body's turn limit, so a pitch set here stays until
     * changed.
     */
    public void tick() {
        if (lookAtCooldown > 0) {
            lookAtCooldown--;
            getYRotD().ifPresent(y -> mob.yHeadRot = rotateTowards(mob.yHeadRot, y, yMaxRotSpeed));
            getXRotD().ifPresent(x -> mob.setXRot(rotateTowards(mob.getXRot(), x, xMaxRotAngle)));
        } else {
            mob.yHeadRot = rotateTowards(mob.yHeadRot, mob.yBodyRot, 10.0F);
        }
    }

    public boolean isLookingAtTarget() { return lookAtCooldown > 0; }
    public double getWantedX() { return wantedX; }
    public double getWantedY() { return wantedY; }
    public double getWantedZ() { return wantedZ; }

    protected Optional<Float> getXRotD() {
        double dx = wantedX - mob.getX();
        double dy = wantedY - mob.getEyeY();
        double dz = wantedZ - mob.getZ();
        double horiz = Math.sqrt(dx * dx + dz * dz);
        return Math.abs(dy) <= 1.0E-5 && Math.abs(horiz) <= 1.0E-5 ? Optional.empty()
                : Optional.of((float) -(Mth.atan2(dy, horiz) * (180.0 / Math.PI)));
    }

    protected Optional<Float> getYRotD() {
        double dx = wantedX - mob.getX();
        double dz = wantedZ - mob.getZ();
        return Math.abs(dz) <= 1.0E-5 && Math.abs(dx) <= 1.0E-5 ? Optional.empty()
                : Optional.of((float) (Mth.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F);
    }

    private static double getWantedY(Entity entity) {
        return entity instanceof LivingEntity ? entity.getEyeY() : (entity.getBoundingBox().minY + entity.getBoundingBox().maxY) / 2.0;
    }
}
