/*
 * Calls the register method of eight subsystems in turn: guilds, radiant quests, family,
 * relations, bards, brawls, theft and couriers. It adds no listeners of its own, so any event
 * handling for these lives inside those classes.
 */
package com.ixtaro.skyrimcraft.event;

import com.ixtaro.skyrimcraft.npc.Bards;
import com.ixtaro.skyrimcraft.npc.Brawls;
import com.ixtaro.skyrimcraft.npc.Couriers;
import com.ixtaro.skyrimcraft.npc.Family;
import com.ixtaro.skyrimcraft.npc.Relations;
import com.ixtaro.skyrimcraft.npc.Theft;
import com.ixtaro.skyrimcraft.quest.Guilds;
import com.ixtaro.skyrimcraft.quest.Radiant;

/** Wires the living-world systems (guilds, radiant, family, relations, bards). */
public final class SocialEvents {
    private SocialEvents() {}

    public static void register() {
        Guilds.register();
        Radiant.register();
        Family.register();
        Relations.register();
        Bards.register();
        Brawls.register();
        Theft.register();
        Couriers.register();
    }
}
