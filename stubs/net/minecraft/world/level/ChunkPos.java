// Stand-in for the game's ChunkPos: a chunk's x and z (16-block columns); written from the mod's callers.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public record ChunkPos(int x, int z) {
    public static ChunkPos containing(BlockPos pos) {
        return new ChunkPos(pos.getX() >> 4, pos.getZ() >> 4);
    }

    public static ChunkPos unpack(long packed) {
        return new ChunkPos((int) packed, (int) (packed >>> 32));
    }

    public static long pack(int x, int z) {
        return (x & 0xFFFFFFFFL) | ((z & 0xFFFFFFFFL) << 32);
    }

    public long pack() {
        return pack(x, z);
    }

    public int getMinBlockX() {
        return x << 4;
    }

    public int getMinBlockZ() {
        return z << 4;
    }

    public int getMaxBlockX() {
        return (x << 4) + 15;
    }

    public int getMaxBlockZ() {
        return (z << 4) + 15;
    }

    public int getMiddleBlockX() {
        return (x << 4) + 8;
    }

    public int getMiddleBlockZ() {
        return (z << 4) + 8;
    }

    public BlockPos getWorldPosition() {
        return new BlockPos(getMinBlockX(), 0, getMinBlockZ());
    }

    public BlockPos getBlockAt(int localX, int y, int localZ) {
        return new BlockPos(getMinBlockX() + localX, y, getMinBlockZ() + localZ);
    }

    public int getChessboardDistance(ChunkPos other) {
        return Math.max(Math.abs(x - other.x), Math.abs(z - other.z));
    }

    @Override
    public String toString() {
        return "[" + x + ", " + z + "]";
    }
}
