// Stand-in for the game's Vec2: plain; written from the callers.
package net.minecraft.world.phys;

public class Vec2 {
    public static final Vec2 ZERO = new Vec2(0.0F, 0.0F);
    public static final Vec2 ONE = new Vec2(1.0F, 1.0F);
    public static final Vec2 UNIT_X = new Vec2(1.0F, 0.0F);
    public static final Vec2 UNIT_Y = new Vec2(0.0F, 1.0F);

    public final float x;
    public final float y;

    public Vec2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vec2 scale(float f) {
        return new Vec2(x * f, y * f);
    }

    public float dot(Vec2 other) {
        return x * other.x + y * other.y;
    }

    public Vec2 add(Vec2 other) {
        return new Vec2(x + other.x, y + other.y);
    }

    public Vec2 add(float f) {
        return new Vec2(x + f, y + f);
    }

    public float length() {
        return (float) Math.sqrt(x * x + y * y);
    }

    public float lengthSquared() {
        return x * x + y * y;
    }

    public Vec2 normalized() {
        float length = length();
        return length < 1.0E-4F ? ZERO : new Vec2(x / length, y / length);
    }

    public Vec2 negated() {
        return new Vec2(-x, -y);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec2 v && Float.compare(x, v.x) == 0 && Float.compare(y, v.y) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Float.hashCode(x) + Float.hashCode(y);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
