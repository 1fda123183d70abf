// Stand-in for the game's SmoothSwimmingMoveControl: swims straight at the wanted spot; written from the mod's callers.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class SmoothSwimmingMoveControl extends MoveControl {
    private final int maxTurnX;
    private final int maxTurnY;
    private final float inWaterSpeedModifier;
    private final float outsideWaterSpeedModifier;
    private final boolean applyGravity;

    public SmoothSwimmingMoveControl(Mob mob, int maxTurnX, int maxTurnY, float inWaterSpeedModifier,
                                     float outsideWaterSpeedModifier, boolean applyGravity) {
        super(mob);
        this.maxTurnX = maxTurnX;
        this.maxTurnY = maxTurnY;
        this.inWaterSpeedModifier = inWaterSpeedModifier;
        this.outsideWaterSpeedModifier = outsideWaterSpeedModifier;
        this.applyGravity = applyGravity;
    }

    /**
     * The game's class limits turns by maxTurnX and maxTurnY and uses applyGravity; here those are
     * ignored and only speed and vertical input change.
     */
    @Override
    public void tick() {
        if (mob.isInWater()) {
            double dy = wantedY - mob.getY();
            boolean moving = operation == Operation.MOVE_TO;
            super.tick();
            if (moving) {
                mob.setSpeed(mob.getSpeed() * inWaterSpeedModifier / 0.1F);
                mob.setYya(dy > 0.0 ? mob.getSpeed() : -mob.getSpeed());
            } else {
                mob.setYya(0.0F);
            }
        } else {
            super.tick();
            mob.setSpeed(mob.getSpeed() * outsideWaterSpeedModifier);
        }
    }
}
