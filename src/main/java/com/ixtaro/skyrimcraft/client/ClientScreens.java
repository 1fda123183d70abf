/*
 * Opens the client screen picked by the server's numeric code: 0 race, 1 map, 2 journal. Any other
 * code does nothing, and data is never read.
 */
package com.ixtaro.skyrimcraft.client;

import net.minecraft.client.Minecraft;

/** Client side of the screen-opening sync. */
public final class ClientScreens {
    private ClientScreens() {}

    public static void open(int screen, int data) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        if (screen == 0) mc.gui.setScreen(new RaceScreen());
        else if (screen == 1) mc.gui.setScreen(new MapScreen());
        else if (screen == 2) mc.gui.setScreen(new JournalScreen());
    }
}
