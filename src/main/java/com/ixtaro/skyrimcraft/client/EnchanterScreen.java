/*
 * Modal that lists the options from a server-supplied tag and sends the chosen option back with
 * the stored position. The constructor reads "pos", "item" and an "options" list of id/name
 * compounds. Rows are 18 pixels tall, and at most nine are shown from the scroll offset. Rendering
 * and the click handler compute the same row boxes, so the two must change together.
 */
package com.ixtaro.skyrimcraft.client;

import com.ixtaro.skyrimcraft.network.ModNetwork;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;

/** Enchanter modal listing the options that can be applied to an item. */
public class EnchanterScreen extends Screen {

    private record Option(String id, String name) {}

    private final long pos;
    private final String item;
    private final List<Option> options = new ArrayList<>();
    /**
     * Index of the first visible option, kept within 0 to options.size()-ROWS by mouseScrolled.
     */
    private int scroll;

    public EnchanterScreen(CompoundTag data) {
        super(Component.translatable("screen.skyrimcraft.enchanter"));
        pos = data.getLongOr("pos", 0L);
        item = data.getStringOr("item", "");
        for (Tag t : data.getListOrEmpty("options")) {
            // List entries that are not compounds are skipped. A missing id becomes "" and a
            // missing name becomes "?".
            if (t instanceof CompoundTag c) options.add(new Option(c.getStringOr("id", ""), c.getStringOr("name", "?")));
        }
    }

    public static void handleOpen(CompoundTag data) {
        Minecraft.getInstance().gui.setScreen(new EnchanterScreen(data));
    }

    @Override public boolean isPauseScreen() { return false; }

    private static final int ROWS = 9;

    /**
     * Half of visible rows times 18 centres the list; 12 options at height 240 show 9 rows
     * starting at y 39.
     */
    private int top() { return height / 2 - Math.min(ROWS, options.size()) * 9; }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        g.fillGradient(0, 0, width, height, 0x60100820, 0xA0100820);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        int cx = width / 2;
        // The panel height depends on the visible row count, with room above for the title and
        // below for the help line.
        g.fill(cx - 110, top() - 32, cx + 110, top() + Math.min(ROWS, options.size()) * 18 + 22, 0xE0140C1C);
        g.centeredText(font, Component.translatable("screen.skyrimcraft.enchanter_title", item), cx, top() - 24, 0xFFC8A0FF);

        int y = top();
        for (int i = scroll; i < Math.min(options.size(), scroll + ROWS); i++) {
            Option o = options.get(i);
            boolean over = mouseX >= cx - 100 && mouseX <= cx + 100 && mouseY >= y - 2 && mouseY < y + 16;
            g.fill(cx - 100, y - 2, cx + 100, y + 16, over ? 0x80A070E0 : 0x50000000);
            g.centeredText(font, o.name(), cx, y + 3, over ? 0xFFFFFFFF : 0xFFD8C8F0);
            y += 18;
        }
        g.centeredText(font, Component.translatable("screen.skyrimcraft.enchanter_help"), cx, y + 8, 0xFF8A8070);
        super.extractRenderState(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        // A negative scrollY moves down one row, and any other value moves up one. With 5 options
        // the upper bound is max(0, -4) = 0, so the list never scrolls.
        scroll = Math.max(0, Math.min(Math.max(0, options.size() - ROWS), scroll + (scrollY < 0 ? 1 : -1)));
        return true;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (event.button() == 1) {
            int cx = width / 2;
            int y = top();
            // Walks only the visible window, using the same boxes as rendering, so a click maps to
            // the row drawn under the cursor.
            for (int i = scroll; i < Math.min(options.size(), scroll + ROWS); i++) {
                if (event.x() >= cx - 100 && event.x() <= cx + 100 && event.y() >= y - 2 && event.y() < y + 16) {
                    CompoundTag data = new CompoundTag();
                    data.putString("id", options.get(i).id());
                    data.putLong("pos", pos);
                    // Sends the option id together with the position received when the screen
                    // opened, then closes immediately.
                    ModNetwork.action("enchanter_apply", data);
                    onClose();
                    return true;
                }
                y += 18;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }
}
