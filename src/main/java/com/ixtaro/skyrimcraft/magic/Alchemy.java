/*
 * Maps ingredient items to four alchemy effects each, held in one static insertion-ordered table
 * that is filled when the class loads, and turns a list of items into a potion stack. brew first
 * asks sharedEffects for the effects that at least two distinct items have in common. It then
 * picks potion or poison by majority, can trim effects with the Purity perk, and scales each
 * effect by ingredient count, brewer potency and perks. Finally it writes the result into the
 * stack's potion contents and name. Item lookups go through the item registry key, so an item
 * counts as an ingredient only if its key is in the table.
 */
package com.ixtaro.skyrimcraft.magic;

import com.ixtaro.skyrimcraft.SkyrimCraft;
import com.ixtaro.skyrimcraft.skill.Perk;
import com.ixtaro.skyrimcraft.skill.SkillData;
import com.ixtaro.skyrimcraft.skill.SkillHooks;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;

import org.jetbrains.annotations.Nullable;

/**
 * The alchemy system from Skyrim, redesigned for Minecraft: each listed ingredient has four
 * effects. Combining two or more ingredients that share an effect brews that shared effect;
 * three or more distinct ingredients make it stronger, and the brewer's alchemy potency and
 * perks affect the outcome.
 */
public final class Alchemy {

    /** Each ingredient's four effects. */
    private static final Map<Identifier, List<AlchemyEffect>> INGREDIENTS = new LinkedHashMap<>();

    /**
     * Registers an ingredient under a key built by SkyrimCraft.id. List.of makes the effect list
     * immutable and rejects null effects. Reusing a name replaces the earlier entry but keeps its
     * original position in the map.
     */
    private static void mod(String name, AlchemyEffect... effects) {
        INGREDIENTS.put(SkyrimCraft.id(name), List.of(effects));
    }

    /**
     * Same as mod, but keyed in Minecraft's default namespace, so the name must match a vanilla
     * item's registry path for effectsOf(Item) to find it.
     */
    private static void vanilla(String name, AlchemyEffect... effects) {
        INGREDIENTS.put(Identifier.withDefaultNamespace(name), List.of(effects));
    }

