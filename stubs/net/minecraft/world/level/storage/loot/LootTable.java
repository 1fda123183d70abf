// Stand-in for the game's LootTable: pools of weighted item entries read from data JSON (rolls, weight, set_count); fills containers.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.jetbrains.annotations.Nullable;

public class LootTable {
    public static final LootTable EMPTY = new LootTable(null, id -> null);

    @Nullable
    private final JsonObject json;
    private final Function<Identifier, LootTable> lookup;

    /** A table over its data JSON; lookup resolves "minecraft:loot_table" entries by id. */
    public LootTable(@Nullable JsonObject json, Function<Identifier, LootTable> lookup) {
        this.json = json;
        this.lookup = lookup;
    }

    /** Rolls the table: each pool draws its rolls (plus bonus rolls times luck) from its weighted entries. */
    public List<ItemStack> getRandomItems(LootParams params, long seed) {
        RandomSource random = seed == 0L ? RandomSource.create() : RandomSource.create(seed);
        List<ItemStack> out = new ArrayList<>();
        roll(params, random, out, 0);
        return out;
    }

    public List<ItemStack> getRandomItems(LootParams params) {
        return getRandomItems(params, 0L);
    }

    private void roll(LootParams params, RandomSource random, List<ItemStack> out, int depth) {
        if (json == null || depth > 8 || !json.has("pools")) {
            return;
        }
        // Pool and entry conditions are never read, so every pool rolls regardless of them; the
        // game tests conditions before rolling.
        for (JsonElement p : json.getAsJsonArray("pools")) {
            JsonObject pool = p.getAsJsonObject();
            int rolls = number(pool.get("rolls"), random, 1)
                    + (int) Math.floor(number(pool.get("bonus_rolls"), random, 0) * params.getLuck());
            List<JsonObject> entries = new ArrayList<>();
            if (pool.has("entries")) {
                for (JsonElement e : pool.getAsJsonArray("entries")) {
                    entries.add(e.getAsJsonObject());
                }
            }
            for (int i = 0; i < rolls; i++) {
                JsonObject entry = pick(entries, params.getLuck(), random);
                if (entry != null) {
                    emit(entry, params, random, out, depth);
                }
            }
        }
    }

    @Nullable
    private static JsonObject pick(List<JsonObject> entries, float luck, RandomSource random) {
        int total = 0;
        int[] weights = new int[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            JsonObject e = entries.get(i);
            int w = e.has("weight") ? e.get("weight").getAsInt() : 1;
            int q = e.has("quality") ? e.get("quality").getAsInt() : 0;
            weights[i] = Math.max(0, (int) Math.floor(w + q * luck));
            total += weights[i];
        }
        if (total <= 0) {
            return null;
        }
        int r = random.nextInt(total);
        for (int i = 0; i < weights.length; i++) {
            r -= weights[i];
            if (r < 0) {
                return entries.get(i);
            }
        }
        return null;
    }

    private void emit(JsonObject entry, LootParams params, RandomSource random, List<ItemStack> out, int depth) {
        String type = entry.has("type") ? entry.get("type").getAsString() : "minecraft:item";
        switch (type) {
            case "minecraft:item", "item" -> {
                Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(entry.get("name").getAsString()));
                if (item == null || item == Items.AIR) {
                    return;
                }
                int count = 1;
                if (entry.has("functions")) {
                    for (JsonElement f : entry.getAsJsonArray("functions")) {
                        JsonObject fn = f.getAsJsonObject();
                        String name = fn.has("function") ? fn.get("function").getAsString() : "";
                        // Only set_count is applied; other item functions are skipped, whereas the
                        // game runs every listed function on the stack.
                        if (name.endsWith("set_count")) {
                            int n = number(fn.get("count"), random, 1);
                            count = fn.has("add") && fn.get("add").getAsBoolean() ? count + n : n;
                        }
                    }
                }
                if (count > 0) {
                    out.add(new ItemStack(item, count));
                }
            }
            case "minecraft:loot_table", "loot_table" -> {
                JsonElement value = entry.has("value") ? entry.get("value") : entry.get("name");
                if (value != null && value.isJsonPrimitive()) {
                    LootTable nested = lookup.apply(Identifier.parse(value.getAsString()));
                    if (nested != null) {
                        nested.roll(params, random, out, depth + 1);
                    }
                }
            }
            default -> {
                // "minecraft:empty" and unknown entry kinds give nothing.
            }
        }
    }

    /** A number provider: a plain number, constant, uniform (min, max), or binomial (n, p). */
    private static int number(@Nullable JsonElement value, RandomSource random, int fallback) {
        if (value == null || value.isJsonNull()) {
            return fallback;
        }
        if (value.isJsonPrimitive()) {
            return (int) Math.floor(value.getAsFloat());
        }
        JsonObject o = value.getAsJsonObject();
        String type = o.has("type") ? o.get("type").getAsString() : "minecraft:uniform";
        if (type.endsWith("constant")) {
            return (int) Math.floor(o.get("value").getAsFloat());
        }
        if (type.endsWith("binomial")) {
            int n = o.get("n").getAsInt();
            float p = o.get("p").getAsFloat();
            int hits = 0;
            for (int i = 0; i < n; i++) {
                if (random.nextFloat() < p) hits++;
            }
            return hits;
        }
        float min = o.has("min") ? o.get("min").getAsFloat() : 0.0F;
        float max = o.has("max") ? o.get("max").getAsFloat() : min;
        return Math.round(min + random.nextFloat() * (max - min));
    }

    /** Puts the rolled stacks into random empty slots of the container (extra stacks are lost, as in the game). */
    public void fill(Container container, LootParams params, long seed) {
        RandomSource random = seed == 0L ? RandomSource.create() : RandomSource.create(seed);
        List<ItemStack> items = getRandomItems(params, seed);
        List<Integer> empty = new ArrayList<>();
        for (int i = 0; i < container.getContainerSize(); i++) {
            if (container.getItem(i).isEmpty()) {
                empty.add(i);
            }
        }
        List<Integer> order = new ArrayList<>(empty);
        for (int i = order.size() - 1; i > 0; i--) {
            Collections.swap(order, i, random.nextInt(i + 1));
        }
        int next = 0;
        // Stacks are placed whole, one per slot; the game's fill also splits stacks across spare
        // empty slots before placing them.
        for (ItemStack stack : items) {
            if (next >= order.size()) {
                break;
            }
            container.setItem(order.get(next++), stack);
        }
        container.setChanged();
    }
}
