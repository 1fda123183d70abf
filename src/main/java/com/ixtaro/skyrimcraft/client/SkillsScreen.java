package com.ixtaro.skyrimcraft.client;

import com.ixtaro.skyrimcraft.network.ClientSkillData;
import com.ixtaro.skyrimcraft.network.Messages;
import com.ixtaro.skyrimcraft.network.ModNetwork;
import com.ixtaro.skyrimcraft.skill.Perk;
import com.ixtaro.skyrimcraft.skill.Skill;
import com.ixtaro.skyrimcraft.skill.SkillData;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

/**
 * The skill menu: every skill by group with its level and progress on the left, the selected
 * skill's perk tree on the right, and the level-up choice along the bottom while one is waiting.
 * A click on a skill selects it; a click on a perk that can be taken spends a point on it. A maxed
 * skill offers to become Legendary, which needs a second click to confirm.
 */
public class SkillsScreen extends Screen {

    /** Rows in the skill list are 13 px: the name line and a 2 px bar under it. */
    private static final int ROW = 13;
    /** Group headers take 12 px above their skills. */
    private static final int HEADER = 12;
    /** The list and the perk tree start below the top line. */
    private static final int TOP = 26;
    /** Perk boxes are 18 px tall on a 28 px row step; the tree has six rows (y 0 to 5). */
    private static final int PERK_H = 18;
    private static final int PERK_STEP = 28;
    private static final int PERK_COLUMNS = 5;
    private static final int PERK_ROWS = 6;

    /** The selected skill is remembered between openings of the menu. */
    private static Skill selected = Skill.ONE_HANDED;

    /**
     * The perk last clicked, shown in the detail area while no perk is hovered. Cleared when
     * another skill is selected.
     */
    private Perk focus;
    /** Set by the first press of the Legendary button; the second press sends the request. */
    private boolean confirmLegendary;

    private Button legendaryButton;
    private final Button[] levelUpButtons = new Button[3];

