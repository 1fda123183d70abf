// Stand-in for LWJGL's GLFW: only the key-name constants the mod names. The host delivers USB-HID scancodes
// (A=4 ... Z=29, Enter=40, arrows 79-82), so each name here holds its key's HID code, not GLFW's number.
package org.lwjgl.glfw;

public final class GLFW {
    public static final int GLFW_KEY_A = 4;
    public static final int GLFW_KEY_D = 7;
    public static final int GLFW_KEY_E = 8;
    public static final int GLFW_KEY_Q = 20;
    public static final int GLFW_KEY_S = 22;
    public static final int GLFW_KEY_W = 26;
    public static final int GLFW_KEY_ENTER = 40;
    public static final int GLFW_KEY_ESCAPE = 41;
    public static final int GLFW_KEY_RIGHT = 79;
    public static final int GLFW_KEY_LEFT = 80;
    public static final int GLFW_KEY_DOWN = 81;
    public static final int GLFW_KEY_UP = 82;

    private GLFW() {
    }
}
