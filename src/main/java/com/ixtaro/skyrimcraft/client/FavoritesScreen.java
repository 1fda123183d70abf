/*
 * Radial picker for the spell or shout the player has selected. The constructor fills one list
 * from the known-spell bitmask and another from shouts whose first word is unlocked. Entries sit
 * evenly around a 62-pixel circle, twelve per page. The tab choice is static, so it carries over
 * to the next time the screen opens, while the page always starts at 0. A click with button 1, or
 * releasing the favorites key, calls choose(), which both notifies the server and updates
 * ClientSkyrimData at once.
 */
package com.ixtaro.skyrimcraft.client;

import com.ixtaro.skyrimcraft.magic.Shout;
import com.ixtaro.skyrimcraft.magic.Spell;
import com.ixtaro.skyrimcraft.network.ClientSkyrimData;
import com.ixtaro.skyrimcraft.network.ModNetwork;
import com.ixtaro.skyrimcraft.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;

/** Skyrim favorites radial menu. Scrolling cycles pages and tabs; clicking or releasing the favorites key chooses. */
public class FavoritesScreen extends Screen {

    private record Entry(Spell spell, Shout shout) {
        /**
         * Exactly one of spell or shout is set; the name comes from whichever is non-null.
         */
        Component name() { return spell != null ? spell.displayName() : shout.displayName(); }
    }

    private static final int PER_PAGE = 12;
    private static final int RADIUS = 62;
    /**
     * Static, so the last tab used is reopened; the constructor corrects it when the remembered
     * tab has nothing to show.
     */
    private static boolean shoutTab;

    private final List<Entry> spells = new ArrayList<>();
    private final List<Entry> shouts = new ArrayList<>();
    private int page;
    /**
     * Cursor position from the last rendered frame, which keyReleased uses because a key event
     * carries no mouse position.
     */
    private int lastMouseX = -1, lastMouseY = -1;

    public FavoritesScreen() {
        super(Component.translatable("screen.skyrimcraft.favorites"));
        // A spell counts as known when the bit at its ordinal is set in the knownSpells mask.
        for (Spell s : Spell.values()) if ((ClientSkyrimData.knownSpells & (1L << s.ordinal())) != 0) spells.add(new Entry(s, null));
        for (Shout s : Shout.values()) if (ClientSkyrimData.unlocked(s, 0)) shouts.add(new Entry(null, s));
        if (shoutTab && shouts.isEmpty()) shoutTab = false;
        // Opens on shouts only when there are no spells but some shouts; with both lists empty it
        // stays on spells and shows the empty message.
        if (!shoutTab && spells.isEmpty() && !shouts.isEmpty()) shoutTab = true;
    }

    @Override public boolean isPauseScreen() { return false; }

    private List<Entry> list() { return shoutTab ? shouts : spells; }
    /**
     * Ceiling division with a minimum of one page: 13 entries give (13+11)/12 = 2 pages, and 0
     * entries give 1.
     */
    private int pages() { return Math.max(1, (list().size() + PER_PAGE - 1) / PER_PAGE); }

    private List<Entry> visible() {
        List<Entry> all = list();
        // from is clamped to the list size, so a page past the end yields an empty sublist rather
        // than an exception.
        int from = Math.min(page * PER_PAGE, all.size());
        return all.subList(from, Math.min(all.size(), from + PER_PAGE));
    }

    private int slotX(int i, int n) {
        // Slot 0 sits at -90 degrees, straight above the centre, and later slots follow clockwise
        // because screen y grows downward. With 4 slots, slot 1 is 62 pixels to the right.
        double a = Math.toRadians(-90 + 360.0 * i / Math.max(1, n));
        return (int) Math.round(width / 2.0 + Math.cos(a) * RADIUS);
    }

    private int slotY(int i, int n) {
        double a = Math.toRadians(-90 + 360.0 * i / Math.max(1, n));
        return (int) Math.round(height / 2.0 + Math.sin(a) * RADIUS);
    }

