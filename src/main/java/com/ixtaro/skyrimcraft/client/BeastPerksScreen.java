/*
 * Shows a snapshot tag of the werewolf and vampire lord perk trees sent by the server, and sends
 * unlock requests back. handle either swaps the tag of an already open screen or opens a new one.
 * Ownership is a bitmask under "perks", and each tree's points, XP and XP needed sit under a
 * "wolf_" or "lord_" prefix. Drawing and clicking both place rows with columnX and rowY in the
 * same perk enumeration order, so a clicked row is the perk drawn there.
 */
package com.ixtaro.skyrimcraft.client;

import com.ixtaro.skyrimcraft.network.ModNetwork;
import com.ixtaro.skyrimcraft.world.BeastPerks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

/**
 * The werewolf and vampire lord perk trees side by side: locked rows are dark
 * with grey text, the next available perk of each tree is highlighted, and a
 * right click on a perk asks the server to unlock it.
 */
public class BeastPerksScreen extends Screen {
    /**
     * Not final because handle replaces it on an open screen, and the next frame draws the new
     * values.
     */
    private CompoundTag data;

    public BeastPerksScreen(CompoundTag data) {
        super(Component.translatable("screen.skyrimcraft.beast_perks"));
        this.data = data;
    }

    /** Updates an open screen, or opens one when the server asks. */
    public static void handle(CompoundTag data) {
        Minecraft mc = Minecraft.getInstance();
        // A tag without the "open" flag only refreshes a screen that is already open; it never
        // opens one.
        if (mc.gui.screen() instanceof BeastPerksScreen s) {
            s.data = data;
        } else if (data.getBooleanOr("open", false)) {
            mc.gui.setScreen(new BeastPerksScreen(data));
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private boolean has(BeastPerks.Perk perk) {
        // Bit n of "perks" stands for the perk with ordinal n; the shift binds tighter than the
        // mask. Example: perks 9 (binary 1001) means ordinals 0 and 3 are owned.
        return (data.getIntOr("perks", 0) & 1 << perk.ordinal()) != 0;
    }

    /** NBT key prefix for a tree's points and XP. */
    private static String prefix(BeastPerks.Tree tree) {
        return tree == BeastPerks.Tree.WEREWOLF ? "wolf_" : "lord_";
    }

    private int columnX(BeastPerks.Tree tree) {
        // Both columns are 160 wide with a 20-pixel gap around the centre. Example: width 400 puts
        // the werewolf column at x 30 and the vampire column at x 210.
        return tree == BeastPerks.Tree.WEREWOLF ? width / 2 - 170 : width / 2 + 10;
    }

    private int rowY(int index) {
        // Rows are 20 tall and step 22, leaving a 2-pixel gap. Example: height 300 puts row 0 at y
        // 88 and row 2 at y 132.
        return height / 2 - 62 + index * 22;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float a) {
        g.fillGradient(0, 0, width, height, 0x70100808, 0xB0100808);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float a) {
        BeastPerks.Perk hovered = null;
        // The shared panel behind both trees.
        g.fill(width / 2 - 180, rowY(0) - 40, width / 2 + 180, rowY(6) + 24, 0xE0140C0A);

        for (BeastPerks.Tree tree : BeastPerks.Tree.values()) {
            int x = columnX(tree);
            // Whether the player is currently that beast only changes the title colour, dimming
            // inactive trees.
            boolean active = tree == BeastPerks.Tree.WEREWOLF
                    ? data.getBooleanOr("werewolf", false) : data.getBooleanOr("vampire", false);
            int titleColor = tree == BeastPerks.Tree.WEREWOLF ? 0xFFC8A060 : 0xFFE05050;
            g.text(font, Component.translatable(tree == BeastPerks.Tree.WEREWOLF
                    ? "screen.skyrimcraft.werewolf_tree" : "screen.skyrimcraft.vampire_tree"),
                x, rowY(0) - 34, active ? titleColor : 0xFF706860, true);

            int points = data.getIntOr(prefix(tree) + "points", 0);
            int xp = data.getIntOr(prefix(tree) + "xp", 0);
            // Clamping to at least 1 keeps the bar division below from dividing by zero when
            // "needed" is 0 or missing.
            int needed = Math.max(1, data.getIntOr(prefix(tree) + "needed", 1));
            g.text(font, Component.translatable("screen.skyrimcraft.beast_points", points),
                x, rowY(0) - 22, 0xFFE8C15A, true);
            g.fill(x, rowY(0) - 11, x + 160, rowY(0) - 7, 0xFF2A2420);
            // xp is capped at needed so the bar never passes 160 pixels. Multiplying before
            // dividing avoids integer truncation to zero. Example: xp 30 of 120 fills 160*30/120 =
            // 40 pixels.
            g.fill(x, rowY(0) - 11, x + 160 * Math.min(xp, needed) / needed, rowY(0) - 7, titleColor);

            int i = 0;
            boolean previousOwned = true; // the first perk of a tree has no predecessor
            for (BeastPerks.Perk perk : BeastPerks.Perk.values()) {
                if (perk.tree != tree) continue;
                int y = rowY(i++);
                boolean owned = has(perk);
                // A perk shows as available only if it is not owned, the perk before it in the
                // same tree is owned, and at least one point is left.
                boolean available = !owned && previousOwned && points > 0;
                // This hit box is the same one mouseClicked tests, so the highlighted row is the
                // one a click targets.
                boolean over = mouseX >= x && mouseX < x + 160 && mouseY >= y && mouseY < y + 20;
                if (over) hovered = perk;
                int bg = owned ? 0xC0403018
                    : available ? (over ? 0xC0605020 : 0x80302810) : 0x60181410;
                g.fill(x, y, x + 160, y + 20, bg);
                g.fill(x, y, x + 2, y + 20, owned ? titleColor : available ? 0xFFE8C15A : 0xFF403830);
                g.text(font, Component.translatableWithFallback(
                        "beast_perk.skyrimcraft." + perk.id, perk.name),
                    x + 8, y + 6, owned ? 0xFFF0E6C8 : available ? 0xFFE8C15A : 0xFF807868, false);
                // Once an unowned perk is met, every later perk in that tree shows as unavailable,
                // although owned ones still draw as owned.
                previousOwned = owned;
            }
        }
        // The footer line shows the hovered perk's description, or the help text when no perk is
        // hovered.
        if (hovered != null) {
            Component desc = Component.translatableWithFallback(
                "beast_perk.skyrimcraft." + hovered.id + ".desc", hovered.description);
            g.centeredText(font, desc, width / 2, rowY(6) + 10, 0xFFD8D0C0);
        } else {
            g.centeredText(font, Component.translatable("screen.skyrimcraft.beast_help"),
                width / 2, rowY(6) + 10, 0xFF8A8070);
        }
        super.extractRenderState(g, mouseX, mouseY, a);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Only button 1, the right button, sends a request; other clicks go to the default screen
        // handling.
        if (event.button() == 1) {
            for (BeastPerks.Tree tree : BeastPerks.Tree.values()) {
                int x = columnX(tree);
                int i = 0;
                for (BeastPerks.Perk perk : BeastPerks.Perk.values()) {
                    if (perk.tree != tree) continue;
                    int y = rowY(i++);
                    // Any row hit sends a request, with no local check of whether the perk is
                    // owned or available.
                    if (event.x() >= x && event.x() < x + 160
                            && event.y() >= y && event.y() < y + 20) {
                        CompoundTag tag = new CompoundTag();
                        tag.putInt("perk", perk.ordinal());
                        // The perk is sent by ordinal, so both sides must share the same Perk enum
                        // order.
                        ModNetwork.action("beast_perk_unlock", tag);
                        return true;
                    }
                }
            }
        }
        return super.mouseClicked(event, doubleClick);
    }
}
