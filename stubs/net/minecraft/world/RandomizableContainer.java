// Stand-in for the game's RandomizableContainer: a container filled from a loot table when first opened; written from the mod's callers.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public interface RandomizableContainer extends Container {
    String LOOT_TABLE_TAG = "LootTable";
    String LOOT_TABLE_SEED_TAG = "LootTableSeed";

    @Nullable ResourceKey<LootTable> getLootTable();

    void setLootTable(@Nullable ResourceKey<LootTable> lootTable);

    default void setLootTable(ResourceKey<LootTable> lootTable, long seed) {
        setLootTable(lootTable);
        setLootTableSeed(seed);
    }

    long getLootTableSeed();

    void setLootTableSeed(long seed);

    BlockPos getBlockPos();

    @Nullable Level getLevel();

    default boolean tryLoadLootTable(ValueInput input) {
        ResourceKey<LootTable> key = input.getString(LOOT_TABLE_TAG)
                .map(id -> ResourceKey.create(Registries.LOOT_TABLE, Identifier.parse(id))).orElse(null);
        setLootTable(key);
        setLootTableSeed(input.getLongOr(LOOT_TABLE_SEED_TAG, 0L));
        return key != null;
    }

    default boolean trySaveLootTable(ValueOutput output) {
        ResourceKey<LootTable> key = getLootTable();
        if (key == null) return false;
        output.putString(LOOT_TABLE_TAG, key.identifier().toString());
        long seed = getLootTableSeed();
        if (seed != 0L) output.putLong(LOOT_TABLE_SEED_TAG, seed);
        return true;
    }

    static void setBlockEntityLootTable(BlockGetter level, RandomSource random, BlockPos pos, ResourceKey<LootTable> lootTable) {
        if (level.getBlockEntity(pos) instanceof RandomizableContainer container) {
            container.setLootTable(lootTable, random.nextLong());
        }
    }

    /** Fills the container from its loot table (once) and forgets the table. */
    default void unpackLootTable(@Nullable Player player) {
        Level level = getLevel();
        BlockPos pos = getBlockPos();
        ResourceKey<LootTable> key = getLootTable();
        if (key == null || !(level instanceof ServerLevel serverLevel)) return;
        LootTable table = serverLevel.getServer().reloadableRegistries().getLootTable(key);
        // Unlike the game, no loot-generation advancement trigger fires here for a server player
        // before the table is cleared.
        setLootTable(null);
        LootParams.Builder builder = new LootParams.Builder(serverLevel)
                .withParameter(LootContextParams.ORIGIN, Vec3.atCenterOf(pos));
        if (player != null) {
            builder.withLuck(player.getLuck()).withParameter(LootContextParams.THIS_ENTITY, player);
        }
        table.fill(this, builder.create(LootContextParamSets.CHEST), getLootTableSeed());
    }
}
