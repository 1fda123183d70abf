/*
 * Hands listener setup for eleven crafting, survival and world systems to those systems:
 * register() calls each system's static register method once, in a fixed order, and holds no state
 * itself.
 */
package com.ixtaro.skyrimcraft.event;

import com.ixtaro.skyrimcraft.craft.StationRecipes;
import com.ixtaro.skyrimcraft.world.Caravans;
import com.ixtaro.skyrimcraft.world.CarryWeight;
import com.ixtaro.skyrimcraft.world.FortGarrisons;
import com.ixtaro.skyrimcraft.world.Hunting;
import com.ixtaro.skyrimcraft.world.Jewelry;
import com.ixtaro.skyrimcraft.world.OrcStrongholds;
import com.ixtaro.skyrimcraft.world.Saddlebags;
import com.ixtaro.skyrimcraft.world.Survival;
import com.ixtaro.skyrimcraft.world.dragon.WorldEater;
import com.ixtaro.skyrimcraft.world.realm.Realms;

/**
 * Registers the listeners of the crafting, survival and world systems.
 */
public final class LifeEvents {

    private LifeEvents() {}

    /**
     * Each call hooks that system's own listeners, so a new system needs its own line here or its
     * handlers never fire.
     */
    public static void register() {
        StationRecipes.register();
        Jewelry.register();
        CarryWeight.register();
        Survival.register();
        Saddlebags.register();
        Realms.register();
        FortGarrisons.register();
        OrcStrongholds.register();
        Caravans.register();
        Hunting.register();
        WorldEater.register();
    }
}
