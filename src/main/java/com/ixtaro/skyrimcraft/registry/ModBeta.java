/*
 * Registers the staff, dragon, display, gem, jewelry, shield and fish content through two helpers
 * that also add each resulting item to ModWorld.TAB. The static fields and the static block run in
 * source order when the class is first initialized, so the named constants are registered before
 * the loops fill the four maps. The three display blocks share the block-entity type in
 * DISPLAY_BE, whose supplier reads those blocks and so only works once they exist.
 */
package com.ixtaro.skyrimcraft.registry;

import com.ixtaro.skyrimcraft.SkyrimCraft;
import com.ixtaro.skyrimcraft.block.DragonRemainsBlock;
import com.ixtaro.skyrimcraft.block.StaffEnchanterBlock;
import com.ixtaro.skyrimcraft.block.home.DisplayBlock;
import com.ixtaro.skyrimcraft.block.home.DisplayBlockEntity;
import com.ixtaro.skyrimcraft.item.EnchantedStaffItem;
import com.ixtaro.skyrimcraft.item.JewelryItem;
import com.ixtaro.skyrimcraft.world.daedra.Divine;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.component.DataComponents;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.component.BlocksAttacks;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registrations for staffs, dragon remains, the dragon saddle, gems and jewelry, the
 * display blocks, shields and fish. Everything goes through the helpers so it lands in
 * the creative tab; block entries also get a block item.
 */
public final class ModBeta {
    private ModBeta() {}
    /**
     * Has no body on purpose: calling it forces class initialization, and that runs every
     * registration in this class.
     */
    public static void init() {}

    // --- helpers: register + tab the plain ones; block factories add the block item -----

    static RegistryObject<Block> block(String name, java.util.function.Function<BlockBehaviour.Properties, ? extends Block> factory,
                                       BlockBehaviour.Properties props) {
        // The props object is captured and only stamped with the block's registry key when the
        // supplier runs, just before the factory builds the block.
        RegistryObject<Block> block = ModBlocks.BLOCKS.register(name, () -> factory.apply(props.setId(ModBlocks.BLOCKS.key(name))));
        // The block item takes the same name, and block.get() is resolved lazily inside the
        // supplier so it sees the finished block; useBlockDescriptionPrefix makes the item reuse
        // the block's translation key.
        ModWorld.TAB.add(ModItems.ITEMS.register(name, () -> new BlockItem(block.get(),
                new Item.Properties().setId(ModItems.ITEMS.key(name)).useBlockDescriptionPrefix())));
        // Only the block handle is returned; the item handle is reachable through the tab and the
        // item register.
        return block;
    }

    static <T extends Item> RegistryObject<T> item(String name, java.util.function.Function<Item.Properties, T> factory,
                                                   Item.Properties props) {
        // Registration itself is left to ModItems.register with the same arguments; this helper
        // adds only the tab entry.
        RegistryObject<T> item = ModItems.register(name, factory, props);
        ModWorld.TAB.add(item);
        return item;
    }

    // -------------------------------------------------------------------------------------
    // Staffs
    // -------------------------------------------------------------------------------------

