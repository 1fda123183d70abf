// Stand-in for the game's Control marker; written from the mod's callers.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;

public interface Control {
    default float rotateTowards(float from, float to, float maxDelta) {
        float delta = Mth.degreesDifference(from, to);
        float clamped = Mth.clamp(delta, -maxDelta, maxDelta);
        return from + clamped;
    }
}
