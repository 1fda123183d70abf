// Stand-in for the game's grouped copper blocks (Blocks.COPPER_GRATE.weathering().unaffected() and the like): one block per weathering stage, plain and waxed; written from the mod's callers.
package net.minecraft.world.level.block;

import java.util.function.Function;

public final class CopperBlockSet {
    private final Stages weathering;
    private final Stages waxed;

    /** base is the unaffected id, e.g. "cut_copper_slab"; make registers one block under the given id. */
    CopperBlockSet(String base, Function<String, Block> make) {
        this.weathering = new Stages(make.apply(base), make.apply("exposed_" + base),
                make.apply("weathered_" + base), make.apply("oxidized_" + base));
        this.waxed = new Stages(make.apply("waxed_" + base), make.apply("waxed_exposed_" + base),
                make.apply("waxed_weathered_" + base), make.apply("waxed_oxidized_" + base));
    }

    /** The blocks that weather over time. */
    public Stages weathering() {
        return weathering;
    }

    /** The waxed blocks, which keep their stage. */
    public Stages waxed() {
        return waxed;
    }

    public record Stages(Block unaffected, Block exposed, Block weathered, Block oxidized) {
    }
}
