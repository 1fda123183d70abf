// Stand-in for the game's GlowLichenBlock; written from the mod's callers.
package net.minecraft.world.level.block;

public class GlowLichenBlock extends MultifaceBlock {
    public GlowLichenBlock(Properties properties) {
        super(properties);
    }
}
