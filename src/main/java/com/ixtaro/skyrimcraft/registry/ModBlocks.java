/*
 * Declares the mod's blocks as Forge deferred registry entries and pairs each one with a
 * same-named block item in ModItems.ITEMS. Field initializers and the two static blocks run in
 * textual order, and each calls block or plant. Those queue a supplier that builds the block from
 * its properties only when block registration fires, then an item supplier that reads the finished
 * block back. Shared property recipes come from stone, metal and ore, and enum loops fill the
 * STATIONS and GUARDIAN_STONES maps. Plants also get food and alchemy effects through
 * ingredientFood and are collected into PLANTS for plants().
 */
package com.ixtaro.skyrimcraft.registry;

import com.ixtaro.skyrimcraft.block.AlchemyLabBlock;
import com.ixtaro.skyrimcraft.block.ArcaneEnchanterBlock;
import com.ixtaro.skyrimcraft.block.CraftingStationBlock;
import com.ixtaro.skyrimcraft.block.DaedricShrineBlock;
import com.ixtaro.skyrimcraft.block.DraftingTableBlock;
import com.ixtaro.skyrimcraft.block.HearthBlock;
import com.ixtaro.skyrimcraft.block.LockedChestBlock;
import com.ixtaro.skyrimcraft.block.NordicPuzzleDoorBlock;
import com.ixtaro.skyrimcraft.block.PullChainBlock;
import com.ixtaro.skyrimcraft.block.RuneTrapBlock;
import com.ixtaro.skyrimcraft.block.ShrineBlock;
import com.ixtaro.skyrimcraft.block.WordWallBlock;
import com.ixtaro.skyrimcraft.craft.Station;
import com.ixtaro.skyrimcraft.magic.StandingStone;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** All Skyrimcraft blocks. */
public final class ModBlocks
{
    /**
     * Must stay the first static field: static initializers run top to bottom and every entry
     * below calls register on it, so declaring it lower would leave it null at those calls.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "skyrimcraft");

    /**
     * Holds only static registry entries and helpers, so it is never instantiated.
     */
    private ModBlocks() {}

    // region Natural / building blocks

    public static final RegistryObject<Block> ORE_CORUNDUM    = ore("ore_corundum");
    public static final RegistryObject<Block> ORE_EBONY       = ore("ore_ebony");
    public static final RegistryObject<Block> ORE_MALACHITE     = ore("ore_malachite");
    public static final RegistryObject<Block> ORE_MOONSTONE   = ore("ore_moonstone");
    public static final RegistryObject<Block> ORE_ORICHALCUM  = ore("ore_orichalcum");
    public static final RegistryObject<Block> ORE_QUICK_SILVER  = ore("ore_quick_silver");
    public static final RegistryObject<Block> ORE_SILVER      = ore("ore_silver");

    public static final RegistryObject<Block> MOUNTAIN_STONE =
            block("mountain_stone", Block::new, stone(MapColor.STONE, 1.5f, 6f));

    /**
     * The light lambda ignores the block state, so every state emits a constant level of 3.
     */
    public static final RegistryObject<Block> FALMER_CAVE_BLOCK =
            block("falmer_cave_block", Block::new,
                    stone(MapColor.TERRACOTTA_BLUE, 1.5f, 6f).lightLevel(s -> 3));

