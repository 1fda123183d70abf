// Stand-in for the game's IronBarsBlock: bars and panes joined to their neighbours; written from the mod's callers.
package net.minecraft.world.level.block;

public class IronBarsBlock extends CrossCollisionBlock {
    public IronBarsBlock(Properties properties) {
        super(2, 16, properties);
    }
}
