// Stand-in for the game's FlyingMoveControl: flies straight at the wanted spot; written from the mod's callers.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class FlyingMoveControl extends MoveControl {
    private final int maxTurn;
    private final boolean hoversInPlace;

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.maxTurn = maxTurn;
        this.hoversInPlace = hoversInPlace;
    }

    @Override
    public void tick() {
        if (operation == Operation.MOVE_TO) {
            operation = Operation.WAIT;
            mob.setNoGravity(true);
            double dx = wantedX - mob.getX();
            double dy = wantedY - mob.getY();
            double dz = wantedZ - mob.getZ();
            double dist = dx * dx + dy * dy + dz * dz;
            if (dist < MIN_SPEED_SQR) {
                mob.setYya(0.0F);
                mob.setZza(0.0F);
                return;
            }
            float yaw = (float) (Mth.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F;
            mob.setYRot(rotlerp(mob.getYRot(), yaw, 90.0F));
            // An airborne mob without FLYING_SPEED uses MOVEMENT_SPEED here; the game's class
            // reads FLYING_SPEED whenever the mob is off the ground, which throws if the mob lacks
            // it.
            double attr = mob.onGround() ? mob.getAttributeValue(Attributes.MOVEMENT_SPEED)
                    : mob.getAttributes().hasAttribute(Attributes.FLYING_SPEED) ? mob.getAttributeValue(Attributes.FLYING_SPEED)
                    : mob.getAttributeValue(Attributes.MOVEMENT_SPEED);
            float speed = (float) (speedModifier * attr);
            mob.setSpeed(speed);
            double horiz = Math.sqrt(dx * dx + dz * dz);
            if (Math.abs(dy) > 1.0E-5 || Math.abs(horiz) > 1.0E-5) {
                float pitch = (float) -(Mth.atan2(dy, horiz) * (180.0 / Math.PI));
                mob.setXRot(rotlerp(mob.getXRot(), pitch, maxTurn));
                mob.setYya(dy > 0.0 ? speed : -speed);
            }
        } else {
            if (!hoversInPlace) mob.setNoGravity(false);
            mob.setYya(0.0F);
            mob.setZza(0.0F);
        }
    }
}
