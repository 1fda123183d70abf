/*
 * Draws a three-tab journal (quests, dragon language, stats) and turns right-clicks into tab
 * switches, quest selection and tracking requests. Each frame draws the tab strip, then hands off
 * to the dragon-language or stats drawer, or draws the quest list and the detail pane itself. The
 * quest list and the click handler both rebuild the order from ordered() and repeat the same row
 * geometry, so `selected` and `scroll` are indexes into that ordered list, not into
 * ClientQuests.quests. Tracking is not changed locally: a "quest_track" action carrying the quest
 * id goes out through ModNetwork.
 */
package com.ixtaro.skyrimcraft.client;

import com.ixtaro.skyrimcraft.magic.Shout;
import com.ixtaro.skyrimcraft.network.ClientSkyrimData;
import com.ixtaro.skyrimcraft.network.ModNetwork;
import com.ixtaro.skyrimcraft.quest.Stats;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** The journal: quests on the left (finished ones sink to the bottom), detail on the right, with the
 *  tracked one marked. Right-click selects a quest; right-clicking the selected one toggles tracking. */
public class JournalScreen extends Screen {
    /**
     * Index into ordered(), not into ClientQuests.quests. If quests are added or finish, the same
     * index can point at a different quest, and an index past the end just hides the detail pane.
     */
    private int selected = 0;
    /**
     * Index of the first quest row drawn. mouseScrolled keeps it between 0 and size minus 5.
     */
    private int scroll = 0;

    /** The open tab is remembered between openings of the journal. */
    private static int tab = 0;
    /**
     * Pixel offset shared by the dragon and stats tabs. It is reset to 0 on every tab switch and
     * only has a lower bound.
     */
    private int pageScroll = 0;
    private static final String[] TABS = {"screen.skyrimcraft.journal_tab_quests",
        "screen.skyrimcraft.journal_tab_dragon", "screen.skyrimcraft.journal_tab_stats"};

