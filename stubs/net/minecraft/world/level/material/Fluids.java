// Stand-in for the game's Fluids: the vanilla fluids, registered under their vanilla ids; written from the mod's callers.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Fluids {
    public static final Fluid EMPTY = register("empty", new Fluid("empty", false));
    public static final Fluid FLOWING_WATER = register("flowing_water", new Fluid("water", false));
    public static final Fluid WATER = register("water", new Fluid("water", true));
    public static final Fluid FLOWING_LAVA = register("flowing_lava", new Fluid("lava", false));
    public static final Fluid LAVA = register("lava", new Fluid("lava", true));

    static { // the fluid tags isInWater / isInLava read
        if (BuiltInRegistries.FLUID instanceof net.minecraft.core.MappedRegistry<Fluid> r) {
            r.addToTag(net.minecraft.tags.FluidTags.WATER, WATER, FLOWING_WATER);
            r.addToTag(net.minecraft.tags.FluidTags.LAVA, LAVA, FLOWING_LAVA);
        }
    }

    private Fluids() {}

    private static Fluid register(String name, Fluid fluid) {
        return Registry.register(BuiltInRegistries.FLUID, Identifier.withDefaultNamespace(name), fluid);
    }
}
