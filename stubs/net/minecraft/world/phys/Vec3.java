// Stand-in for the game's Vec3: plain; written from the mod's callers.
package net.minecraft.world.phys;

import java.util.EnumSet;
import net.minecraft.core.Direction;
import net.minecraft.core.Position;
import net.minecraft.core.Vec3i;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import org.joml.Vector3f;

public class Vec3 implements Position {
    public static final Vec3 ZERO = new Vec3(0.0, 0.0, 0.0);
    public static final Vec3 X_AXIS = new Vec3(1.0, 0.0, 0.0);
    public static final Vec3 Y_AXIS = new Vec3(0.0, 1.0, 0.0);
    public static final Vec3 Z_AXIS = new Vec3(0.0, 0.0, 1.0);

    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3(Vector3f vector) {
        this(vector.x(), vector.y(), vector.z());
    }

    public Vec3(Vec3i vector) {
        this(vector.getX(), vector.getY(), vector.getZ());
    }

    public static Vec3 atLowerCornerOf(Vec3i pos) {
        return new Vec3(pos.getX(), pos.getY(), pos.getZ());
    }

    public static Vec3 atLowerCornerWithOffset(Vec3i pos, double dx, double dy, double dz) {
        return new Vec3(pos.getX() + dx, pos.getY() + dy, pos.getZ() + dz);
    }

    public static Vec3 atCenterOf(Vec3i pos) {
        return atLowerCornerWithOffset(pos, 0.5, 0.5, 0.5);
    }

    public static Vec3 atBottomCenterOf(Vec3i pos) {
        return atLowerCornerWithOffset(pos, 0.5, 0.0, 0.5);
    }

    public static Vec3 upFromBottomCenterOf(Vec3i pos, double dy) {
        return atLowerCornerWithOffset(pos, 0.5, dy, 0.5);
    }

    public static Vec3 directionFromRotation(float xRot, float yRot) {
        float cy = Mth.cos(-yRot * Mth.DEG_TO_RAD - Mth.PI);
        float sy = Mth.sin(-yRot * Mth.DEG_TO_RAD - Mth.PI);
        float cx = -Mth.cos(-xRot * Mth.DEG_TO_RAD);
        float sx = Mth.sin(-xRot * Mth.DEG_TO_RAD);
        return new Vec3(sy * cx, sx, cy * cx);
    }

    public static Vec3 directionFromRotation(Vec2 rotation) {
        return directionFromRotation(rotation.x, rotation.y);
    }

    public Vec3 vectorTo(Vec3 other) {
        return new Vec3(other.x - x, other.y - y, other.z - z);
    }

    public Vec3 normalize() {
        double length = Math.sqrt(x * x + y * y + z * z);
        return length < 1.0E-5F ? ZERO : new Vec3(x / length, y / length, z / length);
    }

    public double dot(Vec3 other) {
        return x * other.x + y * other.y + z * other.z;
    }

    public Vec3 cross(Vec3 other) {
        return new Vec3(y * other.z - z * other.y, z * other.x - x * other.z, x * other.y - y * other.x);
    }

    public Vec3 subtract(Vec3 other) {
        return subtract(other.x, other.y, other.z);
    }

    public Vec3 subtract(double value) {
        return subtract(value, value, value);
    }

    public Vec3 subtract(double dx, double dy, double dz) {
        return add(-dx, -dy, -dz);
    }

    public Vec3 add(double value) {
        return add(value, value, value);
    }

    public Vec3 add(Vec3 other) {
        return add(other.x, other.y, other.z);
    }

    public Vec3 add(double dx, double dy, double dz) {
        return new Vec3(x + dx, y + dy, z + dz);
    }

    public boolean closerThan(Position pos, double distance) {
        return distanceToSqr(pos.x(), pos.y(), pos.z()) < distance * distance;
    }

    public double distanceTo(Vec3 other) {
        return Math.sqrt(distanceToSqr(other));
    }

    public double distanceToSqr(Vec3 other) {
        return distanceToSqr(other.x, other.y, other.z);
    }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = px - x;
        double dy = py - y;
        double dz = pz - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public boolean closerThan(Vec3 other, double horizontal, double vertical) {
        double dx = other.x() - x;
        double dy = other.y() - y;
        double dz = other.z() - z;
        return Mth.lengthSquared(dx, dz) < Mth.square(horizontal) && Math.abs(dy) < vertical;
    }

