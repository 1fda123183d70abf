package com.ixtaro.skyrimcraft.client;

import com.ixtaro.skyrimcraft.network.ModNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/** The lockpicking game: move the mouse across the lock to aim the pick, right-click or press a key
 *  to try the lock. The server judges each try and answers with how far the lock turned, whether the
 *  pick broke and how many picks are left. */
public class LockpickScreen extends Screen {
    private static final String[] LEVELS = {"novice", "apprentice", "adept", "expert", "master"};

    /**
     * Lock level index. Missing data gives 0, and out-of-range values are clamped to 0..4 when
     * drawn.
     */
    private final int lock;
    private int picks;
    private float angle = 90f;    // pick aim, 0..180 — sent to the server

    /**
     * 1.0 means a full 90° turn of the core.
     */
    private float lastTurn;        // turn from the last server answer
    private long turnAt;           // when the last try was sent or answered
    private long brokeAt;          // a pick just snapped — show the warning for a beat
    private boolean closing;       // unlocked — don't tell the server we cancelled

    public LockpickScreen(CompoundTag data) {
        super(Component.translatable("screen.skyrimcraft.lockpick"));
        this.lock = data.getIntOr("lock", 0);
        this.picks = data.getIntOr("picks", 0);
    }

    public static void handleOpen(CompoundTag data) {
        Minecraft.getInstance().gui.setScreen(new LockpickScreen(data));
    }

    /** A try was answered: animate the turn, flag a broken pick and update the pick count. */
    public static void handleResult(CompoundTag data) {
        // Answers that arrive after the screen has changed are ignored.
        if (!(Minecraft.getInstance().gui.screen() instanceof LockpickScreen s)) return;
        if (data.getBooleanOr("unlocked", false)) {
            // The screen stays open here. The flag only stops further tries and keeps removed()
            // from sending a cancel.
            s.closing = true;
            return;
        }
        s.lastTurn = data.getFloatOr("turn", 0);
        s.turnAt = System.currentTimeMillis();
        if (data.getBooleanOr("broke", false)) s.brokeAt = System.currentTimeMillis();
        // Keeps the current count if the answer omits it.
        s.picks = data.getIntOr("picks", s.picks);
        // Closing here still sends lockpick_close, because closing is false.
        if (s.picks <= 0) s.onClose(); // out of picks
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private int radius() {
        return Math.min(70, height / 3);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fillGradient(0, 0, width, height, 0xC0000000, 0xE0000000);
    }

    private static void disc(GuiGraphicsExtractor g, int cx, int cy, int r, int color) {
        for (int dy = -r; dy <= r; dy++) {
            // Half-width of this row of the circle. Example: r 70 and dy 42 give 56. The right
            // edge is exclusive, hence the + 1.
            int w = (int) Math.sqrt(r * r - dy * dy);
            g.fill(cx - w, cy + dy, cx + w + 1, cy + dy + 1, color);
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int cx = width / 2, cy = height / 2 + 10;
        int r = radius();

        // Maps the mouse across the lock's width onto 0..180°. With r 70, the mouse at cx gives
        // 90.
        angle = Mth.clamp((float) (mouseX - (cx - r)) / (2 * r) * 180f, 0f, 180f);

        // The turn animation: ramp up over 250ms, hold until 600ms, then ease back over 250ms.
        long since = System.currentTimeMillis() - turnAt;
        float turn;
        // Example: lastTurn 0.5 at 125 ms gives 0.25, so the core sits at 22.5°.
        if (since < 250) turn = lastTurn * (since / 250f);                       // ramp up
        else if (since < 600) turn = lastTurn;                                     // hold
        else turn = Math.max(0f, lastTurn * (1f - (since - 600) / 250f));          // ease off
        float lockRot = turn * 90f;

        // A partial turn shakes the lock for the first 700ms.
        boolean shaking = since < 700 && lastTurn < 1.0f && lastTurn > 0f;
        int shake = shaking ? (int) (Math.sin(since * 0.12) * 2.0) : 0;

        disc(graphics, cx + shake, cy, r + 6, 0xFF2A2218);   // rim
        disc(graphics, cx + shake, cy, r, 0xFF8A7A5A);       // face
        disc(graphics, cx + shake, cy, r - 8, 0xFF6A5A3A);   // inner ring
        disc(graphics, cx + shake, cy, r / 3, 0xFF3A3020);   // the core it turns

        // Keyway lines — they turn with the core.
        double rad = Math.toRadians(lockRot);
        // Dots along the keyway are drawn 4 px inside the core's edge and rotated by the lock's
        // turn.
        for (int i = -r / 3 + 4; i <= r / 3 - 4; i++) {
            int kx = cx + shake + (int) Math.round(Math.sin(rad) * i);
            int ky = cy + (int) Math.round(Math.cos(rad) * i);
            graphics.fill(kx - 2, ky - 2, kx + 2, ky + 2, 0xFF0A0806);
        }

        // The pick: a line from the centre out along the aim angle, cut short when it just broke.
        double pr = Math.toRadians(180f - angle);
        // For 500 ms after a break, the pick is drawn red and only half the radius long.
        boolean broke = System.currentTimeMillis() - brokeAt < 500;
        for (int i = 0; i < r + 30; i++) {
            int px = cx + shake + (int) Math.round(Math.cos(pr) * i);
            int py = cy - (int) Math.round(Math.sin(pr) * i);
            if (broke && i > r / 2) break;
            graphics.fill(px - 1, py - 1, px + 1, py + 1, broke ? 0xFFFF6040 : 0xFFD8D8E0);
        }
        // Bar below the core.
        graphics.fill(cx - 2 + shake, cy + r / 3, cx + 2 + shake, cy + r + 20, 0xFF5A5A62);

        graphics.centeredText(font, Component.translatable("screen.skyrimcraft.lockpick"),
            cx, 12, 0xFFE8C15A);
        graphics.centeredText(font, Component.translatable(
            "lock.skyrimcraft." + LEVELS[Mth.clamp(lock, 0, 4)]),
            cx, 24, 0xFFD8D0B8);
        graphics.centeredText(font, Component.translatable(
            "screen.skyrimcraft.lockpick_count", picks), cx, height - 34, 0xFFB0B8C6);
        graphics.centeredText(font, Component.translatable(
            "screen.skyrimcraft.lockpick_help"), cx, height - 22, 0xFF8A8070);
        if (broke) graphics.centeredText(font, Component.translatable(
            "screen.skyrimcraft.lockpick_broke"), cx, cy - r - 24, 0xFFFF6040);

        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    private void tryLock() {
        // The 700 ms lockout matches the shake window. handleResult restarts it when the answer
        // arrives.
        if (closing || System.currentTimeMillis() - turnAt < 700) return; // one try at a time
        CompoundTag data = new CompoundTag();
        data.putFloat("angle", angle);
        ModNetwork.action("lockpick_try", data);
        turnAt = System.currentTimeMillis(); // blocks further tries for 700ms
        // Clearing the previous answer means no turn is shown until the server replies.
        lastTurn = 0f;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (event.button() == 1) {
            tryLock();
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.key() == 44 || event.key() == 8) {
            tryLock();
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public void removed() {
        if (!closing) ModNetwork.action("lockpick_close", new CompoundTag()); // closed without unlocking
        super.removed();
    }
}
