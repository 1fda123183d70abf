/*
 * Draws the client HUD each frame from the synced client data. A left column of spell, magicka,
 * stamina, shout and soul rows is stacked downward by one running y cursor, so hidden rows take no
 * space; skill lines, notices, charged shout words and an optional compass strip follow. Elements
 * anchored to the top, including the compass, start below the boss bars. onBossBar records where
 * those bars end from overlay events, and bossBarsBottom reads that back within a short time
 * window through two shared static fields. The compass turns world offsets into pixel positions
 * through compassX, using the same yaw convention as the player's rotation.
 */
package com.ixtaro.skyrimcraft.client;

import com.ixtaro.skyrimcraft.Config;
import com.ixtaro.skyrimcraft.magic.Shout;
import com.ixtaro.skyrimcraft.magic.Spell;
import com.ixtaro.skyrimcraft.network.ClientSkillData;
import com.ixtaro.skyrimcraft.network.ClientSkyrimData;

import java.util.Locale;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;

/** Renders the Skyrim HUD through the vanilla GUI extraction system. */
public final class SkyrimHud {
    private SkyrimHud() {}

    /** Draws the HUD for a living, non-spectating player. */
    public static void extract(GuiGraphicsExtractor g, DeltaTracker delta) {
        var mc = Minecraft.getInstance();
        if (mc.player == null || mc.player.isSpectator()) return;
        Font f = mc.font;

        // Any known-spells value other than zero counts as being a caster.
        boolean magic = ClientSkyrimData.knownSpells != 0L;
        boolean shouting = ClientSkyrimData.wordsUnlocked != 0L || ClientSkyrimData.wordsUnlocked2 != 0L;
        // Magicka shows for spellcasters or while not full; stamina only while not full.
        boolean showMagicka = magic || ClientSkyrimData.magicka < ClientSkyrimData.maxMagicka - 0.5f;
        // The 0.5 margin treats values just under the maximum as full: stamina 99.6 of 100 hides
        // the bar, and 99.4 shows it.
        boolean showStamina = ClientSkyrimData.stamina < ClientSkyrimData.maxStamina - 0.5f;
        // Bottom edge of the boss bars; top-anchored elements start below it.
        int bars = bossBarsBottom();

        // x and w stay fixed for the column; y moves down by each row's height as that row is
        // drawn.
        int x = 4;
        int y = 4;
        int w = 96;
        // When the selected spell index is out of range for a non-caster, no name is drawn but y
        // still advances, leaving a blank line above the bar.
        if (magic || showMagicka) {
            int s = ClientSkyrimData.selectedSpell;
            if (s >= 0 && s < Spell.values().length) {
                Spell sp = Spell.values()[s];
                g.text(f, sp.displayName(), x, y, 0xFF000000 | sp.school.color, true);
            } else if (magic) {
                g.text(f, Component.translatable("hud.skyrimcraft.no_spell"), x, y, 0xFFAAAAAA, true);
            }
            y += 10;
            // A maximum of zero or less gives an empty bar instead of dividing by zero. For
            // example, 30 of 120 gives 0.25, which bar turns into 24 of the 96 pixels.
            float mf = ClientSkyrimData.maxMagicka <= 0 ? 0
                    : Mth.clamp(ClientSkyrimData.magicka / ClientSkyrimData.maxMagicka, 0, 1);
            bar(g, x, y, w, 5, mf, 0xFF2B5FD9, 0xFF6FA0FF);
            g.text(f, (int) ClientSkyrimData.magicka + "/" + ClientSkyrimData.maxMagicka,
                    x + w + 4, y - 2, 0xFF9DB8FF, true);
            y += 9;
        }
        if (showStamina) {
            float sf2 = ClientSkyrimData.maxStamina <= 0 ? 0
                    : Mth.clamp(ClientSkyrimData.stamina / ClientSkyrimData.maxStamina, 0, 1);
            // Exhausted stamina flashes.
            boolean recharging = ClientSkyrimData.staminaExhausted
                    && System.currentTimeMillis() / 250 % 2 == 0;
            bar(g, x, y, w, 4, sf2, recharging ? 0xFFB33A2A : 0xFF3E9A3A, 0xFF9EE59A);
            g.text(f, (int) ClientSkyrimData.stamina + "/" + ClientSkyrimData.maxStamina,
                    x + w + 4, y - 2, 0xFFA5E0A2, true);
            y += 8;
        }
        if (shouting) {
            int sh = ClientSkyrimData.selectedShout;
            if (sh >= 0 && sh < Shout.values().length) {
                Shout shout = Shout.values()[sh];
                g.text(f, shout.displayName(), x, y, 0xFFE8C15A, true);
                int dx = x + f.width(shout.displayName()) + 4;
                // Three 4-pixel pips at a 6-pixel pitch, one per word: white when unlocked, grey
                // when only learned, dark otherwise.
                for (int i = 0; i < 3; i++) {
                    int c = ClientSkyrimData.unlocked(shout, i) ? 0xFFFFFFFF
                            : ClientSkyrimData.learned(shout, i) ? 0xFF777777 : 0xFF333333;
                    g.fill(dx + i * 6, y + 2, dx + i * 6 + 4, y + 6, c);
                }
                y += 10;
                // Elapsed milliseconds since the last sync are divided by 50 to convert them to
                // ticks and taken off the synced remainder, so the bar keeps refilling between
                // syncs. With a total of 100, a remainder of 60 and 1000 ms elapsed, this gives
                // (60-20)/100 = 0.4, and the bar is drawn 60% full in the dim color.
                float cd = ClientSkyrimData.shoutCooldownTotal <= 0 ? 0
                        : Mth.clamp((ClientSkyrimData.shoutCooldownRemaining
                                - (System.currentTimeMillis() - ClientSkyrimData.lastSyncMillis) / 50f)
                                / ClientSkyrimData.shoutCooldownTotal, 0, 1);
                bar(g, x, y, w, 3, 1 - cd, cd > 0 ? 0xFF8A7A50 : 0xFFE8C15A, 0xFFFFF0B0);
                y += 6;
            }
        }
        // The souls line also shows at zero souls once any shout word is unlocked.
        if (ClientSkyrimData.dragonSouls > 0 || shouting) {
            g.text(f, Component.translatable("hud.skyrimcraft.souls", ClientSkyrimData.dragonSouls),
                    x, y, 0xFFC9A2FF, true);
            y += 10;
        }
        // Level line beneath the ability rows, status lines below it.
        SkillHud.levelLine(g, f, x, y, w);
        // Status lines sit 20 pixels below the level line instead of 10 while a level-up or a perk
        // point is pending.
        SkillHud.statusLines(g, f, x, y + (ClientSkillData.pendingLevelUps > 0
                || ClientSkillData.perkPoints > 0 ? 20 : 10));
        SkillHud.notices(g, f, bars);
        SkillHud.enemyHealth(g, mc, f, bars);
        SkillHud.sneakEye(g, mc);

        // The index is checked again because the shout block above is skipped when no words are
        // unlocked.
        int charged = ClientInput.chargedWords();
        if (charged > 0 && ClientSkyrimData.selectedShout >= 0
                && ClientSkyrimData.selectedShout < Shout.values().length) {
            Shout shout = Shout.values()[ClientSkyrimData.selectedShout];
            String words = shout.shoutText(charged);
            g.centeredText(f, words, g.guiWidth() / 2, g.guiHeight() / 2 + 12, 0xFFFFD45A);
        }
        if (Config.SHOW_COMPASS.get()) compass(g, mc, f, bars);
    }

