// Stand-in for the game's PoseStack: a stack of 4x4 transforms (JOML), kept but not drawn with.
package com.mojang.blaze3d.vertex;

import com.mojang.math.Axis;
import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Pose(new Matrix4f(), new Matrix3f()));
    }

    public void pushPose() {
        Pose top = last();
        poses.push(new Pose(new Matrix4f(top.pose), new Matrix3f(top.normal)));
    }

    public void popPose() {
        if (poses.size() <= 1) {
            throw new IllegalStateException("Pose stack underflow");
        }
        poses.pop();
    }

    public Pose last() {
        return poses.peek();
    }

    public boolean isEmpty() {
        return poses.size() == 1;
    }

    public void setIdentity() {
        last().pose.identity();
        last().normal.identity();
    }

    public void translate(double x, double y, double z) {
        translate((float) x, (float) y, (float) z);
    }

    public void translate(float x, float y, float z) {
        last().pose.translate(x, y, z);
    }

    public void scale(float x, float y, float z) {
        Pose pose = last();
        pose.pose.scale(x, y, z);
        // Unlike the game's PoseStack, this stub gives normals reciprocal factors even when all
        // three axes get the same scale.
        if (x != 0 && y != 0 && z != 0) {
            pose.normal.scale(1.0F / x, 1.0F / y, 1.0F / z);
        }
    }

    public void mulPose(Quaternionf rotation) {
        Pose pose = last();
        pose.pose.rotate(rotation);
        pose.normal.rotate(rotation);
    }

    public void rotateAround(Quaternionf rotation, float x, float y, float z) {
        Pose pose = last();
        pose.pose.rotateAround(rotation, x, y, z);
        pose.normal.rotate(rotation);
    }

    public void rotateDegrees(Axis axis, float degrees) {
        mulPose(axis.rotationDegrees(degrees));
    }

    /**
     * Only the position matrix changes here, while the game's version also updates the normal
     * matrix.
     */
    public void mulPose(Matrix4f matrix) {
        last().pose.mul(matrix);
    }

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f pose() {
            return pose;
        }

        public Matrix3f normal() {
            return normal;
        }
    }
}
