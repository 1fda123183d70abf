/*
 * Checks that the shared launcher starts with the mod's config loaded, with base magicka 100, and
 * that unknown commands get Brigadier's error text.
 */
package com.ixtaro.skyrimcraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LaunchTest {
    @Test
    void theLauncherLoadsTheModAndItsConfig() {
        Game.get();
        assertEquals(100, Config.BASE_MAGICKA.get());
    }

    @Test
    void anUnknownCommandGetsBrigadiersError() {
        String out = Game.type("/nosuchcommand");
        assertTrue(out.contains("Unknown or incomplete command"), out);
    }
}
