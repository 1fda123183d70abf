// Stand-in for the game's WoodType: the named wood families (signs, fence gates); written from the mod's callers.
package net.minecraft.world.level.block.state.properties;

public record WoodType(String name, BlockSetType setType) {
    public static final WoodType OAK = new WoodType("oak", BlockSetType.OAK);
    public static final WoodType SPRUCE = new WoodType("spruce", BlockSetType.SPRUCE);
    public static final WoodType BIRCH = new WoodType("birch", BlockSetType.BIRCH);
    public static final WoodType DARK_OAK = new WoodType("dark_oak", BlockSetType.DARK_OAK);
}
