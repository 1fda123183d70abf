// Stand-in for the game's FogType: the kind of fog the camera is in; written from the mod's callers.
package net.minecraft.world.level.material;

public enum FogType {
    LAVA, WATER, POWDER_SNOW, ATMOSPHERIC, NONE
}
