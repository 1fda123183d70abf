/*
 * Loads per-station recipe lists from data json on every resource reload, sends a station's list
 * to a player when its menu opens, and carries out the craft requests the client sends back; it
 * also tempers the held weapon or armor at the grindstone and workbench. register hooks the Loader
 * and the "station_craft" action. Loader.prepare parses the files and apply replaces the shared
 * RECIPES map. open writes each recipe with its list index, and craft finds the recipe again by
 * that index, so both read the same map. Both crafting and tempering check perks and take
 * materials from the inventory, then play the station's effects.
 */
package com.ixtaro.skyrimcraft.craft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtaro.skyrimcraft.SkyrimCraft;
import com.ixtaro.skyrimcraft.block.CraftingStationBlock;
import com.ixtaro.skyrimcraft.item.ArtifactItem;
import com.ixtaro.skyrimcraft.item.SkyrimMaterials;
import com.ixtaro.skyrimcraft.magic.Enchanting;
import com.ixtaro.skyrimcraft.network.ActionMessage;
import com.ixtaro.skyrimcraft.network.ModNetwork;
import com.ixtaro.skyrimcraft.quest.Stats;
import com.ixtaro.skyrimcraft.skill.Gear;
import com.ixtaro.skyrimcraft.skill.Perk;
import com.ixtaro.skyrimcraft.skill.Quality;
import com.ixtaro.skyrimcraft.skill.Skill;
import com.ixtaro.skyrimcraft.skill.SkillData;
import com.ixtaro.skyrimcraft.util.Items2;

import java.io.Reader;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.AddReloadListenerEvent;

/**
 * Data-driven recipes for the crafting stations ({@code data/<namespace>/skyrim_station/<station>.json}),
 * plus tempering at the grindstone and the workbench. A recipe may name a perk
 * that the player needs to craft it.
 */
public final class StationRecipes {
    /**
     * The loader fills count with 1 when the json omits it; no check keeps it positive.
     */
    public record Ingredient(String item, int count) {}

    /**
     * Missing json fields become "" for category and perk and 0 for xp; an empty perk means the
     * recipe is never locked.
     */
    public record Recipe(String result, int count, List<Ingredient> ingredients, String category,
                         float xp, String perk) {}

    /**
     * A reload swaps in a whole new map rather than changing this one. A station whose file is
     * absent has no key, so recipes returns an empty list for it.
     */
    private static Map<Station, List<Recipe>> RECIPES = new EnumMap<>(Station.class);

    private StationRecipes() {}

    /**
     * Both hooks must be in place before players can open menus: the listener fills RECIPES and
     * the action routes client craft requests to craft.
     */
    public static void register() {
        AddReloadListenerEvent.BUS.addListener(event ->
                event.addListener(new Loader()));
        ActionMessage.register("station_craft", StationRecipes::craft);
    }

    public static List<Recipe> recipes(Station station) {
        return RECIPES.getOrDefault(station, List.of());
    }

    /**
     * prepare builds a fresh map and apply publishes it in one assignment, so readers see either
     * the old lists or the new ones, never a half-built map.
     */
    static final class Loader extends SimplePreparableReloadListener<Map<Station, List<Recipe>>> {
        @Override
        protected Map<Station, List<Recipe>> prepare(ResourceManager manager, ProfilerFiller profiler) {
            Map<Station, List<Recipe>> out = new EnumMap<>(Station.class);
            // Resources are listed across every namespace, so two namespaces that both ship
            // forge.json append to the same forge list.
            for (Map.Entry<Identifier, Resource> entry : manager.listResources("skyrim_station",
                    id -> id.getPath().endsWith(".json")).entrySet()) {
                String path = entry.getKey().getPath();
                // The folder prefix and the extension are cut off, so "skyrim_station/forge.json"
                // gives "forge". A file in a subfolder gives "x/forge", which matches no station
                // and is skipped without a log.
                Station station = Station.byId(path.substring("skyrim_station/".length(), path.length() - ".json".length()));
                if (station == null) {
                    continue;
                }
                try (Reader reader = entry.getValue().openAsReader()) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    // The list is created before parsing, so if a later recipe in the file fails,
                    // the recipes parsed before it stay loaded.
                    List<Recipe> list = out.computeIfAbsent(station, s -> new ArrayList<>());
                    // A file without a "recipes" array, or with a missing "result" or "item",
                    // throws here and lands in the catch below.
                    for (JsonElement e : json.getAsJsonArray("recipes")) {
                        JsonObject r = e.getAsJsonObject();
                        List<Ingredient> ings = new ArrayList<>();
                        JsonArray arr = r.getAsJsonArray("ingredients");
                        for (JsonElement i : arr) {
                            JsonObject o = i.getAsJsonObject();
                            ings.add(new Ingredient(o.get("item").getAsString(), o.has("count") ? o.get("count").getAsInt() : 1));
                        }
                        list.add(new Recipe(r.get("result").getAsString(),
                                r.has("count") ? r.get("count").getAsInt() : 1, ings,
                                r.has("category") ? r.get("category").getAsString() : "",
                                r.has("xp") ? r.get("xp").getAsFloat() : 0, r.has("perk") ? r.get("perk").getAsString() : ""));
                    }
                } catch (Exception ex) {
                    // A bad file is logged and skipped; the other files still load.
                    SkyrimCraft.LOGGER.error("Could not read station recipes {}", entry.getKey(), ex);
                }
            }
            return out;
        }

