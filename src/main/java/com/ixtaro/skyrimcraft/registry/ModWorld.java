/*
 * Declares the mod's trap, puzzle, survival and realm-gate blocks, the gate core's block entity
 * type, several food and resource items and one particle type, all through deferred registers.
 * Each block field goes through block() or blockOnly(), which put a lazy supplier into
 * ModBlocks.BLOCKS; block() also registers a matching BlockItem in ModItems.ITEMS. Those
 * BlockItems, and every item made through item(), are appended to TAB in field declaration order,
 * so reordering fields reorders that list. Nothing is built when a field is initialised; the
 * suppliers run later, which is why GATE_CORE_BE can call GATE_CORE.get() inside its own supplier.
 */
package com.ixtaro.skyrimcraft.registry;

import com.ixtaro.skyrimcraft.block.puzzle.ClawRingBlock;
import com.ixtaro.skyrimcraft.block.puzzle.GlyphStoneBlock;
import com.ixtaro.skyrimcraft.block.puzzle.PuzzleGateBlock;
import com.ixtaro.skyrimcraft.block.puzzle.PuzzleLeverBlock;
import com.ixtaro.skyrimcraft.block.puzzle.PuzzlePillarBlock;
import com.ixtaro.skyrimcraft.block.realm.BlackBookBlock;
import com.ixtaro.skyrimcraft.block.realm.GateCoreBlock;
import com.ixtaro.skyrimcraft.block.realm.GateCoreBlockEntity;
import com.ixtaro.skyrimcraft.block.realm.RealmPortalBlock;
import com.ixtaro.skyrimcraft.block.realm.SigilStoneBlock;
import com.ixtaro.skyrimcraft.block.trap.DartTrapBlock;
import com.ixtaro.skyrimcraft.block.trap.OilLampBlock;
import com.ixtaro.skyrimcraft.block.trap.OilSlickBlock;
import com.ixtaro.skyrimcraft.block.trap.RockfallTrapBlock;
import com.ixtaro.skyrimcraft.block.trap.SpikeTrapBlock;
import com.ixtaro.skyrimcraft.block.trap.SwingingBladeBlock;
import com.ixtaro.skyrimcraft.block.trap.TrapTriggerBlock;
import com.ixtaro.skyrimcraft.block.world.AshLayerBlock;
import com.ixtaro.skyrimcraft.block.world.ChoppingBlockBlock;
import com.ixtaro.skyrimcraft.block.world.DwemerLiftBlock;
import com.ixtaro.skyrimcraft.block.world.HotSpringVentBlock;
import com.ixtaro.skyrimcraft.item.BlackBookItem;
import com.ixtaro.skyrimcraft.item.SigilStoneItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.ColorRGBA;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.Consumables;
import net.minecraft.world.item.consume_effects.ApplyStatusEffectsConsumeEffect;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ColoredFallingBlock;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

// All overworld & puzzle stuff: traps, puzzle parts, survival blocks,
// realm-gate blocks + core BE, and the food/resource items.
public final class ModWorld {
    /**
     * Static initialisers run top to bottom, so PARTICLES and TAB must stay above every
     * registering field; moved lower, AURORA would see a null register and the first block() call
     * would add to a null list.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "skyrimcraft");

    /** Item registry objects collected for the creative tab. */
    public static final List<RegistryObject<? extends Item>> TAB = new ArrayList<>();

    /**
     * Only static registry fields live here, so no instance is ever made.
     */
    private ModWorld() {}

    /**
     * The body is empty on purpose: calling it loads the class, which runs every register call in
     * the field initialisers below, so it has to be called before these deferred registers hand
     * their entries to the game.
     */
    public static void init() {}

    /**
     * Blast resistance is fixed at 6.0 and only hardness varies, e.g. stone(MapColor.STONE, 3.0f)
     * gives the dart and spike traps hardness 3 and resistance 6; the bass drum instrument is what
     * a note block placed on top of these blocks plays.
     */
    private static BlockBehaviour.Properties stone(MapColor color, float hardness) {
        return BlockBehaviour.Properties.of().mapColor(color).instrument(NoteBlockInstrument.BASEDRUM)
                .strength(hardness, 6.0F).sound(SoundType.STONE);
    }

    /**
     * Hardness -1 makes the block impossible to mine in survival, the huge resistance shrugs off
     * explosions, and noLootTable means nothing drops; later builder calls on the result, such as
     * sound(), override these defaults.
     */
    private static BlockBehaviour.Properties unbreakable(MapColor color) {
        return BlockBehaviour.Properties.of().mapColor(color).strength(-1.0F, 3600000.0F)
                .sound(SoundType.STONE).noLootTable();
    }