    public SkillsScreen() {
        super(Component.translatable("screen.skyrimcraft.skills"));
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    // ---------------------------------------------------------------- layout --------

    private int listWidth() {
        // A third of the screen, up to 170 px, like the journal's list.
        return Math.min(170, width / 3);
    }

    private int paneX() {
        return 12 + listWidth() + 18;
    }

    private int paneWidth() {
        return width - paneX() - 14;
    }

    private int cellWidth() {
        return paneWidth() / PERK_COLUMNS;
    }

    private int treeTop() {
        return TOP + 30;
    }

    /** Y of a skill's row in the list; group headers sit above the first skill of each group. */
    private static int skillRowY(Skill skill) {
        int y = TOP;
        Skill.Group group = null;
        for (Skill s : Skill.values()) {
            if (s.group != group) {
                group = s.group;
                y += HEADER;
            }
            if (s == skill) return y;
            y += ROW;
        }
        return y;
    }

    private int perkX(Perk perk) {
        return paneX() + perk.x * cellWidth() + 4;
    }

    private int perkY(Perk perk) {
        return treeTop() + perk.y * PERK_STEP;
    }

    private Perk perkAt(double mx, double my) {
        int w = cellWidth() - 8;
        for (Perk perk : Perk.of(selected)) {
            int x = perkX(perk), y = perkY(perk);
            if (mx >= x && mx < x + w && my >= y && my < y + PERK_H) return perk;
        }
        return null;
    }

    private Skill skillAt(double mx, double my) {
        if (mx < 8 || mx >= 12 + listWidth()) return null;
        for (Skill skill : Skill.values()) {
            int y = skillRowY(skill);
            if (my >= y - 2 && my < y - 2 + ROW) return skill;
        }
        return null;
    }

    private static SkillData.UnlockState state(Perk perk) {
        return SkillData.unlockState(ClientSkillData.rank(perk), ClientSkillData.level(perk.skill),
                ClientSkillData.perkPoints, ClientSkillData.prereqMet(perk), perk);
    }

    // --------------------------------------------------------------- widgets --------

    @Override
    protected void init() {
        int px = paneX(), pw = paneWidth();
        legendaryButton = addRenderableWidget(Button.builder(
                Component.translatable("screen.skyrimcraft.skills_make_legendary"), b -> pressLegendary())
                .bounds(px + pw - 110, TOP - 4, 110, 16).build());
        // The three level-up choices, centred along the bottom: health, magicka, stamina.
        int bw = 100, gap = 8;
        int bx = width / 2 - (3 * bw + 2 * gap) / 2;
        int[] amounts = {SkillData.HEALTH_PER_CHOICE, SkillData.MAGICKA_PER_CHOICE, SkillData.STAMINA_PER_CHOICE};
        String[] keys = {"screen.skyrimcraft.skills_health", "screen.skyrimcraft.skills_magicka",
                "screen.skyrimcraft.skills_stamina"};
        for (int i = 0; i < 3; i++) {
            int attribute = i;
            levelUpButtons[i] = addRenderableWidget(Button.builder(
                    Component.translatable(keys[i], amounts[i]), b -> chooseLevelUp(attribute))
                    .bounds(bx + i * (bw + gap), height - 28, bw, 20).build());
        }
        updateWidgets();
    }

    /** Shows the Legendary button only for a maxed skill and the level-up row only while one waits. */
    private void updateWidgets() {
        if (legendaryButton == null) return;
        legendaryButton.visible = ClientSkillData.level(selected) >= Skill.MAX_LEVEL;
        if (!legendaryButton.visible) confirmLegendary = false;
        legendaryButton.setMessage(Component.translatable(confirmLegendary
                ? "screen.skyrimcraft.skills_legendary_confirm" : "screen.skyrimcraft.skills_make_legendary"));
        for (Button b : levelUpButtons) b.visible = ClientSkillData.pendingLevelUps > 0;
    }

    private void select(Skill skill) {
        if (skill == selected) return;
        selected = skill;
        focus = null;
        confirmLegendary = false;
        updateWidgets();
    }

    private void pressLegendary() {
        if (ClientSkillData.level(selected) < Skill.MAX_LEVEL) return;
        if (!confirmLegendary) {
            // The first press only arms the button, since Legendary resets the skill to 15.
            confirmLegendary = true;
        } else {
            confirmLegendary = false;
            ModNetwork.sendToServer(new Messages.MakeLegendary(selected.ordinal()));
        }
        updateWidgets();
    }

    private void chooseLevelUp(int attribute) {
        if (ClientSkillData.pendingLevelUps <= 0) return;
        // The server applies the choice and syncs the new counts back.
        ModNetwork.sendToServer(new Messages.ChooseLevelUp(attribute));
    }

    private void unlock(Perk perk) {
        // Only a perk the synced data says can be taken is asked for; the server checks again.
        if (state(perk) == SkillData.UnlockState.AVAILABLE) {
            ModNetwork.sendToServer(new Messages.UnlockPerk(perk.ordinal()));
        }
    }

    // --------------------------------------------------------------- drawing --------

    /**
     * A bar filled to {@code fraction} (clamped to 0..1) over a dark track: the fill in
     * {@code color} with its top line in {@code highlight}.
     */
    static void bar(GuiGraphicsExtractor graphics, int x, int y, int width, int height, float fraction,
                    int color, int highlight) {
        float frac = Mth.clamp(fraction, 0, 1);
        graphics.fill(x - 1, y - 1, x + width + 1, y + height + 1, 0xA0000000);
        int filled = (int) (width * frac);
        if (filled <= 0) return;
        graphics.fill(x, y, x + filled, y + height, color);
        graphics.fill(x, y, x + filled, y + 1, highlight);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fillGradient(0, 0, width, height, 0xF0100C08, 0xF0201810);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        Font font = this.font;
        updateWidgets();
        header(graphics, font);
        skillList(graphics, font);
        graphics.fill(12 + listWidth() + 8, TOP - 4, 12 + listWidth() + 9, height - 40, 0x80C8B070);
        Perk hovered = perkTree(graphics, font, mouseX, mouseY);
        Perk shown = hovered != null ? hovered : focus;
        int bottom = height - (ClientSkillData.pendingLevelUps > 0 ? 46 : 18);
        if (shown != null) perkDetail(graphics, font, shown, bottom);
        if (ClientSkillData.pendingLevelUps > 0) {
            graphics.centeredText(font, Component.translatable("screen.skyrimcraft.skills_level_up",
                    ClientSkillData.pendingLevelUps), width / 2, height - 42, 0xFFE8C15A);
        } else {
            graphics.centeredText(font, Component.translatable("screen.skyrimcraft.skills_help"),
                    width / 2, height - 14, 0xFF8A8070);
        }
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    /** Character level with its XP bar, then perk points and the bonuses taken at level-ups. */
    private void header(GuiGraphicsExtractor graphics, Font font) {
        Component level = Component.translatable("screen.skyrimcraft.skills_character_level",
                ClientSkillData.characterLevel);
        graphics.text(font, level, 12, 8, 0xFFE8C15A, true);
        int bx = 12 + font.width(level) + 6;
        float frac = ClientSkillData.characterXpNeeded <= 0 ? 0
                : ClientSkillData.characterXp / ClientSkillData.characterXpNeeded;
        bar(graphics, bx, 11, 100, 3, frac, 0xFFB08A2E, 0xFFFFE9A8);
        String xp = Math.round(ClientSkillData.characterXp) + " / " + ClientSkillData.characterXpNeeded;
        graphics.text(font, xp, bx + 106, 8, 0xFFB0A890, false);

        Component points = Component.translatable("screen.skyrimcraft.skills_perk_points",
                ClientSkillData.perkPoints);
        Component bonuses = Component.translatable("screen.skyrimcraft.skills_bonuses",
                ClientSkillData.bonusHealth, ClientSkillData.bonusMagicka, ClientSkillData.bonusStamina);
        int right = width - 14;
        graphics.text(font, points, right - font.width(points), 8,
                ClientSkillData.perkPoints > 0 ? 0xFF9EE59A : 0xFFB0A890, true);
        graphics.text(font, bonuses, right - font.width(points) - 16 - font.width(bonuses), 8, 0xFF8A8070, false);
    }

    /** Every skill, grouped, with its level, legendary count and progress toward its next level. */
    private void skillList(GuiGraphicsExtractor graphics, Font font) {
        int x = 12, lw = listWidth();
        Skill.Group group = null;
        for (Skill skill : Skill.values()) {
            int y = skillRowY(skill);
            if (skill.group != group) {
                group = skill.group;
                graphics.text(font, group.displayName(), x, y - HEADER, 0xFF000000 | group.color, true);
            }
            boolean sel = skill == selected;
            if (sel) graphics.fill(x - 4, y - 2, x + lw, y + ROW - 2, 0x40E8C15A);
            int level = ClientSkillData.level(skill);
            int legendary = ClientSkillData.legendary[skill.ordinal()];
            String value = (legendary > 0 ? "★" + legendary + " " : "") + level;
            int valueX = x + lw - 4 - font.width(value);
            String name = font.plainSubstrByWidth(skill.displayName().getString(), valueX - x - 12);
            graphics.text(font, name, x + 4, y, sel ? 0xFFFFFFFF : 0xFFD8D0B8, false);
            graphics.text(font, value, valueX, y, level >= Skill.MAX_LEVEL ? 0xFFE8C15A : 0xFFB0A890, false);
            int color = 0xFF000000 | skill.group.color;
            bar(graphics, x + 4, y + 9, lw - 8, 1, ClientSkillData.progress[skill.ordinal()], color, color);
        }
    }

    /** The selected skill's perks; returns the perk under the mouse, or null. */
    private Perk perkTree(GuiGraphicsExtractor graphics, Font font, int mouseX, int mouseY) {
        int px = paneX(), pw = paneWidth();
        Skill skill = selected;
        int level = ClientSkillData.level(skill);
        graphics.text(font, skill.displayName(), px, TOP, 0xFFE8C15A, true);
        int legendary = ClientSkillData.legendary[skill.ordinal()];
        Component lvl = legendary > 0
                ? Component.translatable("screen.skyrimcraft.skills_level_legendary", level, legendary)
                : Component.translatable("screen.skyrimcraft.skills_level", level);
        graphics.text(font, lvl, px + font.width(skill.displayName()) + 10, TOP, 0xFFB0A890, false);
        graphics.text(font, font.plainSubstrByWidth(skill.description().getString(), pw), px, TOP + 12,
                0xFF9A9080, false);

        List<Perk> perks = Perk.of(skill);
        int cw = cellWidth(), w = cw - 8;
        // Links first, so the boxes cover their ends: down from the prerequisite, across, down.
        for (Perk perk : perks) {
            int cx = perkX(perk) + w / 2, top = perkY(perk);
            for (Perk pre : perk.prerequisites()) {
                if (pre.skill != skill) continue;
                int fx = perkX(pre) + w / 2, bottom = perkY(pre) + PERK_H;
                int mid = top - 5;
                int color = ClientSkillData.rank(pre) > 0 ? 0xFFC8A860 : 0xFF4A4438;
                graphics.fill(fx, Math.min(bottom, mid), fx + 1, Math.max(bottom, mid) + 1, color);
                graphics.fill(Math.min(fx, cx), mid, Math.max(fx, cx) + 1, mid + 1, color);
                graphics.fill(cx, mid, cx + 1, top, color);
            }
        }

        Perk hovered = null;
        for (Perk perk : perks) {
            int x = perkX(perk), y = perkY(perk);
            boolean over = mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + PERK_H;
            if (over) hovered = perk;
            int rank = ClientSkillData.rank(perk);
            SkillData.UnlockState state = state(perk);
            boolean owned = rank > 0;
            boolean available = state == SkillData.UnlockState.AVAILABLE;
            int bg = owned ? (over ? 0xD0584020 : 0xC0403018)
                    : available ? (over ? 0xC0605020 : 0x80302810) : 0x60181410;
            int edge = state == SkillData.UnlockState.UNLOCKED_MAX ? 0xFFE8C15A
                    : available ? 0xFF9EE59A : owned ? 0xFFC8A860 : 0xFF403830;
            if (perk == focus) graphics.outline(x - 1, y - 1, w + 2, PERK_H + 2, 0xFFFFFFFF);
            graphics.fill(x, y, x + w, y + PERK_H, bg);
            graphics.fill(x, y, x + 2, y + PERK_H, edge);
            int textColor = owned ? 0xFFF0E6C8 : available ? 0xFFE8C15A : 0xFF807868;
            graphics.text(font, font.plainSubstrByWidth(perk.displayName().getString(), w - 6), x + 5, y + 3,
                    textColor, false);
            // One pip per rank along the bottom edge, lit for the ranks taken.
            for (int r = 0; r < perk.maxRank(); r++) {
                int pip = x + 5 + r * 5;
                graphics.fill(pip, y + PERK_H - 4, pip + 3, y + PERK_H - 2, r < rank ? 0xFFE8C15A : 0xFF3A3428);
            }
        }
        return hovered;
    }

    /** Name, rank, description, what the next rank needs, and whether it can be taken now. */
    private void perkDetail(GuiGraphicsExtractor graphics, Font font, Perk perk, int bottom) {
        int px = paneX(), pw = paneWidth();
        int y = treeTop() + PERK_ROWS * PERK_STEP;
        int rank = ClientSkillData.rank(perk);
        graphics.text(font, perk.displayName(), px, y, 0xFFE8C15A, true);
        Component rankText = Component.translatable("screen.skyrimcraft.skills_rank", rank, perk.maxRank());
        graphics.text(font, rankText, px + pw - font.width(rankText), y, 0xFFB0A890, false);
        y += 12;
        for (FormattedCharSequence line : font.split(perk.description(), pw)) {
            if (y + 9 > bottom) return;
            graphics.text(font, line, px, y, 0xFFD3DAE6, false);
            y += 10;
        }
        y += 2;
        int need = perk.requiredLevel(rank + 1);
        // A rank that needs level 0 is open from the start, so it gets no requirement line.
        if (rank < perk.maxRank() && need > 0 && y + 9 <= bottom) {
            boolean met = ClientSkillData.level(perk.skill) >= need;
            graphics.text(font, Component.translatable("screen.skyrimcraft.skills_requires",
                    perk.skill.displayName(), need), px, y, met ? 0xFF9EE59A : 0xFFE07060, false);
            y += 10;
        }
        if (rank == 0 && !perk.prerequisites().isEmpty() && y + 9 <= bottom) {
            MutableComponent names = Component.empty();
            List<Perk> pres = perk.prerequisites();
            for (int i = 0; i < pres.size(); i++) {
                if (i > 0) names.append(Component.translatable("screen.skyrimcraft.skills_or"));
                names.append(pres.get(i).displayName());
            }
            graphics.text(font, Component.translatable("screen.skyrimcraft.skills_needs", names), px, y,
                    ClientSkillData.prereqMet(perk) ? 0xFF9EE59A : 0xFFE07060, false);
            y += 10;
        }
        if (y + 9 <= bottom) {
            SkillData.UnlockState state = state(perk);
            int color = state == SkillData.UnlockState.AVAILABLE ? 0xFF9EE59A
                    : state == SkillData.UnlockState.UNLOCKED_MAX ? 0xFFE8C15A : 0xFF8A8070;
            graphics.text(font, Component.translatable("screen.skyrimcraft.skills_state_"
                    + state.name().toLowerCase(Locale.ROOT)), px, y, color, false);
        }
    }

    // ----------------------------------------------------------------- input --------

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // The widgets (Legendary, level-up choices) get the click first.
        if (super.mouseClicked(event, doubleClick)) return true;
        if (event.button() == 1) {
            Skill skill = skillAt(event.x(), event.y());
            if (skill != null) {
                select(skill);
                return true;
            }
            Perk perk = perkAt(event.x(), event.y());
            if (perk != null) {
                focus = perk;
                unlock(perk);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        if (scrollY == 0) return false;
        // Each notch steps one skill, wrapping at both ends; wheel down moves down the list.
        step(scrollY < 0 ? 1 : -1);
        return true;
    }

    private void step(int dir) {
        Skill[] all = Skill.values();
        select(all[Math.floorMod(selected.ordinal() + dir, all.length)]);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        switch (event.key()) {
            // Up or W, Down or S step through the skills.
            case 82, 26 -> {
                step(-1);
                return true;
            }
            case 81, 22 -> {
                step(1);
                return true;
            }
            // 1, 2 and 3 pick health, magicka and stamina while a level-up waits.
            case 30, 31, 32 -> {
                if (ClientSkillData.pendingLevelUps > 0) {
                    chooseLevelUp(event.key() - 30);
                    return true;
                }
            }
            default -> {
            }
        }
        // The key that opens the menu also closes it.
        if (ModKeys.OPEN_SKILLS.matches(event)) {
            onClose();
            return true;
        }
        return super.keyPressed(event);
    }
}