    static {
        // ---- Skyrimcraft ingredients ----
        mod("blue_mountain_flower", AlchemyEffect.RESTORE_HEALTH, AlchemyEffect.FORTIFY_DESTRUCTION, AlchemyEffect.FORTIFY_HEALTH, AlchemyEffect.SLOW);
        // The order of effects within an entry does not change brewing: sharedEffects only counts
        // them, and its result comes back in AlchemyEffect declaration order.
        mod("red_mountain_flower", AlchemyEffect.RESTORE_MAGICKA, AlchemyEffect.DAMAGE_HEALTH, AlchemyEffect.FORTIFY_MAGICKA, AlchemyEffect.REGENERATE_HEALTH);
        mod("purple_mountain_flower", AlchemyEffect.RESTORE_STAMINA, AlchemyEffect.INVISIBILITY, AlchemyEffect.LINGERING_DAMAGE, AlchemyEffect.RESIST_FROST);
        mod("lavender", AlchemyEffect.RESIST_SHOCK, AlchemyEffect.SLOW, AlchemyEffect.RESTORE_STAMINA, AlchemyEffect.FORTIFY_DESTRUCTION);
        mod("nirnroot", AlchemyEffect.DAMAGE_HEALTH, AlchemyEffect.SLOW, AlchemyEffect.INVISIBILITY, AlchemyEffect.RESIST_SHOCK);
        mod("deathbell", AlchemyEffect.DAMAGE_HEALTH, AlchemyEffect.LINGERING_DAMAGE, AlchemyEffect.SLOW, AlchemyEffect.WEAKNESS);
        mod("nightshade", AlchemyEffect.DAMAGE_HEALTH, AlchemyEffect.LINGERING_DAMAGE, AlchemyEffect.FORTIFY_DESTRUCTION, AlchemyEffect.PARALYSIS);
        mod("snowberries", AlchemyEffect.RESIST_FIRE, AlchemyEffect.FORTIFY_BARTER, AlchemyEffect.RESIST_FROST, AlchemyEffect.RESIST_SHOCK);
        mod("juniper_berries", AlchemyEffect.WEAKNESS, AlchemyEffect.FORTIFY_STRENGTH, AlchemyEffect.REGENERATE_HEALTH, AlchemyEffect.SLOW);
        mod("tundra_cotton", AlchemyEffect.RESIST_SHOCK, AlchemyEffect.FORTIFY_MAGICKA, AlchemyEffect.FORTIFY_HEAVY_ARMOR, AlchemyEffect.FORTIFY_BARTER);
        mod("dragons_tongue", AlchemyEffect.RESIST_FIRE, AlchemyEffect.FORTIFY_BARTER, AlchemyEffect.INVISIBILITY, AlchemyEffect.FORTIFY_STRENGTH);
        mod("imp_stool", AlchemyEffect.DAMAGE_HEALTH, AlchemyEffect.LINGERING_DAMAGE, AlchemyEffect.PARALYSIS, AlchemyEffect.RESTORE_HEALTH);
        mod("falmer_glowing_mushrooms", AlchemyEffect.RESIST_SHOCK, AlchemyEffect.FORTIFY_DESTRUCTION, AlchemyEffect.NIGHT_EYE, AlchemyEffect.FORTIFY_HEALTH);
        mod("cabbage", AlchemyEffect.RESTORE_HEALTH, AlchemyEffect.FORTIFY_HEALTH, AlchemyEffect.RESTORE_STAMINA, AlchemyEffect.SLOW);
        mod("leek", AlchemyEffect.RESTORE_STAMINA, AlchemyEffect.FORTIFY_STRENGTH, AlchemyEffect.FORTIFY_SPEED, AlchemyEffect.WEAKNESS);
        mod("giants_toe", AlchemyEffect.SLOW, AlchemyEffect.FORTIFY_HEALTH, AlchemyEffect.FORTIFY_STRENGTH, AlchemyEffect.REGENERATE_HEALTH);
        mod("troll_fat", AlchemyEffect.REGENERATE_HEALTH, AlchemyEffect.FORTIFY_STRENGTH, AlchemyEffect.WEAKNESS, AlchemyEffect.DAMAGE_HEALTH);
        mod("frost_salts", AlchemyEffect.SLOW, AlchemyEffect.RESIST_FIRE, AlchemyEffect.RESTORE_MAGICKA, AlchemyEffect.FORTIFY_DESTRUCTION);
        mod("fire_salts", AlchemyEffect.WEAKNESS, AlchemyEffect.RESIST_FROST, AlchemyEffect.RESTORE_MAGICKA, AlchemyEffect.NIGHT_EYE);
        mod("void_salts", AlchemyEffect.WEAKNESS, AlchemyEffect.RESIST_SHOCK, AlchemyEffect.DAMAGE_HEALTH, AlchemyEffect.INVISIBILITY);
        mod("frostbite_venom", AlchemyEffect.RESIST_FIRE, AlchemyEffect.FORTIFY_HEAVY_ARMOR, AlchemyEffect.INVISIBILITY, AlchemyEffect.PARALYSIS);
        mod("spider_egg", AlchemyEffect.SLOW, AlchemyEffect.LINGERING_DAMAGE, AlchemyEffect.NIGHT_EYE, AlchemyEffect.FORTIFY_STRENGTH);
        mod("daedra_heart", AlchemyEffect.RESTORE_HEALTH, AlchemyEffect.SLOW, AlchemyEffect.WEAKNESS, AlchemyEffect.FORTIFY_MAGICKA);
        mod("sabre_cat_tooth", AlchemyEffect.RESTORE_STAMINA, AlchemyEffect.FORTIFY_HEAVY_ARMOR, AlchemyEffect.FORTIFY_STRENGTH, AlchemyEffect.WEAKNESS);
        mod("salt_pile", AlchemyEffect.WEAKNESS, AlchemyEffect.RESTORE_HEALTH, AlchemyEffect.SLOW, AlchemyEffect.RESTORE_MAGICKA);
        mod("vampire_dust", AlchemyEffect.INVISIBILITY, AlchemyEffect.RESTORE_MAGICKA, AlchemyEffect.REGENERATE_HEALTH, AlchemyEffect.CURE_DISEASE);
        mod("mammoth_snout", AlchemyEffect.FORTIFY_HEALTH, AlchemyEffect.RESTORE_STAMINA, AlchemyEffect.FORTIFY_STRENGTH, AlchemyEffect.SLOW);
        mod("mudcrab_chitin", AlchemyEffect.CURE_DISEASE, AlchemyEffect.RESIST_SHOCK, AlchemyEffect.RESIST_FIRE, AlchemyEffect.RESTORE_STAMINA);
        mod("skeever_tail", AlchemyEffect.DAMAGE_HEALTH, AlchemyEffect.LINGERING_DAMAGE, AlchemyEffect.WEAKNESS, AlchemyEffect.FORTIFY_SPEED);
        mod("bear_claws", AlchemyEffect.RESTORE_STAMINA, AlchemyEffect.FORTIFY_HEALTH, AlchemyEffect.FORTIFY_STRENGTH, AlchemyEffect.DAMAGE_HEALTH);
        mod("chaurus_eggs", AlchemyEffect.RESTORE_STAMINA, AlchemyEffect.INVISIBILITY, AlchemyEffect.WEAKNESS, AlchemyEffect.DAMAGE_HEALTH);
        mod("falmer_ear", AlchemyEffect.DAMAGE_HEALTH, AlchemyEffect.LINGERING_DAMAGE, AlchemyEffect.PARALYSIS, AlchemyEffect.NIGHT_EYE);
        mod("taproot", AlchemyEffect.WEAKNESS, AlchemyEffect.RESTORE_MAGICKA, AlchemyEffect.FORTIFY_MAGICKA, AlchemyEffect.REGENERATE_HEALTH);
        mod("hagraven_feathers", AlchemyEffect.WEAKNESS, AlchemyEffect.FORTIFY_DESTRUCTION, AlchemyEffect.DAMAGE_HEALTH, AlchemyEffect.RESIST_SHOCK);
        mod("hagraven_claw", AlchemyEffect.FORTIFY_BARTER, AlchemyEffect.LINGERING_DAMAGE, AlchemyEffect.RESIST_FIRE, AlchemyEffect.FORTIFY_MAGICKA);
        mod("glow_dust", AlchemyEffect.RESIST_SHOCK, AlchemyEffect.FORTIFY_DESTRUCTION, AlchemyEffect.NIGHT_EYE, AlchemyEffect.RESTORE_MAGICKA);
        mod("wisp_wrappings", AlchemyEffect.RESTORE_HEALTH, AlchemyEffect.FORTIFY_DESTRUCTION, AlchemyEffect.FORTIFY_STRENGTH, AlchemyEffect.RESIST_FROST);
        mod("centurion_dynamo_core", AlchemyEffect.RESTORE_STAMINA, AlchemyEffect.FORTIFY_HEAVY_ARMOR, AlchemyEffect.PARALYSIS, AlchemyEffect.RESTORE_MAGICKA);
        mod("small_antlers", AlchemyEffect.WEAKNESS, AlchemyEffect.RESTORE_HEALTH, AlchemyEffect.LINGERING_DAMAGE, AlchemyEffect.DAMAGE_HEALTH);
        mod("large_antlers", AlchemyEffect.RESTORE_STAMINA, AlchemyEffect.FORTIFY_HEALTH, AlchemyEffect.SLOW, AlchemyEffect.WEAKNESS);
        mod("ice_wraith_teeth", AlchemyEffect.WEAKNESS, AlchemyEffect.RESIST_FIRE, AlchemyEffect.INVISIBILITY, AlchemyEffect.RESIST_SHOCK);
        mod("slaughterfish_scales", AlchemyEffect.RESIST_FROST, AlchemyEffect.LINGERING_DAMAGE, AlchemyEffect.FORTIFY_HEAVY_ARMOR, AlchemyEffect.FORTIFY_STRENGTH);
        mod("slaughterfish_egg", AlchemyEffect.CURE_DISEASE, AlchemyEffect.FORTIFY_SPEED, AlchemyEffect.LINGERING_DAMAGE, AlchemyEffect.FORTIFY_HEALTH);
        mod("netch_jelly", AlchemyEffect.PARALYSIS, AlchemyEffect.FORTIFY_STRENGTH, AlchemyEffect.RESTORE_STAMINA, AlchemyEffect.SLOW);
        mod("ash_hopper_jelly", AlchemyEffect.RESTORE_HEALTH, AlchemyEffect.FORTIFY_HEAVY_ARMOR, AlchemyEffect.RESIST_SHOCK, AlchemyEffect.WEAKNESS);
        mod("ectoplasm", AlchemyEffect.RESTORE_MAGICKA, AlchemyEffect.FORTIFY_DESTRUCTION, AlchemyEffect.FORTIFY_MAGICKA, AlchemyEffect.DAMAGE_HEALTH);
        mod("abecean_longfin", AlchemyEffect.RESIST_FROST, AlchemyEffect.INVISIBILITY, AlchemyEffect.WEAKNESS, AlchemyEffect.RESTORE_HEALTH);
        mod("cyrodilic_spadetail", AlchemyEffect.DAMAGE_HEALTH, AlchemyEffect.FORTIFY_HEALTH, AlchemyEffect.SLOW, AlchemyEffect.RESTORE_MAGICKA);
        mod("histcarp", AlchemyEffect.RESTORE_STAMINA, AlchemyEffect.FORTIFY_MAGICKA, AlchemyEffect.WATERBREATHING, AlchemyEffect.RESIST_SHOCK);
        mod("river_betty", AlchemyEffect.DAMAGE_HEALTH, AlchemyEffect.SLOW, AlchemyEffect.FORTIFY_STRENGTH, AlchemyEffect.LINGERING_DAMAGE);
        mod("silverside_perch", AlchemyEffect.RESTORE_STAMINA, AlchemyEffect.LINGERING_DAMAGE, AlchemyEffect.RESIST_FROST, AlchemyEffect.RESTORE_HEALTH);

        // ---- Vanilla foods, given Skyrim effects ----
        vanilla("honey_bottle", AlchemyEffect.RESTORE_STAMINA, AlchemyEffect.REGENERATE_HEALTH, AlchemyEffect.FORTIFY_SPEED, AlchemyEffect.RESIST_FROST);
        // Vanilla entries overlap with the mod's ingredients: wheat with cabbage shares
        // RESTORE_HEALTH, FORTIFY_HEALTH and SLOW.
        vanilla("wheat", AlchemyEffect.RESTORE_HEALTH, AlchemyEffect.FORTIFY_HEALTH, AlchemyEffect.SLOW, AlchemyEffect.WEAKNESS);
        vanilla("sweet_berries", AlchemyEffect.RESTORE_STAMINA, AlchemyEffect.FORTIFY_SPEED, AlchemyEffect.RESIST_FROST, AlchemyEffect.FORTIFY_BARTER);
        vanilla("glow_berries", AlchemyEffect.NIGHT_EYE, AlchemyEffect.RESTORE_MAGICKA, AlchemyEffect.FORTIFY_SPEED, AlchemyEffect.RESIST_SHOCK);
        vanilla("honeycomb", AlchemyEffect.RESTORE_STAMINA, AlchemyEffect.FORTIFY_HEAVY_ARMOR, AlchemyEffect.REGENERATE_HEALTH, AlchemyEffect.FORTIFY_HEALTH);
        vanilla("spider_eye", AlchemyEffect.DAMAGE_HEALTH, AlchemyEffect.LINGERING_DAMAGE, AlchemyEffect.NIGHT_EYE, AlchemyEffect.INVISIBILITY);
        vanilla("pufferfish", AlchemyEffect.WATERBREATHING, AlchemyEffect.LINGERING_DAMAGE, AlchemyEffect.PARALYSIS, AlchemyEffect.RESIST_FROST);
        vanilla("kelp", AlchemyEffect.WATERBREATHING, AlchemyEffect.RESTORE_STAMINA, AlchemyEffect.FORTIFY_SPEED, AlchemyEffect.SLOW);
        vanilla("bone_meal", AlchemyEffect.SLOW, AlchemyEffect.RESIST_FIRE, AlchemyEffect.FORTIFY_DESTRUCTION, AlchemyEffect.WEAKNESS);
        vanilla("blaze_powder", AlchemyEffect.RESIST_FROST, AlchemyEffect.FORTIFY_DESTRUCTION, AlchemyEffect.FORTIFY_STRENGTH, AlchemyEffect.DAMAGE_HEALTH);
        vanilla("feather", AlchemyEffect.FORTIFY_SPEED, AlchemyEffect.FORTIFY_HEAVY_ARMOR, AlchemyEffect.FORTIFY_STRENGTH, AlchemyEffect.INVISIBILITY);
        vanilla("salmon", AlchemyEffect.RESTORE_MAGICKA, AlchemyEffect.FORTIFY_MAGICKA, AlchemyEffect.WATERBREATHING, AlchemyEffect.NIGHT_EYE);
        vanilla("rotten_flesh", AlchemyEffect.LINGERING_DAMAGE, AlchemyEffect.WEAKNESS, AlchemyEffect.RESTORE_STAMINA, AlchemyEffect.DAMAGE_HEALTH);
        vanilla("ghast_tear", AlchemyEffect.RESTORE_MAGICKA, AlchemyEffect.FORTIFY_DESTRUCTION, AlchemyEffect.FORTIFY_MAGICKA, AlchemyEffect.DAMAGE_HEALTH);
    }

