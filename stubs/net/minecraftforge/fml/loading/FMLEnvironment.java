// Stand-in for Forge's FMLEnvironment: the side, set by the launcher; written from the mod's callers.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    /** The launcher runs the client and the integrated server in one process: CLIENT by default. */
    public static Dist dist = Dist.CLIENT;
    public static boolean production = false;

    private FMLEnvironment() {
    }
}
