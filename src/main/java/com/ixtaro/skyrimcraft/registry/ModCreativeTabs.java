/*
 * Registers six creative-mode tabs under the "skyrimcraft" namespace through one deferred register
 * and fills each one from the mod's block, item and potion registries. Each tab is built by a
 * supplier, and its contents come from a displayItems callback, so registry objects are read only
 * when a tab is built or shown, not when this class loads. The tabs form a chain: BLOCKS sits
 * after the vanilla spawn-egg tab, and each later tab names the tab before it. The resulting order
 * is BLOCKS, WEAPONS, ARMOR, MAGIC, FOOD, WORLD.
 */
package com.ixtaro.skyrimcraft.registry;

import com.ixtaro.skyrimcraft.entity.creature.CreatureKind;
import com.ixtaro.skyrimcraft.item.SkyrimMaterials;
import com.ixtaro.skyrimcraft.item.SoulGemItem;
import com.ixtaro.skyrimcraft.magic.Spell;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModCreativeTabs {
  /**
   * Every tab below is added through this register, so all tab ids share the "skyrimcraft"
   * namespace.
   */
  public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
      DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "skyrimcraft");

  /** Blocks, ingots, and generic creative-tab items. */
  public static final RegistryObject<CreativeModeTab> BLOCKS =
      CREATIVE_MODE_TABS.register(
          "skyrimcraft_tab",
          () -> CreativeModeTab.builder()
              .title(Component.translatable("creativemodetab.skyrimcraft_tab"))
              .withTabsBefore(CreativeModeTabs.SPAWN_EGGS)
              .icon(() -> new ItemStack(ModBlocks.WORD_WALL.get()))
              .displayItems((params, output) -> {
                // Ores come first in a fixed hand-picked order. The block stream below skips them
                // so they are not listed twice.
                for (RegistryObject<?> b : List.of(ModBlocks.ORE_CORUNDUM, ModBlocks.ORE_EBONY,
                    ModBlocks.ORE_MALACHITE, ModBlocks.ORE_MOONSTONE, ModBlocks.ORE_ORICHALCUM,
                    ModBlocks.ORE_QUICK_SILVER, ModBlocks.ORE_SILVER)) {
                  // The wildcard RegistryObject<?> yields a plain Object, so the cast to ItemLike
                  // is what lets accept take it.
                  output.accept((ItemLike) b.get());
                }
                // Raw ores come first, then ingots and crafting materials, in exactly this list
                // order.
                for (RegistryObject<Item> i : List.of(ModItems.RAW_CORUNDUM, ModItems.RAW_EBONY,
                    ModItems.RAW_MALACHITE, ModItems.RAW_MOONSTONE, ModItems.RAW_ORICHALCUM,
                    ModItems.RAW_QUICK_SILVER, ModItems.RAW_SILVER, ModItems.CORUNDUM_INGOT,
                    ModItems.EBONY_INGOT, ModItems.MALACHITE_INGOT, ModItems.MOONSTONE_INGOT,
                    ModItems.ORICHALCUM_INGOT, ModItems.QUICK_SILVER_INGOT, ModItems.SILVER_INGOT,
                    ModItems.STEEL_INGOT, ModItems.DWARVEN_METAL_INGOT, ModItems.DWEMER_SCRAP_METAL,
                    ModItems.LEATHER_STRIPS, ModItems.DRAGON_BONE, ModItems.DRAGON_SCALES,
                    ModItems.SEPTIM)) {
                  output.accept(i.get());
                }
                // Adds every other registered block except three kinds. Plants are skipped because
                // the MAGIC tab lists them. Ids starting with "ore_" are skipped because the loop
                // above already added them. Blocks whose asItem() is AIR are skipped because they
                // have no item form to show. For example, an entry with the id path "ore_silver"
                // is skipped here.
                ModBlocks.BLOCKS.getEntries().stream()
                    .filter(b -> !ModBlocks.PLANTS.contains(b)
                        && !b.getId().getPath().startsWith("ore_")
                        && b.get().asItem() != Items.AIR)
                    .forEach(b -> output.accept(b.get()));
                // Only the non-block items from this list go into this tab; its BlockItem entries
                // are left out.
                for (RegistryObject<? extends Item> ri : ModWorld.TAB) {
                  if (!(ri.get() instanceof BlockItem)) {
                    output.accept(ri.get());
                  }
                }
              })
              .build());

  /** All weapons + bows + staves. */
  public static final RegistryObject<CreativeModeTab> WEAPONS =
      CREATIVE_MODE_TABS.register(
          "skyrimcraft_weapons",
          () -> CreativeModeTab.builder()
              .title(Component.translatable("creativemodetab.skyrimcraft_weapons"))
              .withTabsBefore(BLOCKS.getKey())
              .icon(() -> new ItemStack(
                  ModItems.WEAPONS.get(SkyrimMaterials.WeaponTier.DAEDRIC)
                      .get(SkyrimMaterials.WeaponType.SWORD).get()))
              .displayItems((params, output) -> {
                // WEAPONS maps each tier to a map from weapon type to item, so the two nested
                // loops add every tier and type pair. The order follows the maps' own iteration
                // order.
                ModItems.WEAPONS.values().forEach(byType -> byType.values().forEach(i -> output.accept(i.get())));
                // Bows and staves follow all the melee weapons, each in its map's value order.
                ModItems.BOWS.values().forEach(i -> output.accept(i.get()));
                ModItems.STAVES.values().forEach(i -> output.accept(i.get()));
              })
              .build());

  /**
   * The icon is the first piece in the DRAGONPLATE armor list.
   */
  public static final RegistryObject<CreativeModeTab> ARMOR =
      CREATIVE_MODE_TABS.register(
          "skyrimcraft_armor",
          () -> CreativeModeTab.builder()
              .title(Component.translatable("creativemodetab.skyrimcraft_armor"))
              .withTabsBefore(WEAPONS.getKey())
              .icon(() -> new ItemStack(ModItems.ARMOR.get(SkyrimMaterials.ArmorSet.DRAGONPLATE).get(0).get()))
              .displayItems((params, output) -> {
                // Each ARMOR value is a list of pieces, and every piece is added in list order.
                // The masks, artifacts, jewelry, amulets and books that follow also go into this
                // tab.
                ModItems.ARMOR.values().forEach(pieces -> pieces.forEach(i -> output.accept(i.get())));
                ModItems.MASKS.values().forEach(i -> output.accept(i.get()));
                ModItems.ARTIFACTS.values().forEach(i -> output.accept(i.get()));
                ModItems.JEWELRY.values().forEach(i -> output.accept(i.get()));
                ModItems.AMULETS.values().forEach(i -> output.accept(i.get()));
                ModItems.BOOKS.values().forEach(i -> output.accept(i.get()));
              })
              .build());

  /**
   * Holds spell tomes, soul gems, plants, alchemy ingredients, potions and several spawn eggs.
   */
  public static final RegistryObject<CreativeModeTab> MAGIC =
      CREATIVE_MODE_TABS.register(
          "skyrimcraft_magic",
          () -> CreativeModeTab.builder()
              .title(Component.translatable("creativemodetab.skyrimcraft_magic"))
              .withTabsBefore(ARMOR.getKey())
              .icon(() -> new ItemStack(ModItems.SPELL_TOMES.get(Spell.FIREBALL).get()))
              .displayItems((params, output) -> {
                ModItems.SPELL_TOMES.values().forEach(i -> output.accept(i.get()));
                // Walking the Size enum puts the empty and the filled gem of each size next to
                // each other. With N sizes this adds 2N entries in enum order.
                for (SoulGemItem.Size sz : SoulGemItem.Size.values()) {
                  output.accept(ModItems.SOUL_GEMS.get(sz).get());
                  output.accept(ModItems.FILLED_SOUL_GEMS.get(sz).get());
                }
                // These plants are the same ones the BLOCKS tab filters out, so each appears only
                // here.
                ModBlocks.PLANTS.forEach(b -> output.accept(b.get()));
                for (RegistryObject<Item> i : List.of(ModItems.DAEDRA_HEART, ModItems.GIANTS_TOE,
                    ModItems.TROLL_FAT, ModItems.FROST_SALTS, ModItems.FIRE_SALTS,
                    ModItems.VOID_SALTS, ModItems.FROSTBITE_VENOM, ModItems.SPIDER_EGG,
                    ModItems.SABRE_CAT_TOOTH, ModItems.SALT_PILE)) {
                  output.accept(i.get());
                }
                // Each registered potion adds two stacks, one drinkable and one splash.
                // getHolder().orElseThrow() throws NoSuchElementException if an entry has no bound
                // holder.
                ModPotions.POTIONS.getEntries().forEach(p -> {
                  output.accept(PotionContents.createItemStack(Items.POTION, p.getHolder().orElseThrow()));
                  output.accept(PotionContents.createItemStack(Items.SPLASH_POTION, p.getHolder().orElseThrow()));
                });
                // Spawn eggs for these seven creatures go in this tab. The creature eggs in the
                // WORLD tab come from a separate map.
                for (RegistryObject<Item> e : List.of(ModItems.DRAUGR_SPAWN_EGG, ModItems.DRAUGR_DEATHLORD_SPAWN_EGG,
                    ModItems.FROSTBITE_SPIDER_SPAWN_EGG, ModItems.SABRE_CAT_SPAWN_EGG, ModItems.TROLL_SPAWN_EGG,
                    ModItems.GIANT_SPAWN_EGG, ModItems.DRAGON_SPAWN_EGG)) {
                  output.accept(e.get());
                }
              })
              .build());

  /**
   * Food and drink items, followed by two crop blocks.
   */
  public static final RegistryObject<CreativeModeTab> FOOD =
      CREATIVE_MODE_TABS.register(
          "skyrimcraft_food",
          () -> CreativeModeTab.builder()
              .title(Component.translatable("creativemodetab.skyrimcraft_food"))
              .withTabsBefore(MAGIC.getKey())
              .icon(() -> new ItemStack(ModItems.SWEETROLL.get()))
              .displayItems((params, output) -> {
                // The food items appear in exactly this list order.
                for (RegistryObject<Item> f : List.of(ModItems.SWEETROLL, ModItems.HONEY_NUT_TREAT,
                    ModItems.CHEESE_WHEEL, ModItems.CHEESE_WEDGE, ModItems.GRILLED_LEEKS,
                    ModItems.APPLE_CABBAGE_STEW, ModItems.VEGETABLE_SOUP, ModItems.HORKER_STEW,
                    ModItems.BEEF_STEW, ModItems.ELSWEYR_FONDUE, ModItems.POTATO_SOUP,
                    ModItems.SALMON_STEAK, ModItems.GRILLED_CHICKEN_BREAST, ModItems.ALE,
                    ModItems.NORD_MEAD, ModItems.HONNINGBREW_MEAD, ModItems.BLACK_BRIAR_MEAD,
                    ModItems.ALTO_WINE)) {
                  output.accept(f.get());
                }
                // The crop blocks are passed directly, because accept takes any ItemLike and a
                // block converts to its item.
                output.accept(ModBlocks.CABBAGE.get());
                output.accept(ModBlocks.LEEK.get());
              })
              .build());

  /** NPC spawners, creature eggs, and expansion items. */
  public static final RegistryObject<CreativeModeTab> WORLD =
      CREATIVE_MODE_TABS.register(
          "skyrimcraft_world",
          () -> CreativeModeTab.builder()
              .title(Component.translatable("creativemodetab.skyrimcraft_world"))
              .withTabsBefore(FOOD.getKey())
              .icon(() -> new ItemStack(ModItems.CREATURE_EGGS.get(CreatureKind.MAMMOTH).get()))
              .displayItems((params, output) -> {
                // Adds NPC spawners, then creature eggs, then expansion items.
                ModItems.NPC_SPAWNERS.values().forEach(i -> output.accept(i.get()));
                ModItems.CREATURE_EGGS.values().forEach(i -> output.accept(i.get()));
                // EXPANSION is iterated directly rather than through values(), so its order is the
                // collection's own iteration order.
                ModItems.EXPANSION.forEach(i -> output.accept(i.get()));
              })
              .build());

  /**
   * A private constructor, so nothing creates an instance; the class holds only static
   * registrations.
   */
  private ModCreativeTabs() {}
}
