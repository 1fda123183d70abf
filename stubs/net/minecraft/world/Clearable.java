// Stand-in for the game's Clearable: something whose contents can be cleared; written from the mod's callers.
package net.minecraft.world;

public interface Clearable {
    void clearContent();

    static void tryClear(Object object) {
        if (object instanceof Clearable clearable) clearable.clearContent();
    }
}
