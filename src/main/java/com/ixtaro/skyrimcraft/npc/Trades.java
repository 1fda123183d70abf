/*
 * Fills a MerchantOffers list with trades for an NPC role, priced in septim coins. populate
 * chooses a per-role table method by role, and each table appends offers built by sell (the player
 * pays septims for a stack) or buy (the player hands in items and receives septims). Randomised
 * stock draws on the caller's RandomSource, either directly or through pick, which shuffles a copy
 * of a candidate list and keeps the first n entries. Offers are only appended, never cleared, so
 * the trades appear in the order the tables add them, after anything the list already held.
 */
package com.ixtaro.skyrimcraft.npc;

import com.ixtaro.skyrimcraft.item.SkyrimMaterials.ArmorSet;
import com.ixtaro.skyrimcraft.item.SkyrimMaterials.WeaponTier;
import com.ixtaro.skyrimcraft.item.SkyrimMaterials.WeaponType;
import com.ixtaro.skyrimcraft.item.SoulGemItem;
import com.ixtaro.skyrimcraft.magic.Spell;
import com.ixtaro.skyrimcraft.registry.ModBlocks;
import com.ixtaro.skyrimcraft.registry.ModItems;
import com.ixtaro.skyrimcraft.registry.ModPotions;
import com.ixtaro.skyrimcraft.registry.ModWorld;
import com.ixtaro.skyrimcraft.skill.SkillHooks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Random;

import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.RegistryObject;

/**
 * Role-appropriate trade tables, priced in septims. Some stock is picked
 * at random each time a table is populated.
 */
public final class Trades {
    private Trades() {}

    /**
     * Uses specialty 0, which matters only for COLLEGE_MAGE: it then gets the school whose ordinal
     * is 0.
     */
    public static void populate(NpcRole role, MerchantOffers offers, RandomSource random) {
        populate(role, offers, random, 0);
    }

    /** @param specialty a {@link com.ixtaro.skyrimcraft.magic.Spell.School#ordinal()} for college mages. */
    public static void populate(NpcRole role, MerchantOffers offers, RandomSource random, int specialty) {
        // College mages take this early branch because their table depends on a school rather than
        // on the random source, so they also add the emerald pair here and return before the
        // shared tail.
        if (role == NpcRole.COLLEGE_MAGE) {
            // floorMod keeps any int inside the school range, including negatives: with five
            // schools, a specialty of 7 selects ordinal 2 and -1 selects ordinal 4.
            collegeMage(offers, Spell.School.values()[Math.floorMod(specialty, Spell.School.values().length)]);
            offers.add(buy(Items.EMERALD, 1, 10));
            offers.add(sell(new ItemStack(Items.EMERALD), 15));
            return;
        }
        switch (role) {
            case MERCHANT -> generalGoods(offers, random);
            case BLACKSMITH -> blacksmith(offers, random);
            case ALCHEMIST -> alchemist(offers, random);
            case WIZARD, COLLEGE_MAGE -> wizard(offers, random);
            // A fence carries the full general-goods table plus one more lockpick offer, so it
            // lists two lockpick trades at different prices.
            case FENCE -> {
                generalGoods(offers, random);
                offers.add(sell(new ItemStack(ModItems.LOCKPICK.get(), 5), 15));
            }
            case INNKEEPER -> innkeeper(offers);
            case MINE_OWNER -> mineOwner(offers);
            case MILL_OWNER -> millOwner(offers);
            case ORC_SMITH -> orcSmith(offers, random);
            case KHAJIIT_TRADER -> khajiit(offers, random);
            // Roles without a table reach here and end up with only the emerald pair below.
            default -> { }
        }
        // Every role trades emeralds both ways.
        offers.add(buy(Items.EMERALD, 1, 10));
        // The player gets 10 septims for one emerald but pays 15 to buy one back, so the pair
        // cannot be cycled for profit.
        offers.add(sell(new ItemStack(Items.EMERALD), 15));
    }

    // ---- offer helpers ----------------------------------------------------

