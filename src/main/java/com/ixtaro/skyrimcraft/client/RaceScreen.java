/*
 * Race picker that lists every Race value down the left, one per 16-pixel row, and details the
 * selected one on the right. The details are its description, its major skill at +10, each minor
 * skill at +5, its power, and a hint naming the racial-power key. A right-click on a row changes
 * the selection, and the Choose button sends ChooseRace with the selected ordinal and closes the
 * screen. The selection starts from the client's synced race, with negative values mapped to the
 * first race.
 */
package com.ixtaro.skyrimcraft.client;

import com.ixtaro.skyrimcraft.network.ClientSkyrimData;
import com.ixtaro.skyrimcraft.network.Messages;
import com.ixtaro.skyrimcraft.network.ModNetwork;
import com.ixtaro.skyrimcraft.race.Race;
import com.ixtaro.skyrimcraft.skill.Skill;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** Race picker: lists every race and shows the selected one's skill bonuses and power. */
public class RaceScreen extends Screen {

    /**
     * Ordinal into Race.values(), used directly as the array index when drawing the detail panel.
     */
    private int selected;

    public RaceScreen() {
        super(Component.translatable("screen.skyrimcraft.race"));
        // A negative synced race becomes 0, so the first race is preselected.
        this.selected = Math.max(0, ClientSkyrimData.race);
    }

    @Override
    protected void init() {
        // The button sits bottom-right: 100 by 20, 10 pixels in from the right edge and bottom.
        addRenderableWidget(Button.builder(Component.translatable("screen.skyrimcraft.race_choose"), button -> {
            ModNetwork.sendToServer(new Messages.ChooseRace(selected));
            onClose();
        }).bounds(width - 110, height - 30, 100, 20).build());
    }

    @Override
    public boolean isPauseScreen() {
        return true;
    }

    private int rowY(int i) {
        // Top of race row i: race 3 sits at 40 + 3*16 = 88.
        return 40 + i * 16;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        graphics.fillGradient(0, 0, width, height, 0xFF0A0D14, 0xFF1A2232);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        Font font = this.font;
        graphics.centeredText(font, Component.translatable("screen.skyrimcraft.race_title"), width / 2, 12, 0xFFE8C15A);

        for (Race race : Race.values()) {
            int y = rowY(race.ordinal());
            boolean sel = race.ordinal() == selected;
            // The hover test uses x 10 to 120 and y-3 to y+12, the same box as mouseClicked; the
            // highlight fill is drawn slightly wider, from 8 to 122.
            boolean over = mouseX >= 10 && mouseX < 120 && mouseY >= y - 3 && mouseY < y + 12;
            if (sel) graphics.fill(8, y - 3, 122, y + 12, 0x60E8C15A);
            else if (over) graphics.fill(8, y - 3, 122, y + 12, 0x30FFFFFF);
            graphics.text(font, race.displayName(), 14, y, sel ? 0xFFFFFFFF : 0xFFB0B8C6, true);
        }

        Race race = Race.values()[selected];
        int x = 140;
        // Width of the detail panel, leaving a 14-pixel right margin; the description, power text
        // and hint are all wrapped to it.
        int w = width - x - 14;
        int y = 40;
        graphics.text(font, race.displayName(), x, y, 0xFFE8C15A, true);
        y += 14;
        for (FormattedCharSequence line : font.split(race.description(), w)) {
            graphics.text(font, line, x, y, 0xFFD3DAE6, true);
            y += 10;
        }

        y += 8;
        graphics.text(font, Component.translatable("screen.skyrimcraft.race_skills"), x, y, 0xFFFFFFFF, true);
        y += 12;
        // y keeps accumulating down the panel, so more wrapped description lines or minor skills
        // push the power section lower.
        graphics.text(font, Component.literal("+10 ").append(race.major.displayName()), x + 6, y, 0xFF9EE59A, true);
        y += 10;
        for (Skill skill : race.minors) {
            graphics.text(font, Component.literal("+5 ").append(skill.displayName()), x + 6, y, 0xFFB9C3D3, true);
            y += 10;
        }

        y += 8;
        graphics.text(font, Component.translatable("screen.skyrimcraft.race_power", race.powerName()), x, y, 0xFFFFFFFF, true);
        y += 12;
        for (FormattedCharSequence line : font.split(race.powerDescription(), w)) {
            graphics.text(font, line, x + 6, y, 0xFFB9C3D3, true);
            y += 10;
        }

        // The hint is pinned 58 pixels above the bottom, just over the Choose button, rather than
        // following the power text.
        int hy = height - 58;
        for (FormattedCharSequence line : font.split(Component.translatable("screen.skyrimcraft.race_hint",
                ModKeys.RACIAL_POWER.getTranslatedKeyMessage()), w)) {
            graphics.text(font, line, x, hy, 0xFF6F7B8E, false);
            hy += 10;
        }

        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Widgets are checked first so the Choose button works with a left click; rows then react
        // only to the right button.
        if (super.mouseClicked(event, doubleClick)) return true;
        if (event.button() != 1) return false;
        for (Race race : Race.values()) {
            int y = rowY(race.ordinal());
            if (event.x() >= 10 && event.x() < 120 && event.y() >= y - 3 && event.y() < y + 12) {
                selected = race.ordinal();
                return true;
            }
        }
        return false;
    }
}
