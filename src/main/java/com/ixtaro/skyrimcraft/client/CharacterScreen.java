/*
 * Draws a read-only character sheet from the tag it is given, in three columns whose width depends
 * on the screen width. Column one holds identity, level, vitals and the standing stone, with the
 * player model under them; column two holds resistances and magic; column three holds holds and
 * guilds. The row and header helpers return the next y, and that y is threaded through each column
 * so every section stacks below the last. Missing keys fall back to the defaults passed to the
 * getOr calls, and the key that opens the sheet also closes it.
 */
package com.ixtaro.skyrimcraft.client;

import com.ixtaro.skyrimcraft.magic.StandingStone;
import com.ixtaro.skyrimcraft.quest.Guilds;
import com.ixtaro.skyrimcraft.race.Race;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;

/**
 * The character sheet, drawn from a snapshot tag: name, race, level and XP,
 * vitals, resistances, magic, holds, guilds and the player model.
 */
public class CharacterScreen extends Screen {
    /**
     * The tag is fixed for the screen's lifetime, so fresh data needs a new screen through open.
     */
    private final CompoundTag data;

    public CharacterScreen(CompoundTag data) {
        super(Component.translatable("screen.skyrimcraft.character"));
        this.data = data;
    }

    public static void open(CompoundTag data) {
        Minecraft.getInstance().gui.setScreen(new CharacterScreen(data));
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float a) {
        g.fillGradient(0, 0, width, height, 0xF0100C08, 0xF0201810);
    }

    /**
     * Draws the label on the left and right-aligns the value to end at x+w, then returns y
     * advanced by one 12-pixel line.
     */
    private int row(GuiGraphicsExtractor g, Component label, String value, int x, int y, int w, int color) {
        g.text(font, label, x, y, 0xFFD8D0B8, false);
        g.text(font, value, x + w - font.width(value), y, color, false);
        return y + 12;
    }

    /**
     * Draws a gold title with a one-pixel underline and returns y 15 pixels lower.
     */
    private int header(GuiGraphicsExtractor g, String key, int x, int y, int w) {
        g.text(font, Component.translatable(key), x, y, 0xFFE8C15A, true);
        g.fill(x, y + 10, x + w, y + 11, 0x60C8B070);
        return y + 15;
    }

