// Stand-in for the game's SectionPos: 16-block sections; written from the callers.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public class SectionPos extends Vec3i {
    public static final int SECTION_BITS = 4;
    public static final int SECTION_SIZE = 16;
    public static final int SECTION_MASK = 15;

    private SectionPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static SectionPos of(int x, int y, int z) {
        return new SectionPos(x, y, z);
    }

    public static SectionPos of(BlockPos pos) {
        return new SectionPos(blockToSectionCoord(pos.getX()), blockToSectionCoord(pos.getY()),
                blockToSectionCoord(pos.getZ()));
    }

    public static SectionPos of(Position pos) {
        return of(BlockPos.containing(pos));
    }

    public static int blockToSectionCoord(int coord) {
        return coord >> SECTION_BITS;
    }

    public static int blockToSectionCoord(double coord) {
        return (int) Math.floor(coord) >> SECTION_BITS;
    }

    public static int sectionRelative(int coord) {
        return coord & SECTION_MASK;
    }

    public static int sectionToBlockCoord(int coord) {
        return coord << SECTION_BITS;
    }

    public static int sectionToBlockCoord(int coord, int offset) {
        return sectionToBlockCoord(coord) + offset;
    }

    public static long asLong(int x, int y, int z) {
        long packed = 0L;
        packed |= ((long) x & 4194303L) << 42;
        packed |= (long) y & 1048575L;
        return packed | ((long) z & 4194303L) << 20;
    }

    public long asLong() {
        return asLong(getX(), getY(), getZ());
    }

    public int x() {
        return getX();
    }

    public int y() {
        return getY();
    }

    public int z() {
        return getZ();
    }

    public int minBlockX() {
        return sectionToBlockCoord(x());
    }

    public int minBlockY() {
        return sectionToBlockCoord(y());
    }

    public int minBlockZ() {
        return sectionToBlockCoord(z());
    }

    public int maxBlockX() {
        return sectionToBlockCoord(x(), 15);
    }

    public int maxBlockY() {
        return sectionToBlockCoord(y(), 15);
    }

    public int maxBlockZ() {
        return sectionToBlockCoord(z(), 15);
    }

    public BlockPos origin() {
        return new BlockPos(minBlockX(), minBlockY(), minBlockZ());
    }

    public BlockPos center() {
        return origin().offset(8, 8, 8);
    }

    public Vec3 centerVec() {
        return Vec3.atCenterOf(center());
    }
}
