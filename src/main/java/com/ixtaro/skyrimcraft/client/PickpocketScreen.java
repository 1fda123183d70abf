/*
 * Shows a row per item from a server-sent tag and, on a right-click over a row, sends a
 * "pickpocket_take" action naming the NPC id and that entry's server-side index. handleOpen swaps
 * in a new screen built from fresh data. It first flags any open PickpocketScreen as relisted, so
 * that screen's removed() does not send "pickpocket_close". handleClose closes the current screen
 * only if it is a PickpocketScreen. Drawing and click hit-testing share one geometry: rows start
 * at top(), step 22 pixels, and span 220 pixels centred on the screen.
 */
package com.ixtaro.skyrimcraft.client;

import com.ixtaro.skyrimcraft.network.ModNetwork;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Inventory of a (hopefully) unaware NPC; right-click an item to try to lift it. */
public class PickpocketScreen extends Screen {

    /**
     * NPC id read from the tag, -1 when absent; echoed back unchanged in every take request.
     */
    private final int npc;
    private final String name;
    /** Set when the server's re-list replaces this screen: its session is the new one, so no close is sent. */
    private boolean relisted;

    /**
     * index is the slot number the server supplied, not the position in this list, and chance is a
     * percentage drawn at the row's right.
     */
    private record Entry(int index, ItemStack stack, int chance) {}

    private final List<Entry> entries = new ArrayList<>();

    public PickpocketScreen(CompoundTag data) {
        super(Component.translatable("screen.skyrimcraft.pickpocket"));
        this.npc = data.getIntOr("npc", -1);
        this.name = data.getStringOr("name", "");
        // Non-compound list elements are skipped. A missing item id falls back to "minecraft:air",
        // a missing count to 1, and missing index and chance to 0.
        for (Tag tag : data.getListOrEmpty("items")) {
            if (tag instanceof CompoundTag t) {
                Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(t.getStringOr("item", "minecraft:air")));
                entries.add(new Entry(t.getIntOr("i", 0), new ItemStack(item, t.getIntOr("count", 1)), t.getIntOr("chance", 0)));
            }
        }
    }

    public static void handleOpen(CompoundTag data) {
        // The flag must be set before setScreen, because replacing the screen calls the old one's
        // removed(), which reads it to decide whether to send a close.
        if (Minecraft.getInstance().gui.screen() instanceof PickpocketScreen old) old.relisted = true;
        Minecraft.getInstance().gui.setScreen(new PickpocketScreen(data));
    }

    public static void handleClose(CompoundTag data) {
        if (Minecraft.getInstance().gui.screen() instanceof PickpocketScreen screen) {
            screen.onClose();
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * Centres the list vertically by lifting it half its height, 11 per 22-pixel row: with 4
     * entries and height 240, top = 120 - 44 = 76.
     */
    private int top() { return height / 2 - entries.size() * 11; }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        graphics.fillGradient(0, 0, width, height, 0x60000000, 0xA0000000);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        int cx = width / 2;
        graphics.centeredText(font, Component.translatable("screen.skyrimcraft.pickpocket_title", name), cx, top() - 26, 0xFFE8C15A);
        if (entries.isEmpty()) {
            graphics.centeredText(font, Component.translatable("screen.skyrimcraft.pickpocket_empty"), cx, top(), 0xFFB0B8C6);
        }
        int y = top();
        for (Entry entry : entries) {
            // The hover band runs from y-2 up to but not including y+20, exactly one 22-pixel row
            // step, so adjacent rows never both light up; the box drawn below is only 20 pixels
            // tall.
            boolean over = mouseX >= cx - 110 && mouseX <= cx + 110 && mouseY >= y - 2 && mouseY < y + 20;
            graphics.fill(cx - 110, y - 2, cx + 110, y + 18, over ? 0x60E8C15A : 0x40000000);
            graphics.item(entry.stack(), cx - 106, y);
            graphics.text(font, entry.stack().getHoverName().getString()
                    + (entry.stack().getCount() > 1 ? " (" + entry.stack().getCount() + ")" : ""),
                    cx - 84, y + 5, 0xFFF0E6C8, true);
            // Colour by odds: 66 and up green, 33 to 65 gold, below 33 red.
            int c = entry.chance() >= 66 ? 0xFF9EE59A : entry.chance() >= 33 ? 0xFFE8C15A : 0xFFFF7060;
            String pct = entry.chance() + "%";
            // Right-aligns the percentage so its last character ends at cx+104, inside the row
            // box.
            graphics.text(font, pct, cx + 104 - font.width(pct), y + 5, c, true);
            y += 22;
        }
        graphics.centeredText(font, Component.translatable("screen.skyrimcraft.pickpocket_help"), cx, y + 8, 0xFF8A8070);
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only the right button (1) takes an item; everything else goes to the default handling.
        if (event.button() == 1) {
            int cx = width / 2;
            int y = top();
            for (Entry entry : entries) {
                // Same bounds as the hover test in extractRenderState, so the highlighted row is
                // the one taken; change both together.
                if (event.x() >= cx - 110 && event.x() <= cx + 110 && event.y() >= y - 2 && event.y() < y + 20) {
                    CompoundTag data = new CompoundTag();
                    data.putInt("npc", npc);
                    data.putInt("i", entry.index());
                    // The local entries are left untouched here; the displayed list only changes
                    // when handleOpen builds a new screen.
                    ModNetwork.action("pickpocket_take", data);
                    return true;
                }
                y += 22;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public void removed() {
        // Sent however the screen goes away, except when a re-list replaces it, so the server can
        // end the pickpocket session.
        if (!relisted) ModNetwork.action("pickpocket_close", new CompoundTag());
        super.removed();
    }
}
