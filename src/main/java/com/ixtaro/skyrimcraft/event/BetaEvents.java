package com.ixtaro.skyrimcraft.event;

import com.ixtaro.skyrimcraft.economy.CityHomes;
import com.ixtaro.skyrimcraft.economy.MerchantGold;
import com.ixtaro.skyrimcraft.item.Outfits;
import com.ixtaro.skyrimcraft.world.CharacterSheet;
import com.ixtaro.skyrimcraft.world.Gathering;
import com.ixtaro.skyrimcraft.world.InventoryActions;
import com.ixtaro.skyrimcraft.world.MapMarkers;
import com.ixtaro.skyrimcraft.world.Party;
import com.ixtaro.skyrimcraft.world.Waiting;

/**
 * Event wiring hub for the newer systems.
 * Each domain owns its own listeners; this class only registers them.
 */
public final class BetaEvents {
    private BetaEvents() {
    }

    /**
     * Each system registers its own listeners; this class holds no state. Listeners on the same
     * event are added in this order, which can decide which of them runs first.
     */
    public static void register() {
        Outfits.register();
        MerchantGold.register();
        CityHomes.register();
        Gathering.register();
        InventoryActions.register();
        CharacterSheet.register();
        Waiting.register();
        MapMarkers.register();
        Party.register();
    }
}