    /** Sell {@code stack} to the player for a price in septims. */
    public static MerchantOffer sell(ItemStack stack, int price) {
        // One ItemCost stack carries at most 99 septims, so prices are split across the two cost
        // slots. For 125, the first cost is 99 and the second is 26. The second is also capped at
        // 99, so the most a sell offer can charge is 198.
        int first = Math.min(price, 99);
        Optional<ItemCost> second = price > 99
                ? Optional.of(new ItemCost(ModItems.SEPTIM.get(), Math.min(99, price - 99)))
                : Optional.empty();
        // Each sell offer allows 12 uses and gives 1 villager experience, with a 0.05 price
        // multiplier.
        return new MerchantOffer(new ItemCost(ModItems.SEPTIM.get(), first),
                second, stack, 12, 1, 0.05f);
    }

    /**
     * Convenience overload for a plain item and count, with no components attached.
     */
    private static MerchantOffer sell(ItemLike item, int count, int price) {
        return sell(new ItemStack(item, count), price);
    }

    /** Buy {@code count} of {@code item} from the player for a price in septims. */
    public static MerchantOffer buy(ItemLike item, int count, int price) {
        // The septim payout is a single result stack for the full price, so it is not split like
        // sell costs. Buy offers allow 16 uses instead of 12.
        return new MerchantOffer(new ItemCost(item, count),
                new ItemStack(ModItems.SEPTIM.get(), price), 16, 1, 0.05f);
    }

    // ---- registry lookups -------------------------------------------------

    private static Item weapon(WeaponTier tier, WeaponType type) {
        // Looks up WEAPONS by tier and then by type and resolves the registry object. It assumes
        // every requested tier and type pair is present in the maps.
        return ModItems.WEAPONS.get(tier).get(type).get();
    }

    private static Item armor(ArmorSet set, int slot) {
        // slot indexes the set's armor list. The callers pass 0 to 3, and the prices they pair
        // with each index depend on that list's order.
        return ModItems.ARMOR.get(set).get(slot).get();
    }

    private static ItemStack potion(RegistryObject<Potion> potion) {
        // orElseThrow fails with NoSuchElementException if the potion registry object has no bound
        // holder yet, so this must run after registration.
        Holder<Potion> holder = potion.getHolder().orElseThrow();
        return PotionContents.createItemStack(Items.POTION, holder);
    }

    /**
     * Shuffles a copy, so immutable inputs such as List.of results can be passed in. The
     * java.util.Random is seeded from one nextLong of the RandomSource, so the result depends on
     * that source's state. If n exceeds the list size, the whole shuffled list is returned.
     */
    private static <T> List<T> pick(List<T> list, int n, RandomSource random) {
        List<T> copy = new ArrayList<>(list);
        Collections.shuffle(copy, new Random(random.nextLong()));
        // The result is a subList view backed by the private copy, so nothing else can alter it.
        return copy.subList(0, Math.min(n, copy.size()));
    }

    // ---- role tables ------------------------------------------------------

    private static void generalGoods(MerchantOffers offers, RandomSource random) {
        offers.add(sell(Items.BREAD, 2, 4));
        offers.add(sell(ModItems.SWEETROLL.get(), 1, 4));
        offers.add(sell(ModItems.CHEESE_WHEEL.get(), 1, 12));
        offers.add(sell(Items.TORCH, 8, 5));
        offers.add(sell(Items.ARROW, 16, 8));
        offers.add(sell(ModItems.LEATHER_STRIPS.get(), 4, 6));
        offers.add(sell(Items.LEATHER, 2, 10));
        // Soul gems come from the empty-gem map keyed by size, while wizards buy back from the
        // separate filled-gem map.
        offers.add(sell(ModItems.SOUL_GEMS.get(SoulGemItem.Size.PETTY).get(), 1, 25));
        offers.add(sell(ModItems.SOUL_GEMS.get(SoulGemItem.Size.LESSER).get(), 1, 60));
        offers.add(sell(Items.IRON_INGOT, 1, 12));
        offers.add(sell(Items.MAP, 1, 15));
        offers.add(sell(ModItems.ALE.get(), 1, 6));
        offers.add(sell(ModItems.LOCKPICK.get(), 5, 10));
        // Leather is sold at 2 for 10 but bought at 4 each, so the margin favours the merchant.
        offers.add(buy(Items.LEATHER, 1, 4));
        offers.add(buy(Items.WHEAT, 8, 3));
        offers.add(buy(Items.RABBIT_HIDE, 2, 3));
        offers.add(buy(ModItems.SABRE_CAT_TOOTH.get(), 1, 6));
        offers.add(buy(ModItems.WOLF_PELT.get(), 1, 8));
        offers.add(buy(ModItems.BEAR_PELT.get(), 1, 14));
        offers.add(buy(ModItems.MAMMOTH_TUSK.get(), 1, 25));
        offers.add(buy(ModItems.TROLL_FAT.get(), 1, 12));
        offers.add(buy(Items.GOLD_INGOT, 1, 20));
        offers.add(buy(Items.DIAMOND, 1, 60));
    }

