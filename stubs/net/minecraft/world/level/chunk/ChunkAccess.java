// Stand-in for the game's ChunkAccess: a 16x16 column of block states (changes over a flat ground), block entities and quart-cell biomes.
package net.minecraft.world.level.chunk;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.IntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeResolver;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.TagValueInput;
import org.jetbrains.annotations.Nullable;

public abstract class ChunkAccess implements BlockGetter {
    protected final ChunkPos chunkPos;
    private final int minY;
    private final int height;
    /** The generated ground by y, for every block never set. */
    private final IntFunction<BlockState> ground;
    private final int groundTop;
    /** Blocks set since generation, by local index. */
    private final Int2ObjectOpenHashMap<BlockState> states = new Int2ObjectOpenHashMap<>();
    /** Highest y ever set in each column (an upper bound for height scans). */
    private final int[] columnTop = new int[256];
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    /** Block entity data waiting for its block entity (setBlockEntityNbt before the block exists). */
    protected final Map<BlockPos, CompoundTag> pendingBlockEntities = new LinkedHashMap<>();
    private final Holder<Biome> defaultBiome;
    @Nullable
    private Holder<Biome>[] biomes;
    private boolean unsaved;

    protected ChunkAccess(ChunkPos pos, int minY, int height, IntFunction<BlockState> ground, int groundTop,
                          Holder<Biome> biome) {
        this.chunkPos = pos;
        this.minY = minY;
        this.height = height;
        this.ground = ground;
        this.groundTop = groundTop;
        this.defaultBiome = biome;
        java.util.Arrays.fill(columnTop, Integer.MIN_VALUE);
    }

    public ChunkPos getPos() {
        return chunkPos;
    }

    @Override
    public int getMinY() {
        return minY;
    }

    @Override
    public int getHeight() {
        return height;
    }

    private int index(int x, int y, int z) {
        return ((y - minY) << 8) | ((z & 15) << 4) | (x & 15);
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return getBlockState(pos.getX(), pos.getY(), pos.getZ());
    }

    public BlockState getBlockState(int x, int y, int z) {
        if (y < minY || y >= minY + height) {
            return ground.apply(Integer.MAX_VALUE);
        }
        BlockState set = states.get(index(x, y, z));
        return set != null ? set : ground.apply(y);
    }

    /** Stores the state; returns the previous one, or null when nothing changed or y is out of range. */
    @Nullable
    public BlockState setBlockState(BlockPos pos, BlockState state, int flags) {
        int y = pos.getY();
        if (y < minY || y >= minY + height) {
            return null;
        }
        BlockState old = getBlockState(pos);
        if (old == state) {
            return null;
        }
        states.put(index(pos.getX(), y, pos.getZ()), state);
        int column = ((pos.getZ() & 15) << 4) | (pos.getX() & 15);
        columnTop[column] = Math.max(columnTop[column], y);
        unsaved = true;
        return old;
    }

    @Nullable
    public BlockState setBlockState(BlockPos pos, BlockState state) {
        return setBlockState(pos, state, 3);
    }

    /** Local column (0..15) height: one above the top block that counts for this kind. */
    public int getHeight(Heightmap.Types type, int localX, int localZ) {
        int column = ((localZ & 15) << 4) | (localX & 15);
        int top = Math.min(minY + height - 1, Math.max(groundTop, columnTop[column]));
        int x = chunkPos.getMinBlockX() + (localX & 15);
        int z = chunkPos.getMinBlockZ() + (localZ & 15);
        for (int y = top; y >= minY; y--) {
            if (type.isOpaque().test(getBlockState(x, y, z))) {
                return y + 1;
            }
        }
        return minY;
    }

    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        BlockEntity old = blockEntities.put(blockEntity.getBlockPos().immutable(), blockEntity);
        if (old != null && old != blockEntity) {
            old.setRemoved();
        }
        unsaved = true;
    }

    @Nullable
    public BlockEntity removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) {
            be.setRemoved();
            unsaved = true;
        }
        return be;
    }

    public Set<BlockPos> getBlockEntitiesPos() {
        return blockEntities.keySet();
    }

    public Map<BlockPos, BlockEntity> getBlockEntities() {
        return blockEntities;
    }

    /** Block entity data (with x, y, z) for the block entity there now, or kept until one is made. */
    public void setBlockEntityNbt(CompoundTag tag) {
        BlockPos pos = new BlockPos(tag.getIntOr("x", 0), tag.getIntOr("y", 0), tag.getIntOr("z", 0));
        pendingBlockEntities.put(pos, tag);
        unsaved = true;
        BlockEntity existing = blockEntities.get(pos);
        if (existing != null) {
            applyPendingBlockEntityNbt(existing);
        }
    }

    @Nullable
    public CompoundTag getBlockEntityNbt(BlockPos pos) {
        return pendingBlockEntities.get(pos);
    }

    @Nullable
    public CompoundTag takeBlockEntityNbt(BlockPos pos) {
        return pendingBlockEntities.remove(pos);
    }

    /** Loads data kept by setBlockEntityNbt into the block entity now at its position. */
    public void applyPendingBlockEntityNbt(BlockEntity blockEntity) {
        CompoundTag tag = takeBlockEntityNbt(blockEntity.getBlockPos());
        if (tag != null) {
            blockEntity.loadWithComponents(TagValueInput.create(tag));
        }
    }

    private int quartIndex(int quartX, int quartY, int quartZ) {
        int qy = Math.max(0, Math.min((height >> 2) - 1, quartY - (minY >> 2)));
        return (qy << 4) | ((quartZ & 3) << 2) | (quartX & 3);
    }

    /** The biome of a quart cell given in world quart coordinates. */
    public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ) {
        if (biomes == null) {
            return defaultBiome;
        }
        Holder<Biome> b = biomes[quartIndex(quartX, quartY, quartZ)];
        return b != null ? b : defaultBiome;
    }

    /** Sets every quart cell of the chunk from the resolver (world quart coordinates). */
    @SuppressWarnings("unchecked")
    public void fillBiomesFromNoise(BiomeResolver resolver) {
        Holder<Biome>[] next = new Holder[(height >> 2) << 4];
        int qx0 = chunkPos.getMinBlockX() >> 2;
        int qz0 = chunkPos.getMinBlockZ() >> 2;
        int qy0 = minY >> 2;
        for (int qy = 0; qy < (height >> 2); qy++) {
            for (int qz = 0; qz < 4; qz++) {
                for (int qx = 0; qx < 4; qx++) {
                    next[(qy << 4) | (qz << 2) | qx] = resolver.getNoiseBiome(qx0 + qx, qy0 + qy, qz0 + qz);
                }
            }
        }
        biomes = next;
        unsaved = true;
    }

    public void markUnsaved() {
        unsaved = true;
    }

    public boolean isUnsaved() {
        return unsaved;
    }

    public void setUnsaved(boolean unsaved) {
        this.unsaved = unsaved;
    }
}
