// Stand-in for Forge's IConfigSpec: a config spec the loader can load; written from the mod's callers.
package net.minecraftforge.fml.config;

/** A config description whose values become readable once the loader has loaded it. */
public interface IConfigSpec<T extends IConfigSpec<T>> {
    boolean isLoaded();

    /** Loads the values (in memory: every value takes its default). */
    void acceptConfig(ModConfig config);

    /** Unloads: values throw again until loaded. */
    void unload();
}