    /** Register a block plus its BlockItem, and add the item to the tab. */
    private static RegistryObject<Block> block(String name,
            Function<BlockBehaviour.Properties, ? extends Block> factory, BlockBehaviour.Properties props) {
        // The registry key is attached inside the supplier, so the properties carry this block's
        // id only when the block is actually constructed at registration time.
        RegistryObject<Block> block = ModBlocks.BLOCKS.register(name,
                () -> factory.apply(props.setId(ModBlocks.BLOCKS.key(name))));
        // block.get() is only reached when the item supplier runs, after the block registry has
        // been filled, and useBlockDescriptionPrefix makes the item reuse the block's translation
        // key; the item shares the block's name.
        TAB.add(ModItems.ITEMS.register(name, () -> new BlockItem(block.get(),
                new Item.Properties().setId(ModItems.ITEMS.key(name)).useBlockDescriptionPrefix())));
        // Only the block handle is returned; the matching item handle is reachable solely through
        // TAB.
        return block;
    }

    /** Register a block with no BlockItem. */
    private static RegistryObject<Block> blockOnly(String name,
            Function<BlockBehaviour.Properties, ? extends Block> factory, BlockBehaviour.Properties props) {
        // Same lazy block construction as block(), but no item is registered and nothing is added
        // to TAB, so these blocks have no item form.
        return ModBlocks.BLOCKS.register(name, () -> factory.apply(props.setId(ModBlocks.BLOCKS.key(name))));
    }

    /**
     * Construction is delegated to ModItems.register; this helper only adds the result to the
     * creative tab list.
     */
    private static <T extends Item> RegistryObject<T> item(String name,
            Function<Item.Properties, T> factory, Item.Properties props) {
        RegistryObject<T> item = ModItems.register(name, factory, props);
        // TAB order follows the order in which fields call item() or block().
        TAB.add(item);
        return item;
    }

