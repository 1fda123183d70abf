// Stand-in for Forge's FMLJavaModLoadingContext: what a mod's constructor receives; written from the mod's callers.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

/** The loading context of one mod: its bus group and its config registration. */
public final class FMLJavaModLoadingContext {
    private static final ThreadLocal<FMLJavaModLoadingContext> CURRENT = new ThreadLocal<>();

    private final ModContainer container;

    public FMLJavaModLoadingContext(ModContainer container) {
        this.container = container;
    }

    /** The context of the mod being constructed on this thread (older mods call this). */
    public static FMLJavaModLoadingContext get() {
        FMLJavaModLoadingContext context = CURRENT.get();
        if (context == null) {
            throw new IllegalStateException("No mod is being constructed");
        }
        return context;
    }

    /** Used by the loader around a mod's construction. */
    public static void setCurrent(FMLJavaModLoadingContext context) {
        if (context == null) {
            CURRENT.remove();
        } else {
            CURRENT.set(context);
        }
    }

    /** The mod's own bus group: loading events such as RegisterEvent are posted there. */
    public BusGroup getModBusGroup() {
        return container.getModBusGroup();
    }

    public ModContainer getContainer() {
        return container;
    }

    public String getModId() {
        return container.getModId();
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec) {
        container.addConfig(new ModConfig(type, spec, container.getModId()));
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec, String fileName) {
        container.addConfig(new ModConfig(type, spec, container.getModId(), fileName));
    }
}
