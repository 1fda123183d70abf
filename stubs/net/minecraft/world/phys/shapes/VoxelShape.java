// Stand-in for the game's VoxelShape: a shape held as a list of boxes within (usually) one block; written from the mod's callers.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public boolean isEmpty() {
        return boxes.isEmpty();
    }

    /** The boxes that make the shape. */
    public List<AABB> toAabbs() {
        return boxes;
    }

    public void forAllBoxes(Shapes.DoubleLineConsumer consumer) {
        for (AABB b : boxes) consumer.consume(b.minX, b.minY, b.minZ, b.maxX, b.maxY, b.maxZ);
    }

    public double min(Direction.Axis axis) {
        double min = Double.POSITIVE_INFINITY;
        for (AABB b : boxes) min = Math.min(min, Shapes.min(b, axis));
        return min;
    }

    public double max(Direction.Axis axis) {
        double max = Double.NEGATIVE_INFINITY;
        for (AABB b : boxes) max = Math.max(max, Shapes.max(b, axis));
        return max;
    }

    /** The box around the whole shape. */
    public AABB bounds() {
        if (isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        return new AABB(min(Direction.Axis.X), min(Direction.Axis.Y), min(Direction.Axis.Z),
                max(Direction.Axis.X), max(Direction.Axis.Y), max(Direction.Axis.Z));
    }

    public VoxelShape move(double dx, double dy, double dz) {
        if (isEmpty()) return this;
        List<AABB> moved = new ArrayList<>();
        for (AABB b : boxes) {
            moved.add(new AABB(b.minX + dx, b.minY + dy, b.minZ + dz, b.maxX + dx, b.maxY + dy, b.maxZ + dz));
        }
        return new VoxelShape(moved);
    }

    public VoxelShape move(Vec3 offset) {
        return move(offset.x, offset.y, offset.z);
    }

    public VoxelShape move(BlockPos pos) {
        return move(pos.getX(), pos.getY(), pos.getZ());
    }

    /**
     * Returns this same shape with its boxes unmerged, unlike the game, where optimize joins the
     * boxes into a simpler shape.
     */
    public VoxelShape optimize() {
        return this;
    }

    public VoxelShape singleEncompassing() {
        return isEmpty() ? Shapes.empty() : Shapes.create(bounds());
    }

    /** The part of the shape on the given face, as a flat shape. */
    public VoxelShape getFaceShape(Direction direction) {
        List<AABB> face = new ArrayList<>();
        Direction.Axis axis = direction.getAxis();
        boolean positive = direction.getAxisDirection() == Direction.AxisDirection.POSITIVE;
        double edge = positive ? 1.0 : 0.0;
        for (AABB b : boxes) {
            double v = positive ? Shapes.max(b, axis) : Shapes.min(b, axis);
            if (Math.abs(v - edge) < 1.0E-7) face.add(b);
        }
        return new VoxelShape(face);
    }

    @Override
    public String toString() {
        return isEmpty() ? "EMPTY" : "VoxelShape" + boxes;
    }
}