    // --- boss-bar safe area ------------------------------------------------

    private static int bossBottom;
    /**
     * Both fields are written by onBossBar and read by bossBarsBottom on later frames.
     */
    private static long bossSeenAt;

    /** Tracks the bottom edge of the boss-bar block in gui space. */
    public static void onBossBar(CustomizeGuiOverlayEvent.BossEventProgress event) {
        long now = System.currentTimeMillis();
        int bottom = event.getY() + event.getIncrement();
        // A reading more than 100 ms after the last one starts a new measurement.
        if (now - bossSeenAt > 100) bossBottom = bottom;
        else bossBottom = Math.max(bossBottom, bottom);
        bossSeenAt = now;
    }

    /** gui-space bottom edge of the boss-bars block, 0 when none was seen recently. */
    static int bossBarsBottom() {
        // With no boss event in the last 250 ms this returns 0, and the compass returns to the top
        // of the screen.
        return System.currentTimeMillis() - bossSeenAt < 250 ? bossBottom : 0;
    }

    /**
     * Draws a translucent backdrop one pixel larger on every side, then a fill truncated to w*frac
     * with a one-pixel highlight along its top. Callers clamp frac to 0..1, and a frac of 0 draws
     * only the backdrop.
     */
    private static void bar(GuiGraphicsExtractor g, int x, int y, int w, int h, float frac,
                            int fill, int high) {
        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, 0xA0000000);
        int fw = (int) (w * frac);
        if (fw > 0) {
            g.fill(x, y, x + fw, y + h, fill);
            g.fill(x, y, x + fw, y + 1, high);
        }
    }

    // --- compass ------------------------------------------------------------

    private static final String[] LABELS = {
            "S", "SW", "W", "NW", "N", "NE", "E", "SE"};

    private static void compass(GuiGraphicsExtractor g, Minecraft mc, Font f, int bars) {
        // rel / half * half equals rel, so the strip maps one pixel to one degree across 180
        // pixels.
        int half = 90; // degrees shown either side of heading
        int cx = g.guiWidth() / 2;
        int y = bars + 3;
        g.fill(cx - half - 2, y - 1, cx + half + 2, y + 11, 0x70000000);
        g.fill(cx - half - 2, y + 10, cx + half + 2, y + 11, 0xA0C8B070);
        // Vanilla yaw: 0 = south, increasing towards west. The heading sits at screen center.
        float yaw = Mth.wrapDegrees(mc.player.getYRot());
        // Sixteen steps of 22.5 degrees: even steps take LABELS[i/2] and odd steps draw a tick.
        // Facing north (yaw 180), i=8 gives rel 0 and "N" at the center.
        for (int i = 0; i < 16; i++) {
            float deg = i * 22.5f;
            float rel = Mth.wrapDegrees(deg - yaw);
            // Marks within two degrees of either end are dropped so they stay inside the backdrop.
            if (Math.abs(rel) > half - 2) continue;
            int tx = cx + (int) (rel / half * half);
            if (i % 2 == 0) {
                String label = LABELS[i / 2];
                // N is red, the other single-letter cardinals are white, and the two-letter
                // directions are grey.
                int color = label.equals("N") ? 0xFFFF5555 : label.length() == 1 ? 0xFFFFFFFF : 0xFFBBBBBB;
                g.centeredText(f, label, tx, y + 1, color);
            } else {
                g.fill(tx, y + 4, tx + 1, y + 7, 0xFF888888);
            }
        }
        // Center caret for the exact heading.
        g.fill(cx, y - 1, cx + 1, y + 1, 0xFFE8C15A);
        compassMarks(g, mc, f, cx, y + 12, half, yaw);
        discoveryBanner(g, f, cx, y + 24);
    }

    /** Marks below the strip: place glyphs, nearby dots and markers, plus a quest arrow above. */
    private static void compassMarks(GuiGraphicsExtractor g, Minecraft mc, Font f, int cx, int y,
                                     int half, float yaw) {
        // Distances use only x and z, so height difference does not matter.
        double px = mc.player.getX(), pz = mc.player.getZ();
        for (var p : ClientPlaces.known) {
            double dist = Math.sqrt((p.x() - px) * (p.x() - px) + (p.z() - pz) * (p.z() - pz));
            // Discovered places show out to 800 blocks and undiscovered ones out to 1600; both are
            // hidden within 6 blocks.
            if (dist > (p.discovered() ? 800 : 1600) || dist < 6) continue;
            int mx = compassX(cx, half, yaw, p.x() - px, p.z() - pz);
            if (mx == Integer.MIN_VALUE) continue;
            int color = p.discovered() ? p.type().color : 0xFF8A8070;
            g.fill(mx - 3, y, mx + 4, y + 9, 0x90000000);
            g.centeredText(f, String.valueOf(p.type().glyph), mx + 1, y + 1, color);
        }
        // Nearby dots have no distance cutoff, only the strip-range check.
        for (var m : ClientPlaces.nearby) {
            int mx = compassX(cx, half, yaw, m.x() - px, m.z() - pz);
            if (mx == Integer.MIN_VALUE) continue;
            g.fill(mx - 1, y + 2, mx + 2, y + 5, 0xC0FFFFFF);
        }
        // Markers: outlined squares within 2000 blocks.
        for (int[] m : ClientPlaces.markers) {
            double dist = Math.sqrt((m[0] - px) * (m[0] - px) + (m[1] - pz) * (m[1] - pz));
            if (dist < 4 || dist > 2000) continue;
            int mx = compassX(cx, half, yaw, m[0] - px, m[1] - pz);
            if (mx == Integer.MIN_VALUE) continue;
            g.fill(mx - 2, y + 1, mx + 3, y + 6, 0xFF1A1410);
            g.fill(mx - 1, y + 2, mx + 2, y + 5, 0xFF4AA8FF);
        }
        // ty equals the strip's top, so the arrow's rows, 7, 5, 3 and 1 pixels wide, point down
        // over the strip.
        if (ClientQuests.hasTarget()) {
            int mx = compassX(cx, half, yaw, ClientQuests.targetX() - px, ClientQuests.targetZ() - pz);
            if (mx != Integer.MIN_VALUE) {
                int ty = y - 12;
                g.fill(mx - 3, ty, mx + 4, ty + 1, 0xFFE8C15A);
                g.fill(mx - 2, ty + 1, mx + 3, ty + 2, 0xFFE8C15A);
                g.fill(mx - 1, ty + 2, mx + 2, ty + 3, 0xFFE8C15A);
                g.fill(mx, ty + 3, mx + 1, ty + 4, 0xFFE8C15A);
            }
        }
    }

    private static int compassX(int cx, int half, float yaw, double dx, double dz) {
        // atan2(-dx, dz) matches the vanilla yaw convention: a target due south gives 0 and one
        // due west (dx<0) gives 90.
        float bearing = (float) Math.toDegrees(Math.atan2(-dx, dz));
        float rel = Mth.wrapDegrees(bearing - yaw);
        // Integer.MIN_VALUE is the off-strip result that every caller checks for and skips.
        if (Math.abs(rel) > half - 2) return Integer.MIN_VALUE;
        return cx + (int) (rel / half * half);
    }

    /** Discovery banner: place name and type, shown for five seconds with fade in and out. */
    private static void discoveryBanner(GuiGraphicsExtractor g, Font f, int cx, int y) {
        long age = System.currentTimeMillis() - ClientPlaces.toastAt;
        if (ClientPlaces.toastName.isEmpty() || age > 5000) return;
        // Fades in over the first 400 ms, holds, then fades out over the last 1000 ms. At 4500 ms,
        // a is 0.5 and the alpha is 127.
        float a = age < 400 ? age / 400f : age > 4000 ? (5000 - age) / 1000f : 1f;
        // The alpha is kept at 8 or more, then shifted into the top byte and ORed with each RGB
        // color below.
        int al = (Math.max(8, (int) (a * 255)) << 24);
        // The push and pop keep the 1.6x scale on the name only. Translating before scaling keeps
        // the scaled name centered on cx.
        g.pose().pushMatrix();
        g.pose().translate(cx, y + 26);
        g.pose().scale(1.6f, 1.6f);
        g.centeredText(f, ClientPlaces.toastName.toUpperCase(Locale.ROOT), 0, 0, al | 0xF0E6C8);
        g.pose().popMatrix();
        Component sub = Component.translatable("hud.skyrimcraft.discovered",
                ClientPlaces.toastType == null ? Component.empty() : ClientPlaces.toastType.displayName());
        g.centeredText(f, sub, cx, y + 44, al | 0xB9C3D3);
        // A thin divider drawn across 140 pixels near the subtitle, faded with the same alpha.
        g.fill(cx - 70, y + 41, cx + 70, y + 42, al | 0xC8B070);
    }
}