    private int hovered(double mx, double my) {
        List<Entry> v = visible();
        if (v.isEmpty()) return -1;
        double dx = mx - width / 2.0, dy = my - height / 2.0;
        // Only a ring from 22 to 102 pixels around the centre selects; the centre label area and
        // the far screen do not.
        if (dx * dx + dy * dy < 22 * 22 || dx * dx + dy * dy > 102 * 102) return -1;
        // Adding 90 makes 0 degrees point straight up, matching the slot angles in slotX/slotY.
        double angle = Math.toDegrees(Math.atan2(dy, dx)) + 90;
        if (angle < 0) angle += 360;
        double step = 360.0 / v.size();
        // Adding half a step rounds to the nearest slot, and the modulo folds angles near 360 back
        // onto slot 0. With 4 slots, a cursor straight left gives 180+90 = 270, and (270+45)/90
        // floors to slot 3.
        return (int) Math.floor((angle + step / 2) / step) % v.size();
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        g.fillGradient(0, 0, width, height, 0x50000000, 0x90000000);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        int cx = width / 2, cy = height / 2;
        lastMouseX = mouseX; lastMouseY = mouseY;
        g.fill(cx - 70, cy - 14, cx + 70, cy + 14, 0xA0000000);
        drawTab(g, cx - 52, cy - RADIUS - 32, Component.translatable("screen.skyrimcraft.favorites_spells"), !shoutTab, mouseX, mouseY);
        drawTab(g, cx + 4, cy - RADIUS - 32, Component.translatable("screen.skyrimcraft.favorites_shouts"), shoutTab, mouseX, mouseY);
        List<Entry> v = visible();
        int hover = hovered(mouseX, mouseY);
        if (v.isEmpty()) g.centeredText(font, Component.translatable(shoutTab ? "screen.skyrimcraft.favorites_no_shouts" : "screen.skyrimcraft.favorites_no_spells"), cx, cy - 4, 0xFFB0B8C6);
        for (int i = 0; i < v.size(); i++) {
            Entry e = v.get(i);
            int x = slotX(i, v.size()), y = slotY(i, v.size());
            // Compares against the current selection so the entry already chosen gets the blue
            // border when it is not hovered.
            boolean selected = e.spell() != null ? ClientSkyrimData.selectedSpell == e.spell().ordinal() : ClientSkyrimData.selectedShout == e.shout().ordinal();
            int border = i == hover ? 0xFFE8C15A : selected ? 0xFF7AB8FF : 0xFF5A5040;
            g.fill(x - 12, y - 12, x + 12, y + 12, border);
            g.fill(x - 11, y - 11, x + 11, y + 11, i == hover ? 0xE0302618 : 0xC0181410);
            if (e.spell() != null) {
                RegistryObject<Item> tome = ModItems.SPELL_TOMES.get(e.spell());
                if (tome != null) g.item(new ItemStack(tome.get()), x - 8, y - 8);
            } else {
                // Shouts have no icon, so the first word is shown in capitals, cut to four
                // characters.
                String word = e.shout().words[0].toUpperCase();
                g.centeredText(font, word.length() > 4 ? word.substring(0, 4) : word, x, y - 4, 0xFFE8C15A);
            }
        }
        Entry focus = hover >= 0 ? v.get(hover) : null;
        if (focus != null) {
            g.centeredText(font, focus.name(), cx, cy - 10, 0xFFF0E6C8);
            if (focus.spell() != null) g.centeredText(font, Component.translatable("screen.skyrimcraft.favorites_cost", focus.spell().cost), cx, cy + 2, 0xFF7AB8FF);
            else {
                int known = 0;
                // Counts which of the first three words are unlocked to show how many the player
                // knows.
                for (int w = 0; w < 3; w++) if (ClientSkyrimData.unlocked(focus.shout(), w)) known++;
                g.centeredText(font, Component.translatable("screen.skyrimcraft.favorites_words", known), cx, cy + 2, 0xFFE8C15A);
            }
        } else g.centeredText(font, Component.translatable("screen.skyrimcraft.favorites_hint"), cx, cy - 4, 0xFF8A8070);
        if (pages() > 1) g.centeredText(font, (page + 1) + " / " + pages(), cx, cy + RADIUS + 16, 0xFF8A8070);
        super.extractRenderState(g, mouseX, mouseY, partialTick);
    }

    private void drawTab(GuiGraphicsExtractor g, int x, int y, Component text, boolean active, int mx, int my) {
        boolean over = mx >= x && mx < x + 48 && my >= y && my < y + 14;
        g.fill(x, y, x + 48, y + 14, active ? 0xC0E8C15A : over ? 0x80A08860 : 0x60000000);
        g.centeredText(font, text, x + 24, y + 3, active ? 0xFF1A1410 : 0xFFF0E6C8);
    }

    private void choose(int index) {
        List<Entry> v = visible();
        if (index < 0 || index >= v.size()) return;
        Entry e = v.get(index);
        CompoundTag tag = new CompoundTag();
        if (e.spell() != null) {
            tag.putInt("spell", e.spell().ordinal());
            ModNetwork.action("select_spell", tag);
            // Updated locally right after sending, so the selection shows before the server
            // replies.
            ClientSkyrimData.selectedSpell = e.spell().ordinal();
        } else {
            tag.putInt("shout", e.shout().ordinal());
            ModNetwork.action("select_shout", tag);
            ClientSkyrimData.selectedShout = e.shout().ordinal();
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (event.button() == 1) {
            int cx = width / 2, ty = height / 2 - RADIUS - 32;
            // The tabs lie within the 102-pixel ring that hovered() accepts, so they are tested
            // first; otherwise a tab click could also pick a slot. These boxes must match
            // drawTab's 48 by 14 rectangles.
            if (event.y() >= ty && event.y() < ty + 14) {
                if (event.x() >= cx - 52 && event.x() < cx - 4) return switchTab(false);
                if (event.x() >= cx + 4 && event.x() < cx + 52) return switchTab(true);
            }
            int h = hovered(event.x(), event.y());
            if (h >= 0) { choose(h); onClose(); return true; }
        }
        return super.mouseClicked(event, doubleClick);
    }

    /**
     * Resets the page because the other tab may have fewer pages.
     */
    private boolean switchTab(boolean shouts) { shoutTab = shouts; page = 0; return true; }

    @Override
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        if (scrollY == 0) return false;
        int dir = scrollY < 0 ? 1 : -1;
        int next = page + dir;
        // Scrolling past either end switches to the other tab at page 0, even if that tab is
        // empty.
        if (next >= 0 && next < pages()) page = next;
        else switchTab(!shoutTab);
        return true;
    }

    @Override
    public boolean keyReleased(KeyEvent event) {
        // Uses the last drawn cursor position; with nothing hovered, choose() ignores -1 but the
        // screen still closes.
        if (ModKeys.FAVORITES.matches(event)) { choose(hovered(lastMouseX, lastMouseY)); onClose(); return true; }
        return super.keyReleased(event);
    }
}
