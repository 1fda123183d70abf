// Stand-in for the game's Items: one registered item per vanilla item the mod names, under its
// vanilla id, with its vanilla properties; written from the mod's callers.
package net.minecraft.world.item;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.BlocksAttacks;
import net.minecraft.world.item.component.Consumables;
import net.minecraft.world.item.consume_effects.ApplyStatusEffectsConsumeEffect;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.equipment.ArmorMaterials;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ColorSet;

public final class Items {
    private Items() {}

    public static final Item AIR = registerBlockOrPlain("air", new Item.Properties());
    // blocks
    public static final Item OAK_LOG = registerBlockOrPlain("oak_log", new Item.Properties());
    public static final Item SPRUCE_LOG = registerBlockOrPlain("spruce_log", new Item.Properties());
    public static final Item BIRCH_LOG = registerBlockOrPlain("birch_log", new Item.Properties());
    public static final Item DARK_OAK_LOG = registerBlockOrPlain("dark_oak_log", new Item.Properties());
    public static final Item OAK_PLANKS = registerBlockOrPlain("oak_planks", new Item.Properties());
    public static final Item SPRUCE_PLANKS = registerBlockOrPlain("spruce_planks", new Item.Properties());
    public static final Item WHITE_WOOL = registerBlockOrPlain("white_wool", new Item.Properties());
    public static final ColorSet<Item> WOOL = new ColorSet<>(color -> color == DyeColor.WHITE ? WHITE_WOOL
            : registerBlockOrPlain(color.getSerializedName() + "_wool", new Item.Properties()));
    public static final Item COBBLESTONE = registerBlockOrPlain("cobblestone", new Item.Properties());
    public static final Item GLASS_PANE = registerBlockOrPlain("glass_pane", new Item.Properties());
    public static final Item DANDELION = registerBlockOrPlain("dandelion", new Item.Properties());
    public static final Item POPPY = registerBlockOrPlain("poppy", new Item.Properties());
    public static final Item TORCH = registerBlockOrPlain("torch", new Item.Properties());
    public static final Item CHEST = registerBlockOrPlain("chest", new Item.Properties());
    public static final Item ICE = registerBlockOrPlain("ice", new Item.Properties());
    public static final Item KELP = registerBlockOrPlain("kelp", new Item.Properties());
    public static final Item CARROT = registerBlockOrPlain("carrots", "carrot", new Item.Properties().food(food(3, 0.6F)).useItemDescriptionPrefix());
    // materials
    public static final Item COAL = register("coal");
    public static final Item DIAMOND = register("diamond");
    public static final Item EMERALD = register("emerald");
    public static final Item LAPIS_LAZULI = register("lapis_lazuli");
    public static final Item AMETHYST_SHARD = register("amethyst_shard");
    public static final Item RAW_IRON = register("raw_iron");
    public static final Item RAW_GOLD = register("raw_gold");
    public static final Item IRON_INGOT = register("iron_ingot");
    public static final Item GOLD_INGOT = register("gold_ingot");
    public static final Item COPPER_INGOT = register("copper_ingot");
    public static final Item NETHERITE_INGOT = register("netherite_ingot", new Item.Properties().fireResistant());
    public static final Item IRON_NUGGET = register("iron_nugget");
    public static final Item GOLD_NUGGET = register("gold_nugget");
    public static final Item FLINT = register("flint");
    public static final Item FEATHER = register("feather");
    public static final Item LEATHER = register("leather");
    public static final Item RABBIT_HIDE = register("rabbit_hide");
    public static final Item BONE = register("bone");
    public static final Item WHEAT = register("wheat");
    public static final Item PAPER = register("paper");
    public static final Item BOOK = register("book", new Item.Properties().enchantable(1));
    public static final Item BOWL = register("bowl");
    public static final Item GLASS_BOTTLE = register("glass_bottle");
    public static final Item MAP = register("map");
    public static final Item FIRE_CHARGE = register("fire_charge");
    public static final Item FLINT_AND_STEEL = register("flint_and_steel", FlintAndSteelItem::new, new Item.Properties().durability(64));
    public static final Item FISHING_ROD = register("fishing_rod", FishingRodItem::new, new Item.Properties().durability(64).enchantable(1));
    public static final Item FILLED_MAP = register("filled_map");
    // food
    public static final Item APPLE = register("apple", new Item.Properties().food(food(4, 0.3F)));
    public static final Item BREAD = register("bread", new Item.Properties().food(food(5, 0.6F)));
    public static final Item COOKED_BEEF = register("cooked_beef", new Item.Properties().food(food(8, 0.8F)));
    public static final Item COOKED_MUTTON = register("cooked_mutton", new Item.Properties().food(food(6, 0.8F)));
    public static final Item SALMON = register("salmon", new Item.Properties().food(food(2, 0.1F)));
    public static final Item GOLDEN_APPLE = register("golden_apple", new Item.Properties().rarity(Rarity.RARE)
            .food(new FoodProperties.Builder().nutrition(4).saturationModifier(1.2F).alwaysEdible().build(),
                    Consumables.defaultFood().onConsume(new ApplyStatusEffectsConsumeEffect(List.of(
                            new MobEffectInstance(MobEffects.REGENERATION, 100, 1),
                            new MobEffectInstance(MobEffects.ABSORPTION, 2400, 0)))).build()));
    public static final Item ENCHANTED_GOLDEN_APPLE = register("enchanted_golden_apple", new Item.Properties().rarity(Rarity.EPIC)
            .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true)
            .food(new FoodProperties.Builder().nutrition(4).saturationModifier(1.2F).alwaysEdible().build(),
                    Consumables.defaultFood().onConsume(new ApplyStatusEffectsConsumeEffect(List.of(
                            new MobEffectInstance(MobEffects.REGENERATION, 400, 1),
                            new MobEffectInstance(MobEffects.RESISTANCE, 6000, 0),
                            new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 6000, 0),
                            new MobEffectInstance(MobEffects.ABSORPTION, 2400, 3)))).build()));
    // potions and books
    public static final Item POTION = register("potion", PotionItem::new, new Item.Properties().stacksTo(1)
            .component(DataComponents.POTION_CONTENTS, PotionContents.EMPTY)
            .component(DataComponents.CONSUMABLE, Consumables.DEFAULT_DRINK).usingConvertsTo(GLASS_BOTTLE));
    public static final Item SPLASH_POTION = register("splash_potion", new Item.Properties().stacksTo(1)
            .component(DataComponents.POTION_CONTENTS, PotionContents.EMPTY));
    public static final Item ENCHANTED_BOOK = register("enchanted_book", new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON)
            .component(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY)
            .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true));
    public static final Item WRITABLE_BOOK = register("writable_book", new Item.Properties().stacksTo(1));
    public static final Item WRITTEN_BOOK = register("written_book", new Item.Properties().stacksTo(16)
            .component(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true));
    // weapons, tools, armour
    public static final Item IRON_SWORD = register("iron_sword", new Item.Properties().sword(ToolMaterial.IRON, 3.0F, -2.4F));
    public static final Item IRON_AXE = register("iron_axe", p -> new AxeItem(ToolMaterial.IRON, 6.0F, -3.1F, p), new Item.Properties());
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new Item.Properties().pickaxe(ToolMaterial.IRON, 1.0F, -2.8F));
    public static final Item MACE = register("mace", new Item.Properties().rarity(Rarity.EPIC).durability(500)
            .attributes(Item.Properties.toolAttributes(5.0F, -3.4F)).enchantable(15)
            .component(DataComponents.WEAPON, new net.minecraft.world.item.component.Weapon(1)));
    public static final Item TRIDENT = register("trident", new Item.Properties().rarity(Rarity.RARE).durability(250)
            .attributes(Item.Properties.toolAttributes(8.0F, -2.9F)).enchantable(1)
            .component(DataComponents.WEAPON, new net.minecraft.world.item.component.Weapon(1)));
    public static final Item BOW = register("bow", BowItem::new, new Item.Properties().durability(384).enchantable(1));
    public static final Item CROSSBOW = register("crossbow", CrossbowItem::new, new Item.Properties().durability(465).enchantable(1));
    public static final Item ARROW = register("arrow", ArrowItem::new, new Item.Properties());
    public static final Item SPECTRAL_ARROW = register("spectral_arrow", ArrowItem::new, new Item.Properties());
    public static final Item SHIELD = register("shield", ShieldItem::new, new Item.Properties().durability(336)
            .equippableUnswappable(EquipmentSlot.OFFHAND)
            .delayedComponent(DataComponents.BLOCKS_ATTACKS, ctx -> new BlocksAttacks(0.25F, 1.0F,
                    List.of(new BlocksAttacks.DamageReduction(90.0F, Optional.empty(), 0.0F, 1.0F)),
                    new BlocksAttacks.ItemDamageFunction(3.0F, 1.0F, 1.0F), Optional.of(ctx.getOrThrow(DamageTypeTags.BYPASSES_SHIELD)),
                    Optional.of(SoundEvents.SHIELD_BLOCK), Optional.of(SoundEvents.SHIELD_BREAK)))
            .component(DataComponents.BREAK_SOUND, SoundEvents.SHIELD_BREAK));
    public static final Item LEATHER_HELMET = register("leather_helmet", new Item.Properties().humanoidArmor(ArmorMaterials.LEATHER, ArmorType.HELMET));
    public static final Item LEATHER_CHESTPLATE = register("leather_chestplate", new Item.Properties().humanoidArmor(ArmorMaterials.LEATHER, ArmorType.CHESTPLATE));
    public static final Item LEATHER_BOOTS = register("leather_boots", new Item.Properties().humanoidArmor(ArmorMaterials.LEATHER, ArmorType.BOOTS));
    /**
     * Only the durability, rarity and chest slot are set; the game's elytra also carries a glider
     * component, without which wearing it gives no gliding.
     */
    public static final Item ELYTRA = register("elytra", new Item.Properties().durability(432).rarity(Rarity.EPIC)
            .equippable(EquipmentSlot.CHEST));
    public static final Item SADDLE = register("saddle", new Item.Properties().stacksTo(1).equippable(EquipmentSlot.SADDLE));
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON));

    private static FoodProperties food(int nutrition, float saturation) {
        return new FoodProperties.Builder().nutrition(nutrition).saturationModifier(saturation).build();
    }

    private static Item register(String id) { return register(id, Item::new, new Item.Properties()); }

    private static Item register(String id, Item.Properties properties) { return register(id, Item::new, properties); }

    static { // the game's item tags the mod reads, with the members registered here
        if (BuiltInRegistries.ITEM instanceof net.minecraft.core.MappedRegistry<Item> r) {
            r.addToTag(ItemTags.FISHES, SALMON);
            r.addToTag(ItemTags.SWORDS, IRON_SWORD);
            r.addToTag(ItemTags.AXES, IRON_AXE);
            r.addToTag(ItemTags.PICKAXES, IRON_PICKAXE);
            r.addToTag(ItemTags.MEAT, COOKED_BEEF, COOKED_MUTTON);
            r.addToTag(ItemTags.LOGS, OAK_LOG, SPRUCE_LOG, BIRCH_LOG, DARK_OAK_LOG);
            r.addToTag(ItemTags.PLANKS, OAK_PLANKS, SPRUCE_PLANKS);
            r.addToTag(ItemTags.WOOL, WOOL.values().toArray(Item[]::new));
        }
    }

    private static Item register(String id, Function<Item.Properties, Item> factory, Item.Properties properties) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(id));
        Item item = factory.apply(properties.setId(key));
        return Registry.register(BuiltInRegistries.ITEM, key.identifier(), item);
    }

    private static Item registerBlockOrPlain(String id, Item.Properties properties) {
        return registerBlockOrPlain(id, id, properties.useBlockDescriptionPrefix());
    }

    /** A BlockItem for the vanilla block of that id when the block stand-in has it, else a plain item. */
    private static Item registerBlockOrPlain(String blockId, String itemId, Item.Properties properties) {
        Blocks.AIR.getClass();
        Block block = BuiltInRegistries.BLOCK.getOptional(Identifier.withDefaultNamespace(blockId)).orElse(null);
        if (block == null) return register(itemId, properties);
        return register(itemId, p -> new BlockItem(block, p), properties);
    }

}