    /**
     * Private constructor, since the class holds only static data and functions.
     */
    private Alchemy() {}

    /** Every registered ingredient and its effects. */
    public static Map<Identifier, List<AlchemyEffect>> table() {
        // Hands back the backing map itself, in registration order, so callers see exactly what
        // every lookup uses.
        return INGREDIENTS;
    }

    /** The effects of a Skyrimcraft-namespaced ingredient by item path. */
    public static List<AlchemyEffect> effectsOf(String modItem) {
        // An unknown path gives an empty immutable list rather than null.
        return INGREDIENTS.getOrDefault(SkyrimCraft.id(modItem), List.of());
    }

    /**
     * Looks the item up by its registry key, so any item whose key was registered through mod or
     * vanilla matches; any other item gets an empty list.
     */
    public static List<AlchemyEffect> effectsOf(Item item) {
        Identifier id = BuiltInRegistries.ITEM.getKey(item);
        return INGREDIENTS.getOrDefault(id, List.of());
    }

    public static boolean isIngredient(ItemStack stack) {
        // The empty check comes first, so an empty stack is rejected without a table lookup; any
        // item with at least one effect counts.
        return !stack.isEmpty() && !effectsOf(stack.getItem()).isEmpty();
    }

    /** The effects shared by at least two of the given ingredients. */
    public static List<AlchemyEffect> sharedEffects(List<Item> ingredients) {
        // EnumMap iterates in AlchemyEffect declaration order, so the result follows that order,
        // not the order of the ingredients. brew relies on this order when it picks the main and
        // second effect.
        Map<AlchemyEffect, Integer> counts = new EnumMap<>(AlchemyEffect.class);
        // Duplicates are dropped first so an item used twice cannot share an effect with itself.
        // Two blue_mountain_flower yield nothing, while blue_mountain_flower with lavender yields
        // FORTIFY_DESTRUCTION and SLOW, in enum order.
        for (Item item : ingredients.stream().distinct().toList()) {
            for (AlchemyEffect effect : effectsOf(item)) {
                counts.merge(effect, 1, Integer::sum);
            }
        }
        List<AlchemyEffect> result = new ArrayList<>();
        counts.forEach((effect, count) -> {
            // An effect carried by only one item is dropped; items without table entries
            // contribute nothing.
            if (count >= 2) {
                result.add(effect);
            }
        });
        return result;
    }

