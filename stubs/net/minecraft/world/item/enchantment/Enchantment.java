// Stand-in for the game's Enchantment: an enchantment's name, items, weight, levels and costs; written from the mod's callers.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryDataLoader;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Unlike the game's record, this one holds no effect components. Enchantments here carry only a
 * name, item sets, weight, levels, costs and exclusions, and change nothing about damage, armour
 * or other behaviour.
 */
public record Enchantment(Component description, EnchantmentDefinition definition, HolderSet<Enchantment> exclusiveSet) {
    public static final int MAX_LEVEL = 255;

    static {
        // How the world's enchantment registry reads data/<ns>/enchantment/<name>.json.
        RegistryDataLoader.registerDecoder(Registries.ENCHANTMENT,
                (id, json) -> fromJson(json.getAsJsonObject(), Enchantment::itemSet, exclusiveSet(json.getAsJsonObject())));
    }

    /** An item id, "#tag" or list of ids as a holder set of the item registry. */
    private static HolderSet<Item> itemSet(JsonElement json) {
        if (json == null) return HolderSet.empty();
        if (json.isJsonArray()) {
            List<Holder<Item>> items = new ArrayList<>();
            json.getAsJsonArray().forEach(e -> BuiltInRegistries.ITEM.get(Identifier.parse(e.getAsString())).ifPresent(items::add));
            return HolderSet.direct(items);
        }
        String text = json.getAsString();
        if (text.startsWith("#")) {
            TagKey<Item> tag = TagKey.create(Registries.ITEM, Identifier.parse(text.substring(1)));
            return BuiltInRegistries.ITEM.get(tag).<HolderSet<Item>>map(set -> set).orElseGet(HolderSet::empty);
        }
        return BuiltInRegistries.ITEM.get(Identifier.parse(text)).<HolderSet<Item>>map(HolderSet::direct).orElseGet(HolderSet::empty);
    }

    /** A "#tag" exclusive set tests membership by the tag (the registry is still being read); a plain list is left out. */
    private static HolderSet<Enchantment> exclusiveSet(JsonObject json) {
        JsonElement set = json.get("exclusive_set");
        if (set != null && set.isJsonPrimitive() && set.getAsString().startsWith("#")) {
            return new HolderSet.Named<>(TagKey.create(Registries.ENCHANTMENT, Identifier.parse(set.getAsString().substring(1))), List::of);
        }
        return HolderSet.empty();
    }

    public static EnchantmentDefinition definition(HolderSet<Item> supportedItems, Optional<HolderSet<Item>> primaryItems, int weight,
                                                   int maxLevel, Cost minCost, Cost maxCost, int anvilCost) {
        return new EnchantmentDefinition(supportedItems, primaryItems, weight, maxLevel, minCost, maxCost, anvilCost);
    }

    public static Cost constantCost(int cost) { return new Cost(cost, 0); }

    public static Cost dynamicCost(int base, int perLevel) { return new Cost(base, perLevel); }

    public int getWeight() { return definition.weight(); }

    public int getMaxLevel() { return definition.maxLevel(); }

    public int getMinLevel() { return 1; }

    public int getMinCost(int level) { return definition.minCost().calculate(level); }

    public int getMaxCost(int level) { return definition.maxCost().calculate(level); }

    public int getAnvilCost() { return definition.anvilCost(); }

    public boolean isSupportedItem(ItemStack stack) { return definition.supportedItems().contains(stack.getItemHolder()); }

    public boolean isPrimaryItem(ItemStack stack) {
        return isSupportedItem(stack) && definition.primaryItems().map(set -> set.contains(stack.getItemHolder())).orElse(true);
    }

    public boolean canEnchant(ItemStack stack) { return isSupportedItem(stack); }

    public static boolean areCompatible(Holder<Enchantment> a, Holder<Enchantment> b) {
        return !a.equals(b) && !a.value().exclusiveSet().contains(b) && !b.value().exclusiveSet().contains(a);
    }

    /** The name with its level in roman numerals, e.g. "Sharpness II"; curses are red. */
    public static Component getFullname(Holder<Enchantment> enchantment, int level) {
        MutableComponent name = enchantment.value().description().copy();
        // Every name is gray, curses included; the game colours enchantments in the curse tag red
        // and all others gray.
        name.withStyle(ChatFormatting.GRAY);
        if (level != 1 || enchantment.value().getMaxLevel() != 1) {
            name.append(" ").append(Component.translatable("enchantment.level." + level));
        }
        return name;
    }

    public record Cost(int base, int perLevelAboveFirst) {
        public int calculate(int level) { return base + perLevelAboveFirst * (level - 1); }
    }

    public record EnchantmentDefinition(HolderSet<Item> supportedItems, Optional<HolderSet<Item>> primaryItems, int weight,
                                        int maxLevel, Cost minCost, Cost maxCost, int anvilCost) {}

    /**
     * Not part of the game's API (it uses a codec): reads the enchantment JSON form. The resolver
     * turns an item id, "#tag" or list text into a holder set; the exclusive set starts empty.
     */
    public static Enchantment fromJson(JsonObject json, Function<JsonElement, HolderSet<Item>> items,
                                       HolderSet<Enchantment> exclusiveSet) {
        JsonElement desc = json.get("description");
        Component description;
        // Only a bare string, a translate key or a text field is read. The game decodes a full
        // text component, so arguments, styles and extra parts are lost here.
        if (desc == null) description = Component.empty();
        else if (desc.isJsonPrimitive()) description = Component.literal(desc.getAsString());
        else if (desc.getAsJsonObject().has("translate")) description = Component.translatable(desc.getAsJsonObject().get("translate").getAsString());
        else description = Component.literal(desc.getAsJsonObject().has("text") ? desc.getAsJsonObject().get("text").getAsString() : "");
        HolderSet<Item> supported = items.apply(json.get("supported_items"));
        Optional<HolderSet<Item>> primary = json.has("primary_items") ? Optional.of(items.apply(json.get("primary_items"))) : Optional.empty();
        // A missing weight, max_level or anvil_cost becomes 1, and a missing cost object becomes
        // base 1 plus 10 per level above the first (level 3 gives 21). The game's codec requires
        // all of these fields, and it also reads slots, which are not read here.
        int weight = json.has("weight") ? json.get("weight").getAsInt() : 1;
        int maxLevel = json.has("max_level") ? json.get("max_level").getAsInt() : 1;
        return new Enchantment(description, new EnchantmentDefinition(supported, primary, weight, maxLevel,
                cost(json.getAsJsonObject("min_cost")), cost(json.getAsJsonObject("max_cost")),
                json.has("anvil_cost") ? json.get("anvil_cost").getAsInt() : 1), exclusiveSet);
    }

    private static Cost cost(JsonObject json) {
        if (json == null) return new Cost(1, 10);
        return new Cost(json.has("base") ? json.get("base").getAsInt() : 1,
                json.has("per_level_above_first") ? json.get("per_level_above_first").getAsInt() : 0);
    }

}