    public Vec3 scale(double factor) {
        return multiply(factor, factor, factor);
    }

    public Vec3 reverse() {
        return scale(-1.0);
    }

    public Vec3 multiply(Vec3 other) {
        return multiply(other.x, other.y, other.z);
    }

    public Vec3 multiply(double fx, double fy, double fz) {
        return new Vec3(x * fx, y * fy, z * fz);
    }

    public Vec3 horizontal() {
        return new Vec3(x, 0.0, z);
    }

    public Vec3 offsetRandom(RandomSource random, float spread) {
        return add((random.nextFloat() - 0.5F) * spread, (random.nextFloat() - 0.5F) * spread,
                (random.nextFloat() - 0.5F) * spread);
    }

    public double length() {
        return Math.sqrt(x * x + y * y + z * z);
    }

    public double lengthSqr() {
        return x * x + y * y + z * z;
    }

    public double horizontalDistance() {
        return Math.sqrt(x * x + z * z);
    }

    public double horizontalDistanceSqr() {
        return x * x + z * z;
    }

    public Vec3 lerp(Vec3 to, double delta) {
        return new Vec3(Mth.lerp(delta, x, to.x), Mth.lerp(delta, y, to.y), Mth.lerp(delta, z, to.z));
    }

    public Vec3 xRot(float angle) {
        float cos = Mth.cos(angle);
        float sin = Mth.sin(angle);
        return new Vec3(x, y * cos + z * sin, z * cos - y * sin);
    }

    public Vec3 yRot(float angle) {
        float cos = Mth.cos(angle);
        float sin = Mth.sin(angle);
        return new Vec3(x * cos + z * sin, y, z * cos - x * sin);
    }

    public Vec3 zRot(float angle) {
        float cos = Mth.cos(angle);
        float sin = Mth.sin(angle);
        return new Vec3(x * cos + y * sin, y * cos - x * sin, z);
    }

    public Vec3 rotateClockwise90() {
        return new Vec3(-z, y, x);
    }

    public Vec3 align(EnumSet<Direction.Axis> axes) {
        double nx = axes.contains(Direction.Axis.X) ? Mth.floor(x) : x;
        double ny = axes.contains(Direction.Axis.Y) ? Mth.floor(y) : y;
        double nz = axes.contains(Direction.Axis.Z) ? Mth.floor(z) : z;
        return new Vec3(nx, ny, nz);
    }

    public double get(Direction.Axis axis) {
        return axis.choose(x, y, z);
    }

    public Vec3 with(Direction.Axis axis, double value) {
        double nx = axis == Direction.Axis.X ? value : x;
        double ny = axis == Direction.Axis.Y ? value : y;
        double nz = axis == Direction.Axis.Z ? value : z;
        return new Vec3(nx, ny, nz);
    }

    public Vec3 relative(Direction direction, double distance) {
        Vec3i normal = direction.getUnitVec3i();
        return new Vec3(x + distance * normal.getX(), y + distance * normal.getY(), z + distance * normal.getZ());
    }

    public Vec3 subtractClamped(Vec3 other, double max) {
        Vec3 diff = subtract(other);
        double length = diff.length();
        return length > max ? other.add(diff.scale(max / length)) : this;
    }

    public boolean isFinite() {
        return Double.isFinite(x) && Double.isFinite(y) && Double.isFinite(z);
    }

    @Override
    public final double x() {
        return x;
    }

    @Override
    public final double y() {
        return y;
    }

    @Override
    public final double z() {
        return z;
    }

    public Vector3f toVector3f() {
        return new Vector3f((float) x, (float) y, (float) z);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof Vec3 v && Double.compare(v.x, x) == 0 && Double.compare(v.y, y) == 0
                && Double.compare(v.z, z) == 0;
    }

    @Override
    public int hashCode() {
        long bits = Double.doubleToLongBits(x);
        int result = (int) (bits ^ bits >>> 32);
        bits = Double.doubleToLongBits(y);
        result = 31 * result + (int) (bits ^ bits >>> 32);
        bits = Double.doubleToLongBits(z);
        return 31 * result + (int) (bits ^ bits >>> 32);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
