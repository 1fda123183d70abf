// Stand-in for the game's MouseButtonEvent: a click at x,y with a button (1 left, 2 middle, 3 right); written from the callers.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, MouseButtonInfo buttonInfo) {
    public MouseButtonEvent(double x, double y, int button) {
        this(x, y, new MouseButtonInfo(button, 0));
    }

    public int button() {
        return buttonInfo.button();
    }

    public int modifiers() {
        return buttonInfo.modifiers();
    }

    public boolean hasShiftDown() {
        return (buttonInfo.modifiers() & KeyEvent.MOD_SHIFT) != 0;
    }
}