    /**
     * The steel stock is fixed; only the rare tier below depends on the random source.
     */
    private static void blacksmith(MerchantOffers offers, RandomSource random) {
        for (WeaponType type : new WeaponType[]{WeaponType.DAGGER, WeaponType.SWORD,
                WeaponType.WAR_AXE, WeaponType.MACE, WeaponType.GREATSWORD, WeaponType.BATTLEAXE}) {
            // The chained conditions price the steel weapons as dagger 20, sword 45, war axe 55,
            // mace 65 and greatsword 90, and anything else, here only the battleaxe, at 100. The
            // battleaxe therefore costs 99 plus 1 through sell's two-slot split.
            offers.add(sell(weapon(WeaponTier.STEEL, type), 1, type == WeaponType.DAGGER ? 20
                    : type == WeaponType.SWORD ? 45 : type == WeaponType.WAR_AXE ? 55
                    : type == WeaponType.MACE ? 65 : type == WeaponType.GREATSWORD ? 90 : 100));
        }
        for (int slot = 0; slot < 4; slot++) {
            // Prices are taken by index from the inline array: slot 1 costs 125, paid as 99 plus
            // 26.
            offers.add(sell(armor(ArmorSet.STEEL, slot), 1, new int[]{60, 125, 90, 55}[slot]));
        }
        offers.add(sell(Items.SHIELD, 1, 40));
        offers.add(sell(ModItems.STEEL_INGOT.get(), 1, 20));
        offers.add(sell(ModItems.LEATHER_STRIPS.get(), 4, 6));
        // A single coin flip picks Orcish or Dwarven, and both rare weapons come from that same
        // tier.
        WeaponTier rare = random.nextBoolean() ? WeaponTier.ORCISH : WeaponTier.DWARVEN;
        offers.add(sell(weapon(rare, WeaponType.SWORD), 1, 120));
        offers.add(sell(weapon(rare, WeaponType.WAR_AXE), 1, 135));
        offers.add(sell(ModItems.BOWS.get("hunting_bow").get(), 1, 50));
        offers.add(buy(Items.IRON_INGOT, 1, 6));
        offers.add(buy(ModItems.RAW_SILVER.get(), 1, 6));
        offers.add(buy(ModItems.CORUNDUM_INGOT.get(), 1, 8));
        offers.add(buy(ModItems.MOONSTONE_INGOT.get(), 1, 12));
        offers.add(buy(ModItems.EBONY_INGOT.get(), 1, 30));
        offers.add(buy(ModItems.DRAGON_BONE.get(), 1, 60));
        offers.add(buy(ModItems.DRAGON_SCALES.get(), 1, 60));
    }