        @Override
        protected void apply(Map<Station, List<Recipe>> map, ResourceManager manager, ProfilerFiller profiler) {
            RECIPES = map;
            // Totals recipes over all stations for the log line only.
            int n = 0;
            for (List<Recipe> list : map.values()) {
                n += list.size();
            }
            SkyrimCraft.LOGGER.info("Loaded {} crafting station recipes", n);
        }
    }

    private static Item item(String id) {
        return BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
    }

    /**
     * Adds up the counts of every inventory stack holding this item, across as many stacks as the
     * inventory yields.
     */
    private static int count(ServerPlayer player, Item item) {
        int n = 0;
        for (ItemStack s : player.getInventory()) {
            if (s.is(item)) {
                n += s.getCount();
            }
        }
        return n;
    }

    /**
     * Takes from the stacks in inventory order until the amount is met. If too few exist, it takes
     * what there is without failing, so callers check count first.
     */
    private static void take(ServerPlayer player, Item item, int amount) {
        for (ItemStack s : player.getInventory()) {
            if (amount <= 0) {
                return;
            }
            if (s.is(item)) {
                int t = Math.min(amount, s.getCount());
                s.shrink(t);
                amount -= t;
            }
        }
    }

    /** True when the recipe names a known perk the player lacks. */
    private static boolean locked(ServerPlayer player, Recipe r) {
        // An empty perk means the recipe has no gate.
        if (r.perk().isEmpty()) {
            return false;
        }
        Perk perk = Perk.byId(r.perk());
        // A perk id that Perk.byId does not know locks nothing.
        return perk != null && !SkillData.has(player, perk);
    }

    /** Open a station menu. */
    public static void open(ServerPlayer player, Station station, BlockPos pos) {
        // Builds the payload the client menu reads: the station id, the packed block position and
        // one tag per recipe. The "i" field is the list index the client sends back to craft.
        CompoundTag out = new CompoundTag();
        out.putString("station", station.id);
        out.putLong("pos", pos.asLong());
        ListTag list = new ListTag();
        List<Recipe> recipes = recipes(station);
        for (int i = 0; i < recipes.size(); i++) {
            Recipe r = recipes.get(i);
            CompoundTag c = new CompoundTag();
            c.putInt("i", i);
            c.putString("result", r.result());
            c.putInt("count", r.count());
            c.putString("category", r.category());
            // locked is worked out for this player when the menu opens; craft checks it again,
            // because perks can change while the menu is open.
            c.putBoolean("locked", locked(player, r));
            // The perk key is written only for gated recipes, so the client can tell the two kinds
            // apart by whether the key is there.
            if (!r.perk().isEmpty()) {
                c.putString("perk", r.perk());
            }
            ListTag ings = new ListTag();
            for (Ingredient ing : r.ingredients()) {
                CompoundTag t = new CompoundTag();
                t.putString("item", ing.item());
                t.putInt("count", ing.count());
                ings.add(t);
            }
            c.put("ingredients", ings);
            list.add(c);
        }
        out.put("recipes", list);
        ModNetwork.sendData(player, "station_open", out);
    }

    /** Still standing at a station of the matching kind? */
    private static boolean near(ServerPlayer player, BlockPos pos, Station station) {
        // The block at pos must still be a station block of the same kind, so a request fails if
        // the block was broken or replaced. Comparing squared distance against 49 avoids taking a
        // square root.
        return player.distanceToSqr(Vec3.atCenterOf(pos)) < 49 // within seven of its center
                && player.level().getBlockState(pos).getBlock() instanceof CraftingStationBlock b
                && b.station() == station;
    }

    // ---- crafting --------------------------------------------------------------

    private static void craft(ServerPlayer player, CompoundTag data) {
        // Handles "station_craft" from the client. A missing or unknown station id gives null and
        // ends the request; a missing position decodes from 0 and then has to pass near.
        Station station = Station.byId(data.getStringOr("station", ""));
        BlockPos pos = BlockPos.of(data.getLongOr("pos", 0L));
        if (station == null || !near(player, pos, station)) {
            return;
        }
        List<Recipe> recipes = recipes(station);
        // The default of -1 rejects a request without an index, and the upper check rejects an
        // index from a list that a reload has since replaced with a shorter one.
        int index = data.getIntOr("i", -1);
        if (index < 0 || index >= recipes.size()) {
            return;
        }
        Recipe r = recipes.get(index);
        // The perk gate is enforced here on the server, whatever the client showed.
        if (locked(player, r)) {
            Perk perk = Perk.byId(r.perk());
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.station_needs_perk",
                    perk == null ? r.perk() : perk.displayName()).withStyle(ChatFormatting.RED));
            return;
        }

        // Clamps the requested repeat count to 1..16: 0 or a negative value gives 1, and 40 gives
        // 16.
        int times = Math.max(1, Math.min(16, data.getIntOr("times", 1))); // N of them
        int made = 0;
        // Every ingredient is checked before any is taken, so a round never uses up part of its
        // inputs; crafting stops at the first round the player cannot pay for.
        for (int n = 0; n < times; n++) {
            boolean ok = true;
            for (Ingredient ing : r.ingredients()) {
                if (count(player, item(ing.item())) < ing.count()) {
                    ok = false;
                }
            }
            if (!ok) {
                break; // until the bags run dry
            }
            for (Ingredient ing : r.ingredients()) {
                take(player, item(ing.item()), ing.count());
            }
            ItemStack result = new ItemStack(item(r.result()), r.count());
            // The forge rolls smithable results of perk-gated recipes at your Smithing level.
            if (station == Station.FORGE && Gear.isSmithable(result) && !r.perk().isEmpty()) {
                // The roll uses the player's current Smithing level, so later rounds in the same
                // request can roll higher if XP from earlier rounds raised the level.
                Quality.apply(result, SkillData.level(player, Skill.SMITHING));
            }
            Items2.give(player, result);
            // XP and the "forged" stat go to Smithing at every station, not only the forge.
            if (r.xp() > 0) {
                SkillData.addXp(player, Skill.SMITHING, r.xp());
            }
            Stats.add(player, "forged", 1);
            made++;
        }
        // When not even one round could be paid, only the red message is shown: no sound and no
        // menu refresh.
        if (made == 0) {
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.station_missing").withStyle(ChatFormatting.RED));
            return;
        }
        effects(player.level(), pos, station);
        open(player, station, pos); // refresh availability
    }

    /** Every station plays the sound of its trade. */
    static void effects(ServerLevel level, BlockPos pos, Station station) {
        // The switch over the enum has no default, so a new Station constant will not compile
        // until it gets a sound here.
        SoundEvent sound = switch (station) {
            case FORGE -> SoundEvents.ANVIL_USE;
            case SMELTER -> SoundEvents.FURNACE_FIRE_CRACKLE;
            // This sound constant is a registry holder, so it is unwrapped with value().
            case TANNING_RACK -> SoundEvents.ARMOR_EQUIP_LEATHER.value();
            case COOKING_POT -> SoundEvents.BREWING_STAND_BREW;
            case GRINDSTONE -> SoundEvents.GRINDSTONE_USE;
            case WORKBENCH -> SoundEvents.SMITHING_TABLE_USE;
        };
        level.playSound(null, pos, sound, SoundSource.BLOCKS, 0.8f, 1.0f);
        // Particles appear half a block into the block and one block up, at the top face of a full
        // block.
        if (station == Station.FORGE || station == Station.SMELTER || station == Station.GRINDSTONE) {
            level.sendParticles(ParticleTypes.LAVA, pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5, 4, 0.2, 0.1, 0.2, 0.0);
        }
        if (station == Station.COOKING_POT) {
            level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5, 3, 0.1, 0.1, 0.1, 0.01);
        }
    }

    // ---- grindstone & workbench: temper a piece of gear -------------------------

    /**
     * What the grindstone and the workbench take, chosen by the prefix of the
     * item's id. Anything unmatched takes an iron ingot.
     */
    public static Item temperMaterial(ItemStack stack) {
        // The id path such as "steel_sword" is what the prefixes are matched against.
        String path = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();
        if (stack.getItem() instanceof ArtifactItem a) {
            SkyrimMaterials.WeaponTier tier = a.artifact().tier;
            path = tier == null ? "ebony" : tier.id; // artifacts without a tier count as ebony
        }
        // The first matching prefix wins: "daedric_bow" gives an ebony ingot, "stone_axe" gives
        // cobblestone, and "iron_sword" matches nothing, so it falls through to an iron ingot. An
        // artifact's tier id must begin with one of these prefixes to get anything but iron.
        String[][] map = {
                {"dragonbone", "skyrimcraft:dragon_bone"}, {"dragonplate", "skyrimcraft:dragon_bone"},
                {"dragonscale", "skyrimcraft:dragon_scales"}, {"daedric", "skyrimcraft:ebony_ingot"},
                {"ebony", "skyrimcraft:ebony_ingot"}, {"glass", "skyrimcraft:malachite_ingot"},
                {"elven", "skyrimcraft:moonstone_ingot"}, {"dwarven", "skyrimcraft:dwarven_metal_ingot"},
                {"orcish", "skyrimcraft:orichalcum_ingot"}, {"steel", "skyrimcraft:steel_ingot"},
                {"hide", "minecraft:leather"}, {"leather", "minecraft:leather"},
                {"long_bow", "minecraft:stick"}, {"hunting_bow", "minecraft:stick"},
                {"netherite", "minecraft:netherite_scrap"}, {"diamond", "minecraft:diamond"},
                {"golden", "minecraft:gold_ingot"}, {"copper", "minecraft:copper_ingot"},
                {"wooden", "minecraft:stick"}, {"stone", "minecraft:cobblestone"},
                {"chainmail", "minecraft:iron_ingot"},
        };
        for (String[] m : map) {
            if (path.startsWith(m[0])) {
                return item(m[1]);
            }
        }
        return Items.IRON_INGOT;
    }

    /** Temper the item held in the main hand, one station at a time. */
    public static void temper(ServerPlayer player, Station station, BlockPos pos) {
        // The flow is to check that the station fits the item, work out the target tier under the
        // perk gates, then take one material and raise the stack's quality.
        ItemStack stack = player.getMainHandItem();
        // Ranged gear counts as a weapon for the grindstone even when Gear.weapon reports NONE.
        boolean weapon = Gear.weapon(stack) != Gear.WeaponKind.NONE || Gear.isRanged(stack);
        Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
        // Only gear that is equipped into an armor slot counts as armor; other equippable items
        // are turned away at the workbench.
        boolean armor = equippable != null && equippable.slot().isArmor();

        if (station == Station.GRINDSTONE && !weapon) {
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.grindstone_help"));
            return;
        }
        if (station == Station.WORKBENCH && !armor) {
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.workbench_help"));
            return;
        }

        // The target tier starts from the Smithing level and is then capped and raised below.
        int level = SkillData.level(player, Skill.SMITHING);
        int tier = Quality.tierFor(level);
        Perk perk = Gear.smithingPerk(stack);
        // Without the material's smithing perk (other than steel), tempering stops at tier 1.
        boolean basic = perk == null || "steel_smithing".equals(perk.id);
        // Example: a level that gives tier 4 on daedric gear without its perk drops to 1.
        if (!basic && !SkillData.has(player, perk)) {
            tier = Math.min(tier, 1);
        }
        // Enchanted gear needs Arcane Blacksmith.
        if (stack.isEnchanted() && !SkillData.has(player, Perk.ARCANE_BLACKSMITH)) {
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.temper_enchanted").withStyle(ChatFormatting.RED));
            return;
        }
        // The bonus is applied after the perk cap, so capped gear can still reach tier 2.
        if (Enchanting.smithingBonus(player) > 1.15f) {
            tier++; // a strong smithing enchantment raises the tier
        }
        // With tier 5 from the level plus the bonus, 6 is clamped back to 5.
        tier = Math.min(5, tier);
        // Tempering never lowers quality, and it stops here before any material is taken.
        if (Quality.tier(stack) >= tier) {
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.temper_max"));
            return;
        }

        Item material = temperMaterial(stack);
        // Creative players skip both the material check and the cost.
        if (!player.isCreative() && count(player, material) < 1) {
            player.sendOverlayMessage(Component.translatable("message.skyrimcraft.temper_need",
                    new ItemStack(material).getHoverName()).withStyle(ChatFormatting.RED));
            return;
        }
        if (!player.isCreative()) {
            take(player, material, 1);
        }
        Quality.temper(stack, tier);
        // The changed stack is written back to the main hand after Quality.temper has changed it.
        player.setItemSlot(EquipmentSlot.MAINHAND, stack);
        // XP grows with the tier reached: tier 3 gives 6 + 9 = 15.
        SkillData.addXp(player, Skill.SMITHING, 6.0f + 3.0f * tier);
        effects(player.level(), pos, station);
        player.sendOverlayMessage(Component.translatable("message.skyrimcraft.tempered",
                stack.getHoverName(), Quality.name(tier)));
    }
}
