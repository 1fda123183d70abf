// Stand-in for the game's Axis: a rotation axis that turns degrees into a JOML quaternion.
package com.mojang.math;

import org.joml.Quaternionf;
import org.joml.Vector3f;

@FunctionalInterface
public interface Axis {
    Axis XN = of(new Vector3f(-1.0F, 0.0F, 0.0F));
    Axis XP = of(new Vector3f(1.0F, 0.0F, 0.0F));
    Axis YN = of(new Vector3f(0.0F, -1.0F, 0.0F));
    Axis YP = of(new Vector3f(0.0F, 1.0F, 0.0F));
    Axis ZN = of(new Vector3f(0.0F, 0.0F, -1.0F));
    Axis ZP = of(new Vector3f(0.0F, 0.0F, 1.0F));

    static Axis of(Vector3f axis) {
        return radians -> new Quaternionf().rotationAxis(radians, axis);
    }

    Quaternionf rotation(float radians);

    default Quaternionf rotationDegrees(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }
}
