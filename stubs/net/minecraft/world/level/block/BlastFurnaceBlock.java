// Stand-in for the game's BlastFurnaceBlock; written from the mod's callers.
package net.minecraft.world.level.block;

public class BlastFurnaceBlock extends AbstractFurnaceBlock {
    public BlastFurnaceBlock(Properties properties) {
        super(properties);
    }
}
