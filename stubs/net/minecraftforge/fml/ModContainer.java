// Stand-in for Forge's ModContainer: one loaded mod (id, instance, bus group, configs); written from the mod's callers.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.config.ModConfig;

/** A mod as the loader holds it. */
public final class ModContainer {
    private final String modId;
    private final Class<?> modClass;
    private final BusGroup modBusGroup;
    private final List<ModConfig> configs = new ArrayList<>();
    private Object mod;

    public ModContainer(String modId, Class<?> modClass) {
        this.modId = modId;
        this.modClass = modClass;
        this.modBusGroup = BusGroup.create("modBusGroup:" + modId);
    }

    public String getModId() {
        return modId;
    }

    public Class<?> getModClass() {
        return modClass;
    }

    /** The constructed main class, or null before construction. */
    public Object getMod() {
        return mod;
    }

    void setMod(Object mod) {
        this.mod = mod;
    }

    public BusGroup getModBusGroup() {
        return modBusGroup;
    }

    public void addConfig(ModConfig config) {
        configs.add(config);
    }

    public List<ModConfig> getConfigs() {
        return Collections.unmodifiableList(configs);
    }

    @Override
    public String toString() {
        return "ModContainer[" + modId + "]";
    }
}
