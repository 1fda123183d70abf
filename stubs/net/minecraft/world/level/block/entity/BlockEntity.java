// Stand-in for the game's BlockEntity: extra data kept at a block position, saved through ValueOutput and loaded through ValueInput; written from the mod's callers.
package net.minecraft.world.level.block.entity;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    @Nullable
    protected Level level;
    protected final BlockPos worldPosition;
    protected boolean remove;
    private BlockState blockState;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState blockState) {
        this.type = type;
        this.worldPosition = pos.immutable();
        this.blockState = blockState;
        if (!type.isValid(blockState)) {
            throw new IllegalStateException("Invalid block entity " + getNameForReporting() + " state at " + pos
                    + ", got " + blockState);
        }
    }

    public BlockEntityType<?> getType() {
        return type;
    }

    @Nullable
    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public boolean hasLevel() {
        return level != null;
    }

    public BlockPos getBlockPos() {
        return worldPosition;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    public void setBlockState(BlockState blockState) {
        this.blockState = blockState;
    }

    public boolean isRemoved() {
        return remove;
    }

    public void setRemoved() {
        this.remove = true;
    }

    public void clearRemoved() {
        this.remove = false;
    }

    /** A block event sent to this block entity; none is handled unless a block entity says so. */
    public boolean triggerEvent(int id, int param) {
        return false;
    }

    /** Called when the block is removed; containers drop their contents here. */
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
    }

    /** Marks the data changed so the level saves it. */
    public void setChanged() {
        if (level != null) setChanged(level, worldPosition, blockState);
    }

    /**
     * The game also updates comparator output around the position when the state is not air; this
     * stub only tells the level.
     */
    protected static void setChanged(Level level, BlockPos pos, BlockState state) {
        level.blockEntityChanged(pos);
    }

    // ---- saving and loading ----

    protected void loadAdditional(ValueInput input) {
    }

    protected void saveAdditional(ValueOutput output) {
    }

    /**
     * The game's version also reads the saved data components; this stub only runs loadAdditional.
     */
    public final void loadWithComponents(ValueInput input) {
        loadAdditional(input);
    }

    public final void loadCustomOnly(ValueInput input) {
        loadAdditional(input);
    }

    public final CompoundTag saveWithFullMetadata(HolderLookup.Provider registries) {
        TagValueOutput output = TagValueOutput.create();
        saveWithFullMetadata(output);
        return output.buildResult();
    }

    public void saveWithFullMetadata(ValueOutput output) {
        saveAdditional(output);
        saveId(output);
        saveMetadata(output);
    }

    public final CompoundTag saveWithId(HolderLookup.Provider registries) {
        TagValueOutput output = TagValueOutput.create();
        saveAdditional(output);
        saveId(output);
        return output.buildResult();
    }

    public final CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) {
        TagValueOutput output = TagValueOutput.create();
        saveAdditional(output);
        return output.buildResult();
    }

    public final CompoundTag saveCustomOnly(HolderLookup.Provider registries) {
        return saveWithoutMetadata(registries);
    }

    private void saveId(ValueOutput output) {
        Identifier id = BlockEntityType.getKey(type);
        if (id == null) throw new RuntimeException(getClass() + " is missing a mapping! This is a bug!");
        output.putString("id", id.toString());
    }

    private void saveMetadata(ValueOutput output) {
        output.putInt("x", worldPosition.getX());
        output.putInt("y", worldPosition.getY());
        output.putInt("z", worldPosition.getZ());
    }

    /** The data sent to clients when the chunk is sent; none unless a block entity says so. */
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return new CompoundTag();
    }

    /** The packet that brings this block entity to clients; none unless a block entity says so. */
    @Nullable
    public net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> getUpdatePacket() {
        return null;
    }

    /** Builds a block entity from saved data: "id" picks the type. */
    @Nullable
    public static BlockEntity loadStatic(BlockPos pos, BlockState state, CompoundTag tag,
                                         HolderLookup.Provider registries) {
        Identifier id = Identifier.tryParse(tag.getStringOr("id", ""));
        if (id == null) return null;
        BlockEntityType<?> type = BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(id);
        if (type == null || !type.isValid(state)) return null;
        BlockEntity entity = type.create(pos, state);
        if (entity == null) return null;
        entity.loadWithComponents(TagValueInput.create(tag));
        return entity;
    }

    public String getNameForReporting() {
        Identifier id = BlockEntityType.getKey(type);
        return id + " @ " + worldPosition;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + getNameForReporting() + "}";
    }
}
