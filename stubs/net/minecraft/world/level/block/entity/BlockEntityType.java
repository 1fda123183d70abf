// Stand-in for the game's BlockEntityType: makes a kind of block entity for the blocks it is valid on; vanilla types are registered under their vanilla ids; written from the mod's callers.
package net.minecraft.world.level.block.entity;

import java.util.Set;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Only these three types are registered in this stub, unlike the game.
 */
public class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<ChestBlockEntity> CHEST =
            register("chest", ChestBlockEntity::new, Blocks.CHEST);
    public static final BlockEntityType<BarrelBlockEntity> BARREL =
            register("barrel", BarrelBlockEntity::new, Blocks.BARREL);
    /**
     * The game allows every wood's standing and wall signs; here only these two pass isValid, so a
     * sign entity on any other sign throws in the BlockEntity constructor.
     */
    public static final BlockEntityType<SignBlockEntity> SIGN =
            register("sign", SignBlockEntity::new, Blocks.SPRUCE_SIGN, Blocks.OAK_SIGN);

    private final BlockEntitySupplier<? extends T> factory;
    private final Set<Block> validBlocks;

    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
        this.factory = factory;
        this.validBlocks = Set.copyOf(validBlocks);
    }

    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Block... validBlocks) {
        this(factory, Set.of(validBlocks));
    }

    private static <T extends BlockEntity> BlockEntityType<T> register(String name,
            BlockEntitySupplier<? extends T> factory, Block... validBlocks) {
        return Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, Identifier.withDefaultNamespace(name),
                new BlockEntityType<>(factory, Set.of(validBlocks)));
    }

    @Nullable
    public static Identifier getKey(BlockEntityType<?> type) {
        return BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type);
    }

    @Nullable
    public T create(BlockPos pos, BlockState state) {
        return factory.create(pos, state);
    }

    public boolean isValid(BlockState state) {
        return validBlocks.contains(state.getBlock());
    }

    public Set<Block> getValidBlocks() {
        return validBlocks;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public T getBlockEntity(BlockGetter level, BlockPos pos) {
        BlockEntity entity = level.getBlockEntity(pos);
        return entity != null && entity.getType() == this ? (T) entity : null;
    }

    @Override
    public String toString() {
        return "BlockEntityType{" + getKey(this) + "}";
    }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }
}