    /**
     * The single-argument strength sets both hardness and blast resistance to 0.5.
     */
    public static final RegistryObject<Block> MUSHROOM_TREE_BLOCK =
            block("mushroom_tree_block", Block::new,
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_LIGHT_BLUE).strength(0.5f)
                            .sound(SoundType.FUNGUS).lightLevel(s -> 9));

    public static final RegistryObject<Block> NORDIC_STONE_BRICKS =
            block("nordic_stone_bricks", Block::new,
                    stone(MapColor.STONE, 2f, 6f).requiresCorrectToolForDrops());

    /**
     * The stairs need the bricks' default state, so the get call sits inside the factory lambda
     * and runs only at registration time, after the bricks entry declared above has been built;
     * calling get here directly would fail during class initialization.
     */
    public static final RegistryObject<Block> NORDIC_STONE_BRICK_STAIRS =
            block("nordic_stone_brick_stairs",
                    p -> new StairBlock(NORDIC_STONE_BRICKS.get().defaultBlockState(), p),
                    stone(MapColor.STONE, 2f, 6f).requiresCorrectToolForDrops());

    public static final RegistryObject<Block> NORDIC_STONE_BRICK_SLAB =
            block("nordic_stone_brick_slab", SlabBlock::new,
                    stone(MapColor.STONE, 2f, 6f).requiresCorrectToolForDrops());

    /**
     * forceSolidOn marks the wall's states as solid even though its shape is not a full cube.
     */
    public static final RegistryObject<Block> NORDIC_STONE_BRICK_WALL =
            block("nordic_stone_brick_wall", WallBlock::new,
                    stone(MapColor.STONE, 2f, 6f).requiresCorrectToolForDrops().forceSolidOn());

    public static final RegistryObject<Block> NORDIC_CARVED_STONE =
            block("nordic_carved_stone", Block::new,
                    stone(MapColor.STONE, 2f, 6f).requiresCorrectToolForDrops());

    public static final RegistryObject<Block> DWEMER_METAL_BLOCKS =
            block("dwemer_metal_blocks", Block::new,
                    metal(MapColor.COLOR_ORANGE, 3f, 6f));

    /**
     * 15 is the highest block light level, so the lamp lights as brightly as any vanilla light
     * source.
     */
    public static final RegistryObject<Block> DWEMER_LAMP =
            block("dwemer_lamp", Block::new,
                    metal(MapColor.COLOR_ORANGE, 2f, 6f).lightLevel(s -> 15));

    public static final RegistryObject<Block> DRAGON_BONE_BLOCKS =
            block("dragon_bone_blocks", Block::new,
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.SAND).strength(3f, 3f)
                            .sound(SoundType.BONE_BLOCK).requiresCorrectToolForDrops());

    public static final RegistryObject<Block> HEARTHFIRE_HEARTHS =
            block("hearthfire_hearths", HearthBlock::new,
                    stone(MapColor.COLOR_RED, 3f, 6f).lightLevel(s -> 15));
    //endregion Natural / building blocks

    // region Furniture and stations
    public static final RegistryObject<Block> ORCISH_REINFORCED_BLOCKS =
            block("orcish_reinforced_blocks", Block::new,
                    metal(MapColor.COLOR_BROWN, 5f, 10f));

    public static final RegistryObject<Block> ENCHANTED_TABLES =
            block("enchanted_tables", ArcaneEnchanterBlock::new,
                    stone(MapColor.COLOR_PURPLE, 2.5f, 6f).lightLevel(s -> 7));

    public static final RegistryObject<Block> ALCHEMY_LABS =
            block("alchemy_labs", AlchemyLabBlock::new,
                    stone(MapColor.COLOR_GREEN, 2.5f, 6f));

    public static final RegistryObject<Block> SHRINES_TO_THE_DIVINES =
            block("shrines_to_the_divines", ShrineBlock::new,
                    stone(MapColor.GOLD, 3f, 6f).lightLevel(s -> 10));

    public static final RegistryObject<Block> WALL_MOUNTED_DRAGON_SKULLS =
            block("wall_mounted_dragon_skulls", Block::new,
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.SAND).strength(1f).sound(SoundType.BONE_BLOCK));

    public static final RegistryObject<Block> STANDING_STONES =
            block("standing_stones", Block::new, stone(MapColor.STONE, 3f, 6f));

    public static final RegistryObject<Block> WORD_WALL =
            block("word_wall", WordWallBlock::new,
                    stone(MapColor.STONE, 50f, 1200f).lightLevel(s -> 7));

    /**
     * A hardness of -1 makes the chest unbreakable by players, the huge resistance makes it
     * survive explosions, and noLootTable means it drops nothing if it is removed.
     */
    public static final RegistryObject<Block> LOCKED_CHEST =
            block("locked_chest", LockedChestBlock::new,
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.WOOD).strength(-1f, 3_600_000f)
                            .sound(SoundType.WOOD).noLootTable());

    public static final RegistryObject<Block> DRAFTING_TABLE =
            block("drafting_table", DraftingTableBlock::new,
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.WOOD).strength(2.5f).sound(SoundType.WOOD));

    /**
     * Uses the same unbreakable, no-drop settings as the locked chest, built on the stone recipe.
     */
    public static final RegistryObject<Block> NORDIC_PUZZLE_DOOR =
            block("nordic_puzzle_door", NordicPuzzleDoorBlock::new,
                    stone(MapColor.STONE, -1f, 3_600_000f).noLootTable());

    public static final RegistryObject<Block> DAEDRIC_SHRINE =
            block("daedric_shrine", DaedricShrineBlock::new,
                    stone(MapColor.COLOR_BLACK, -1f, 3_600_000f).noLootTable().lightLevel(s -> 9));
    /** The crafting-station blocks, one per {@link Station}. */
    public static final java.util.Map<com.ixtaro.skyrimcraft.craft.Station,
            RegistryObject<Block>> STATIONS = new java.util.EnumMap<>(
            com.ixtaro.skyrimcraft.craft.Station.class);

    static
    {
        // The enhanced-for variable is a fresh effectively-final binding on each pass, so every
        // factory lambda below captures its own station and not the last one.
        for (var station : com.ixtaro.skyrimcraft.craft.Station.values())
        {
            // Named stations get their own recipe and all others fall to the wooden default. For
            // example, COOKING_POT gets metal sound and light 9, while FORGE and SMELTER share
            // stone at hardness 3.5 with light 12. Every branch adds noOcclusion, so neighbouring
            // faces are still drawn around non-cube models.
            BlockBehaviour.Properties props = switch (station)
            {
                case FORGE, SMELTER -> stone(MapColor.STONE, 3.5f, 6f)
                        .lightLevel(s -> 12).noOcclusion();
                case COOKING_POT -> BlockBehaviour.Properties.of()
                        .mapColor(MapColor.METAL).strength(2f).sound(SoundType.METAL)
                        .lightLevel(s -> 9).noOcclusion();
                case GRINDSTONE -> stone(MapColor.STONE, 2f, 6f).noOcclusion();
                default -> BlockBehaviour.Properties.of()
                        .mapColor(MapColor.WOOD).strength(2f).sound(SoundType.WOOD).noOcclusion();
            };
            // The station's id becomes both the block and the item registry name, so two stations
            // with the same id would collide on registration.
            STATIONS.put(station,
                    block(station.id, p -> new CraftingStationBlock(station, p), props));
        }
    }
    // endregion Furniture and stations

    // region Magic
    /** The guardian standing stones, one per {@link StandingStone}. */
    public static final java.util.Map<com.ixtaro.skyrimcraft.magic.StandingStone,
            RegistryObject<Block>> GUARDIAN_STONES = new java.util.EnumMap<>(
            com.ixtaro.skyrimcraft.magic.StandingStone.class);

    static
    {
        // The loop variable is named stone, but the stone(...) call inside still reaches the
        // helper method, because Java keeps method names and variable names apart.
        for (var stone : com.ixtaro.skyrimcraft.magic.StandingStone.values())
        {
            // The registry name appends "_stone" to the enum's id. Each guardian uses the stone
            // recipe at hardness 4 and resistance 1200 with light 6, and the lambda hands the
            // stone constant to StandingStoneBlock.
            GUARDIAN_STONES.put(stone,
                    block(stone.id + "_stone",
                            p -> new com.ixtaro.skyrimcraft.block
                                    .StandingStoneBlock(stone, p),
                            stone(MapColor.STONE, 4f, 1200f).lightLevel(s -> 6)));
        }
    }
    // endregion Magic

    // region Traps and decorations
    public static final RegistryObject<Block> SOUL_GEM_CRYSTALS =
            block("soul_gem_crystals", Block::new,
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_PURPLE).strength(1.5f, 2f)
                            .sound(SoundType.AMETHYST).lightLevel(s -> 5)
                            .requiresCorrectToolForDrops());

    /**
     * DESTROY makes a piston break the rune into its item instead of moving it. noCollision lets
     * entities walk onto it.
     */
    public static final RegistryObject<Block> MAGICAL_RUNES =
            block("magical_runes", RuneTrapBlock::new,
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_ORANGE).strength(0.5f).noCollision()
                            .lightLevel(s -> 7).sound(SoundType.AMETHYST)
                            .pushReaction(net.minecraft.world.level.material.PushReaction.DESTROY));

    /**
     * Same settings as MAGICAL_RUNES except for the ice map color and an explicit FROST element
     * passed to the trap.
     */
    public static final RegistryObject<Block> FROST_RUNE =
            block("frost_rune", p -> new RuneTrapBlock(RuneTrapBlock.Element.FROST, p),
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.ICE).strength(0.5f).noCollision()
                            .lightLevel(s -> 7).sound(SoundType.AMETHYST)
                            .pushReaction(net.minecraft.world.level.material.PushReaction.DESTROY));

    /**
     * Passes the SHOCK element, with the same collision-free, piston-destroyed settings as the
     * other runes.
     */
    public static final RegistryObject<Block> LIGHTNING_RUNE =
            block("lightning_rune", p -> new RuneTrapBlock(RuneTrapBlock.Element.SHOCK, p),
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_PURPLE).strength(0.5f).noCollision()
                            .lightLevel(s -> 7).sound(SoundType.AMETHYST)
                            .pushReaction(net.minecraft.world.level.material.PushReaction.DESTROY));

    public static final RegistryObject<Block> DRAGON_PRIESTS_MASKS =
            block("dragon_priests_masks", Block::new,
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.GOLD).strength(1f).sound(SoundType.METAL));

    /**
     * The IRON block set type makes the trapdoor open only by redstone, not by hand, and the spawn
     * predicate returning false stops mobs from spawning on it.
     */
    public static final RegistryObject<Block> TRAPDOOR_PLATES =
            block("trapdoor_plates",
                    p -> new TrapDoorBlock(net.minecraft.world.level.block.state
                            .properties.BlockSetType.IRON, p),
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.METAL).strength(5f).noOcclusion()
                            .requiresCorrectToolForDrops()
                            .isValidSpawn((s, g, p, e) -> false));

    /**
     * With the STONE block set type the plate reacts only to living entities, not to dropped
     * items.
     */
    public static final RegistryObject<Block> PRESSURE_PLATES_WITH_RUNES =
            block("pressure_plates_with_runes", p -> new PressurePlateBlock(
                            net.minecraft.world.level.block.state.properties.BlockSetType.STONE, p),
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.COLOR_CYAN).forceSolidOn().noCollision()
                            .strength(0.5f).pushReaction(net.minecraft.world.level.material.PushReaction.DESTROY)
                            .lightLevel(s -> 4));

    /**
     * No map color is set here, so the plate keeps the default from Properties.of().
     */
    public static final RegistryObject<Block> PULL_CHAINS =
            block("pull_chains", PullChainBlock::new,
                    BlockBehaviour.Properties.of()
                            .noCollision().strength(0.5f).sound(SoundType.CHAIN)
                            .pushReaction(net.minecraft.world.level.material.PushReaction.DESTROY));
    // endregion Traps and decorations

    // region Building helpers

    private static BlockBehaviour.Properties stone(MapColor color, float hardness, float resistance)
    {
        // Builds a new Properties on every call, so callers can chain extra settings such as
        // requiresCorrectToolForDrops or lightLevel without affecting other blocks.
        return BlockBehaviour.Properties.of()
                .mapColor(color).instrument(NoteBlockInstrument.BASEDRUM)
                .strength(hardness, resistance).sound(SoundType.STONE);
    }

    private static BlockBehaviour.Properties metal(MapColor color, float hardness, float resistance)
    {
        // Unlike stone, this recipe always requires the correct tool for drops, so every metal
        // block also needs it.
        return BlockBehaviour.Properties.of()
                .mapColor(color).instrument(NoteBlockInstrument.IRON_XYLOPHONE)
                .strength(hardness, resistance).sound(SoundType.METAL).requiresCorrectToolForDrops();
    }

    private static RegistryObject<Block> ore(String name)
    {
        // Every ore shares hardness 3 and resistance 3, and it drops only when mined with the
        // correct tool.
        return block(name, Block::new,
                stone(MapColor.STONE, 3f, 3f).requiresCorrectToolForDrops());
    }

    // endregion Building helpers

    // region Registration

    private static <T extends Block> RegistryObject<T> block(String name,
            java.util.function.Function<BlockBehaviour.Properties, T> factory,
            BlockBehaviour.Properties props)
    {
        // setId runs inside the supplier, so the properties get the block's registry key just
        // before the factory builds the block at registration time.
        RegistryObject<T> block = BLOCKS.register(name,
                () -> factory.apply(props.setId(BLOCKS.key(name))));
        // The item supplier calls block.get(), which works only because block registration runs
        // before item registration. useBlockDescriptionPrefix makes the item reuse the block's
        // translation key.
        ModItems.ITEMS.register(name, () -> new BlockItem(block.get(),
                new Item.Properties().setId(ModItems.ITEMS.key(name)).useBlockDescriptionPrefix()));
        return block;
    }

    // endregion Registration

    // region Plants

    /** Every registered plant block. */
    public static final java.util.List<RegistryObject<Block>> PLANTS = new java.util.ArrayList<>();

    /**
     * PLANTS is declared above these fields, so the list already exists when each plant call adds
     * to it.
     */
    public static final RegistryObject<Block> BLUE_MOUNTAIN_FLOWER    = plant("blue_mountain_flower", 0);
    public static final RegistryObject<Block> RED_MOUNTAIN_FLOWER     = plant("red_mountain_flower", 0);
    public static final RegistryObject<Block> PURPLE_MOUNTAIN_FLOWER  = plant("purple_mountain_flower", 0);
    public static final RegistryObject<Block> LAVENDER                = plant("lavender", 0);
    /**
     * Nirnroot gets its own block class and light level 7, and it keeps the default nutrition of 1
     * and saturation of 0.1.
     */
    public static final RegistryObject<Block> NIRNROOT                =
            plant("nirnroot", 7, com.ixtaro.skyrimcraft.block.NirnrootBlock::new);
    public static final RegistryObject<Block> DEATHBELL               = plant("deathbell", 0);
    public static final RegistryObject<Block> NIGHTSHADE              = plant("nightshade", 0);
    public static final RegistryObject<Block> SNOWBERRIES             = plant("snowberries", 0);
    public static final RegistryObject<Block> JUNIPER_BERRIES         = plant("juniper_berries", 0);
    public static final RegistryObject<Block> TUNDRA_COTTON           = plant("tundra_cotton", 0);
    public static final RegistryObject<Block> DRAGONS_TONGUE          = plant("dragons_tongue", 0);
    /**
     * Imp stool emits light 3. Like the other short-form plants, it uses the plain plant block
     * class and the default food values.
     */
    public static final RegistryObject<Block> IMP_STOOL               = plant("imp_stool", 3);
    public static final RegistryObject<Block> FALMER_GLOWING_MUSHROOMS =
            plant("falmer_glowing_mushrooms", 10);
    /**
     * Cabbage overrides the food defaults with nutrition 3 and saturation 0.4. Leek below uses 2
     * and 0.3.
     */
    public static final RegistryObject<Block> CABBAGE =
            plant("cabbage", 0, com.ixtaro.skyrimcraft.block.SkyrimPlantBlock::new, 3, 0.4f);
    public static final RegistryObject<Block> LEEK =
            plant("leek", 0, com.ixtaro.skyrimcraft.block.SkyrimPlantBlock::new, 2, 0.3f);

    private static RegistryObject<Block> plant(String name, int light)
    {
        // The shortest form falls back to the generic plant block class as the factory.
        return plant(name, light,
                com.ixtaro.skyrimcraft.block.SkyrimPlantBlock::new);
    }

    private static RegistryObject<Block> plant(String name, int light,
            java.util.function.Function<BlockBehaviour.Properties, Block> factory)
    {
        // The default food values are nutrition 1 and saturation 0.1.
        return plant(name, light, factory, 1, 0.1f);
    }

    static net.minecraft.world.item.Item.Properties ingredientFood(
            net.minecraft.world.item.Item.Properties props, String ingredient, int nutrition, float saturation)
    {
        // Starts from the standard food consumable but sets the eating time to one second.
        var eat = net.minecraft.world.item.component.Consumables.defaultFood().consumeSeconds(1f);
        // Looks up alchemy effects by the plant's registry name, so cabbage asks for
        // effectsOf("cabbage").
        var effects = com.ixtaro.skyrimcraft.magic.Alchemy.effectsOf(ingredient);
        // Only the first listed effect is applied on eating, with 0.25 passed to instance. An
        // empty list gives plain food with no effect.
        if (!effects.isEmpty())
            eat.onConsume(new net.minecraft.world.item.consume_effects.ApplyStatusEffectsConsumeEffect(
                    effects.getFirst().instance(0.25f)));
        // alwaysEdible lets the item be eaten even when the hunger bar is full.
        return props.food(new net.minecraft.world.food.FoodProperties.Builder()
                .nutrition(nutrition).saturationModifier(saturation).alwaysEdible().build(), eat.build());
    }

    private static RegistryObject<Block> plant(String name, int light,
            java.util.function.Function<BlockBehaviour.Properties, Block> factory, int nutrition, float saturation)
    {
        // Plants have no collision and break instantly. The XZ offset shifts each one horizontally
        // by position, piston pushes destroy them, and randomTicks lets the block receive random
        // ticks. The light lambda captures the light argument as a constant for every state.
        BlockBehaviour.Properties props = BlockBehaviour.Properties.of()
                .mapColor(MapColor.PLANT).noCollision().instabreak().sound(SoundType.GRASS)
                .offsetType(BlockBehaviour.OffsetType.XZ)
                .pushReaction(net.minecraft.world.level.material.PushReaction.DESTROY)
                .lightLevel(s -> light).randomTicks();
        // Registers the block directly, the same way block() does, because block() would give the
        // item no food properties.
        RegistryObject<Block> block = BLOCKS.register(name, () -> factory.apply(props.setId(BLOCKS.key(name))));
        ModItems.ITEMS.register(name, () -> new BlockItem(block.get(),
                ingredientFood(new net.minecraft.world.item.Item.Properties()
                        .setId(ModItems.ITEMS.key(name)).useBlockDescriptionPrefix(), name, nutrition, saturation)));
        // The entry is added to PLANTS only after both the block and its item are queued, in
        // declaration order.
        PLANTS.add(block);
        return block;
    }

    /** Every plant block. */
    public static java.util.function.Supplier<java.util.List<Block>> plants()
    {
        // Resolves each entry when the supplier is invoked, not when plants() is called, so it
        // must be invoked only after block registration has run. The returned list is
        // unmodifiable.
        return () -> PLANTS.stream().map(RegistryObject::get).toList();
    }

    // endregion Plants
}
