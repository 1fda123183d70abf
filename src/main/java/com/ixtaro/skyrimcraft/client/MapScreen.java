package com.ixtaro.skyrimcraft.client;

import com.ixtaro.skyrimcraft.network.ModNetwork;
import com.ixtaro.skyrimcraft.npc.NpcNames;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * World map: pans (drag) and zooms (scroll wheel) across the whole realm. The map starts centred on the player
 * and draws discovered and undiscovered world features (see {@link ClientPlaces}); click a place to select it,
 * click a selected discovered place again to fast-travel. The bindable map key opens and closes it.
 */
public class MapScreen extends Screen {
    private static final int[] ZOOMS = {1, 2, 4, 8, 16, 32};
    /**
     * Static, so the zoom level carries over between openings of the map; index 3 starts at 8
     * blocks per pixel.
     */
    private static int zoomIndex = 3; // remembered across opens

    private double centerX;
    private double centerZ;
    private ClientPlaces.Place selected;
    private boolean dragging;

    public MapScreen() {
        super(Component.translatable("screen.skyrimcraft.map"));
        Minecraft mc = Minecraft.getInstance();
        // Without a player, the view stays centred on the origin.
        if (mc.player != null) {
            this.centerX = mc.player.getX();
            this.centerZ = mc.player.getZ();
        }
    }

    /**
     * The game keeps running behind the map.
     */
    public boolean isPauseScreen() {
        return false;
    }

    private int blocksPerPixel() {
        return ZOOMS[zoomIndex];
    }

    /**
     * World to screen: the view centre maps to the middle of the screen. At 8 blocks per pixel, a
     * point 80 blocks east of centre lands 10 px right of the middle.
     */
    private int sx(double worldX) {
        return (int) Math.round(this.width / 2.0 + (worldX - centerX) / blocksPerPixel());
    }

    private int sy(double worldZ) {
        return (int) Math.round(this.height / 2.0 + (worldZ - centerZ) / blocksPerPixel());
    }

    /**
     * Exact inverse of sx, without rounding, so the zoom anchoring in mouseScrolled lands on the
     * same world point.
     */
    private double wx(double screenX) {
        return centerX + (screenX - this.width / 2.0) * blocksPerPixel();
    }

