// Stand-in for the game's Shapes: making and combining box-list shapes; written from the mod's callers.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final double EPSILON = 1.0E-7;
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));
    public static final VoxelShape INFINITY = new VoxelShape(List.of(new AABB(
            Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY,
            Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY)));

    private Shapes() {}

    public static VoxelShape empty() {
        return EMPTY;
    }

    public static VoxelShape block() {
        return BLOCK;
    }

    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        if (x1 > x2 || y1 > y2 || z1 > z2) {
            throw new IllegalArgumentException("The min values need to be smaller or equals to the max values");
        }
        return create(x1, y1, z1, x2, y2, z2);
    }

    public static VoxelShape create(double x1, double y1, double z1, double x2, double y2, double z2) {
        if (x2 - x1 < EPSILON || y2 - y1 < EPSILON || z2 - z1 < EPSILON) return EMPTY;
        if (x1 == 0 && y1 == 0 && z1 == 0 && x2 == 1 && y2 == 1 && z2 == 1) return BLOCK;
        return new VoxelShape(List.of(new AABB(x1, y1, z1, x2, y2, z2)));
    }

    public static VoxelShape create(AABB box) {
        return create(box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ);
    }

    public static VoxelShape or(VoxelShape first, VoxelShape second) {
        return join(first, second, BooleanOp.OR);
    }

    public static VoxelShape or(VoxelShape first, VoxelShape... others) {
        VoxelShape result = first;
        for (VoxelShape other : others) result = or(result, other);
        return result;
    }

    /** Combines two shapes cell by cell on the grid their edges make. */
    public static VoxelShape join(VoxelShape first, VoxelShape second, BooleanOp op) {
        if (op.apply(false, false)) throw new IllegalArgumentException();
        if (op == BooleanOp.OR) {
            if (first.isEmpty()) return second;
            if (second.isEmpty()) return first;
        }
        List<AABB> all = new ArrayList<>(first.toAabbs());
        all.addAll(second.toAabbs());
        if (all.isEmpty()) return EMPTY;
        double[] xs = edges(all, Direction.Axis.X);
        double[] ys = edges(all, Direction.Axis.Y);
        double[] zs = edges(all, Direction.Axis.Z);
        List<AABB> cells = new ArrayList<>();
        for (int i = 0; i + 1 < xs.length; i++) {
            for (int j = 0; j + 1 < ys.length; j++) {
                // cells in a z-row that are in are merged into one box
                int start = -1;
                for (int k = 0; k + 1 <= zs.length; k++) {
                    boolean in = false;
                    if (k + 1 < zs.length) {
                        double cx = (xs[i] + xs[i + 1]) / 2, cy = (ys[j] + ys[j + 1]) / 2, cz = (zs[k] + zs[k + 1]) / 2;
                        in = op.apply(contains(first, cx, cy, cz), contains(second, cx, cy, cz));
                    }
                    if (in && start < 0) start = k;
                    if (!in && start >= 0) {
                        cells.add(new AABB(xs[i], ys[j], zs[start], xs[i + 1], ys[j + 1], zs[k]));
                        start = -1;
                    }
                }
            }
        }
        if (cells.size() == 1 && cells.getFirst().minX == 0 && cells.getFirst().minY == 0 && cells.getFirst().minZ == 0
                && cells.getFirst().maxX == 1 && cells.getFirst().maxY == 1 && cells.getFirst().maxZ == 1) {
            return BLOCK;
        }
        return cells.isEmpty() ? EMPTY : new VoxelShape(cells);
    }

    public static VoxelShape join(VoxelShape first, VoxelShape second, BooleanOp op, boolean unused) {
        return join(first, second, op);
    }

    public static boolean joinIsNotEmpty(VoxelShape first, VoxelShape second, BooleanOp op) {
        return !join(first, second, op).isEmpty();
    }

    /** True if the shape fills the unit block. */
    public static boolean isFullBlock(VoxelShape shape) {
        if (shape == BLOCK) return true;
        if (shape.isEmpty()) return false;
        return !joinIsNotEmpty(BLOCK, shape, BooleanOp.ONLY_FIRST);
    }

    /** True if the shape covers the whole square of the given face. */
    public static boolean coversFace(VoxelShape shape, Direction face) {
        if (shape == BLOCK) return true;
        if (shape.isEmpty()) return false;
        Direction.Axis axis = face.getAxis();
        boolean positive = face.getAxisDirection() == Direction.AxisDirection.POSITIVE;
        double at = positive ? 1.0 - 1.0E-4 : 1.0E-4;
        // sample a grid over the face
        for (int a = 0; a < 16; a++) {
            for (int b = 0; b < 16; b++) {
                double u = (a + 0.5) / 16.0, v = (b + 0.5) / 16.0;
                double x, y, z;
                switch (axis) {
                    case X -> { x = at; y = u; z = v; }
                    case Y -> { x = u; y = at; z = v; }
                    default -> { x = u; y = v; z = at; }
                }
                if (!contains(shape, x, y, z)) return false;
            }
        }
        return true;
    }

    public static boolean faceShapeOccludes(VoxelShape first, VoxelShape second) {
        // This stub returns true only when one shape alone fills the block. The game also returns
        // true when the two shapes together cover the whole block, such as two half slabs.
        return isFullBlock(first) || isFullBlock(second);
    }

    static boolean contains(VoxelShape shape, double x, double y, double z) {
        for (AABB b : shape.toAabbs()) {
            if (x >= b.minX && x < b.maxX && y >= b.minY && y < b.maxY && z >= b.minZ && z < b.maxZ) return true;
        }
        return false;
    }

    private static double[] edges(List<AABB> boxes, Direction.Axis axis) {
        TreeSet<Double> set = new TreeSet<>();
        for (AABB b : boxes) {
            set.add(min(b, axis));
            set.add(max(b, axis));
        }
        return set.stream().mapToDouble(Double::doubleValue).toArray();
    }

    static double min(AABB b, Direction.Axis axis) {
        return switch (axis) {
            case X -> b.minX;
            case Y -> b.minY;
            case Z -> b.minZ;
        };
    }

    static double max(AABB b, Direction.Axis axis) {
        return switch (axis) {
            case X -> b.maxX;
            case Y -> b.maxY;
            case Z -> b.maxZ;
        };
    }

    public static VoxelShape rotate(VoxelShape shape, Direction from, Direction to) {
        int turns = Math.floorMod(to.get2DDataValue() - from.get2DDataValue(), 4);
        VoxelShape result = shape;
        for (int i = 0; i < turns; i++) {
            List<AABB> boxes = new ArrayList<>();
            for (AABB b : result.toAabbs()) boxes.add(new AABB(1 - b.maxZ, b.minY, b.minX, 1 - b.minZ, b.maxY, b.maxX));
            result = boxes.isEmpty() ? EMPTY : new VoxelShape(boxes);
        }
        return result;
    }

    @FunctionalInterface
    public interface DoubleLineConsumer {
        void consume(double x1, double y1, double z1, double x2, double y2, double z2);
    }
}
