// Stand-in for the game's BlockSetType: the named families of doors, trapdoors, buttons and plates; written from the mod's callers.
package net.minecraft.world.level.block.state.properties;

/**
 * Only the name and three flags are kept; the game's record also holds sounds and pressure-plate
 * sensitivity.
 */
public record BlockSetType(String name, boolean canOpenByHand, boolean canOpenByWindCharge, boolean canButtonBeActivatedByArrows) {
    public static final BlockSetType IRON = new BlockSetType("iron", false, false, false);
    public static final BlockSetType COPPER = new BlockSetType("copper", true, true, false);
    public static final BlockSetType GOLD = new BlockSetType("gold", false, true, false);
    public static final BlockSetType STONE = new BlockSetType("stone", true, true, false);
    public static final BlockSetType POLISHED_BLACKSTONE = new BlockSetType("polished_blackstone", true, true, false);
    public static final BlockSetType OAK = new BlockSetType("oak");
    public static final BlockSetType SPRUCE = new BlockSetType("spruce");
    public static final BlockSetType BIRCH = new BlockSetType("birch");
    public static final BlockSetType DARK_OAK = new BlockSetType("dark_oak");

    public BlockSetType(String name) {
        this(name, true, true, true);
    }
}