    /**
     * The five potions and glass bottles are always stocked, and the ingredient offers after them
     * vary with the random source.
     */
    private static void alchemist(MerchantOffers offers, RandomSource random) {
        offers.add(sell(potion(ModPotions.RESTORE_HEALTH), 30));
        offers.add(sell(potion(ModPotions.RESTORE_MAGICKA), 30));
        offers.add(sell(potion(ModPotions.RESTORE_STAMINA), 25));
        offers.add(sell(potion(ModPotions.RESIST_FIRE), 45));
        offers.add(sell(potion(ModPotions.RESIST_FROST), 45));
        offers.add(sell(Items.GLASS_BOTTLE, 3, 3));
        // Ingredients: a rotating 7-of-15 pick.
        List<Item> ingredients = List.of(
                ModBlocks.BLUE_MOUNTAIN_FLOWER.get().asItem(),
                ModBlocks.RED_MOUNTAIN_FLOWER.get().asItem(),
                ModBlocks.PURPLE_MOUNTAIN_FLOWER.get().asItem(),
                ModBlocks.LAVENDER.get().asItem(),
                ModBlocks.DEATHBELL.get().asItem(),
                ModBlocks.NIGHTSHADE.get().asItem(),
                ModBlocks.SNOWBERRIES.get().asItem(),
                ModBlocks.JUNIPER_BERRIES.get().asItem(),
                ModBlocks.IMP_STOOL.get().asItem(),
                ModBlocks.NIRNROOT.get().asItem(),
                ModItems.FROST_SALTS.get(),
                ModItems.FIRE_SALTS.get(),
                ModItems.VOID_SALTS.get(),
                ModItems.GIANTS_TOE.get(),
                ModItems.SALT_PILE.get());
        // Each call lists 7 distinct ingredients out of the 15, in shuffled order.
        for (Item item : pick(ingredients, 7, random)) {
            // Nirnroot and giant's toe cost 20, the three salts cost 15, and every other
            // ingredient costs 4. Items are compared by identity against the registered instances.
            int price = item == ModBlocks.NIRNROOT.get().asItem() || item == ModItems.GIANTS_TOE.get()
                    ? 20 : (item == ModItems.VOID_SALTS.get() || item == ModItems.FIRE_SALTS.get()
                    || item == ModItems.FROST_SALTS.get() ? 15 : 4);
            offers.add(sell(item, 1, price));
        }
        offers.add(buy(ModBlocks.BLUE_MOUNTAIN_FLOWER.get(), 4, 3));
        // Nirnroot is bought back at 8 against a selling price of 20.
        offers.add(buy(ModBlocks.NIRNROOT.get(), 1, 8));
        offers.add(buy(ModItems.FROSTBITE_VENOM.get(), 1, 4));
        offers.add(buy(ModItems.DAEDRA_HEART.get(), 1, 120));
        offers.add(buy(ModItems.GIANTS_TOE.get(), 1, 10));
        offers.add(buy(Items.GLASS_BOTTLE, 4, 2));
    }

    private static void wizard(MerchantOffers offers, RandomSource random) {
        // Indexed by SkillHooks.tier, so tiers must fall in 0 to 4: a tier-2 spell costs 280, paid
        // as 99 plus 99 through sell's split.
        int[] tierPrice = {40, 120, 280, 480, 700};
        // These three spells are left out of the pool before 6 distinct tomes are drawn.
        for (Spell spell : pick(Arrays.stream(Spell.values())
                .filter(s -> s != Spell.GUARDIAN_CIRCLE && s != Spell.DEAD_THRALL
                        && s != Spell.HARMONY)
                .toList(), 6, random)) {
            offers.add(sell(ModItems.SPELL_TOMES.get(spell).get(), 1,
                    tierPrice[SkillHooks.tier(spell)]));
        }
        offers.add(sell(ModItems.SOUL_GEMS.get(SoulGemItem.Size.PETTY).get(), 1, 25));
        offers.add(sell(ModItems.SOUL_GEMS.get(SoulGemItem.Size.LESSER).get(), 1, 60));
        offers.add(sell(ModItems.SOUL_GEMS.get(SoulGemItem.Size.COMMON).get(), 1, 110));
        // The staff values are copied into an ArrayList so pick can draw 2 distinct staves. The
        // draw order depends on the map's iteration order and on the random seed.
        ArrayList<RegistryObject<Item>> staffList = new ArrayList<>(ModItems.STAVES.values());
        for (RegistryObject<Item> staff : pick(staffList, 2, random)) {
            offers.add(sell(staff.get(), 1, 180));
        }
        offers.add(sell(potion(ModPotions.FORTIFY_MAGICKA), 60));
        // Buys filled soul gems, priced by size.
        for (SoulGemItem.Size size : SoulGemItem.Size.values()) {
            // The payout grows by 25 per size ordinal: ordinal 0 pays 15, ordinal 1 pays 40 and
            // ordinal 3 pays 90.
            offers.add(buy(ModItems.FILLED_SOUL_GEMS.get(size).get(), 1, 15 + size.ordinal() * 25));
        }
        offers.add(buy(ModItems.VOID_SALTS.get(), 1, 10));
    }

