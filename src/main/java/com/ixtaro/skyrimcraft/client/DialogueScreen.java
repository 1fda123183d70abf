/*
 * Shows one dialogue page without pausing the game: the NPC name and title at the top, a
 * right-hand column of reply lines, and the wrapped body text near the bottom. handle() opens a
 * fresh screen for each incoming page, or closes an open dialogue screen when the npc id is
 * negative. Mouse and keyboard share one highlighted row: hovering moves it while rendering, and
 * key presses step it. A click with button 1, or a confirm key, sends the chosen line's key and
 * the npc id to the server.
 */
package com.ixtaro.skyrimcraft.client;

import com.ixtaro.skyrimcraft.network.DialogueMessage;
import com.ixtaro.skyrimcraft.network.Messages;
import com.ixtaro.skyrimcraft.network.ModNetwork;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.util.FormattedCharSequence;

/**
 * Bethesda dialogue presentation over the normally playable world.
 */
public class DialogueScreen extends Screen {

    private final DialogueMessage page;
    private int hovered = -1;
    /**
     * Index of the highlighted row, shared by mouse and keys; rendering overwrites it whenever the
     * cursor is over a row.
     */
    private int keyboard = 0;

    public DialogueScreen(DialogueMessage page) {
        super(page.name());
        this.page = page;
    }

    public static void handle(DialogueMessage msg) {
        Minecraft mc = Minecraft.getInstance();
        // A negative npc id means close, but only a dialogue screen is closed, so another open
        // screen is left alone.
        if (msg.npcId() < 0) {
            if (mc.gui.screen() instanceof DialogueScreen) mc.gui.setScreen(null);
            return;
        }
        mc.gui.setScreen(new DialogueScreen(msg));
    }

    @Override public boolean isPauseScreen() { return false; }

    /**
     * Rows are 14 pixels apart, so subtracting size*7 centres the column vertically; with 4 lines
     * at height 240 the first row is at y 92.
     */
    private int optionTop() { return height / 2 - page.lines().size() * 7; }
    /**
     * Right-aligns a column min(220, width/2) wide with a 10-pixel margin; at width 400 it starts
     * at x 190.
     */
    private int optionX()  { return width - Math.min(220, width / 2) - 10; }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        g.fillGradient(0, 0, width, height, 0x10000000, 0x90000000);
        g.fillGradient(optionX() - 10, 0, width, height, 0, 0x70000000);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        Font font = this.font;
        int cx = width / 2;

        g.centeredText(font, page.name(), cx, 12, 0xFFFFFFFF);
        g.centeredText(font, page.title(), cx, 23, 0xFFB9C3D3);

        int x = optionX();
        int y = optionTop();
        // Reset each frame so a row counts as hovered only while the cursor is still over it.
        hovered = -1;
        for (int i = 0; i < page.lines().size(); i++) {
            DialogueMessage.Line line = page.lines().get(i);
            int w = font.width(line.label());
            // Each row's hit box is at least 120 pixels wide, so short labels stay easy to hit;
            // lineAt() repeats this exact test for clicks.
            boolean over = mouseX >= x - 4 && mouseX <= x + Math.max(w, 120) && mouseY >= y - 2 && mouseY < y + 12;
            // Hovering also moves the keyboard highlight, so the next key press steps from the row
            // under the mouse.
            if (over) { hovered = i; keyboard = i; }
            boolean active = i == keyboard;
            if (active) g.fill(x - 6, y - 2, x + Math.max(w, 120) + 4, y + 11, 0x40E8C15A);
            g.text(font, line.label(), x, y, active ? 0xFFFFFFFF : 0xFFB0B8C6, true);
            y += 14;
        }

        List<FormattedCharSequence> text = font.split(page.text(), Math.min(360, width - 40));
        // Bottom-anchors the wrapped text at 10 pixels per line; 3 lines at height 240 start at y
        // 190.
        int ty = height - 20 - text.size() * 10;
        g.fill(cx - Math.min(190, width / 2 - 10), ty - 6,
                cx + Math.min(190, width / 2 - 10), height - 12, 0x90000000);
        for (FormattedCharSequence line : text) {
            g.centeredText(font, line, cx, ty, 0xFFF0E6C8);
            ty += 10;
        }
        super.extractRenderState(g, mouseX, mouseY, partialTick);
    }

    /**
     * Must mirror the row geometry used in extractRenderState, or clicks would land on a different
     * row than the one drawn highlighted.
     */
    private int lineAt(double mx, double my) {
        int x = optionX();
        int y = optionTop();
        for (int i = 0; i < page.lines().size(); i++) {
            int w = Math.max(font.width(page.lines().get(i).label()), 120);
            if (mx >= x - 4 && mx <= x + w && my >= y - 2 && my < y + 12) return i;
            y += 14;
        }
        return -1;
    }

    private void choose(int index) {
        // Out-of-range indices send nothing. The screen does not close itself here.
        if (index < 0 || index >= page.lines().size()) return;
        ModNetwork.sendToServer(new Messages.DialogueChoice(page.npcId(), page.lines().get(index).key()));
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (event.button() == 1) {
            int index = lineAt(event.x(), event.y());
            if (index >= 0) { choose(index); return true; }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        int key = event.key();
        int n = page.lines().size();
        // Key codes 82 or 26 step the highlight back one row, and floorMod wraps from the first
        // row to the last.
        if (key == 82 || key == 26) { keyboard = Math.floorMod(keyboard - 1, n); return true; }
        if (key == 81 || key == 22) { keyboard = Math.floorMod(keyboard + 1, n); return true; }
        // Sends the highlighted row, which may have been set by the mouse rather than the keys.
        if (key == 40 || key == 8) { choose(keyboard); return true; }
        return super.keyPressed(event);
    }
}