    public static final RegistryObject<Block> STAFF_ENCHANTER = block("staff_enchanter",
            StaffEnchanterBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_PURPLE).strength(3f)
                    .sound(SoundType.AMETHYST).noOcclusion().lightLevel(s -> 7));
    public static final RegistryObject<Item> BLANK_STAFF = item("blank_staff",
            Item::new, new Item.Properties().stacksTo(1));
    /**
     * Setting durability limits the stack size to one, so no stacksTo call is needed here.
     */
    public static final RegistryObject<Item> ENCHANTED_STAFF = item("enchanted_staff",
            EnchantedStaffItem::new, new Item.Properties().durability(20).rarity(Rarity.RARE));

    // -------------------------------------------------------------------------------------
    // Dragon: remains + the dragon saddle
    // -------------------------------------------------------------------------------------

    public static final RegistryObject<Block> DRAGON_REMAINS = block("dragon_remains",
            DragonRemainsBlock::new, BlockBehaviour.Properties.of().mapColor(MapColor.SAND)
                    .strength(2f).sound(SoundType.BONE_BLOCK).noOcclusion());
    public static final RegistryObject<Item> DRAGON_SADDLE = item("dragon_saddle",
            Item::new, new Item.Properties().stacksTo(1).rarity(Rarity.RARE));

    /** The Amulet of the Voice, an amulet tied to Talos. */
    public static final RegistryObject<Item> AMULET_OF_THE_VOICE = item("amulet_of_the_voice",
            p -> new JewelryItem(JewelryItem.Slot.AMULET, Divine.TALOS, p),
            new Item.Properties().stacksTo(1).rarity(Rarity.EPIC));

    // -------------------------------------------------------------------------------------
    // The display family
    // -------------------------------------------------------------------------------------

    public static final RegistryObject<Block> WEAPON_RACK = block("weapon_rack",
            p -> new DisplayBlock(DisplayBlock.Kind.RACK, p),
            BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(1.5f)
                    .sound(SoundType.WOOD).noOcclusion());
    public static final RegistryObject<Block> DISPLAY_CASE = block("display_case",
            p -> new DisplayBlock(DisplayBlock.Kind.CASE, p),
            BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(1.5f)
                    .sound(SoundType.WOOD).noOcclusion());
    public static final RegistryObject<Block> PEDESTAL = block("pedestal",
            p -> new DisplayBlock(DisplayBlock.Kind.PEDESTAL, p),
            BlockBehaviour.Properties.of().mapColor(MapColor.STONE).strength(2f)
                    .sound(SoundType.STONE).noOcclusion());

    /**
     * A single type serves all three display blocks; a block missing from this set cannot host a
     * DisplayBlockEntity. The set is built inside the supplier because calling get() on the blocks
     * any earlier would fail.
     */
    public static final RegistryObject<BlockEntityType<DisplayBlockEntity>> DISPLAY_BE =
            ModBlockEntities.BLOCK_ENTITY_TYPES.register("display", () -> new BlockEntityType<>(
                    DisplayBlockEntity::new,
                    Set.of(WEAPON_RACK.get(), DISPLAY_CASE.get(), PEDESTAL.get())));

    // -------------------------------------------------------------------------------------
    // Gems + jewelry
    // -------------------------------------------------------------------------------------

    //  gems -- a flawed and a flawless variant of each
    public static final String[] GEM_TYPES =
            {"amethyst", "garnet", "ruby", "sapphire", "emerald", "diamond"};
    /**
     * Keyed by registry name; for each gem in GEM_TYPES order the flawed entry comes before the
     * flawless one, giving 12 entries such as "flawed_ruby" and "flawless_ruby".
     */
    public static final Map<String, RegistryObject<Item>> GEMS = new LinkedHashMap<>();
    /** A ring and a necklace for each gem, in silver for the first two gems and gold for the rest. */
    public static final Map<String, RegistryObject<Item>> GEM_JEWELRY = new LinkedHashMap<>();

    // -------------------------------------------------------------------------------------
    // Shields -- 10 tiers
    // -------------------------------------------------------------------------------------

    // (tier, durability, armor, block-delay sec)
    private static final Object[][] SHIELD_TIERS = {
            {"hide", 200, 1.0, 0.25},
            {"imperial", 336, 2.0, 0.25},
            {"steel", 400, 2.0, 0.25},
            {"orcish", 480, 3.0, 0.25},
            {"dwarven", 520, 3.0, 0.20},
            {"elven", 460, 3.0, 0.15},
            {"glass", 560, 4.0, 0.15},
            {"ebony", 700, 4.0, 0.20},
            {"dragonscale", 760, 5.0, 0.10},
            {"daedric", 900, 5.0, 0.15},
    };
    /**
     * Keyed by the bare tier name, such as "ebony", while the item itself is registered as
     * "ebony_shield".
     */
    public static final Map<String, RegistryObject<Item>> SHIELDS = new LinkedHashMap<>();

    // -------------------------------------------------------------------------------------
    // Common fish
    // -------------------------------------------------------------------------------------

    public static final String[] FISH =
            {"abecean_longfin", "cyrodilic_spadetail", "histcarp", "river_betty", "silverside_perch"};
    /**
     * The fish name serves as both map key and registry name.
     */
    public static final Map<String, RegistryObject<Item>> FISH_ITEMS = new LinkedHashMap<>();

    static {
        // gems
        for (String gem : GEM_TYPES) {
            GEMS.put("flawed_" + gem, item("flawed_" + gem, Item::new, new Item.Properties()));
            GEMS.put("flawless_" + gem, item("flawless_" + gem, Item::new,
                    new Item.Properties().rarity(Rarity.UNCOMMON)));
        }
        // gem jewelry: early gems in silver, late gems in gold; enchantability climbs
        for (int i = 0; i < GEM_TYPES.length; i++) {
            String gem = GEM_TYPES[i];
            // Worked values: index 0 (amethyst) gives silver with enchantability 20, index 3
            // (sapphire) gives gold with 26, and index 5 (diamond) gives gold with 30 and uncommon
            // rarity.
            String metal = i < 2 ? "silver" : "gold";
            int ench = 20 + i * 2;
            // The AMULET slot gets the "_necklace" suffix, so each gem yields two items, such as
            // silver_garnet_ring and silver_garnet_necklace.
            for (JewelryItem.Slot slot : new JewelryItem.Slot[]{JewelryItem.Slot.RING, JewelryItem.Slot.AMULET}) {
                String name = metal + "_" + gem + (slot == JewelryItem.Slot.RING ? "_ring" : "_necklace");
                // The lambda captures slot and ench, which are fresh locals in each iteration; the
                // loop index i could not be captured, which is why ench is its own variable. Gem
                // jewelry passes null where the Amulet of the Voice passes Divine.TALOS.
                GEM_JEWELRY.put(name, item(name,
                        p -> new JewelryItem(slot, null, p.enchantable(ench)),
                        new Item.Properties().stacksTo(1)
                                .rarity(i >= 4 ? Rarity.UNCOMMON : Rarity.COMMON)));
            }
        }

        // shields
        for (Object[] t : SHIELD_TIERS) {
            // The table holds boxed values, so each cell must match its cast: durability must stay
            // an integer literal and armor and delay must keep a decimal point, or the cast throws
            // ClassCastException.
            String tier = (String) t[0];
            int durability = (int) t[1];
            double armor = (double) t[2];
            // t[3] is a boxed Double, so it is unboxed to double first and then narrowed; a direct
            // float cast would try Float and fail.
            float delay = (float) (double) t[3];
            // The armor bonus applies only while the shield is in the offhand, and every tier uses
            // the same modifier id "shield_armor".
            ItemAttributeModifiers mods = ItemAttributeModifiers.builder()
                    .add(Attributes.ARMOR,
                            new AttributeModifier(SkyrimCraft.id("shield_armor"), armor,
                                    AttributeModifier.Operation.ADD_VALUE),
                            EquipmentSlotGroup.OFFHAND).build();
            // BLOCKS_ATTACKS is a delayed component because it needs the registry context to
            // resolve the BYPASSES_SHIELD damage-type tag. The block delay comes from the table,
            // for example 0.25 s for hide and 0.10 s for dragonscale. The single reduction entry
            // covers any damage type within a 90-degree arc, with base 0 and factor 1.
            Item.Properties props = new Item.Properties().durability(durability)
                    .attributes(mods).equippableUnswappable(EquipmentSlot.OFFHAND)
                    .delayedComponent(DataComponents.BLOCKS_ATTACKS, ctx -> new BlocksAttacks(
                            delay, 1.0f, java.util.List.of(new BlocksAttacks.DamageReduction(
                            90.0f, java.util.Optional.empty(), 0.0f, 1.0f)),
                            new BlocksAttacks.ItemDamageFunction(3.0f, 1.0f, 1.0f),
                            java.util.Optional.of(ctx.getOrThrow(DamageTypeTags.BYPASSES_SHIELD)),
                            java.util.Optional.of(SoundEvents.SHIELD_BLOCK),
                            java.util.Optional.of(SoundEvents.SHIELD_BREAK)))
                    .component(DataComponents.BREAK_SOUND, SoundEvents.SHIELD_BREAK);
            // The builder methods change props in place, so their ignored return values lose
            // nothing. Daedric and dragonscale become epic and fire resistant, ebony and glass
            // become rare, and every other tier keeps the default rarity.
            if (tier.equals("daedric") || tier.equals("dragonscale")) props.rarity(Rarity.EPIC).fireResistant();
            else if (tier.equals("ebony") || tier.equals("glass")) props.rarity(Rarity.RARE);
            SHIELDS.put(tier, item(tier + "_shield", ShieldItem::new, props));
        }

        // fish
        for (String fish : FISH) {
            // The plain Item is built from the properties that ModBlocks.ingredientFood returns
            // when given the fish name, 2 and 0.2f.
            FISH_ITEMS.put(fish, item(fish,
                    p -> new Item(ModBlocks.ingredientFood(p, fish, 2, 0.2f)),
                    new Item.Properties()));
        }
    }
}
