// Stand-in for the game's Fluid: a kind of fluid (empty, water, lava), source or flowing; written from the mod's callers.
package net.minecraft.world.level.material;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;

public class Fluid {
    private final String family;
    private final boolean source;
    private final FluidState defaultState;

    /** family is "empty", "water" or "lava"; source tells a still fluid from a flowing one. */
    protected Fluid(String family, boolean source) {
        this.family = family;
        this.source = source;
        this.defaultState = new FluidState(this, family.equals("empty") ? 0 : 8, false);
    }

    public final FluidState defaultFluidState() {
        return defaultState;
    }

    public FluidState getSource(boolean falling) {
        return getSource().defaultFluidState();
    }

    public FluidState getFlowing(int amount, boolean falling) {
        return new FluidState(getFlowing(), amount, falling);
    }

    public Fluid getSource() {
        return switch (family) {
            case "water" -> Fluids.WATER;
            case "lava" -> Fluids.LAVA;
            default -> Fluids.EMPTY;
        };
    }

    public Fluid getFlowing() {
        return switch (family) {
            case "water" -> Fluids.FLOWING_WATER;
            case "lava" -> Fluids.FLOWING_LAVA;
            default -> Fluids.EMPTY;
        };
    }

    public boolean isSource(FluidState state) {
        return source && this != Fluids.EMPTY;
    }

    public boolean isEmpty() {
        return family.equals("empty");
    }

    /** Water and flowing water are the same fluid; so are lava and flowing lava. */
    public boolean isSame(Fluid other) {
        return other == this || other.family.equals(family);
    }

    public int getAmount(FluidState state) {
        return state.getAmount();
    }

    public int getTickDelay() {
        return family.equals("lava") ? 30 : 5;
    }

    /** The liquid block this fluid makes, at its level (0 for a source). */
    public BlockState createLegacyBlock(FluidState state) {
        if (isEmpty()) return Blocks.AIR.defaultBlockState();
        int level = state.isSource() ? 0 : (state.isFalling() ? 8 : 8 - Math.min(state.getAmount(), 8));
        BlockState block = (family.equals("lava") ? Blocks.LAVA : Blocks.WATER).defaultBlockState();
        return block.setValue(LiquidBlock.LEVEL, Math.max(0, Math.min(15, level)));
    }

    public Holder<Fluid> builtInRegistryHolder() {
        return BuiltInRegistries.FLUID.wrapAsHolder(this);
    }

    public boolean is(TagKey<Fluid> tag) {
        return builtInRegistryHolder().is(tag);
    }

    @Override
    public String toString() {
        return "Fluid{" + BuiltInRegistries.FLUID.getKey(this) + "}";
    }
}
