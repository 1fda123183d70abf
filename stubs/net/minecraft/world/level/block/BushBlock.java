// Stand-in for the game's BushBlock: a plain bush; written from the mod's callers.
package net.minecraft.world.level.block;

public class BushBlock extends VegetationBlock {
    public BushBlock(Properties properties) {
        super(properties);
    }
}