    private static void collegeMage(MerchantOffers offers, Spell.School school) {
        // The tier check below limits indexes to 0 to 3, so a college sells tomes from 30 up to
        // 420 septims.
        int[] tierPrice = {30, 100, 240, 420, 700};   // colleges are cheaper than peddlers
        for (Spell spell : Spell.values()) {
            // Every qualifying spell of the school is offered, in enum order, with no random pick,
            // so a college's stock is the same on every call.
            if (spell.school == school && SkillHooks.tier(spell) < 4) {
                offers.add(sell(ModItems.SPELL_TOMES.get(spell).get(), 1,
                        tierPrice[SkillHooks.tier(spell)]));
            }
        }
        // Staves of the college's school.
        for (var entry : ModItems.STAVES.entrySet()) {
            // Each staff keyed to the college's school is offered at 200, paid as 99 plus 99. The
            // order follows the STAVES map iteration.
            if (entry.getKey().school == school) {
                offers.add(sell(entry.getValue().get(), 1, 200));
            }
        }
        offers.add(sell(ModItems.SOUL_GEMS.get(SoulGemItem.Size.PETTY).get(), 1, 25));
        offers.add(sell(ModItems.SOUL_GEMS.get(SoulGemItem.Size.COMMON).get(), 1, 110));
        offers.add(sell(potion(ModPotions.FORTIFY_MAGICKA), 60));
    }

    /**
     * Innkeepers, mine owners and mill owners take no random source, so their tables are identical
     * on every call.
     */
    private static void innkeeper(MerchantOffers offers) {
        offers.add(sell(ModItems.ALE.get(), 1, 5));
        offers.add(sell(ModItems.NORD_MEAD.get(), 1, 8));
        offers.add(sell(ModItems.HONNINGBREW_MEAD.get(), 1, 12));
        offers.add(sell(ModItems.BLACK_BRIAR_MEAD.get(), 1, 18));
        offers.add(sell(ModItems.ALTO_WINE.get(), 1, 14));
        offers.add(sell(ModItems.SWEETROLL.get(), 1, 4));
        offers.add(sell(ModItems.HORKER_STEW.get(), 1, 12));
        offers.add(sell(ModItems.APPLE_CABBAGE_STEW.get(), 1, 8));
        offers.add(sell(ModItems.VEGETABLE_SOUP.get(), 1, 8));
        offers.add(sell(Items.COOKED_MUTTON, 2, 6));
        offers.add(sell(ModItems.GRILLED_LEEKS.get(), 1, 5));
        offers.add(buy(Items.COOKED_BEEF, 2, 4));
        offers.add(buy(ModBlocks.CABBAGE.get(), 4, 3));
    }

    private static void mineOwner(MerchantOffers offers) {
        offers.add(sell(Items.IRON_PICKAXE, 1, 30));
        offers.add(sell(Items.TORCH, 16, 6));
        // Raw ores are bought in batches: 4 raw iron for 10, or 2 raw silver for 9.
        offers.add(buy(Items.RAW_IRON, 4, 10));
        offers.add(buy(Items.COAL, 8, 6));
        offers.add(buy(ModItems.RAW_SILVER.get(), 2, 9));
        offers.add(buy(ModItems.RAW_CORUNDUM.get(), 2, 9));
        offers.add(buy(ModItems.RAW_MOONSTONE.get(), 1, 10));
        offers.add(buy(ModItems.RAW_ORICHALCUM.get(), 1, 10));
        offers.add(buy(ModItems.RAW_MALACHITE.get(), 1, 12));
        offers.add(buy(ModItems.RAW_QUICK_SILVER.get(), 1, 12));
        offers.add(buy(ModItems.RAW_EBONY.get(), 1, 28));
        offers.add(buy(Items.RAW_GOLD, 2, 16));
    }

