// Stand-in for the game's KeyEvent: a key press (USB-HID scancode), its scancode and modifiers; written from the callers.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
    public static final int MOD_SHIFT = 1;
    public static final int MOD_CONTROL = 2;
    public static final int MOD_ALT = 4;

    public KeyEvent(int key) {
        this(key, key, 0);
    }

    public boolean hasShiftDown() {
        return (modifiers & MOD_SHIFT) != 0;
    }

    public boolean hasControlDown() {
        return (modifiers & MOD_CONTROL) != 0;
    }

    public boolean hasAltDown() {
        return (modifiers & MOD_ALT) != 0;
    }

    /** Escape (USB-HID 41). */
    public boolean isEscape() {
        return key == 41;
    }

    /** Enter (40) or keypad Enter (88). */
    public boolean isConfirmation() {
        return key == 40 || key == 88;
    }
}
