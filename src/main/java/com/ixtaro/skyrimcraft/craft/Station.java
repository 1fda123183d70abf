package com.ixtaro.skyrimcraft.craft;

import net.minecraft.network.chat.Component;

/**
 * The Skyrim crafting stations. The crafting stations take their recipes from
 * data json; the grindstone and the workbench temper held gear instead.
 * <ul>
 *   <li>{@link #FORGE} — the Blacksmith Forge;</li>
 *   <li>{@link #SMELTER} — the Smelter;</li>
 *   <li>{@link #TANNING_RACK} — the Tanning Rack;</li>
 *   <li>{@link #COOKING_POT} — the Cooking Pot;</li>
 *   <li>{@link #GRINDSTONE} — temper weapons;</li>
 *   <li>{@link #WORKBENCH} — temper armor.</li>
 * </ul>
 */
public enum Station {
    /**
     * The id names both the recipe file (skyrim_station/<id>.json) and the translation key
     * block.skyrimcraft.<id>, so renaming it orphans existing data files and translations.
     */
    FORGE("forge", "Blacksmith Forge", true),
    SMELTER("smelter", "Smelter", true),
    TANNING_RACK("tanning_rack", "Tanning Rack", true),
    COOKING_POT("cooking_pot", "Cooking Pot", true),
    GRINDSTONE("skyrim_grindstone", "Grindstone", false),
    WORKBENCH("skyrim_workbench", "Workbench", false);

    public final String id;
    public final String fallbackName;
    /** Crafters carry a recipe list; the temper stations work on held gear. */
    public final boolean crafts;

    Station(String id, String fallbackName, boolean crafts) {
        this.id = id;
        this.fallbackName = fallbackName;
        this.crafts = crafts;
    }

    public Component displayName() {
        return Component.translatableWithFallback("block.skyrimcraft." + id, fallbackName);
    }

    /**
     * Returns null for any id that matches no station, including file names with no station; every
     * caller checks for null.
     */
    public static Station byId(String id) {
        for (Station s : values()) {
            if (s.id.equals(id)) {
                return s;
            }
        }
        return null;
    }
}
