// Stand-in for the game's Prediction: who predicts an item drop; written from the mod's callers.
package net.minecraft.util;

public enum Prediction {
    SERVER_ONLY,
    CLIENT_AND_SERVER
}