    /** Brews a potion or poison without a brewer, so no skill or perks apply. */
    public static ItemStack brew(List<Item> ingredients) {
        // A null brewer makes the other overload skip every perk check and use a potency of 1.
        return brew(ingredients, null);
    }

    /** Brews a potion or poison, letting the brewer's alchemy potency and perks shape the outcome. */
    public static ItemStack brew(List<Item> ingredients, @Nullable Player brewer) {
        List<AlchemyEffect> effects = sharedEffects(ingredients);
        // With no shared effect there is no brew, and the caller gets the empty stack.
        if (effects.isEmpty()) {
            return ItemStack.EMPTY;
        }
        // Counts distinct items in the raw list, whether or not they are in the table, so two
        // ingredients plus any third distinct item already give 1.5.
        float scale = ingredients.stream().distinct().count() >= 3 ? 1.5f : 1.0f;

        // More harmful effects than helpful ones makes a poison.
        long harmful = effects.stream().filter(e -> e.harmful).count();
        // Poison needs a strict majority: 1 harmful effect of 2 gives 2 > 2, false, so a potion; 2
        // of 3 gives 4 > 3, so a poison.
        boolean poison = harmful * 2 > effects.size();

        // Purity keeps only the outcome's own kind of effects.
        if (brewer != null && SkillData.has(brewer, Perk.PURITY)) {
            // Keeps only effects whose harmful flag matches the outcome; if this filter removes
            // everything, the check below leaves the list unchanged.
            List<AlchemyEffect> pure = effects.stream().filter(e -> e.harmful == poison).toList();
            if (!pure.isEmpty()) {
                effects = pure;
            }
        }

        // Without a brewer the potency is 1, so only the ingredient-count scale applies.
        float potency = brewer == null ? 1f : SkillHooks.alchemyPotency(brewer);

        List<MobEffectInstance> instances = new ArrayList<>();
        AlchemyEffect main = effects.getFirst();
        for (AlchemyEffect effect : effects) {
            // Perk bonuses multiply. With potency 1.2, Benefactor and Physician on a helpful
            // restore_ effect give 1.2 × 1.25 × 1.25 = 1.875.
            float mult = potency;
            if (brewer != null) {
                if (!effect.harmful && SkillData.has(brewer, Perk.BENEFACTOR)) mult *= 1.25f;
                if (effect.harmful && SkillData.has(brewer, Perk.POISONER)) mult *= 1.25f;
                if (effect.id.startsWith("restore_") && SkillData.has(brewer, Perk.PHYSICIAN)) mult *= 1.25f;
            }
            // Strength and length come from AlchemyEffect.instance given the combined factor; only
            // its effect, duration and amplifier are kept.
            MobEffectInstance base = effect.instance(scale * mult);
            // Adds one amplifier level once the brewer factor alone reaches 2, leaving out scale.
            // The 1.875 above stays at the base amplifier, while potency 1.3 with the same perks
            // gives about 2.03 and adds one.
            int amp = base.getAmplifier() + (mult >= 2f ? 1 : 0);
            instances.add(new MobEffectInstance(base.getEffect(), base.getDuration(), amp));
        }
        // The main effect, which sets the name, colour and label, is the first effect in enum
        // order whose kind matches the outcome; if none matches, it stays the first effect.
        for (AlchemyEffect effect : effects) {
            if (effect.harmful == poison) {
                main = effect;
                break;
            }
        }

        ItemStack stack = new ItemStack(Items.POTION);
        // Passed as the PotionContents custom name string, so it depends on the outcome kind and
        // the main effect id, for example skyrimcraft_potion_ followed by the main id.
        String name = (poison ? "skyrimcraft_poison_" : "skyrimcraft_potion_") + main.id;
        stack.set(DataComponents.POTION_CONTENTS, new PotionContents(
                Optional.empty(), Optional.of(main.color), instances, Optional.of(name)));
        // Caps this stack at 16 items.
        stack.set(DataComponents.MAX_STACK_SIZE, 16);
        // A single-effect brew keeps the name from the potion contents; two or more effects get an
        // explicit translated name.
        if (effects.size() >= 2) {
            AlchemyEffect second = null;
            for (AlchemyEffect effect : effects) {
                // Shared effects are distinct enum keys, so with two or more there is always
                // another one. It is the first in enum order other than main and may be of the
                // opposite kind.
                if (effect != main) {
                    second = effect;
                    break;
                }
            }
            // The _more suffix picks a translation for three or more effects, which still receives
            // only the first two names.
            String key = (poison ? "potion.skyrimcraft.multi_poison" : "potion.skyrimcraft.multi_potion")
                    + (effects.size() > 2 ? "_more" : "");
            // Italic is switched off because Minecraft otherwise renders custom names in italics.
            stack.set(DataComponents.CUSTOM_NAME, Component.translatable(key, main.displayName(), second.displayName())
                    .withStyle(s -> s.withItalic(false)));
        }
        return stack;
    }

    /** The display name of an effect. */
    public static Component describe(AlchemyEffect effect) {
        // Delegates to the effect's own display name.
        return effect.displayName();
    }
}
