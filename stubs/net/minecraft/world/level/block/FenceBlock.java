// Stand-in for the game's FenceBlock: a fence post joined to its neighbours; written from the mod's callers.
package net.minecraft.world.level.block;

public class FenceBlock extends CrossCollisionBlock {
    public FenceBlock(Properties properties) {
        super(4, 16, properties);
    }
}
