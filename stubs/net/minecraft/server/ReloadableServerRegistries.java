// Stand-in for the game's ReloadableServerRegistries: the server's loot tables, read from data/<ns>/loot_table/*.json on the classpath.
package net.minecraft.server;

import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;
import org.jetbrains.annotations.Nullable;

public final class ReloadableServerRegistries {
    private ReloadableServerRegistries() {
    }

    public static final class Holder {
        private final Map<Identifier, JsonObject> json = new HashMap<>();
        private final Map<Identifier, LootTable> tables = new HashMap<>();

        public Holder() {
            // The game reads loot tables only from loot_table folders; this stub also reads
            // loot_tables, and a loot_table file wins on a shared id.
            json.putAll(DataFiles.read("loot_tables"));
            json.putAll(DataFiles.read("loot_table"));
        }

        /** The table with this key, or LootTable.EMPTY when no data file has it. */
        public LootTable getLootTable(ResourceKey<LootTable> key) {
            LootTable table = byId(key.identifier());
            return table != null ? table : LootTable.EMPTY;
        }

        @Nullable
        private LootTable byId(Identifier id) {
            LootTable table = tables.get(id);
            if (table == null && json.containsKey(id)) {
                table = new LootTable(json.get(id), this::byId);
                tables.put(id, table);
            }
            return table;
        }

        public boolean hasLootTable(Identifier id) {
            return json.containsKey(id);
        }
    }
}
