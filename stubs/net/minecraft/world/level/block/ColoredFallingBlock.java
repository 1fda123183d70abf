// Stand-in for the game's ColoredFallingBlock: a falling block with a dust colour (sand, gravel); written from the mod's callers.
package net.minecraft.world.level.block;

import net.minecraft.util.ColorRGBA;

public class ColoredFallingBlock extends FallingBlock {
    protected final ColorRGBA dustColor;

    public ColoredFallingBlock(ColorRGBA dustColor, Properties properties) {
        super(properties);
        this.dustColor = dustColor;
    }

    public ColorRGBA getDustColor() {
        return dustColor;
    }
}
