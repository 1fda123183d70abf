// Stand-in for the game's WaterAvoidingRandomStrollGoal; written from the mod's callers.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    public static final float PROBABILITY = 0.001F;
    protected final float probability;

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed) {
        this(mob, speed, PROBABILITY);
    }

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed, float probability) {
        super(mob, speed);
        // The probability is only stored, unlike the game, which uses it to prefer land spots.
        this.probability = probability;
    }
}
