// Stand-in for the game's SoundType: the volume, pitch and sound names of a block family; sound itself is not played here; written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

/**
 * Gives each block family a volume, a pitch and a family name, from which each getter builds its
 * sound as "block.<name>.<kind>". The game's SoundType is instead handed its five SoundEvents
 * directly. Those events need not share one family or follow this pattern, so a name built here
 * may not match the game's sound for that type.
 */
public class SoundType {
    public static final SoundType EMPTY = new SoundType(1.0F, 1.0F, "intentionally_empty");
    public static final SoundType WOOD = new SoundType(1.0F, 1.0F, "wood");
    public static final SoundType GRAVEL = new SoundType(1.0F, 1.0F, "gravel");
    public static final SoundType GRASS = new SoundType(1.0F, 1.0F, "grass");
    public static final SoundType STONE = new SoundType(1.0F, 1.0F, "stone");
    public static final SoundType METAL = new SoundType(1.0F, 1.5F, "metal");
    public static final SoundType GLASS = new SoundType(1.0F, 1.0F, "glass");
    public static final SoundType WOOL = new SoundType(1.0F, 1.0F, "wool");
    public static final SoundType SAND = new SoundType(1.0F, 1.0F, "sand");
    public static final SoundType SNOW = new SoundType(1.0F, 1.0F, "snow");
    public static final SoundType POWDER_SNOW = new SoundType(1.0F, 1.0F, "powder_snow");
    public static final SoundType LADDER = new SoundType(1.0F, 1.0F, "ladder");
    public static final SoundType ANVIL = new SoundType(0.3F, 1.0F, "anvil");
    public static final SoundType SLIME_BLOCK = new SoundType(1.0F, 1.0F, "slime_block");
    public static final SoundType HONEY_BLOCK = new SoundType(1.0F, 1.0F, "honey_block");
    public static final SoundType WET_GRASS = new SoundType(1.0F, 1.0F, "wet_grass");
    public static final SoundType CORAL_BLOCK = new SoundType(1.0F, 1.0F, "coral_block");
    public static final SoundType BAMBOO = new SoundType(1.0F, 1.0F, "bamboo");
    public static final SoundType SWEET_BERRY_BUSH = new SoundType(1.0F, 1.0F, "sweet_berry_bush");
    public static final SoundType CROP = new SoundType(1.0F, 1.0F, "crop");
    public static final SoundType HARD_CROP = new SoundType(1.0F, 1.0F, "hard_crop");
    public static final SoundType VINE = new SoundType(1.0F, 1.0F, "vine");
    public static final SoundType LANTERN = new SoundType(1.0F, 1.0F, "lantern");
    public static final SoundType STEM = new SoundType(1.0F, 1.0F, "stem");
    public static final SoundType NYLIUM = new SoundType(1.0F, 1.0F, "nylium");
    public static final SoundType FUNGUS = new SoundType(1.0F, 1.0F, "fungus");
    public static final SoundType ROOTS = new SoundType(1.0F, 1.0F, "roots");
    public static final SoundType SHROOMLIGHT = new SoundType(1.0F, 1.0F, "shroomlight");
    public static final SoundType SOUL_SAND = new SoundType(1.0F, 1.0F, "soul_sand");
    public static final SoundType SOUL_SOIL = new SoundType(1.0F, 1.0F, "soul_soil");
    public static final SoundType BASALT = new SoundType(1.0F, 1.0F, "basalt");
    public static final SoundType NETHERRACK = new SoundType(1.0F, 1.0F, "netherrack");
    public static final SoundType NETHER_BRICKS = new SoundType(1.0F, 1.0F, "nether_bricks");
    public static final SoundType NETHER_ORE = new SoundType(1.0F, 1.0F, "nether_ore");
    public static final SoundType BONE_BLOCK = new SoundType(1.0F, 1.0F, "bone_block");
    public static final SoundType NETHERITE_BLOCK = new SoundType(1.0F, 1.0F, "netherite_block");
    public static final SoundType ANCIENT_DEBRIS = new SoundType(1.0F, 1.0F, "ancient_debris");
    public static final SoundType LODESTONE = new SoundType(1.0F, 1.0F, "lodestone");
    public static final SoundType CHAIN = new SoundType(1.0F, 1.0F, "chain");
    public static final SoundType GILDED_BLACKSTONE = new SoundType(1.0F, 1.0F, "gilded_blackstone");
    public static final SoundType CANDLE = new SoundType(1.0F, 1.0F, "candle");
    public static final SoundType AMETHYST = new SoundType(1.0F, 1.0F, "amethyst_block");
    public static final SoundType AMETHYST_CLUSTER = new SoundType(1.0F, 1.0F, "amethyst_cluster");
    public static final SoundType TUFF = new SoundType(1.0F, 1.0F, "tuff");
    public static final SoundType CALCITE = new SoundType(1.0F, 1.0F, "calcite");
    public static final SoundType DRIPSTONE_BLOCK = new SoundType(1.0F, 1.0F, "dripstone_block");
    public static final SoundType POINTED_DRIPSTONE = new SoundType(1.0F, 1.0F, "pointed_dripstone");
    public static final SoundType COPPER = new SoundType(1.0F, 1.0F, "copper");
    public static final SoundType COPPER_GRATE = new SoundType(1.0F, 1.0F, "copper_grate");
    public static final SoundType CAVE_VINES = new SoundType(1.0F, 1.0F, "cave_vines");
    public static final SoundType MOSS = new SoundType(1.0F, 1.0F, "moss");
    public static final SoundType MOSS_CARPET = new SoundType(1.0F, 1.0F, "moss_carpet");
    public static final SoundType ROOTED_DIRT = new SoundType(1.0F, 1.0F, "rooted_dirt");
    public static final SoundType HANGING_ROOTS = new SoundType(1.0F, 1.0F, "hanging_roots");
    public static final SoundType GLOW_LICHEN = new SoundType(1.0F, 1.0F, "glow_lichen");
    public static final SoundType DEEPSLATE = new SoundType(1.0F, 1.0F, "deepslate");
    public static final SoundType DEEPSLATE_BRICKS = new SoundType(1.0F, 1.0F, "deepslate_bricks");
    public static final SoundType DEEPSLATE_TILES = new SoundType(1.0F, 1.0F, "deepslate_tiles");
    public static final SoundType POLISHED_DEEPSLATE = new SoundType(1.0F, 1.0F, "polished_deepslate");
    public static final SoundType MUD = new SoundType(1.0F, 1.0F, "mud");
    public static final SoundType MUD_BRICKS = new SoundType(1.0F, 1.0F, "mud_bricks");
    public static final SoundType PACKED_MUD = new SoundType(1.0F, 1.0F, "packed_mud");
    public static final SoundType MANGROVE_ROOTS = new SoundType(1.0F, 1.0F, "mangrove_roots");
    public static final SoundType CHERRY_LEAVES = new SoundType(1.0F, 1.0F, "cherry_leaves");
    public static final SoundType DECORATED_POT = new SoundType(1.0F, 1.0F, "decorated_pot");
    public static final SoundType COBWEB = new SoundType(1.0F, 1.0F, "cobweb");
    public static final SoundType WART_BLOCK = new SoundType(1.0F, 1.0F, "wart_block");
    public static final SoundType IRON = new SoundType(1.0F, 1.0F, "iron");

    public final float volume;
    public final float pitch;
    private final String name;

    /** name is the sound family, as in "block.<name>.break". */
    public SoundType(float volume, float pitch, String name) {
        this.volume = volume;
        this.pitch = pitch;
        this.name = name;
    }

    public float getVolume() {
        return volume;
    }

    public float getPitch() {
        return pitch;
    }

    public SoundEvent getBreakSound() {
        return event("break");
    }

    public SoundEvent getStepSound() {
        return event("step");
    }

    public SoundEvent getPlaceSound() {
        return event("place");
    }

    public SoundEvent getHitSound() {
        return event("hit");
    }

    public SoundEvent getFallSound() {
        return event("fall");
    }

    /**
     * Creates a new SoundEvent on every call, whereas the game's getters return the same stored
     * event each time. Comparing two results here by identity therefore fails even for one type
     * and kind.
     */
    private SoundEvent event(String kind) {
        return SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("block." + name + "." + kind));
    }
}
