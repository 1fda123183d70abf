// Stand-in for the game's BlockPos: plain; written from the mod's callers.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    /**
     * Encodes a position as a list of three ints. The game's codec uses an int stream instead,
     * which NBT stores as an int array rather than a list.
     */
    public static final Codec<BlockPos> CODEC = Codec.INT.listOf().comapFlatMap(
            list -> list.size() == 3 ? DataResult.success(new BlockPos(list.get(0), list.get(1), list.get(2)))
                    : DataResult.error(() -> "Not a block position: " + list),
            pos -> List.of(pos.getX(), pos.getY(), pos.getZ()));
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);

    private static final int PACKED_X_LENGTH = 26;
    private static final int PACKED_Z_LENGTH = 26;
    private static final int PACKED_Y_LENGTH = 12;
    private static final long PACKED_X_MASK = (1L << PACKED_X_LENGTH) - 1L;
    private static final long PACKED_Y_MASK = (1L << PACKED_Y_LENGTH) - 1L;
    private static final long PACKED_Z_MASK = (1L << PACKED_Z_LENGTH) - 1L;
    private static final int Z_OFFSET = PACKED_Y_LENGTH;
    private static final int X_OFFSET = PACKED_Y_LENGTH + PACKED_Z_LENGTH;

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos(Vec3i vec) {
        this(vec.getX(), vec.getY(), vec.getZ());
    }

    public static long offset(long packed, Direction direction) {
        return offset(packed, direction.getStepX(), direction.getStepY(), direction.getStepZ());
    }

    public static long offset(long packed, int dx, int dy, int dz) {
        return asLong(getX(packed) + dx, getY(packed) + dy, getZ(packed) + dz);
    }

    public static int getX(long packed) {
        return (int) (packed << 64 - X_OFFSET - PACKED_X_LENGTH >> 64 - PACKED_X_LENGTH);
    }

    public static int getY(long packed) {
        return (int) (packed << 64 - PACKED_Y_LENGTH >> 64 - PACKED_Y_LENGTH);
    }

    public static int getZ(long packed) {
        return (int) (packed << 64 - Z_OFFSET - PACKED_Z_LENGTH >> 64 - PACKED_Z_LENGTH);
    }

    public static BlockPos of(long packed) {
        return new BlockPos(getX(packed), getY(packed), getZ(packed));
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos(Mth.floor(x), Mth.floor(y), Mth.floor(z));
    }

    public static BlockPos containing(Position pos) {
        return containing(pos.x(), pos.y(), pos.z());
    }

    public static BlockPos min(BlockPos a, BlockPos b) {
        return new BlockPos(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ()));
    }

    public static BlockPos max(BlockPos a, BlockPos b) {
        return new BlockPos(Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY()), Math.max(a.getZ(), b.getZ()));
    }

    public long asLong() {
        return asLong(getX(), getY(), getZ());
    }

    public static long asLong(int x, int y, int z) {
        long packed = 0L;
        packed |= ((long) x & PACKED_X_MASK) << X_OFFSET;
        packed |= ((long) y & PACKED_Y_MASK);
        return packed | ((long) z & PACKED_Z_MASK) << Z_OFFSET;
    }

    public static long getFlatIndex(long packed) {
        return packed & -16L;
    }

    @Override
    public BlockPos offset(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(getX() + dx, getY() + dy, getZ() + dz);
    }

    public Vec3 getCenter() {
        return Vec3.atCenterOf(this);
    }

    public Vec3 getBottomCenter() {
        return Vec3.atBottomCenterOf(this);
    }

    @Override
    public BlockPos offset(Vec3i vec) {
        return offset(vec.getX(), vec.getY(), vec.getZ());
    }

    @Override
    public BlockPos subtract(Vec3i vec) {
        return offset(-vec.getX(), -vec.getY(), -vec.getZ());
    }

    @Override
    public BlockPos multiply(int scale) {
        if (scale == 1) {
            return this;
        }
        return scale == 0 ? ZERO : new BlockPos(getX() * scale, getY() * scale, getZ() * scale);
    }

    @Override
    public BlockPos above() {
        return relative(Direction.UP);
    }

    @Override
    public BlockPos above(int n) {
        return relative(Direction.UP, n);
    }

    @Override
    public BlockPos below() {
        return relative(Direction.DOWN);
    }

    @Override
    public BlockPos below(int n) {
        return relative(Direction.DOWN, n);
    }

    @Override
    public BlockPos north() {
        return relative(Direction.NORTH);
    }

    @Override
    public BlockPos north(int n) {
        return relative(Direction.NORTH, n);
    }

    @Override
    public BlockPos south() {
        return relative(Direction.SOUTH);
    }

    @Override
    public BlockPos south(int n) {
        return relative(Direction.SOUTH, n);
    }

    @Override
    public BlockPos west() {
        return relative(Direction.WEST);
    }

    @Override
    public BlockPos west(int n) {
        return relative(Direction.WEST, n);
    }

    @Override
    public BlockPos east() {
        return relative(Direction.EAST);
    }

    @Override
    public BlockPos east(int n) {
        return relative(Direction.EAST, n);
    }

    @Override
    public BlockPos relative(Direction direction) {
        return new BlockPos(getX() + direction.getStepX(), getY() + direction.getStepY(), getZ() + direction.getStepZ());
    }

    @Override
    public BlockPos relative(Direction direction, int n) {
        return n == 0 ? this : new BlockPos(getX() + direction.getStepX() * n, getY() + direction.getStepY() * n,
                getZ() + direction.getStepZ() * n);
    }

    @Override
    public BlockPos relative(Direction.Axis axis, int n) {
        if (n == 0) {
            return this;
        }
        return new BlockPos(getX() + (axis == Direction.Axis.X ? n : 0), getY() + (axis == Direction.Axis.Y ? n : 0),
                getZ() + (axis == Direction.Axis.Z ? n : 0));
    }

    @Override
    public BlockPos cross(Vec3i o) {
        return new BlockPos(getY() * o.getZ() - getZ() * o.getY(), getZ() * o.getX() - getX() * o.getZ(),
                getX() * o.getY() - getY() * o.getX());
    }

    public BlockPos atY(int y) {
        return new BlockPos(getX(), y, getZ());
    }

    public BlockPos immutable() {
        return this;
    }

    public MutableBlockPos mutable() {
        return new MutableBlockPos(getX(), getY(), getZ());
    }

    public static Iterable<BlockPos> randomInCube(net.minecraft.util.RandomSource random, int count, BlockPos center,
            int radius) {
        return randomBetweenClosed(random, count, center.getX() - radius, center.getY() - radius,
                center.getZ() - radius, center.getX() + radius, center.getY() + radius, center.getZ() + radius);
    }

    /**
     * All positions are drawn at once and kept in one list, so iterating the result twice gives
     * the same positions. The game's version draws a fresh position on each step of its iterator
     * and writes it into one reused MutableBlockPos.
     */
    public static Iterable<BlockPos> randomBetweenClosed(net.minecraft.util.RandomSource random, int count, int minX,
            int minY, int minZ, int maxX, int maxY, int maxZ) {
        List<BlockPos> list = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            list.add(new BlockPos(minX + random.nextInt(maxX - minX + 1), minY + random.nextInt(maxY - minY + 1),
                    minZ + random.nextInt(maxZ - minZ + 1)));
        }
        return list;
    }

    /** Every position in the box, x fastest then y then z (fresh objects, safe to keep). */
    public static Iterable<BlockPos> betweenClosed(BlockPos a, BlockPos b) {
        return betweenClosed(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ()),
                Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY()), Math.max(a.getZ(), b.getZ()));
    }

    /**
     * The game's version hands out one MutableBlockPos that it changes on every step. A caller
     * there must call immutable() to keep a position, which the fresh objects made here do not
     * require.
     */
    public static Iterable<BlockPos> betweenClosed(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        return () -> new Iterator<>() {
            private int x = minX;
            private int y = minY;
            private int z = minZ;
            private boolean done = minX > maxX || minY > maxY || minZ > maxZ;

            @Override
            public boolean hasNext() {
                return !done;
            }

            @Override
            public BlockPos next() {
                if (done) {
                    throw new java.util.NoSuchElementException();
                }
                BlockPos result = new BlockPos(x, y, z);
                if (x < maxX) {
                    x++;
                } else if (y < maxY) {
                    x = minX;
                    y++;
                } else if (z < maxZ) {
                    x = minX;
                    y = minY;
                    z++;
                } else {
                    done = true;
                }
                return result;
            }
        };
    }

    public static Iterable<BlockPos> betweenClosed(AABB box) {
        BlockPos min = containing(box.minX, box.minY, box.minZ);
        BlockPos max = containing(box.maxX, box.maxY, box.maxZ);
        return betweenClosed(min, max);
    }

    public static Stream<BlockPos> betweenClosedStream(BlockPos a, BlockPos b) {
        return StreamSupport.stream(betweenClosed(a, b).spliterator(), false);
    }

    public static Stream<BlockPos> betweenClosedStream(AABB box) {
        return StreamSupport.stream(betweenClosed(box).spliterator(), false);
    }

    public static Stream<BlockPos> betweenClosedStream(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        return StreamSupport.stream(betweenClosed(minX, minY, minZ, maxX, maxY, maxZ).spliterator(), false);
    }

    /** Positions within the manhattan distances, nearest first. */
    public static Iterable<BlockPos> withinManhattan(BlockPos center, int rx, int ry, int rz) {
        List<BlockPos> list = new ArrayList<>();
        for (BlockPos p : betweenClosed(center.offset(-rx, -ry, -rz), center.offset(rx, ry, rz))) {
            list.add(p);
        }
        list.sort(java.util.Comparator.comparingInt(p -> p.distManhattan(center)));
        return list;
    }

    public static Stream<BlockPos> withinManhattanStream(BlockPos center, int rx, int ry, int rz) {
        return StreamSupport.stream(withinManhattan(center, rx, ry, rz).spliterator(), false);
    }

    public static Optional<BlockPos> findClosestMatch(BlockPos center, int horizontal, int vertical,
            Predicate<BlockPos> predicate) {
        for (BlockPos p : withinManhattan(center, horizontal, vertical, horizontal)) {
            if (predicate.test(p)) {
                return Optional.of(p);
            }
        }
        return Optional.empty();
    }

    @Override
    public String toString() {
        // A MutableBlockPos also prints as BlockPos{...} here. The game's toString uses the
        // runtime class name, so a MutableBlockPos prints as MutableBlockPos{...}.
        return "BlockPos{x=" + getX() + ", y=" + getY() + ", z=" + getZ() + "}";
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            this(0, 0, 0);
        }

        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }

        public MutableBlockPos(double x, double y, double z) {
            this(Mth.floor(x), Mth.floor(y), Mth.floor(z));
        }

        @Override
        public BlockPos offset(int dx, int dy, int dz) {
            return super.offset(dx, dy, dz).immutable();
        }

        @Override
        public BlockPos multiply(int scale) {
            return super.multiply(scale).immutable();
        }

        @Override
        public BlockPos relative(Direction direction, int n) {
            return super.relative(direction, n).immutable();
        }

        @Override
        public BlockPos relative(Direction.Axis axis, int n) {
            return super.relative(axis, n).immutable();
        }

        public MutableBlockPos set(int x, int y, int z) {
            setX(x);
            setY(y);
            setZ(z);
            return this;
        }

        public MutableBlockPos set(double x, double y, double z) {
            return set(Mth.floor(x), Mth.floor(y), Mth.floor(z));
        }

        public MutableBlockPos set(Vec3i vec) {
            return set(vec.getX(), vec.getY(), vec.getZ());
        }

        public MutableBlockPos set(long packed) {
            return set(getX(packed), getY(packed), getZ(packed));
        }

        public MutableBlockPos setWithOffset(Vec3i vec, Direction direction) {
            return set(vec.getX() + direction.getStepX(), vec.getY() + direction.getStepY(),
                    vec.getZ() + direction.getStepZ());
        }

        public MutableBlockPos setWithOffset(Vec3i vec, int dx, int dy, int dz) {
            return set(vec.getX() + dx, vec.getY() + dy, vec.getZ() + dz);
        }

        public MutableBlockPos setWithOffset(Vec3i vec, Vec3i offset) {
            return set(vec.getX() + offset.getX(), vec.getY() + offset.getY(), vec.getZ() + offset.getZ());
        }

        public MutableBlockPos move(Direction direction) {
            return move(direction, 1);
        }

        public MutableBlockPos move(Direction direction, int n) {
            return set(getX() + direction.getStepX() * n, getY() + direction.getStepY() * n,
                    getZ() + direction.getStepZ() * n);
        }

        public MutableBlockPos move(int dx, int dy, int dz) {
            return set(getX() + dx, getY() + dy, getZ() + dz);
        }

        public MutableBlockPos move(Vec3i offset) {
            return move(offset.getX(), offset.getY(), offset.getZ());
        }

        public MutableBlockPos clamp(Direction.Axis axis, int min, int max) {
            return switch (axis) {
                case X -> set(Mth.clamp(getX(), min, max), getY(), getZ());
                case Y -> set(getX(), Mth.clamp(getY(), min, max), getZ());
                case Z -> set(getX(), getY(), Mth.clamp(getZ(), min, max));
            };
        }

        @Override
        public MutableBlockPos setX(int x) {
            super.setX(x);
            return this;
        }

        @Override
        public MutableBlockPos setY(int y) {
            super.setY(y);
            return this;
        }

        @Override
        public MutableBlockPos setZ(int z) {
            super.setZ(z);
            return this;
        }

        @Override
        public BlockPos immutable() {
            return new BlockPos(this);
        }
    }
}
