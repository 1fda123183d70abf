// Stand-in for the game's Blocks: the vanilla blocks the mod names (and the host needs), each registered under its vanilla id, with the game's classes, properties and settings; written from the mod's callers.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.ColorRGBA;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour.OffsetType;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public final class Blocks {
    public static final Block AIR = register("air", AirBlock::new,
            Properties.of().replaceable().noCollision().noLootTable().air());
    public static final Block CAVE_AIR = register("cave_air", AirBlock::new,
            Properties.of().replaceable().noCollision().noLootTable().air());
    public static final Block VOID_AIR = register("void_air", AirBlock::new,
            Properties.of().replaceable().noCollision().noLootTable().air());
    public static final Block STONE = register("stone", Block::new,
            Properties.of().mapColor(MapColor.STONE).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(1.5F, 6.0F));
    public static final Block GRANITE = register("granite", Block::new,
            Properties.of().mapColor(MapColor.DIRT).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(1.5F, 6.0F));
    public static final Block DIORITE = register("diorite", Block::new,
            Properties.of().mapColor(MapColor.QUARTZ).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(1.5F, 6.0F));
    public static final Block ANDESITE = register("andesite", Block::new,
            Properties.of().mapColor(MapColor.STONE).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(1.5F, 6.0F));
    public static final Block POLISHED_ANDESITE = register("polished_andesite", Block::new,
            Properties.of().mapColor(MapColor.STONE).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(1.5F, 6.0F));
    public static final Block POLISHED_DIORITE = register("polished_diorite", Block::new,
            Properties.of().mapColor(MapColor.QUARTZ).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(1.5F, 6.0F));
    public static final Block BEDROCK = register("bedrock", Block::new,
            Properties.of().mapColor(MapColor.STONE).instrument(NoteBlockInstrument.BASEDRUM).strength(-1.0F, 3600000.0F).noLootTable().isValidSpawn((s, l, p, e) -> false));
    /**
     * The game builds this from GrassBlock, which spreads onto dirt and takes bone meal; here it
     * is a plain SnowyDirtBlock.
     */
    public static final Block GRASS_BLOCK = register("grass_block", SnowyDirtBlock::new,
            Properties.of().mapColor(MapColor.GRASS).randomTicks().strength(0.6F).sound(SoundType.GRASS));
    public static final Block DIRT = register("dirt", Block::new,
            Properties.of().mapColor(MapColor.DIRT).strength(0.5F).sound(SoundType.GRAVEL));
    public static final Block COARSE_DIRT = register("coarse_dirt", Block::new,
            Properties.of().mapColor(MapColor.DIRT).strength(0.5F).sound(SoundType.GRAVEL));
    public static final Block PODZOL = register("podzol", SnowyDirtBlock::new,
            Properties.of().mapColor(MapColor.PODZOL).strength(0.5F).sound(SoundType.GRAVEL));
    /**
     * The game uses RootedDirtBlock, which can take bone meal to grow roots below it; here it is a
     * plain Block.
     */
    public static final Block ROOTED_DIRT = register("rooted_dirt", Block::new,
            Properties.of().mapColor(MapColor.DIRT).strength(0.5F).sound(SoundType.ROOTED_DIRT));
    /**
     * The game uses MudBlock, whose collision box sits lower than a full cube; here it is a plain
     * Block.
     */
    public static final Block MUD = register("mud", Block::new,
            Properties.of().mapColor(MapColor.TERRACOTTA_CYAN).strength(0.5F).sound(SoundType.MUD));
    public static final Block PACKED_MUD = register("packed_mud", Block::new,
            Properties.of().mapColor(MapColor.DIRT).strength(1.0F, 3.0F).sound(SoundType.PACKED_MUD));
    public static final Block MUD_BRICKS = register("mud_bricks", Block::new,
            Properties.of().mapColor(MapColor.TERRACOTTA_LIGHT_GRAY).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(1.5F, 3.0F).sound(SoundType.MUD_BRICKS));
    /**
     * The game uses MyceliumBlock, which spreads onto dirt; here it is a plain SnowyDirtBlock.
     */
    public static final Block MYCELIUM = register("mycelium", SnowyDirtBlock::new,
            Properties.of().mapColor(MapColor.COLOR_PURPLE).randomTicks().strength(0.6F).sound(SoundType.GRASS));
    public static final Block MOSS_BLOCK = register("moss_block", Block::new,
            Properties.of().mapColor(MapColor.COLOR_GREEN).strength(0.1F).sound(SoundType.MOSS).pushReaction(PushReaction.DESTROY));
    public static final Block FARMLAND = register("farmland", FarmBlock::new,
            Properties.of().mapColor(MapColor.DIRT).randomTicks().strength(0.6F).sound(SoundType.GRAVEL).isViewBlocking((s, l, p, e) -> true).isSuffocating((s, l, p) -> true));
    /**
     * The game uses DirtPathBlock, a block lower than a full cube that turns back to dirt when
     * covered; here it is a full plain Block.
     */
    public static final Block DIRT_PATH = register("dirt_path", Block::new,
            Properties.of().mapColor(MapColor.DIRT).strength(0.65F).sound(SoundType.GRASS).isViewBlocking((s, l, p, e) -> true).isSuffocating((s, l, p) -> true));
    public static final Block CLAY = register("clay", Block::new,
            Properties.of().mapColor(MapColor.CLAY).instrument(NoteBlockInstrument.FLUTE).strength(0.6F).sound(SoundType.GRAVEL));
    public static final Block GRAVEL = register("gravel", p -> new ColoredFallingBlock(new ColorRGBA(-8356741), p),
            Properties.of().mapColor(MapColor.STONE).instrument(NoteBlockInstrument.SNARE).strength(0.6F).sound(SoundType.GRAVEL));
    public static final Block SAND = register("sand", p -> new ColoredFallingBlock(new ColorRGBA(14406560), p),
            Properties.of().mapColor(MapColor.SAND).instrument(NoteBlockInstrument.SNARE).strength(0.5F).sound(SoundType.SAND));
    public static final Block COBBLESTONE = register("cobblestone", Block::new,
            Properties.of().mapColor(MapColor.STONE).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(2.0F, 6.0F));
    public static final Block MOSSY_COBBLESTONE = register("mossy_cobblestone", Block::new,
            Properties.of().mapColor(MapColor.STONE).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(2.0F, 6.0F));
    public static final Block COBBLESTONE_WALL = register("cobblestone_wall", WallBlock::new,
            Properties.of().mapColor(MapColor.STONE).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(2.0F, 6.0F).forceSolidOn());
    public static final Block SMOOTH_STONE = register("smooth_stone", Block::new,
            Properties.of().mapColor(MapColor.STONE).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(2.0F, 6.0F));
    public static final Block STONE_BRICKS = register("stone_bricks", Block::new,
            Properties.of().mapColor(MapColor.STONE).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(1.5F, 6.0F));
    public static final Block MOSSY_STONE_BRICKS = register("mossy_stone_bricks", Block::new,
            Properties.of().mapColor(MapColor.STONE).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(1.5F, 6.0F));
    public static final Block CRACKED_STONE_BRICKS = register("cracked_stone_bricks", Block::new,
            Properties.of().mapColor(MapColor.STONE).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(1.5F, 6.0F));
    public static final Block CHISELED_STONE_BRICKS = register("chiseled_stone_bricks", Block::new,
            Properties.of().mapColor(MapColor.STONE).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(1.5F, 6.0F));
    public static final Block STONE_BRICK_SLAB = register("stone_brick_slab", SlabBlock::new,
            Properties.of().mapColor(MapColor.STONE).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(2.0F, 6.0F));
    public static final Block STONE_BRICK_STAIRS = register("stone_brick_stairs", p -> new StairBlock(STONE_BRICKS.defaultBlockState(), p),
            Properties.of().mapColor(MapColor.STONE).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(1.5F, 6.0F));
    public static final Block STONE_BRICK_WALL = register("stone_brick_wall", WallBlock::new,
            Properties.of().mapColor(MapColor.STONE).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(1.5F, 6.0F).forceSolidOn());
    public static final Block DIORITE_WALL = register("diorite_wall", WallBlock::new,
            Properties.of().mapColor(MapColor.QUARTZ).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(1.5F, 6.0F).forceSolidOn());
    public static final Block POLISHED_DIORITE_STAIRS = register("polished_diorite_stairs", p -> new StairBlock(POLISHED_DIORITE.defaultBlockState(), p),
            Properties.of().mapColor(MapColor.QUARTZ).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(1.5F, 6.0F));
    public static final Block DEEPSLATE = register("deepslate", RotatedPillarBlock::new,
            Properties.of().mapColor(MapColor.DEEPSLATE).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(3.0F, 6.0F).sound(SoundType.DEEPSLATE));
    public static final Block COBBLED_DEEPSLATE = register("cobbled_deepslate", Block::new,
            Properties.of().mapColor(MapColor.DEEPSLATE).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(3.5F, 6.0F).sound(SoundType.DEEPSLATE));
    public static final Block POLISHED_DEEPSLATE = register("polished_deepslate", Block::new,
            Properties.of().mapColor(MapColor.DEEPSLATE).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(3.5F, 6.0F).sound(SoundType.POLISHED_DEEPSLATE));
    public static final Block POLISHED_DEEPSLATE_SLAB = register("polished_deepslate_slab", SlabBlock::new,
            Properties.of().mapColor(MapColor.DEEPSLATE).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(3.5F, 6.0F).sound(SoundType.POLISHED_DEEPSLATE));
    public static final Block POLISHED_DEEPSLATE_WALL = register("polished_deepslate_wall", WallBlock::new,
            Properties.of().mapColor(MapColor.DEEPSLATE).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(3.5F, 6.0F).sound(SoundType.POLISHED_DEEPSLATE).forceSolidOn());
    public static final Block CHISELED_DEEPSLATE = register("chiseled_deepslate", Block::new,
            Properties.of().mapColor(MapColor.DEEPSLATE).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(3.5F, 6.0F).sound(SoundType.DEEPSLATE_BRICKS));
    public static final Block DEEPSLATE_BRICKS = register("deepslate_bricks", Block::new,
            Properties.of().mapColor(MapColor.DEEPSLATE).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(3.5F, 6.0F).sound(SoundType.DEEPSLATE_BRICKS));
    public static final Block CRACKED_DEEPSLATE_BRICKS = register("cracked_deepslate_bricks", Block::new,
            Properties.of().mapColor(MapColor.DEEPSLATE).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(3.5F, 6.0F).sound(SoundType.DEEPSLATE_BRICKS));
    public static final Block DEEPSLATE_TILES = register("deepslate_tiles", Block::new,
            Properties.of().mapColor(MapColor.DEEPSLATE).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(3.5F, 6.0F).sound(SoundType.DEEPSLATE_TILES));
    public static final Block DEEPSLATE_TILE_STAIRS = register("deepslate_tile_stairs", p -> new StairBlock(DEEPSLATE_TILES.defaultBlockState(), p),
            Properties.of().mapColor(MapColor.DEEPSLATE).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(3.5F, 6.0F).sound(SoundType.DEEPSLATE_TILES));
    public static final Block TUFF = register("tuff", Block::new,
            Properties.of().mapColor(MapColor.TERRACOTTA_GRAY).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(1.5F, 6.0F).sound(SoundType.TUFF));
    public static final Block CALCITE = register("calcite", Block::new,
            Properties.of().mapColor(MapColor.TERRACOTTA_WHITE).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(0.75F, 0.75F).sound(SoundType.CALCITE));
    public static final Block BASALT = register("basalt", RotatedPillarBlock::new,
            Properties.of().mapColor(MapColor.COLOR_BLACK).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(1.25F, 4.2F).sound(SoundType.BASALT));
    public static final Block BLACKSTONE = register("blackstone", Block::new,
            Properties.of().mapColor(MapColor.COLOR_BLACK).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(1.5F, 6.0F));
    public static final Block POLISHED_BLACKSTONE = register("polished_blackstone", Block::new,
            Properties.of().mapColor(MapColor.COLOR_BLACK).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(2.0F, 6.0F));
    public static final Block POLISHED_BLACKSTONE_STAIRS = register("polished_blackstone_stairs", p -> new StairBlock(POLISHED_BLACKSTONE.defaultBlockState(), p),
            Properties.of().mapColor(MapColor.COLOR_BLACK).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(2.0F, 6.0F));
    public static final Block POLISHED_BLACKSTONE_WALL = register("polished_blackstone_wall", WallBlock::new,
            Properties.of().mapColor(MapColor.COLOR_BLACK).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(2.0F, 6.0F).forceSolidOn());
    public static final Block POLISHED_BLACKSTONE_BRICKS = register("polished_blackstone_bricks", Block::new,
            Properties.of().mapColor(MapColor.COLOR_BLACK).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(1.5F, 6.0F));
    public static final Block POLISHED_BLACKSTONE_BRICK_STAIRS = register("polished_blackstone_brick_stairs", p -> new StairBlock(POLISHED_BLACKSTONE_BRICKS.defaultBlockState(), p),
            Properties.of().mapColor(MapColor.COLOR_BLACK).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(1.5F, 6.0F));
    public static final Block CHISELED_POLISHED_BLACKSTONE = register("chiseled_polished_blackstone", Block::new,
            Properties.of().mapColor(MapColor.COLOR_BLACK).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(1.5F, 6.0F));
    public static final Block SANDSTONE = register("sandstone", Block::new,
            Properties.of().mapColor(MapColor.SAND).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(0.8F, 0.8F));
    public static final Block CHISELED_SANDSTONE = register("chiseled_sandstone", Block::new,
            Properties.of().mapColor(MapColor.SAND).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(0.8F, 0.8F));
    public static final Block CUT_SANDSTONE = register("cut_sandstone", Block::new,
            Properties.of().mapColor(MapColor.SAND).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(0.8F, 0.8F));
    public static final Block SMOOTH_SANDSTONE = register("smooth_sandstone", Block::new,
            Properties.of().mapColor(MapColor.SAND).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(2.0F, 6.0F));
    public static final Block SANDSTONE_STAIRS = register("sandstone_stairs", p -> new StairBlock(SANDSTONE.defaultBlockState(), p),
            Properties.of().mapColor(MapColor.SAND).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(0.8F, 0.8F));
    public static final Block SMOOTH_SANDSTONE_STAIRS = register("smooth_sandstone_stairs", p -> new StairBlock(SMOOTH_SANDSTONE.defaultBlockState(), p),
            Properties.of().mapColor(MapColor.SAND).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(2.0F, 6.0F));
    public static final Block SANDSTONE_WALL = register("sandstone_wall", WallBlock::new,
            Properties.of().mapColor(MapColor.SAND).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(0.8F, 0.8F).forceSolidOn());
    public static final Block RED_SANDSTONE = register("red_sandstone", Block::new,
            Properties.of().mapColor(MapColor.COLOR_ORANGE).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(0.8F, 0.8F));
    public static final Block OBSIDIAN = register("obsidian", Block::new,
            Properties.of().mapColor(MapColor.COLOR_BLACK).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(50.0F, 1200.0F));
    /**
     * The game uses CryingObsidianBlock, which drips particles; here it is a plain Block.
     */
    public static final Block CRYING_OBSIDIAN = register("crying_obsidian", Block::new,
            Properties.of().mapColor(MapColor.COLOR_BLACK).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(50.0F, 1200.0F).lightLevel(s -> 10));
    /**
     * The game uses NetherrackBlock, which can take bone meal; here it is a plain Block.
     */
    public static final Block NETHERRACK = register("netherrack", Block::new,
            Properties.of().mapColor(MapColor.NETHER).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(0.4F, 0.4F).sound(SoundType.NETHERRACK));
    public static final Block NETHER_BRICKS = register("nether_bricks", Block::new,
            Properties.of().mapColor(MapColor.NETHER).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(2.0F, 6.0F).sound(SoundType.NETHER_BRICKS));
    public static final Block RED_NETHER_BRICKS = register("red_nether_bricks", Block::new,
            Properties.of().mapColor(MapColor.NETHER).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(2.0F, 6.0F).sound(SoundType.NETHER_BRICKS));
    /**
     * The game uses MagmaBlock, which hurts entities standing on it and feeds bubble columns; here
     * it is a plain Block, and stepOn in the Block stub is empty, so standing on it hurts nothing.
     */
    public static final Block MAGMA_BLOCK = register("magma_block", Block::new,
            Properties.of().mapColor(MapColor.NETHER).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(0.5F, 0.5F).lightLevel(s -> 3).isValidSpawn((s, l, p, e) -> e.fireImmune()));
    /**
     * The game uses SoulSandBlock, with a lower collision box and a bubble column above it in
     * water; here only the slower speed factor carries over.
     */
    public static final Block SOUL_SAND = register("soul_sand", Block::new,
            Properties.of().mapColor(MapColor.COLOR_BROWN).instrument(NoteBlockInstrument.COW_BELL).strength(0.5F).speedFactor(0.4F).sound(SoundType.SOUL_SAND));
    public static final Block SOUL_SOIL = register("soul_soil", Block::new,
            Properties.of().mapColor(MapColor.COLOR_BROWN).strength(0.5F).sound(SoundType.SOUL_SOIL));
    public static final Block PURPUR_BLOCK = register("purpur_block", Block::new,
            Properties.of().mapColor(MapColor.COLOR_MAGENTA).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(1.5F, 6.0F));
    public static final Block QUARTZ_BLOCK = register("quartz_block", Block::new,
            Properties.of().mapColor(MapColor.QUARTZ).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(0.8F, 0.8F));
    public static final Block SMOOTH_QUARTZ = register("smooth_quartz", Block::new,
            Properties.of().mapColor(MapColor.QUARTZ).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(2.0F, 6.0F));
    public static final Block TERRACOTTA = register("terracotta", Block::new,
            Properties.of().mapColor(MapColor.COLOR_ORANGE).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(1.25F, 4.2F));
    /**
     * The game uses DropExperienceBlock for ores, so mining them gives experience; here this ore
     * and the next are plain Blocks.
     */
    public static final Block COAL_ORE = register("coal_ore", Block::new,
            Properties.of().mapColor(MapColor.STONE).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(3.0F, 3.0F));
    public static final Block IRON_ORE = register("iron_ore", Block::new,
            Properties.of().mapColor(MapColor.STONE).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(3.0F, 3.0F));
    public static final Block GOLD_BLOCK = register("gold_block", Block::new,
            Properties.of().mapColor(MapColor.GOLD).instrument(NoteBlockInstrument.BELL).requiresCorrectToolForDrops().strength(3.0F, 6.0F).sound(SoundType.METAL));
    public static final Block LAPIS_BLOCK = register("lapis_block", Block::new,
            Properties.of().mapColor(MapColor.LAPIS).requiresCorrectToolForDrops().strength(3.0F, 3.0F));
    /**
     * The game uses PoweredBlock, which gives off a redstone signal; here it is a plain Block.
     */
    public static final Block REDSTONE_BLOCK = register("redstone_block", Block::new,
            Properties.of().mapColor(MapColor.FIRE).requiresCorrectToolForDrops().strength(5.0F, 6.0F).sound(SoundType.METAL).isRedstoneConductor((s, l, p) -> false));
    /**
     * The game uses IceBlock, which melts near light and leaves water when broken; here it is a
     * plain Block, though random ticks stay switched on.
     */
    public static final Block ICE = register("ice", Block::new,
            Properties.of().mapColor(MapColor.ICE).friction(0.98F).randomTicks().strength(0.5F).sound(SoundType.GLASS).noOcclusion());
    public static final Block PACKED_ICE = register("packed_ice", Block::new,
            Properties.of().mapColor(MapColor.ICE).instrument(NoteBlockInstrument.CHIME).friction(0.98F).strength(0.5F).sound(SoundType.GLASS));
    public static final Block SNOW = register("snow", SnowLayerBlock::new,
            Properties.of().mapColor(MapColor.SNOW).replaceable().forceSolidOff().randomTicks().strength(0.1F).requiresCorrectToolForDrops().sound(SoundType.SNOW).isViewBlocking((s, l, p, e) -> s.getValue(SnowLayerBlock.LAYERS) >= 8).pushReaction(PushReaction.DESTROY));
    public static final Block SNOW_BLOCK = register("snow_block", Block::new,
            Properties.of().mapColor(MapColor.SNOW).requiresCorrectToolForDrops().strength(0.2F).sound(SoundType.SNOW));
    /**
     * The game uses PowderSnowBlock, which entities sink into and which freezes them; here it is a
     * plain Block with no collision.
     */
    public static final Block POWDER_SNOW = register("powder_snow", Block::new,
            Properties.of().mapColor(MapColor.SNOW).strength(0.25F).sound(SoundType.POWDER_SNOW).dynamicShape().noOcclusion().noCollision());
    public static final Block POINTED_DRIPSTONE = register("pointed_dripstone", PointedDripstoneBlock::new,
            Properties.of().mapColor(MapColor.TERRACOTTA_BROWN).forceSolidOn().instrument(NoteBlockInstrument.BASEDRUM).noOcclusion().sound(SoundType.POINTED_DRIPSTONE).randomTicks().strength(1.5F, 3.0F).dynamicShape().offsetType(OffsetType.XZ).pushReaction(PushReaction.DESTROY));
    public static final Block OAK_LOG = register("oak_log", RotatedPillarBlock::new,
            Properties.of().mapColor(MapColor.WOOD).instrument(NoteBlockInstrument.BASS).strength(2.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava());
    public static final Block SPRUCE_LOG = register("spruce_log", RotatedPillarBlock::new,
            Properties.of().mapColor(MapColor.PODZOL).instrument(NoteBlockInstrument.BASS).strength(2.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava());
    public static final Block BIRCH_LOG = register("birch_log", RotatedPillarBlock::new,
            Properties.of().mapColor(MapColor.SAND).instrument(NoteBlockInstrument.BASS).strength(2.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava());
    public static final Block DARK_OAK_LOG = register("dark_oak_log", RotatedPillarBlock::new,
            Properties.of().mapColor(MapColor.COLOR_BROWN).instrument(NoteBlockInstrument.BASS).strength(2.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava());
    public static final Block STRIPPED_SPRUCE_LOG = register("stripped_spruce_log", RotatedPillarBlock::new,
            Properties.of().mapColor(MapColor.PODZOL).instrument(NoteBlockInstrument.BASS).strength(2.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava());
    public static final Block STRIPPED_DARK_OAK_LOG = register("stripped_dark_oak_log", RotatedPillarBlock::new,
            Properties.of().mapColor(MapColor.COLOR_BROWN).instrument(NoteBlockInstrument.BASS).strength(2.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava());
    public static final Block OAK_PLANKS = register("oak_planks", Block::new,
            Properties.of().mapColor(MapColor.WOOD).instrument(NoteBlockInstrument.BASS).strength(2.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava());
    public static final Block SPRUCE_PLANKS = register("spruce_planks", Block::new,
            Properties.of().mapColor(MapColor.PODZOL).instrument(NoteBlockInstrument.BASS).strength(2.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava());
    public static final Block DARK_OAK_PLANKS = register("dark_oak_planks", Block::new,
            Properties.of().mapColor(MapColor.COLOR_BROWN).instrument(NoteBlockInstrument.BASS).strength(2.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava());
    public static final Block SPRUCE_SLAB = register("spruce_slab", SlabBlock::new,
            Properties.of().mapColor(MapColor.PODZOL).instrument(NoteBlockInstrument.BASS).strength(2.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava());
    public static final Block DARK_OAK_SLAB = register("dark_oak_slab", SlabBlock::new,
            Properties.of().mapColor(MapColor.COLOR_BROWN).instrument(NoteBlockInstrument.BASS).strength(2.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava());
    public static final Block SPRUCE_STAIRS = register("spruce_stairs", p -> new StairBlock(SPRUCE_PLANKS.defaultBlockState(), p),
            Properties.of().mapColor(MapColor.PODZOL).instrument(NoteBlockInstrument.BASS).strength(2.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava());
    public static final Block DARK_OAK_STAIRS = register("dark_oak_stairs", p -> new StairBlock(DARK_OAK_PLANKS.defaultBlockState(), p),
            Properties.of().mapColor(MapColor.COLOR_BROWN).instrument(NoteBlockInstrument.BASS).strength(2.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava());
    public static final Block SPRUCE_FENCE = register("spruce_fence", FenceBlock::new,
            Properties.of().mapColor(MapColor.PODZOL).instrument(NoteBlockInstrument.BASS).strength(2.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava().forceSolidOn());
    public static final Block DARK_OAK_FENCE = register("dark_oak_fence", FenceBlock::new,
            Properties.of().mapColor(MapColor.COLOR_BROWN).instrument(NoteBlockInstrument.BASS).strength(2.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava().forceSolidOn());
    public static final Block SPRUCE_FENCE_GATE = register("spruce_fence_gate", p -> new FenceGateBlock(WoodType.SPRUCE, p),
            Properties.of().mapColor(MapColor.PODZOL).instrument(NoteBlockInstrument.BASS).strength(2.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava().forceSolidOn());
    public static final Block SPRUCE_DOOR = register("spruce_door", p -> new DoorBlock(BlockSetType.SPRUCE, p),
            Properties.of().mapColor(MapColor.PODZOL).instrument(NoteBlockInstrument.BASS).strength(3.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava().noOcclusion().pushReaction(PushReaction.DESTROY));
    public static final Block DARK_OAK_DOOR = register("dark_oak_door", p -> new DoorBlock(BlockSetType.DARK_OAK, p),
            Properties.of().mapColor(MapColor.COLOR_BROWN).instrument(NoteBlockInstrument.BASS).strength(3.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava().noOcclusion().pushReaction(PushReaction.DESTROY));
    public static final Block SPRUCE_TRAPDOOR = register("spruce_trapdoor", p -> new TrapDoorBlock(BlockSetType.SPRUCE, p),
            Properties.of().mapColor(MapColor.PODZOL).instrument(NoteBlockInstrument.BASS).strength(3.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava().noOcclusion().isValidSpawn((s, l, p, e) -> false));
    public static final Block DARK_OAK_TRAPDOOR = register("dark_oak_trapdoor", p -> new TrapDoorBlock(BlockSetType.DARK_OAK, p),
            Properties.of().mapColor(MapColor.COLOR_BROWN).instrument(NoteBlockInstrument.BASS).strength(3.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava().noOcclusion().isValidSpawn((s, l, p, e) -> false));
    public static final Block IRON_TRAPDOOR = register("iron_trapdoor", p -> new TrapDoorBlock(BlockSetType.IRON, p),
            Properties.of().mapColor(MapColor.METAL).requiresCorrectToolForDrops().strength(5.0F).noOcclusion().isValidSpawn((s, l, p, e) -> false));
    public static final Block SPRUCE_PRESSURE_PLATE = register("spruce_pressure_plate", p -> new PressurePlateBlock(BlockSetType.SPRUCE, p),
            Properties.of().mapColor(MapColor.PODZOL).instrument(NoteBlockInstrument.BASS).strength(0.5F, 0.5F).sound(SoundType.WOOD).ignitedByLava().forceSolidOn().noCollision().pushReaction(PushReaction.DESTROY));
    public static final Block OAK_SIGN = register("oak_sign", p -> new StandingSignBlock(WoodType.OAK, p),
            Properties.of().mapColor(MapColor.WOOD).instrument(NoteBlockInstrument.BASS).strength(1.0F, 1.0F).sound(SoundType.WOOD).ignitedByLava().forceSolidOn().noCollision());
    public static final Block SPRUCE_SIGN = register("spruce_sign", p -> new StandingSignBlock(WoodType.SPRUCE, p),
            Properties.of().mapColor(MapColor.PODZOL).instrument(NoteBlockInstrument.BASS).strength(1.0F, 1.0F).sound(SoundType.WOOD).ignitedByLava().forceSolidOn().noCollision());
    public static final Block OAK_LEAVES = register("oak_leaves", LeavesBlock::new,
            Properties.of().mapColor(MapColor.PLANT).strength(0.2F).randomTicks().sound(SoundType.GRASS).noOcclusion().isValidSpawn((s, l, p, e) -> false).isSuffocating((s, l, p) -> false).isViewBlocking((s, l, p, e) -> false).ignitedByLava().pushReaction(PushReaction.DESTROY));
    public static final Block SPRUCE_LEAVES = register("spruce_leaves", LeavesBlock::new,
            Properties.of().mapColor(MapColor.PLANT).strength(0.2F).randomTicks().sound(SoundType.GRASS).noOcclusion().isValidSpawn((s, l, p, e) -> false).isSuffocating((s, l, p) -> false).isViewBlocking((s, l, p, e) -> false).ignitedByLava().pushReaction(PushReaction.DESTROY));
    public static final Block CHERRY_LEAVES = register("cherry_leaves", LeavesBlock::new,
            Properties.of().mapColor(MapColor.COLOR_PINK).strength(0.2F).randomTicks().sound(SoundType.CHERRY_LEAVES).noOcclusion().isValidSpawn((s, l, p, e) -> false).isSuffocating((s, l, p) -> false).isViewBlocking((s, l, p, e) -> false).ignitedByLava().pushReaction(PushReaction.DESTROY));
    public static final Block WARPED_STEM = register("warped_stem", RotatedPillarBlock::new,
            Properties.of().mapColor(MapColor.WARPED_STEM).instrument(NoteBlockInstrument.BASS).strength(2.0F).sound(SoundType.STEM));
    public static final Block WARPED_WART_BLOCK = register("warped_wart_block", Block::new,
            Properties.of().mapColor(MapColor.WARPED_WART_BLOCK).strength(1.0F).sound(SoundType.WART_BLOCK));
    public static final Block BROWN_MUSHROOM_BLOCK = register("brown_mushroom_block", HugeMushroomBlock::new,
            Properties.of().mapColor(MapColor.DIRT).instrument(NoteBlockInstrument.BASS).strength(0.2F).sound(SoundType.WOOD).ignitedByLava());
    public static final Block RED_MUSHROOM_BLOCK = register("red_mushroom_block", HugeMushroomBlock::new,
            Properties.of().mapColor(MapColor.COLOR_RED).instrument(NoteBlockInstrument.BASS).strength(0.2F).sound(SoundType.WOOD).ignitedByLava());
    public static final Block MUSHROOM_STEM = register("mushroom_stem", HugeMushroomBlock::new,
            Properties.of().mapColor(MapColor.WOOL).instrument(NoteBlockInstrument.BASS).strength(0.2F).sound(SoundType.WOOD).ignitedByLava());
    /**
     * The game uses HayBlock, which cuts the fall damage of anything landing on it; here it is a
     * plain RotatedPillarBlock.
     */
    public static final Block HAY_BLOCK = register("hay_block", RotatedPillarBlock::new,
            Properties.of().mapColor(MapColor.COLOR_YELLOW).instrument(NoteBlockInstrument.BANJO).strength(0.5F).sound(SoundType.GRASS));
    public static final Block BONE_BLOCK = register("bone_block", RotatedPillarBlock::new,
            Properties.of().mapColor(MapColor.SAND).instrument(NoteBlockInstrument.XYLOPHONE).requiresCorrectToolForDrops().strength(2.0F).sound(SoundType.BONE_BLOCK));
    public static final Block BOOKSHELF = register("bookshelf", Block::new,
            Properties.of().mapColor(MapColor.WOOD).instrument(NoteBlockInstrument.BASS).strength(1.5F, 1.5F).sound(SoundType.WOOD).ignitedByLava());
    /**
     * The game gives the crafting, cartography and smithing tables their own classes, which open
     * their menus; here all three are plain Blocks.
     */
    public static final Block CRAFTING_TABLE = register("crafting_table", Block::new,
            Properties.of().mapColor(MapColor.WOOD).instrument(NoteBlockInstrument.BASS).strength(2.5F, 2.5F).sound(SoundType.WOOD).ignitedByLava());
    public static final Block CARTOGRAPHY_TABLE = register("cartography_table", Block::new,
            Properties.of().mapColor(MapColor.WOOD).instrument(NoteBlockInstrument.BASS).strength(2.5F, 2.5F).sound(SoundType.WOOD).ignitedByLava());
    public static final Block SMITHING_TABLE = register("smithing_table", Block::new,
            Properties.of().mapColor(MapColor.WOOD).instrument(NoteBlockInstrument.BASS).strength(2.5F, 2.5F).sound(SoundType.WOOD).ignitedByLava());
    public static final Block LECTERN = register("lectern", LecternBlock::new,
            Properties.of().mapColor(MapColor.WOOD).instrument(NoteBlockInstrument.BASS).strength(2.5F, 2.5F).sound(SoundType.WOOD).ignitedByLava());
    public static final Block STONECUTTER = register("stonecutter", StonecutterBlock::new,
            Properties.of().mapColor(MapColor.STONE).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(3.5F, 3.5F));
    public static final Block GRINDSTONE = register("grindstone", GrindstoneBlock::new,
            Properties.of().mapColor(MapColor.METAL).requiresCorrectToolForDrops().strength(2.0F, 6.0F).sound(SoundType.STONE).pushReaction(PushReaction.BLOCK));
    public static final Block ANVIL = register("anvil", AnvilBlock::new,
            Properties.of().mapColor(MapColor.METAL).requiresCorrectToolForDrops().strength(5.0F, 1200.0F).sound(SoundType.ANVIL).pushReaction(PushReaction.BLOCK));
    public static final Block CARVED_PUMPKIN = register("carved_pumpkin", CarvedPumpkinBlock::new,
            Properties.of().mapColor(MapColor.COLOR_ORANGE).strength(1.0F).sound(SoundType.WOOD).isValidSpawn((s, l, p, e) -> true).pushReaction(PushReaction.DESTROY));
    public static final Block JACK_O_LANTERN = register("jack_o_lantern", CarvedPumpkinBlock::new,
            Properties.of().mapColor(MapColor.COLOR_ORANGE).strength(1.0F).sound(SoundType.WOOD).lightLevel(s -> 15).isValidSpawn((s, l, p, e) -> true).pushReaction(PushReaction.DESTROY));
    public static final Block BEE_NEST = register("bee_nest", BeehiveBlock::new,
            Properties.of().mapColor(MapColor.COLOR_YELLOW).instrument(NoteBlockInstrument.BASS).strength(0.3F).sound(SoundType.WOOD).ignitedByLava());
    public static final Block DECORATED_POT = register("decorated_pot", DecoratedPotBlock::new,
            Properties.of().mapColor(MapColor.TERRACOTTA_RED).strength(0.0F, 0.0F).pushReaction(PushReaction.DESTROY).noOcclusion());
    public static final Block END_ROD = register("end_rod", EndRodBlock::new,
            Properties.of().forceSolidOff().instabreak().lightLevel(s -> 14).sound(SoundType.WOOD).noOcclusion());
    /**
     * The game uses TargetBlock, which gives a redstone signal when a projectile hits it; here it
     * is a plain Block.
     */
    public static final Block TARGET = register("target", Block::new,
            Properties.of().mapColor(MapColor.QUARTZ).strength(0.5F).sound(SoundType.GRASS));
    /**
     * The game uses BeaconBlock, which has a block entity; here it is a plain Block.
     */
    public static final Block BEACON = register("beacon", Block::new,
            Properties.of().mapColor(MapColor.DIAMOND).instrument(NoteBlockInstrument.HAT).strength(3.0F).lightLevel(s -> 15).noOcclusion().isRedstoneConductor((s, l, p) -> false));
    public static final Block GLOWSTONE = register("glowstone", Block::new,
            Properties.of().mapColor(MapColor.SAND).instrument(NoteBlockInstrument.PLING).strength(0.3F).sound(SoundType.GLASS).lightLevel(s -> 15).isRedstoneConductor((s, l, p) -> false));
    public static final Block SEA_LANTERN = register("sea_lantern", Block::new,
            Properties.of().mapColor(MapColor.QUARTZ).instrument(NoteBlockInstrument.HAT).strength(0.3F).sound(SoundType.GLASS).lightLevel(s -> 15).isRedstoneConductor((s, l, p) -> false));
    public static final Block SHROOMLIGHT = register("shroomlight", Block::new,
            Properties.of().mapColor(MapColor.COLOR_RED).strength(1.0F).sound(SoundType.SHROOMLIGHT).lightLevel(s -> 15));
    public static final Block REDSTONE_LAMP = register("redstone_lamp", RedstoneLampBlock::new,
            Properties.of().lightLevel(s -> s.getValue(RedstoneLampBlock.LIT) ? 15 : 0).strength(0.3F).sound(SoundType.GLASS).isValidSpawn((s, l, p, e) -> true));
    public static final CopperBlockSet COPPER_GRATE = new CopperBlockSet("copper_grate", id -> register(id, Block::new,
            Properties.of().strength(3.0F, 6.0F).sound(SoundType.COPPER_GRATE).mapColor(MapColor.COLOR_ORANGE)
                    .noOcclusion().requiresCorrectToolForDrops().isValidSpawn((s, l, p, e) -> false)
                    .isRedstoneConductor((s, l, p) -> false).isSuffocating((s, l, p) -> false)
                    .isViewBlocking((s, l, p, e) -> false)));
    public static final CopperBlockSet CUT_COPPER_SLAB = new CopperBlockSet("cut_copper_slab", id -> register(id,
            SlabBlock::new, Properties.of().mapColor(MapColor.COLOR_ORANGE).requiresCorrectToolForDrops()
                    .strength(3.0F, 6.0F).sound(SoundType.COPPER)));
    /**
     * The game uses TransparentBlock for glass; here it is a plain Block with the same settings.
     */
    public static final Block GLASS = register("glass", Block::new,
            Properties.of().instrument(NoteBlockInstrument.HAT).strength(0.3F).sound(SoundType.GLASS).noOcclusion().isValidSpawn((s, l, p, e) -> false).isRedstoneConductor((s, l, p) -> false).isSuffocating((s, l, p) -> false).isViewBlocking((s, l, p, e) -> false));
    public static final Block GLASS_PANE = register("glass_pane", IronBarsBlock::new,
            Properties.of().instrument(NoteBlockInstrument.HAT).strength(0.3F).sound(SoundType.GLASS).noOcclusion());
    public static final Block IRON_BARS = register("iron_bars", IronBarsBlock::new,
            Properties.of().requiresCorrectToolForDrops().strength(5.0F, 6.0F).sound(SoundType.IRON).noOcclusion());
    public static final Block IRON_CHAIN = register("iron_chain", ChainBlock::new,
            Properties.of().forceSolidOn().requiresCorrectToolForDrops().strength(5.0F, 6.0F).sound(SoundType.CHAIN).noOcclusion());
    public static final Block LADDER = register("ladder", LadderBlock::new,
            Properties.of().forceSolidOff().strength(0.4F).sound(SoundType.LADDER).noOcclusion().pushReaction(PushReaction.DESTROY));
    public static final Block TORCH = register("torch", TorchBlock::new,
            Properties.of().noCollision().instabreak().lightLevel(s -> 14).sound(SoundType.WOOD).pushReaction(PushReaction.DESTROY));
    public static final Block WALL_TORCH = register("wall_torch", WallTorchBlock::new,
            Properties.of().noCollision().instabreak().lightLevel(s -> 14).sound(SoundType.WOOD).pushReaction(PushReaction.DESTROY));
    public static final Block LANTERN = register("lantern", LanternBlock::new,
            Properties.of().mapColor(MapColor.METAL).forceSolidOn().strength(3.5F).sound(SoundType.LANTERN).lightLevel(s -> 15).noOcclusion().pushReaction(PushReaction.DESTROY));
    public static final Block SOUL_LANTERN = register("soul_lantern", LanternBlock::new,
            Properties.of().mapColor(MapColor.METAL).forceSolidOn().strength(3.5F).sound(SoundType.LANTERN).lightLevel(s -> 10).noOcclusion().pushReaction(PushReaction.DESTROY));
    public static final Block CAMPFIRE = register("campfire", p -> new CampfireBlock(true, 1, p),
            Properties.of().mapColor(MapColor.PODZOL).instrument(NoteBlockInstrument.BASS).strength(2.0F).sound(SoundType.WOOD).lightLevel(s -> s.getValue(CampfireBlock.LIT) ? 15 : 0).noOcclusion().ignitedByLava());
    public static final Block SOUL_CAMPFIRE = register("soul_campfire", p -> new CampfireBlock(false, 2, p),
            Properties.of().mapColor(MapColor.PODZOL).instrument(NoteBlockInstrument.BASS).strength(2.0F).sound(SoundType.WOOD).lightLevel(s -> s.getValue(CampfireBlock.LIT) ? 10 : 0).noOcclusion().ignitedByLava());
    public static final Block CANDLE = register("candle", CandleBlock::new,
            Properties.of().mapColor(MapColor.SAND).noOcclusion().strength(0.1F).sound(SoundType.CANDLE).lightLevel(s -> s.getValue(CandleBlock.LIT) ? 3 * s.getValue(CandleBlock.CANDLES) : 0).pushReaction(PushReaction.DESTROY));
    public static final Block CHEST = register("chest", p -> new ChestBlock(() -> BlockEntityType.CHEST, p),
            Properties.of().mapColor(MapColor.WOOD).instrument(NoteBlockInstrument.BASS).strength(2.5F, 2.5F).sound(SoundType.WOOD).ignitedByLava());
    public static final Block BARREL = register("barrel", BarrelBlock::new,
            Properties.of().mapColor(MapColor.WOOD).instrument(NoteBlockInstrument.BASS).strength(2.5F, 2.5F).sound(SoundType.WOOD).ignitedByLava());
    public static final Block FURNACE = register("furnace", FurnaceBlock::new,
            Properties.of().mapColor(MapColor.STONE).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(3.5F).lightLevel(s -> s.getValue(AbstractFurnaceBlock.LIT) ? 13 : 0));
    public static final Block BLAST_FURNACE = register("blast_furnace", BlastFurnaceBlock::new,
            Properties.of().mapColor(MapColor.STONE).instrument(NoteBlockInstrument.BASEDRUM).requiresCorrectToolForDrops().strength(3.5F).lightLevel(s -> s.getValue(AbstractFurnaceBlock.LIT) ? 13 : 0));
    /**
     * The game uses CauldronBlock here and LavaCauldronBlock for the lava cauldron below, which
     * let buckets fill and empty them; both are plain Blocks in this stub.
     */
    public static final Block CAULDRON = register("cauldron", Block::new,
            Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(2.0F).noOcclusion());
    public static final Block WATER_CAULDRON = register("water_cauldron", LayeredCauldronBlock::new,
            Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(2.0F).noOcclusion());
    public static final Block LAVA_CAULDRON = register("lava_cauldron", Block::new,
            Properties.of().mapColor(MapColor.STONE).requiresCorrectToolForDrops().strength(2.0F).noOcclusion().lightLevel(s -> 15));
    public static final Block RAIL = register("rail", RailBlock::new,
            Properties.of().noCollision().strength(0.7F).sound(SoundType.METAL));
    /**
     * The game passes a skull type to SkullBlock and makes the wither skeleton skull a
     * WitherSkullBlock, which can summon the wither; here both are SkullBlocks with no type.
     */
    public static final Block SKELETON_SKULL = register("skeleton_skull", SkullBlock::new,
            Properties.of().instrument(NoteBlockInstrument.SKELETON).strength(1.0F).pushReaction(PushReaction.DESTROY));
    public static final Block WITHER_SKELETON_SKULL = register("wither_skeleton_skull", SkullBlock::new,
            Properties.of().instrument(NoteBlockInstrument.WITHER_SKELETON).strength(1.0F).pushReaction(PushReaction.DESTROY));
    /**
     * The game uses WebBlock, which slows entities caught in it; here it is a plain Block.
     */
    public static final Block COBWEB = register("cobweb", Block::new,
            Properties.of().mapColor(MapColor.WOOL).sound(SoundType.COBWEB).forceSolidOn().noCollision().requiresCorrectToolForDrops().strength(4.0F).pushReaction(PushReaction.DESTROY));
    public static final Block WATER = register("water", p -> new LiquidBlock(Fluids.WATER, p),
            Properties.of().mapColor(MapColor.WATER).replaceable().noCollision().strength(100.0F).pushReaction(PushReaction.DESTROY).noLootTable().liquid().sound(SoundType.EMPTY));
    public static final Block LAVA = register("lava", p -> new LiquidBlock(Fluids.LAVA, p),
            Properties.of().mapColor(MapColor.FIRE).replaceable().noCollision().randomTicks().strength(100.0F).lightLevel(s -> 15).pushReaction(PushReaction.DESTROY).noLootTable().liquid().sound(SoundType.EMPTY));
    public static final Block FIRE = register("fire", FireBlock::new,
            Properties.of().mapColor(MapColor.FIRE).replaceable().noCollision().instabreak().lightLevel(s -> 15).sound(SoundType.WOOL).pushReaction(PushReaction.DESTROY));
    public static final Block SOUL_FIRE = register("soul_fire", SoulFireBlock::new,
            Properties.of().mapColor(MapColor.COLOR_LIGHT_BLUE).replaceable().noCollision().instabreak().lightLevel(s -> 10).sound(SoundType.WOOL).pushReaction(PushReaction.DESTROY));
    /**
     * The game gives short grass, the flowers, dead bush and crimson roots their own classes, and
     * each flower carries a stew effect; here each is a plain BushBlock.
     */
    public static final Block SHORT_GRASS = register("short_grass", BushBlock::new,
            Properties.of().mapColor(MapColor.PLANT).replaceable().noCollision().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY).offsetType(OffsetType.XYZ).ignitedByLava());
    public static final Block DANDELION = register("dandelion", BushBlock::new,
            Properties.of().mapColor(MapColor.PLANT).noCollision().instabreak().sound(SoundType.GRASS).offsetType(OffsetType.XZ).pushReaction(PushReaction.DESTROY));
    public static final Block POPPY = register("poppy", BushBlock::new,
            Properties.of().mapColor(MapColor.PLANT).noCollision().instabreak().sound(SoundType.GRASS).offsetType(OffsetType.XZ).pushReaction(PushReaction.DESTROY));
    /**
     * The game uses CarrotBlock, a CropBlock with its own seed item; here it is a plain CropBlock.
     */
    public static final Block CARROTS = register("carrots", CropBlock::new,
            Properties.of().mapColor(MapColor.PLANT).noCollision().randomTicks().instabreak().sound(SoundType.CROP).pushReaction(PushReaction.DESTROY));
    public static final Block DEAD_BUSH = register("dead_bush", BushBlock::new,
            Properties.of().mapColor(MapColor.WOOD).replaceable().noCollision().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY).ignitedByLava());
    public static final Block LILY_OF_THE_VALLEY = register("lily_of_the_valley", BushBlock::new,
            Properties.of().mapColor(MapColor.PLANT).noCollision().instabreak().sound(SoundType.GRASS).offsetType(OffsetType.XZ).pushReaction(PushReaction.DESTROY));
    public static final Block CRIMSON_ROOTS = register("crimson_roots", BushBlock::new,
            Properties.of().mapColor(MapColor.NETHER).replaceable().noCollision().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY).sound(SoundType.ROOTS).offsetType(OffsetType.XZ));
    public static final Block SWEET_BERRY_BUSH = register("sweet_berry_bush", SweetBerryBushBlock::new,
            Properties.of().mapColor(MapColor.PLANT).randomTicks().noCollision().sound(SoundType.SWEET_BERRY_BUSH).pushReaction(PushReaction.DESTROY));
    public static final Block CACTUS = register("cactus", CactusBlock::new,
            Properties.of().mapColor(MapColor.PLANT).randomTicks().strength(0.4F).sound(SoundType.WOOL).pushReaction(PushReaction.DESTROY));
    public static final Block COCOA = register("cocoa", CocoaBlock::new,
            Properties.of().mapColor(MapColor.PLANT).randomTicks().strength(0.2F, 3.0F).sound(SoundType.WOOD).noOcclusion().pushReaction(PushReaction.DESTROY));
    /**
     * The game uses KelpBlock for the growing tip and KelpPlantBlock for the stem, and both live
     * only in water; here both are plain Blocks.
     */
    public static final Block KELP = register("kelp", Block::new,
            Properties.of().mapColor(MapColor.WATER).noCollision().randomTicks().instabreak().sound(SoundType.WET_GRASS).pushReaction(PushReaction.DESTROY));
    public static final Block KELP_PLANT = register("kelp_plant", Block::new,
            Properties.of().mapColor(MapColor.WATER).noCollision().instabreak().sound(SoundType.WET_GRASS).pushReaction(PushReaction.DESTROY));
    /**
     * The game uses BambooStalkBlock, with age, leaves and stage properties; here it is a plain
     * Block.
     */
    public static final Block BAMBOO = register("bamboo", Block::new,
            Properties.of().mapColor(MapColor.PLANT).forceSolidOn().randomTicks().instabreak().strength(1.0F).sound(SoundType.BAMBOO).noOcclusion().dynamicShape().offsetType(OffsetType.XZ).ignitedByLava().pushReaction(PushReaction.DESTROY));
    public static final Block VINE = register("vine", VineBlock::new,
            Properties.of().mapColor(MapColor.PLANT).replaceable().noCollision().randomTicks().strength(0.2F).sound(SoundType.VINE).ignitedByLava().pushReaction(PushReaction.DESTROY));
    public static final Block GLOW_LICHEN = register("glow_lichen", GlowLichenBlock::new,
            Properties.of().mapColor(MapColor.GLOW_LICHEN).replaceable().noCollision().strength(0.2F).sound(SoundType.GLOW_LICHEN).lightLevel(s -> 7).ignitedByLava().pushReaction(PushReaction.DESTROY));
    public static final Block CAVE_VINES = register("cave_vines", CaveVinesBlock::new,
            Properties.of().mapColor(MapColor.PLANT).randomTicks().noCollision().lightLevel(s -> s.getValue(CaveVinesBlock.BERRIES) ? 14 : 0).instabreak().sound(SoundType.CAVE_VINES).pushReaction(PushReaction.DESTROY));
    public static final Block CAVE_VINES_PLANT = register("cave_vines_plant", CaveVinesPlantBlock::new,
            Properties.of().mapColor(MapColor.PLANT).noCollision().lightLevel(s -> s.getValue(CaveVinesPlantBlock.BERRIES) ? 14 : 0).instabreak().sound(SoundType.CAVE_VINES).pushReaction(PushReaction.DESTROY));
    /**
     * The game uses MangroveRootsBlock, which can be waterlogged; here it is a plain Block.
     */
    public static final Block MANGROVE_ROOTS = register("mangrove_roots", Block::new,
            Properties.of().mapColor(MapColor.PODZOL).forceSolidOn().instrument(NoteBlockInstrument.BASS).strength(0.7F).randomTicks().sound(SoundType.MANGROVE_ROOTS).noOcclusion().isSuffocating((s, l, p) -> false).isViewBlocking((s, l, p, e) -> false).noOcclusion().ignitedByLava());

    // ---- one block per dye colour ----
    public static final ColorSet<Block> WOOL = new ColorSet<>(c -> register(c.getSerializedName() + "_wool", Block::new,
            Properties.of().mapColor(c.getMapColor()).instrument(NoteBlockInstrument.GUITAR).strength(0.8F)
                    .sound(SoundType.WOOL).ignitedByLava()));
    /**
     * The game uses WoolCarpetBlock, which keeps its dye colour; here each colour is a plain
     * CarpetBlock.
     */
    public static final ColorSet<Block> CARPET = new ColorSet<>(c -> register(c.getSerializedName() + "_carpet",
            CarpetBlock::new, Properties.of().mapColor(c.getMapColor()).strength(0.1F).sound(SoundType.WOOL)
                    .ignitedByLava()));
    public static final ColorSet<Block> CONCRETE = new ColorSet<>(c -> register(c.getSerializedName() + "_concrete",
            Block::new, Properties.of().mapColor(c.getMapColor()).instrument(NoteBlockInstrument.BASEDRUM)
                    .requiresCorrectToolForDrops().strength(1.8F)));
    public static final ColorSet<Block> DYED_TERRACOTTA = new ColorSet<>(c -> register(c.getSerializedName() + "_terracotta",
            Block::new, Properties.of().mapColor(c.getMapColor()).instrument(NoteBlockInstrument.BASEDRUM)
                    .requiresCorrectToolForDrops().strength(1.25F, 4.2F)));
    /**
     * The game uses StainedGlassBlock, which tints beacon beams with its colour; here each colour
     * is a plain Block.
     */
    public static final ColorSet<Block> STAINED_GLASS = new ColorSet<>(c -> register(c.getSerializedName() + "_stained_glass",
            Block::new, Properties.of().mapColor(c.getMapColor()).instrument(NoteBlockInstrument.HAT).strength(0.3F)
                    .sound(SoundType.GLASS).noOcclusion().isValidSpawn((s, l, p, e) -> false)
                    .isRedstoneConductor((s, l, p) -> false).isSuffocating((s, l, p) -> false)
                    .isViewBlocking((s, l, p, e) -> false)));
    /**
     * The game uses StainedGlassPaneBlock, which keeps its colour; here each colour is a plain
     * IronBarsBlock.
     */
    public static final ColorSet<Block> STAINED_GLASS_PANE = new ColorSet<>(c -> register(
            c.getSerializedName() + "_stained_glass_pane", IronBarsBlock::new,
            Properties.of().instrument(NoteBlockInstrument.HAT).strength(0.3F).sound(SoundType.GLASS).noOcclusion()));
    public static final ColorSet<Block> DYED_CANDLE = new ColorSet<>(c -> register(c.getSerializedName() + "_candle",
            CandleBlock::new, Properties.of().mapColor(c.getMapColor()).noOcclusion().strength(0.1F)
                    .sound(SoundType.CANDLE)
                    .lightLevel(s -> s.getValue(CandleBlock.LIT) ? 3 * s.getValue(CandleBlock.CANDLES) : 0)
                    .pushReaction(PushReaction.DESTROY)));
    public static final ColorSet<Block> BED = new ColorSet<>(c -> register(c.getSerializedName() + "_bed",
            p -> new BedBlock(c, p), Properties.of().mapColor(s -> s.getValue(BedBlock.PART)
                    == net.minecraft.world.level.block.state.properties.BedPart.FOOT ? c.getMapColor() : MapColor.WOOL)
                    .sound(SoundType.WOOD).strength(0.2F).noOcclusion().ignitedByLava()
                    .pushReaction(PushReaction.DESTROY)));
    public static final ColorSet<Block> BANNER = new ColorSet<>(c -> register(c.getSerializedName() + "_banner",
            p -> new BannerBlock(c, p), Properties.of().mapColor(MapColor.WOOD).forceSolidOn()
                    .instrument(NoteBlockInstrument.BASS).noCollision().strength(1.0F).sound(SoundType.WOOD)
                    .ignitedByLava()));
    public static final ColorSet<Block> WALL_BANNER = new ColorSet<>(c -> register(c.getSerializedName() + "_wall_banner",
            p -> new WallBannerBlock(c, p), Properties.of().mapColor(MapColor.WOOD).forceSolidOn()
                    .instrument(NoteBlockInstrument.BASS).noCollision().strength(1.0F).sound(SoundType.WOOD)
                    .ignitedByLava()));

    static { // the game's block tags the mod reads, with the members registered here
        // The game loads these tags from data packs, and most of them hold more blocks than are
        // listed here. This stub writes them straight into the block registry, and only when that
        // registry is a MappedRegistry, so a tag the mod reads holds just the blocks defined in
        // this class.
        if (BuiltInRegistries.BLOCK instanceof net.minecraft.core.MappedRegistry<Block> r) {
            r.addToTag(BlockTags.BASE_STONE_OVERWORLD, STONE, GRANITE, DIORITE, ANDESITE, TUFF, DEEPSLATE);
            r.addToTag(BlockTags.BEDS, BED.values().toArray(Block[]::new));
            Block[] dirt = {DIRT, GRASS_BLOCK, PODZOL, COARSE_DIRT, MYCELIUM, ROOTED_DIRT, MOSS_BLOCK, MUD};
            r.addToTag(BlockTags.DIRT, dirt);
            r.addToTag(BlockTags.SUBSTRATE_OVERWORLD, dirt);
            r.addToTag(BlockTags.FIRE, FIRE, SOUL_FIRE);
            r.addToTag(BlockTags.FLOWERS, DANDELION, POPPY, LILY_OF_THE_VALLEY, CHERRY_LEAVES);
            r.addToTag(BlockTags.INCORRECT_FOR_IRON_TOOL, OBSIDIAN, CRYING_OBSIDIAN);
            r.addToTag(BlockTags.LEAVES, OAK_LEAVES, SPRUCE_LEAVES, CHERRY_LEAVES);
            r.addToTag(BlockTags.LOGS, OAK_LOG, SPRUCE_LOG, BIRCH_LOG, DARK_OAK_LOG, STRIPPED_SPRUCE_LOG, STRIPPED_DARK_OAK_LOG, WARPED_STEM);
            r.addToTag(BlockTags.SAND, SAND);
            r.addToTag(BlockTags.TERRACOTTA, TERRACOTTA);
            r.addToTag(BlockTags.TERRACOTTA, DYED_TERRACOTTA.values().toArray(Block[]::new));
        }
    }

    private Blocks() {}

    private static <T extends Block> T register(String name, Function<Properties, T> factory, Properties properties) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name));
        T block = factory.apply(properties.setId(key));
        return Registry.register(BuiltInRegistries.BLOCK, key, block);
    }
}