    public JournalScreen() {
        super(Component.translatable("screen.skyrimcraft.journal"));
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /** Active quests first, completed after. */
    private List<ClientQuests.Quest> ordered() {
        // Two passes keep each group in its original order, so active quests stay in list order
        // and finished ones follow in list order.
        List<ClientQuests.Quest> out = new ArrayList<>();
        for (ClientQuests.Quest q : ClientQuests.quests) if (!q.done()) out.add(q);
        for (ClientQuests.Quest q : ClientQuests.quests) if (q.done()) out.add(q);
        return out;
    }

    private int listWidth() {
        // For example, width 420 gives 140 and width 600 gives 170.
        return Math.min(170, width / 3);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fillGradient(0, 0, width, height, 0xFF141008, 0xFF2A2010);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        Font font = this.font;

        // Tabs across the top (right-click selects one).
        int tx = 12;
        // This layout must match the hit test in mouseClicked: start at x 12, advance by label
        // width plus 16, and pad the box 3 pixels on each side.
        for (int i = 0; i < TABS.length; i++) {
            Component label = Component.translatable(TABS[i]);
            int w = font.width(label);
            if (i == tab) graphics.fill(tx - 3, 5, tx + w + 3, 17, 0x50E8C15A);
            graphics.text(font, label, tx, 7, i == tab ? 0xFFE8C15A : 0xFF9A9080, true);
            tx += w + 16;
        }

        if (tab == 1) {
            dragonLanguage(graphics, font);
            super.extractRenderState(graphics, mouseX, mouseY, partialTick);
            return;
        }
        if (tab == 2) {
            stats(graphics, font);
            super.extractRenderState(graphics, mouseX, mouseY, partialTick);
            return;
        }

        List<ClientQuests.Quest> list = ordered();
        int lw = listWidth();
        int x = 12, y = 28;

        // Divider.
        graphics.fill(lw + 18, 26, lw + 19, height - 20, 0x80C8B070);

        if (list.isEmpty()) {
            graphics.text(font, Component.translatable("screen.skyrimcraft.journal_empty"), x, y, 0xFFB0B8C6, true);
        }

        // Quest list.
        boolean shownDoneHeader = false;
        // Rows are 13 pixels apart and drawing stops once y reaches height minus 30. The completed
        // header adds 4 + 12 pixels once, which mouseClicked mirrors with y += 16.
        for (int i = scroll; i < list.size() && y < height - 30; i++, y += 13) {
            ClientQuests.Quest q = list.get(i);
            if (q.done() && !shownDoneHeader) {
                shownDoneHeader = true;
                y += 4;
                graphics.text(font, Component.translatable("screen.skyrimcraft.journal_completed"), x, y, 0xFF8A8070,
                    false);
                y += 12;
            }
            boolean sel = i == selected;
            if (sel) graphics.fill(x - 4, y - 2, x + lw, y + 10, 0x40E8C15A);
            // The title is cut to lw minus 14 because it starts 8 pixels in, after the tracking
            // marker.
            String title = font.plainSubstrByWidth(q.title(), lw - 14);
            graphics.text(font, title, x + 8, y, q.done() ? 0xFF8A8070 : (sel ? 0xFFFFFFFF : 0xFFD8D0B8), true);
            if (q.tracked()) graphics.text(font, "◆", x, y, 0xFFE8C15A, false);
        }

        // Detail pane.
        if (selected >= 0 && selected < list.size()) {
            ClientQuests.Quest q = list.get(selected);
            int dx = lw + 30, dw = width - dx - 14;
            int dy = 28;
            graphics.text(font, q.title(), dx, dy, 0xFFE8C15A, true);
            dy += 14;

            // Wrapped description.
            for (FormattedCharSequence line : font.split(Component.literal(q.description()), dw)) {
                graphics.text(font, line, dx, dy, 0xFFD3DAE6, false);
                dy += 10;
            }
            dy += 8;

            // Objectives: current stage highlighted, earlier stages greyed above it.
            graphics.text(font, Component.translatable("screen.skyrimcraft.journal_objectives"), dx, dy, 0xFFFFFFFF,
                true);
            dy += 12;
            for (int i = 0; i < q.stages().size(); i++) {
                // Only the last stage of an unfinished quest counts as current. For example, with
                // three stages and not done, index 2 gets "▸" and indexes 0 and 1 get "✓".
                boolean current = !q.done() && i == q.stages().size() - 1;
                String text = (current ? "▸ " : "✓ ") + q.stages().get(i);
                // Progress shows only when more than one is needed, e.g. "Slay bandits (2/5)".
                if (current && q.need() > 1) text += " (" + q.count() + "/" + q.need() + ")";
                for (FormattedCharSequence line : font.split(Component.literal(text), dw)) {
                    graphics.text(font, line, dx + 4, dy, current ? 0xFFF0E6C8 : 0xFF8A8070, false);
                    dy += 10;
                }
            }
            if (!q.done()) {
                dy += 10;
                graphics.text(font, Component.translatable(q.tracked() ? "screen.skyrimcraft.journal_tracked"
                    : "screen.skyrimcraft.journal_track"), dx, dy, 0xFF9EE59A, false);
            }
        }

        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    /** Dragon-language reference in two columns: each shout's name (or "???"), its words (learned ones
     *  in capitals with their translation, unlearned ones as "?"), and its lore once any word is
     *  learned. */
    private void dragonLanguage(GuiGraphicsExtractor graphics, Font font) {
        // Each of the two columns is at least 160 wide; width 400 gives (400 - 36) / 2 = 182.
        int colW = Math.max(160, (width - 36) / 2);
        int x = 14, y = 28 - pageScroll;
        int col = 0, rowTop = y, rowBot = y;
        for (Shout shout : Shout.values()) {
            boolean any = false;
            // Learning any one of the three words reveals the shout's name and lore.
            for (int w = 0; w < 3; w++) if (ClientSkyrimData.learned(shout, w)) any = true;
            int cx = x + col * (colW + 8), cy = rowTop;
            // Text outside 20..height-12 is skipped, but cy still advances, so the scrolled layout
            // stays stable.
            if (cy > 20 && cy < height - 12)
                graphics.text(font, any ? shout.displayName() : Component.literal("???"), cx, cy,
                    any ? 0xFFE8C15A : 0xFF6A6050, true);
            cy += 11;
            for (int w = 0; w < 3; w++) {
                boolean learned = ClientSkyrimData.learned(shout, w);
                boolean unlocked = ClientSkyrimData.unlocked(shout, w);
                // Colour: white if unlocked, grey if only learned, dark brown if neither.
                String word = learned ? shout.words[w].toUpperCase() + "  (" + shout.translations[w] + ")" : "?";
                if (cy > 20 && cy < height - 12)
                    graphics.text(font, word, cx + 8, cy, unlocked ? 0xFFFFFFFF : (learned ? 0xFF9A9A9A : 0xFF4A4438),
                        false);
                cy += 10;
            }
            if (any) for (FormattedCharSequence line : font.split(
                Component.translatable("shout.skyrimcraft." + shout.id + ".lore"), colW - 8)) {
                if (cy > 20 && cy < height - 12) graphics.text(font, line, cx + 8, cy, 0xFFB8AE96, false);
                cy += 9;
            }
            // The bottom of the row is the taller of its two shouts plus 6, so the next pair
            // starts below both.
            rowBot = Math.max(rowBot, cy + 6);
            if (++col == 2) {
                col = 0;
                rowTop = rowBot;
            }
        }
    }

    private void stats(GuiGraphicsExtractor graphics, Font font) {
        int y = 28 - pageScroll, x = 20;
        // Rows follow the iteration order of Stats.NAMES; missing values show as 0.
        for (String key : Stats.NAMES.keySet()) {
            if (y > 20 && y < height - 12) {
                graphics.text(font, Stats.name(key), x, y, 0xFFD8D0B8,
                    false);
                String v = String.valueOf(ClientQuests.stats.getIntOr(key, 0));
                // The value is right-aligned at x + 260, pulled in to width minus 30 on narrow
                // screens.
                graphics.text(font, v, Math.min(width - 30, x + 260) - font.width(v), y, 0xFFE8C15A, false);
            }
            y += 12;
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Tab hits count only for right-clicks in the top 20 pixels.
        if (event.button() == 1 && event.y() < 20) {
            int tx = 12;
            for (int i = 0; i < TABS.length; i++) {
                int w = font.width(Component.translatable(TABS[i]));
                if (event.x() >= tx - 3 && event.x() <= tx + w + 3) {
                    tab = i;
                    pageScroll = 0;
                    return true;
                }
                tx += w + 16;
            }
        }
        // The other tabs have no clickable content of their own.
        if (tab != 0) return super.mouseClicked(event, doubleClick);
        // Only clicks left of the divider (listWidth + 14) can hit a quest row.
        if (event.button() == 1 && event.x() < listWidth() + 14) {
            // Right-click selects a quest row; right-clicking the selected one toggles tracking.
            List<ClientQuests.Quest> list = ordered();
            int y = 28;
            boolean header = false;
            // Repeats the render loop's row positions, including the one-time 16-pixel header gap,
            // so a click lands on the row that was drawn there.
            for (int i = scroll; i < list.size() && y < height - 30; i++, y += 13) {
                if (list.get(i).done() && !header) {
                    header = true;
                    y += 16;
                }
                // Each hit box spans y - 2 to y + 11, covering the 13-pixel row pitch.
                if (event.y() >= y - 2 && event.y() < y + 11) {
                    // Tracking toggles only on a second click of the already selected row.
                    // Finished quests never send the request; the server decides the new tracked
                    // state.
                    if (selected == i && !list.get(i).done()) {
                        CompoundTag data = new CompoundTag();
                        data.putString("id", list.get(i).id());
                        ModNetwork.action("quest_track", data);
                    }
                    selected = i;
                    return true;
                }
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        if (tab != 0) {
            // Each wheel notch moves 20 pixels no matter how far the wheel turned; signum drops
            // the magnitude.
            pageScroll = Math.max(0, pageScroll - (int) Math.signum(scrollY) * 20);
            return true;
        }
        // The list scrolls one row per notch. With 12 quests the limit is 7; with 5 or fewer it
        // stays 0.
        scroll = Math.max(0, Math.min(Math.max(0, ordered().size() - 5), scroll - (int) Math.signum(scrollY)));
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // The journal key closes the screen as well as opening it.
        if (ModKeys.OPEN_JOURNAL.matches(event)) {
            this.onClose();
            return true;
        }
        return super.keyPressed(event);
    }
}
