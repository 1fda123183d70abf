// Stand-in for the game's MouseButtonInfo: button and modifiers; written from the callers.
package net.minecraft.client.input;

public record MouseButtonInfo(int button, int modifiers) {
}