    // ── Traps ────────────────────────────────────────────────────────────────
    public static final RegistryObject<Block> TRAP_TRIGGER = block("trap_trigger", TrapTriggerBlock::new,
            stone(MapColor.STONE, 1.5f).noOcclusion().forceSolidOn().pushReaction(PushReaction.DESTROY));
    /**
     * Dart and rockfall traps keep full occluding stone properties, while the spike trap adds
     * noOcclusion.
     */
    public static final RegistryObject<Block> DART_TRAP = block("dart_trap", DartTrapBlock::new,
            stone(MapColor.STONE, 3.0f));
    public static final RegistryObject<Block> SPIKE_TRAP = block("spike_trap", SpikeTrapBlock::new,
            stone(MapColor.STONE, 3.0f).noOcclusion());
    /**
     * noCollision lets entities move through the blade's block space; the one-argument
     * strength(5.0f) sets both hardness and resistance to 5.
     */
    public static final RegistryObject<Block> BLADE_TRAP = block("blade_trap", SwingingBladeBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.METAL).strength(5.0f).sound(SoundType.METAL).noOcclusion().noCollision());
    public static final RegistryObject<Block> ROCKFALL_TRAP = block("rockfall_trap", RockfallTrapBlock::new,
            stone(MapColor.STONE, 2.0f));
    /**
     * speedFactor 0.55 cuts movement on the slick to 55 percent, and the DESTROY push reaction
     * breaks it instead of letting a piston move it.
     */
    public static final RegistryObject<Block> OIL_SLICK = block("oil_slick", OilSlickBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_BLACK).strength(0.2f).sound(SoundType.HONEY_BLOCK)
                    .noOcclusion().speedFactor(0.55f).ignitedByLava().pushReaction(PushReaction.DESTROY));
    /**
     * The light function ignores the state, so every oil lamp state emits level 13.
     */
    public static final RegistryObject<Block> OIL_LAMP = block("oil_lamp", OilLampBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.METAL).strength(0.5f).sound(SoundType.LANTERN)
                    .noOcclusion().lightLevel(s -> 13).pushReaction(PushReaction.DESTROY));

    // ── Puzzles ──────────────────────────────────────────────────────────────
    public static final RegistryObject<Block> PUZZLE_PILLAR = block("puzzle_pillar", PuzzlePillarBlock::new,
            unbreakable(MapColor.STONE));
    /**
     * The glyph stone and the other puzzle pieces all use the unbreakable defaults.
     */
    public static final RegistryObject<Block> GLYPH_STONE = block("glyph_stone", GlyphStoneBlock::new,
            unbreakable(MapColor.STONE));
    public static final RegistryObject<Block> PUZZLE_LEVER = block("puzzle_lever", PuzzleLeverBlock::new,
            unbreakable(MapColor.METAL).noOcclusion());
    /**
     * sound(SoundType.IRON) is applied after unbreakable() set STONE, so the later call wins.
     */
    public static final RegistryObject<Block> PUZZLE_GATE = block("puzzle_gate", PuzzleGateBlock::new,
            unbreakable(MapColor.METAL).noOcclusion().sound(SoundType.IRON));
    public static final RegistryObject<Block> CLAW_RING = block("claw_ring", ClawRingBlock::new,
            unbreakable(MapColor.STONE));
    /**
     * Hardness, resistance and no-loot match unbreakable(), written out here with a metal sound,
     * orange map colour and light 9.
     */
    public static final RegistryObject<Block> DWEMER_LIFT = block("dwemer_lift", DwemerLiftBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_ORANGE).strength(-1.0f, 3600000.0f)
                    .sound(SoundType.METAL).lightLevel(s -> 9).noLootTable());

    // ── Survival ─────────────────────────────────────────────────────────────
    public static final RegistryObject<Block> HOT_SPRING_VENT = block("hot_spring_vent", HotSpringVentBlock::new,
            stone(MapColor.TERRACOTTA_GRAY, 1.5f).lightLevel(s -> 3));
    /**
     * strength(2.0f) sets hardness and resistance both to 2; ignitedByLava lets nearby lava set it
     * on fire.
     */
    public static final RegistryObject<Block> CHOPPING_BLOCK = block("chopping_block", ChoppingBlockBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(2.0f).sound(SoundType.WOOD).noOcclusion().ignitedByLava());
    /**
     * A vanilla falling block that only takes a packed ARGB value as its dust colour, so ash falls
     * like sand with no custom class.
     */
    public static final RegistryObject<Block> ASH_BLOCK = block("ash_block",
            p -> new ColoredFallingBlock(new ColorRGBA(0xFF8A847C), p),
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_GRAY).instrument(NoteBlockInstrument.SNARE)
                    .strength(0.5f).sound(SoundType.SAND));
    /**
     * The view-blocking predicate reads SnowLayerBlock.LAYERS, so AshLayerBlock's states must
     * carry that property or getValue throws; only a full stack blocks view, e.g. 8 layers does
     * and 7 does not. replaceable lets other placements overwrite the layer.
     */
    public static final RegistryObject<Block> ASH_LAYER = block("ash_layer", AshLayerBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.COLOR_GRAY).replaceable().forceSolidOff()
                    .strength(0.1f).sound(SoundType.SAND).isViewBlocking((s, l, p, bb) -> s.getValue(SnowLayerBlock.LAYERS) >= 8)
                    .pushReaction(PushReaction.DESTROY));
    /**
     * A plain Block with no custom behaviour.
     */
    public static final RegistryObject<Block> SCORCHED_EARTH = block("scorched_earth", Block::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.NETHER).strength(0.6f).sound(SoundType.NETHERRACK));

    // ── Daedric / realm gates ────────────────────────────────────────────────
    public static final RegistryObject<Block> DAEDRIC_STONE = block("daedric_stone", Block::new,
            stone(MapColor.COLOR_BLACK, 1.5f));
    /**
     * requiresCorrectToolForDrops means the bricks drop only when mined with the proper tool;
     * without it they still break but drop nothing.
     */
    public static final RegistryObject<Block> DAEDRIC_BRICKS = block("daedric_bricks", Block::new,
            stone(MapColor.COLOR_RED, 2.5f).requiresCorrectToolForDrops().lightLevel(s -> 4));
    /**
     * GATE_CORE_BE below names this block as the only valid holder of a gate core block entity.
     */
    public static final RegistryObject<Block> GATE_CORE = block("gate_core", GateCoreBlock::new,
            unbreakable(MapColor.COLOR_RED).lightLevel(s -> 8));
    /**
     * No collision so entities walk into it, and BLOCK keeps pistons from shifting or popping
     * it.
     */
    public static final RegistryObject<Block> REALM_PORTAL = blockOnly("realm_portal", RealmPortalBlock::new,
            BlockBehaviour.Properties.of().noCollision().strength(-1.0f, 3600000.0f).sound(SoundType.GLASS)
                    .lightLevel(s -> 12).noLootTable().noOcclusion().pushReaction(PushReaction.BLOCK));
    /**
     * MapColor.FIRE with light 15, the maximum level; the separate sigil_stone item below is built
     * from SigilStoneItem, not from this block.
     */
    public static final RegistryObject<Block> SIGIL_STONE_BLOCK = blockOnly("sigil_stone_block", SigilStoneBlock::new,
            unbreakable(MapColor.FIRE).lightLevel(s -> 15).noOcclusion());
    /**
     * No BlockItem is registered; the black_book item below is a separate BlackBookItem.
     */
    public static final RegistryObject<Block> BLACK_BOOK_BLOCK = blockOnly("black_book_block", BlackBookBlock::new,
            unbreakable(MapColor.COLOR_GREEN).lightLevel(s -> 7).noOcclusion());

    // ── Block entities ───────────────────────────────────────────────────────
    public static final RegistryObject<BlockEntityType<GateCoreBlockEntity>> GATE_CORE_BE =
            ModBlockEntities.BLOCK_ENTITY_TYPES.register("gate_core",
                    () -> new BlockEntityType<>(GateCoreBlockEntity::new, Set.of(GATE_CORE.get())));

    // ── Items ────────────────────────────────────────────────────────────────
    public static final RegistryObject<Item> FIREWOOD = item("firewood", Item::new, new Item.Properties());
    /**
     * Saturation is nutrition times modifier times 2, so 1 × 0.1 × 2 = 0.2. Eating takes 0.8
     * seconds, and durations are in ticks: 200 ticks gives 10 seconds of Speed I, 100 ticks gives
     * 5 seconds of Nausea. alwaysEdible lets it be eaten on a full hunger bar.
     */
    public static final RegistryObject<Item> MOON_SUGAR = item("moon_sugar", Item::new,
            new Item.Properties().food(new FoodProperties.Builder().nutrition(1).saturationModifier(0.1f).alwaysEdible().build(),
                    Consumables.defaultFood().consumeSeconds(0.8f).onConsume(new ApplyStatusEffectsConsumeEffect(List.of(
                            new MobEffectInstance(MobEffects.SPEED, 200, 0),
                            new MobEffectInstance(MobEffects.NAUSEA, 100, 0)))).build()));
    /**
     * Drunk with the drink animation, leaving a glass bottle in its place; amplifier 1 is Speed
     * II. 1200 ticks is 60 seconds for Speed and Strength, Nausea lasts 15 seconds, and Weakness
     * 120 seconds outlasts the buffs.
     */
    public static final RegistryObject<Item> SKOOMA = item("skooma", Item::new,
            new Item.Properties().stacksTo(16).rarity(Rarity.UNCOMMON).usingConvertsTo(Items.GLASS_BOTTLE)
                    .food(new FoodProperties.Builder().nutrition(1).saturationModifier(0.1f).alwaysEdible().build(),
                            Consumables.defaultDrink().onConsume(new ApplyStatusEffectsConsumeEffect(List.of(
                                    new MobEffectInstance(MobEffects.SPEED, 1200, 1),
                                    new MobEffectInstance(MobEffects.STRENGTH, 1200, 0),
                                    new MobEffectInstance(MobEffects.NAUSEA, 300, 0),
                                    new MobEffectInstance(MobEffects.WEAKNESS, 2400, 0)))).build()));
    /**
     * Uses the single-effect constructor: 600 ticks gives 30 seconds of Absorption I.
     */
    public static final RegistryObject<Item> SOUL_HUSK = item("soul_husk", Item::new,
            new Item.Properties().rarity(Rarity.UNCOMMON)
                    .food(new FoodProperties.Builder().nutrition(1).saturationModifier(0.1f).alwaysEdible().build(),
                            Consumables.defaultFood().onConsume(new ApplyStatusEffectsConsumeEffect(
                                    new MobEffectInstance(MobEffects.ABSORPTION, 600, 0))).build()));
    /**
     * Not alwaysEdible, so it can only be eaten when hungry, and it uses the default food
     * consumable. Saturation works out to 4 × 0.5 × 2 = 4.
     */
    public static final RegistryObject<Item> ASH_YAM = item("ash_yam", Item::new,
            new Item.Properties().food(new FoodProperties.Builder().nutrition(4).saturationModifier(0.5f).build()));
    /**
     * fireResistant keeps the dropped item from burning up in fire or lava; stacks cap at 16.
     */
    public static final RegistryObject<Item> SIGIL_STONE = item("sigil_stone", SigilStoneItem::new,
            new Item.Properties().stacksTo(16).rarity(Rarity.EPIC).fireResistant());
    /**
     * stacksTo(1) keeps every black book in its own slot.
     */
    public static final RegistryObject<Item> BLACK_BOOK = item("black_book", BlackBookItem::new,
            new Item.Properties().stacksTo(1).rarity(Rarity.EPIC));

    // ── Particles ────────────────────────────────────────────────────────────
    public static final RegistryObject<SimpleParticleType> AURORA = PARTICLES.register("aurora",
            () -> new SimpleParticleType(true));
}