    private static void millOwner(MerchantOffers offers) {
        offers.add(sell(Items.IRON_AXE, 1, 25));
        // Planks are sold in stacks of 16, and logs are bought back in lots of 8.
        offers.add(sell(Items.SPRUCE_PLANKS, 16, 8));
        offers.add(sell(Items.OAK_PLANKS, 16, 8));
        offers.add(buy(ModWorld.FIREWOOD.get(), 4, 5));
        offers.add(buy(Items.SPRUCE_LOG, 8, 6));
        offers.add(buy(Items.OAK_LOG, 8, 6));
        offers.add(buy(Items.BIRCH_LOG, 8, 6));
        offers.add(buy(Items.DARK_OAK_LOG, 8, 7));
    }

    private static void orcSmith(MerchantOffers offers, RandomSource random) {
        for (WeaponType type : List.of(WeaponType.WAR_AXE, WeaponType.WARHAMMER,
                WeaponType.BATTLEAXE, WeaponType.SWORD, WeaponType.MACE)) {
            // nextInt(40) adds 0 to 39, so each Orcish weapon costs 90 to 129 and any price over
            // 99 uses the second cost slot.
            offers.add(sell(weapon(WeaponTier.ORCISH, type), 1, 90 + random.nextInt(40)));
        }
        for (int slot = 0; slot < 4; slot++) {
            // Armor prices rise by 30 per slot index: 80, 110, 140 and 170.
            offers.add(sell(armor(ArmorSet.ORCISH, slot), 1, 80 + slot * 30));
        }
        offers.add(sell(ModItems.ORICHALCUM_INGOT.get(), 2, 30));
        offers.add(buy(ModItems.RAW_ORICHALCUM.get(), 1, 9));
        offers.add(buy(ModItems.GIANTS_TOE.get(), 1, 12));
        offers.add(buy(ModItems.MAMMOTH_TUSK.get(), 1, 25));
    }

    private static void khajiit(MerchantOffers offers, RandomSource random) {
        offers.add(sell(ModWorld.MOON_SUGAR.get(), 2, 30));
        offers.add(sell(ModWorld.SKOOMA.get(), 1, 60));
        offers.add(sell(ModItems.ELSWEYR_FONDUE.get(), 1, 20));
        offers.add(sell(weapon(WeaponTier.ELVEN, WeaponType.DAGGER), 1, 70));
        offers.add(sell(weapon(WeaponTier.ELVEN, WeaponType.SWORD), 1, 140));
        // Only one Elven armor piece is offered, from a random slot index 0 to 3, at 160.
        offers.add(sell(armor(ArmorSet.ELVEN, random.nextInt(4)), 1, 160));
        offers.add(sell(ModItems.SOUL_GEMS.get(SoulGemItem.Size.COMMON).get(), 1, 100));
        // A price of 240 is charged through sell's two cost slots, 99 and 99.
        offers.add(sell(ModItems.SOUL_GEMS.get(SoulGemItem.Size.GREATER).get(), 1, 240));
        offers.add(sell(ModItems.VOID_SALTS.get(), 1, 18));
        offers.add(sell(ModItems.FIRE_SALTS.get(), 1, 16));
        offers.add(sell(ModItems.DWARVEN_METAL_INGOT.get(), 2, 24));
        offers.add(sell(ModItems.LOCKPICK.get(), 10, 18));
        offers.add(buy(ModItems.DAEDRA_HEART.get(), 1, 140));
        offers.add(buy(ModWorld.SIGIL_STONE.get(), 1, 300));
        offers.add(buy(ModItems.DRAGON_SCALES.get(), 1, 70));
        offers.add(buy(ModItems.CHAURUS_CHITIN.get(), 2, 10));
        offers.add(buy(Items.GOLD_INGOT, 1, 24));
        // With the shared tail this trader has two emerald buy offers, one paying 12 here and one
        // paying 10 added by populate.
        offers.add(buy(Items.EMERALD, 1, 12));
        offers.add(buy(ModItems.BEAR_PELT.get(), 1, 16));
        offers.add(buy(ModItems.WOLF_PELT.get(), 1, 9));
    }
}
