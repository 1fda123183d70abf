// Stand-in for the game's OverlayTexture: the packed overlay coordinates.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    public static final int NO_WHITE_U = 0;
    public static final int RED_OVERLAY_V = 3;
    public static final int WHITE_OVERLAY_V = 10;
    public static final int NO_OVERLAY = pack(0, WHITE_OVERLAY_V);

    private OverlayTexture() {
    }

    public static int pack(int u, int v) {
        return u | v << 16;
    }

    public static int u(float whiteOverlay) {
        return (int) (whiteOverlay * 15.0F);
    }

    public static int v(boolean hurt) {
        return hurt ? RED_OVERLAY_V : WHITE_OVERLAY_V;
    }
}