    private double wz(double screenY) {
        return centerZ + (screenY - this.height / 2.0) * blocksPerPixel();
    }

    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, this.width, this.height, 0xFF2A2318); // dark backdrop behind everything
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        Font font = this.font;
        int bpp = blocksPerPixel();
        int chunkPx = Math.max(1, 16 / bpp);

        // The terrain picture, viewport-culled, with a one-chunk margin at the edges.
        int cx0 = Mth.floor(wx(0) / 16.0) - 1;
        int cx1 = Mth.floor(wx(this.width) / 16.0) + 1;
        int cz0 = Mth.floor(wz(0) / 16.0) - 1;
        int cz1 = Mth.floor(wz(this.height) / 16.0) + 1;
        // Far out, one chunk is less than one screen pixel — sample sparsely so the loop stays small.
        int step = Math.max(1, (int) Math.ceil(bpp / 16.0));
        for (int cx = cx0; cx <= cx1; cx += step) {
            for (int cz = cz0; cz <= cz1; cz += step) {
                Integer color = MapTerrain.color(cx, cz);
                if (color == null) continue;
                int x = sx(cx * 16);
                int y = sy(cz * 16);
                int size = Math.max(1, chunkPx * step);
                graphics.fill(x, y, x + size, y + size, sepia(color));
            }
        }

        // Hold borders faint, with the hold name at the centre of each hold that lands on screen.
        int grid = ClientPlaces.holdGrid;
        // holdGrid must be positive, or these bounds are not finite.
        int hx0 = Mth.floor(wx(0) / (double) grid);
        int hx1 = Mth.floor(wx(this.width) / (double) grid);
        int hz0 = Mth.floor(wz(0) / (double) grid);
        int hz1 = Mth.floor(wz(this.height) / (double) grid);
        // The loop runs to hx1 + 1 so the far edge of the last visible hold also gets a line.
        // Lines that fall off screen are skipped.
        for (int hx = hx0; hx <= hx1 + 1; hx++) {
            int x = sx(hx * (double) grid);
            if (x >= 0 && x < this.width) graphics.fill(x, 0, x + 1, this.height, 0x60C8B070);
        }
        for (int hz = hz0; hz <= hz1 + 1; hz++) {
            int y = sy(hz * (double) grid);
            if (y >= 0 && y < this.height) graphics.fill(0, y, this.width, y + 1, 0x60C8B070);
        }
        for (int hx = hx0; hx <= hx1; hx++) {
            for (int hz = hz0; hz <= hz1; hz++) {
                double mx = (hx + 0.5) * grid;
                double mz = (hz + 0.5) * grid;
                String name = NpcNames.holdName(NpcNames.holdAt(mx, mz)).toUpperCase(Locale.ROOT);
                graphics.centeredText(font, name, sx(mx), sy(mz), 0x70E8D8B0);
            }
        }

        // Place dots + labels.
        ClientPlaces.Place hover = null;
        for (ClientPlaces.Place p : ClientPlaces.known) {
            int x = sx(p.x());
            int y = sy(p.z());
            // The 10 px slack keeps markers whose plate or label pokes onto the screen.
            if (x < -10 || y < -10 || x > this.width + 10 || y > this.height + 10) continue;
            // The 5 px reach matches the 10 px marker plate and placeAt. Keep all three in step.
            boolean over = Math.abs(mouseX - x) <= 5 && Math.abs(mouseY - y) <= 5;
            if (over) hover = p;
            drawMarker(graphics, font, p.type().glyph, p.type().color, x, y, p.discovered(),
                    over || p == selected);
            // At 4 blocks per pixel or closer every label shows. Further out, only the hovered or
            // selected place is labelled.
            if (bpp <= 4 || over || p == selected) {
                graphics.centeredText(font, p.name(), x, y + 7,
                        p.discovered() ? 0xFFF0E6C8 : 0xFFA89C80);
            }
        }

        // The player's own pins.
        for (int[] m : ClientPlaces.markers) {
            int x = sx(m[0]);
            int y = sy(m[1]);
            if (x < -10 || y < -10 || x > this.width + 10 || y > this.height + 10) continue;
            graphics.fill(x - 3, y - 8, x + 4, y - 1, 0xFF1A1410);
            graphics.fill(x - 2, y - 7, x + 3, y - 2, 0xFF4AA8FF);
            graphics.fill(x, y - 1, x + 1, y + 2, 0xFF1A1410);
        }

        // The active quest's destination: a gold down-arrow, held to the screen edge when off-map.
        if (ClientQuests.hasTarget()) {
            int x = sx(ClientQuests.targetX());
            int y = sy(ClientQuests.targetZ());
            // Clamping 6 px in from the edges keeps the 7 px wide arrow fully visible while it
            // points at an off-screen target.
            x = Mth.clamp(x, 6, this.width - 6);
            y = Mth.clamp(y, 6, this.height - 6);
            graphics.fill(x - 3, y - 6, x + 4, y - 5, 0xFFE8C15A);
            graphics.fill(x - 2, y - 5, x + 3, y - 4, 0xFFE8C15A);
            graphics.fill(x - 1, y - 4, x + 2, y - 3, 0xFFE8C15A);
            graphics.fill(x, y - 3, x + 1, y - 2, 0xFFE8C15A);
        }

        // The player marker: a short heading trail plus a dot.
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            int px = sx(mc.player.getX());
            int py = sy(mc.player.getZ());
            // The trail runs 6 px from the dot along the facing direction, using -sin for x and
            // cos for z.
            float yaw = mc.player.getYRot() * Mth.DEG_TO_RAD;
            for (int i = 0; i < 6; i++) {
                int ax = px + Math.round(-Mth.sin(yaw) * i);
                int ay = py + Math.round(Mth.cos(yaw) * i);
                graphics.fill(ax - 1, ay - 1, ax + 1, ay + 1, 0xFFFF4040);
            }
            graphics.fill(px - 2, py - 2, px + 2, py + 2, 0xFFFFFFFF);
        }

        // HUD text: title, scale, controls, hover info — all on dark bars so the map can run beneath.
        graphics.fill(0, 0, this.width, 22, 0xC0000000);
        graphics.fill(0, this.height - 26, this.width, this.height, 0xC0000000);
        graphics.centeredText(font, Component.translatable("screen.skyrimcraft.map"), this.width / 2, 7, 0xFFE8C15A);
        String scale = "1 : " + bpp;
        graphics.text(font, scale, this.width - font.width(scale) - 8, 7, 0xFFB0B8C6, true);

        Component help;
        if (selected != null && selected.discovered()) {
            help = Component.translatable("screen.skyrimcraft.map_travel", selected.name());
        } else if (selected != null) {
            help = Component.translatable("screen.skyrimcraft.map_undiscovered", selected.name());
        } else {
            help = Component.translatable("screen.skyrimcraft.map_help");
        }
        graphics.centeredText(font, help, this.width / 2, this.height - 17, 0xFFF0E6C8);

        // Tooltip for the dot under the cursor: what it is, and how far that is.
        if (hover != null) {
            List<Component> lines = new ArrayList<>();
            lines.add(Component.literal(hover.name()));
            lines.add(hover.type().displayName().copy().withStyle(ChatFormatting.GRAY));
            if (mc.player != null) {
                // Horizontal straight-line distance, in blocks, truncated; height is ignored.
                // Offsets of 30 and 40 give 50.
                int dist = (int) Math.sqrt(Math.pow(hover.x() - mc.player.getX(), 2)
                        + Math.pow(hover.z() - mc.player.getZ(), 2));
                lines.add(Component.translatable("screen.skyrimcraft.map_distance", dist)
                        .withStyle(ChatFormatting.DARK_GRAY));
            }
            if (!hover.discovered()) {
                lines.add(Component.translatable("screen.skyrimcraft.map_not_visited")
                        .withStyle(ChatFormatting.DARK_GRAY));
            }
            graphics.setTooltipForNextFrame(font, lines, Optional.empty(), mouseX, mouseY);
        }

        // Called last so the screen's own widgets are drawn over the map.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    /** Blends a terrain colour 40% toward a parchment tone. */
    private static int sepia(int color) {
        int r = (color >> 16) & 0xFF;
        int gr = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        int pr = 200, pg = 180, pb = 140; // parchment tone
        r = (r * 6 + pr * 4) / 10;
        gr = (gr * 6 + pg * 4) / 10;
        b = (b * 6 + pb * 4) / 10;
        return 0xFF000000 | (r << 16) | (gr << 8) | b;
    }

    /** A small square marker with a glyph: filled with the type colour, or dark with a coloured glyph when not. */
    static void drawMarker(GuiGraphicsExtractor graphics, Font font, char glyph, int color,
                           int x, int y, boolean filled, boolean highlight) {
        int border = highlight ? 0xFFFFFFFF : 0xFF1A1410;
        // a bordered square plate behind the glyph
        graphics.fill(x - 5, y - 5, x + 5, y + 5, border);
        graphics.fill(x - 4, y - 4, x + 4, y + 4, filled ? color : 0xFF3A3020);
        graphics.centeredText(font, String.valueOf(glyph), x, y - 3,
                filled ? 0xFF1A1410 : color);
    }

    /** The place under a screen point, if any. */
    private ClientPlaces.Place placeAt(double mx, double my) {
        // When markers overlap, the first place in list order wins.
        for (ClientPlaces.Place p : ClientPlaces.known) {
            if (Math.abs(mx - sx(p.x())) <= 5 && Math.abs(my - sy(p.z())) <= 5) return p;
        }
        return null;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Button 1 selects places or starts a drag; button 3 drops a pin, or erases the pin under the cursor.
        if (event.button() == 1) {
            ClientPlaces.Place p = placeAt(event.x(), event.y());
            if (p != null) {
                // Clicking an already-selected discovered place travels.
                if (p == selected && p.discovered()) {
                    travel(p);
                } else {
                    selected = p; // undiscovered places can be inspected, never travelled to
                }
                return true;
            }
            // A click on empty map clears the selection and starts a pan. mouseReleased ends the
            // pan.
            selected = null;
            dragging = true;
            return true;
        }
        if (event.button() == 3) {
            for (int i = 0; i < ClientPlaces.markers.size(); i++) {
                int[] m = ClientPlaces.markers.get(i);
                // The pin's hit box sits 4 px above the anchor point, because the pin head is
                // drawn above it. It reaches ±5 px across and ±6 px up and down.
                if (Math.abs(event.x() - sx(m[0])) <= 5 && Math.abs(event.y() - (sy(m[1]) - 4)) <= 6) {
                    CompoundTag data = new CompoundTag();
                    // The pin is removed by its index in the client's current list, so that order
                    // identifies it.
                    data.putInt("i", i);
                    ModNetwork.action("marker_remove", data);
                    return true;
                }
            }
            CompoundTag data = new CompoundTag();
            // Pins are placed at the world point under the cursor, rounded to whole blocks.
            data.putInt("x", (int) Math.round(wx(event.x())));
            data.putInt("z", (int) Math.round(wz(event.y())));
            ModNetwork.action("marker_add", data);
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        dragging = false;
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dx, double dy) {
        if (dragging) {
            // Subtracting makes the map follow the cursor. Pixel deltas are scaled to blocks at
            // the current zoom.
            centerX -= dx * blocksPerPixel();
            centerZ -= dy * blocksPerPixel();
            return true;
        }
        return super.mouseDragged(event, dx, dy);
    }

    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        // Zoom toward the cursor: keep the world point under it fixed on screen.
        double beforeX = wx(x);
        double beforeZ = wz(y);
        // A negative scrollY steps to a larger blocks-per-pixel value, which zooms out. The index
        // is clamped at both ends. Example at 8 to 16 blocks per pixel, with the cursor 100 px
        // right of the middle: the cursor's world point was centreX+800 and would become
        // centreX+1600, so the centre shifts by 800 and the point stays under the cursor.
        zoomIndex = Mth.clamp(zoomIndex + (scrollY < 0 ? 1 : -1), 0, ZOOMS.length - 1);
        centerX += beforeX - wx(x);
        centerZ += beforeZ - wz(y);
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Key code 40 travels to the selected discovered place.
        if (event.key() == 40 && selected != null
                && selected.discovered()) {
            travel(selected);
            return true;
        }
        // The same binding that opens the map closes it.
        if (ModKeys.OPEN_MAP.matches(event)) {
            this.onClose();
            return true;
        }
        return super.keyPressed(event);
    }

    private void travel(ClientPlaces.Place p) {
        CompoundTag data = new CompoundTag();
        data.putString("key", p.key());
        ModNetwork.action("fast_travel", data);
        // The screen closes as soon as the request is sent.
        this.onClose();
    }
}
