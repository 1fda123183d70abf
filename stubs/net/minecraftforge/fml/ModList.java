// Stand-in for Forge's ModList: the loaded mods by id; written from the mod's callers.
package net.minecraftforge.fml;

import java.util.List;
import java.util.Optional;

/** Which mods are loaded. */
public final class ModList {
    private static final ModList INSTANCE = new ModList();

    private ModList() {
    }

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return getModContainerById(modId).isPresent();
    }

    public Optional<ModContainer> getModContainerById(String modId) {
        return ModLoader.get().getMods().stream().filter(m -> m.getModId().equals(modId)).findFirst();
    }

    public List<ModContainer> getMods() {
        return ModLoader.get().getMods();
    }

    public int size() {
        return getMods().size();
    }
}