    private static String bar(float v, float max) {
        // Both sides are rounded: 17.6 and 20 give "18 / 20".
        return Math.round(v) + " / " + Math.round(max);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float a) {
        Font font = this.font;
        // Column width is capped at 200. Example: width 500 gives (440)/3 = 146, so x2 = 186 and
        // x3 = 352. At width 800 it would be 246, which is capped to 200.
        int colW = Math.min(200, (width - 60) / 3);
        int x1 = 20;
        int x2 = x1 + colW + 20;
        int x3 = x2 + colW + 20;

        // An unknown or empty race id gives null, which leaves the race line blank; the 16-pixel
        // step below is still taken.
        Race race = Race.byId(data.getStringOr("race", ""));
        int y = 16;
        g.text(font, data.getStringOr("name", ""), x1, y, 0xFFFFFFFF, true);
        y += 12;
        if (race != null) g.text(font, race.displayName(), x1, y, 0xFFB0A890, false);
        y += 16;
        y = row(g, Component.translatable("screen.skyrimcraft.char_level"),
            String.valueOf(data.getIntOr("level", 1)), x1, y, colW, 0xFFE8C15A);
        // XP progress to the next level.
        float progress = data.getFloatOr("progress", 0f);
        g.fill(x1, y, x1 + colW, y + 3, 0xFF2A2010);
        // Progress is clamped to 0 to 1 before scaling. Example: 0.25 with colW 146 fills 36
        // pixels.
        g.fill(x1, y, x1 + (int) (colW * Math.max(0f, Math.min(1f, progress))), y + 3, 0xFF9EE59A);
        y += 8;
        y = row(g, Component.translatable("screen.skyrimcraft.char_perks"),
            String.valueOf(data.getIntOr("perks", 0)), x1, y, colW, 0xFFE8C15A);

        y = row(g, Component.translatable("screen.skyrimcraft.char_health"),
            bar(data.getFloatOr("health", 0f), data.getFloatOr("max_health", 20f)), x1, y, colW, 0xFFE05050);
        y = row(g, Component.translatable("screen.skyrimcraft.char_magicka"),
            bar(data.getFloatOr("magicka", 0f), data.getIntOr("max_magicka", 100)), x1, y, colW, 0xFF5A8AF0);
        y = row(g, Component.translatable("screen.skyrimcraft.char_stamina"),
            bar(data.getFloatOr("stamina", 0f), data.getIntOr("max_stamina", 100)), x1, y, colW, 0xFF6AD06A);
        y = row(g, Component.translatable("screen.skyrimcraft.char_armor"),
            String.valueOf(data.getIntOr("armor", 0)), x1, y, colW, 0xFFD8D0B8);
        y = row(g, Component.translatable("screen.skyrimcraft.char_carry"),
            bar(data.getFloatOr("carry", 0f), data.getIntOr("capacity", 300)), x1, y, colW, 0xFFD8D0B8);
        y = row(g, Component.translatable("screen.skyrimcraft.char_souls"),
            String.valueOf(data.getIntOr("souls", 0)), x1, y, colW, 0xFFB0E0FF);
        y = row(g, Component.translatable("screen.skyrimcraft.char_gold"),
            String.valueOf(data.getIntOr("gold", 0)), x1, y, colW, 0xFFE8C15A);
        String stoneId = data.getStringOr("stone", "");
        Component stone = Component.translatable("screen.skyrimcraft.char_none");
        // The loop does not stop early, so the last stone whose id matches wins; with no match the
        // "none" text stays.
        for (StandingStone s : StandingStone.values()) {
            if (s.id.equals(stoneId)) stone = s.displayName();
        }
        g.text(font, Component.translatable("screen.skyrimcraft.char_stone"), x1, y, 0xFFD8D0B8, false);
        y += 11;
        g.text(font, stone, x1 + 6, y, 0xFFB0A890, false);

        // The player model, following the mouse, when there is room for it.
        LocalPlayer player = Minecraft.getInstance().player;
        // The model, drawn in an 80-pixel-tall box starting 14 below y, is skipped when y+90 would
        // reach the 20-pixel bottom margin.
        if (player != null && y + 90 < height - 20) {
            InventoryScreen.extractEntityInInventoryFollowsMouse(
                g, x1 + colW / 2 - 30, y + 14, x1 + colW / 2 + 30, y + 94, 36,
                0.0625F, mouseX, mouseY, player);
        }

        // Column two: resistances, magic.
        y = header(g, "screen.skyrimcraft.char_resist", x2, 16, colW);
        // Each resistance reads "res_" plus its name; values above zero are green, and zero or
        // negative values are grey.
        for (String k : new String[]{"fire", "frost", "shock", "magic", "poison", "disease"}) {
            int v = data.getIntOr("res_" + k, 0);
            y = row(g, Component.translatable("screen.skyrimcraft.char_res_" + k),
                v + "%", x2, y, colW, v > 0 ? 0xFF9EE59A : 0xFF8A8070);
        }
        y += 8;
        y = header(g, "screen.skyrimcraft.char_magic", x2, y, colW);
        y = row(g, Component.translatable("screen.skyrimcraft.char_regen"),
            data.getIntOr("magicka_regen", 100) + "%", x2, y, colW, 0xFF5A8AF0);
        // The translated difficulty is turned into a String because row right-aligns String
        // values.
        y = row(g, Component.translatable("screen.skyrimcraft.char_difficulty"),
            Component.translatable("difficulty.skyrimcraft." + data.getStringOr("difficulty", "adept"))
                .getString(), x2, y, colW, 0xFFD8D0B8);

        // Column three: holds, guilds.
        y = header(g, "screen.skyrimcraft.char_holds", x3, 16, colW);
        ListTag holds = data.getListOrEmpty("holds");
        if (holds.isEmpty()) {
            g.text(font, Component.translatable("screen.skyrimcraft.char_no_bounty"),
                x3, y, 0xFF8A8070, false);
            y += 12;
        }
        for (Tag t : holds) {
            if (!(t instanceof CompoundTag e)) continue;
            String hold = e.getStringOr("hold", "");
            int bounty = e.getIntOr("bounty", 0);
            // Builds "thane label, two spaces, bounty text", and trim removes the spaces when
            // there is no bounty. Example: a thane with bounty 0 gives "Thane  ", which trims to
            // "Thane"; a non-thane with bounty 0 gives an empty value.
            String v = (e.getBooleanOr("thane", false)
                ? Component.translatable("screen.skyrimcraft.char_thane").getString() + "  " : "")
                + (bounty > 0 ? Component.translatable("screen.skyrimcraft.char_bounty", bounty).getString() : "");
            // The hold row turns red when there is a bounty and gold otherwise.
            y = row(g, Component.literal(hold), v.trim(), x3, y, colW, bounty > 0 ? 0xFFE07060 : 0xFFE8C15A);
        }
        y += 8;
        y = header(g, "screen.skyrimcraft.char_guilds", x3, y, colW);
        ListTag guilds = data.getListOrEmpty("guilds");
        if (guilds.isEmpty()) {
            g.text(font, Component.translatable("screen.skyrimcraft.char_none"), x3, y, 0xFF8A8070, false);
        }
        for (Tag t : guilds) {
            if (!(t instanceof CompoundTag e)) continue;
            Guilds.Guild guild = Guilds.Guild.byId(e.getStringOr("guild", ""));
            // Entries with unknown guild ids are skipped without taking space.
            if (guild == null) continue;
            g.text(font, guild.displayName(), x3, y, 0xFFD8D0B8, false);
            y += 11;
            // The rank defaults to 1 when missing.
            g.text(font, guild.rankName(e.getIntOr("rank", 1)), x3 + 6, y, 0xFFB0A890, false);
            y += 13;
        }

        // Locale.ROOT keeps the upper-casing independent of the user's locale, such as Turkish
        // dotted i rules.
        g.centeredText(font, Component.translatable("screen.skyrimcraft.character")
            .getString().toUpperCase(Locale.ROOT), width / 2, height - 14, 0xFF8A8070);
        super.extractRenderState(g, mouseX, mouseY, a);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // The same key that opens the sheet closes it, and returning true consumes the press.
        if (ModKeys.OPEN_CHARACTER.matches(event)) {
            onClose();
            return true;
        }
        return super.keyPressed(event);
    }
}
