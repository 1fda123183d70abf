package com.ixtaro.skyrimcraft.client;

import com.ixtaro.skyrimcraft.registry.ModBeta;
import com.ixtaro.skyrimcraft.registry.ModItems;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.GenericMessageScreen;
import net.minecraft.client.gui.screens.GenericWaitingScreen;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.ProgressScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.ScreenEvent;

/** Draws a bottom card on loading screens with a rotating lore tip and a spinning item model. */
public final class LoadingLore {
    /** Total number of lore tips. */
    public static final int TIPS = 32;

    /** Items shown beside the tip, picked by the tip index. */
    private static final List<Supplier<ItemStack>> MODELS = List.of(
        () -> new ItemStack(ModItems.MASKS.values().iterator().next().get()),
        () -> new ItemStack(ModItems.WEAPONS.values().iterator().next().values().iterator().next().get()),
        () -> new ItemStack(ModItems.SWEETROLL.get()),
        () -> new ItemStack(ModItems.SEPTIM.get()),
        () -> new ItemStack(ModItems.LOCKPICK.get()),
        () -> new ItemStack(ModBeta.AMULET_OF_THE_VOICE.get()),
        () -> new ItemStack(ModBeta.SHIELDS.get("steel").get()),
        () -> new ItemStack(ModBeta.GEMS.get("flawless_diamond").get()));

    /**
     * Compared by identity, so a new screen instance picks a new starting tip.
     */
    private static Screen shownOn;
    private static int tip;
    private static long since;

    private LoadingLore() {
    }

    public static void register() {
        // Listens after the screen has rendered, so the card is drawn on top of the screen's own
        // content.
        ScreenEvent.Render.Post.BUS.addListener(LoadingLore::render);
    }

    /** The screens that get the lore card: level loading, generic message, progress, connect and
     *  waiting screens. */
    private static boolean loading(Screen screen) {
        return screen instanceof LevelLoadingScreen
            || screen instanceof GenericMessageScreen
            || screen instanceof ProgressScreen
            || screen instanceof ConnectScreen
            || screen instanceof GenericWaitingScreen;
    }

    private static void render(ScreenEvent.Render.Post event) {
        var screen = event.getScreen();
        if (!loading(screen)) return;

        long now = System.currentTimeMillis();
        if (screen != shownOn) {
            shownOn = screen;
            // Example: at 5 s the tip is 5 × 7919 = 39595, and floorMod(39595, 32) = 11. floorMod
            // keeps the result in 0..31.
            tip = Math.floorMod(now / 1000L * 7919L, TIPS); // start tip derived from the clock
            since = now;
        } else if (now - since > 9000L) {
            // Advances one tip every 9 seconds and wraps back to 0 after tip 31.
            tip = (tip + 1) % TIPS;
            since = now;
        }

        GuiGraphicsExtractor g = event.getGuiGraphics();
        Font font = Minecraft.getInstance().font;
        int w = screen.width, h = screen.height;

        // Bottom lore card: translucent bar with a top border line.
        int boxTop = h - 64;
        g.fill(0, boxTop, w, h, 0xA0000000);
        g.fill(0, boxTop, w, boxTop + 1, 0x80C8B070);

        // Item model beside the tip, squashed horizontally to look like it spins. Registry lookups
        // stay inside the try in case the content isn't available yet.
        float t = (now % 100000L) / 1000f;
        float spin = Mth.cos(t * 0.9f);
        // A negative spin mirrors the item, showing its far side. The magnitude is held at 0.06 or
        // more so the scale never collapses the item.
        if (Math.abs(spin) < 0.06f) spin = spin < 0 ? -0.06f : 0.06f;
        ItemStack model;
        try {
            // Models repeat every 8 tips: tip 11 shows MODELS[3].
            model = MODELS.get(tip % MODELS.size()).get();
        } catch (RuntimeException e) { // registry not ready yet this early, fine
            model = ItemStack.EMPTY;
        }
        if (!model.isEmpty()) {
            g.pose().pushMatrix();
            g.pose().translate(40, boxTop + 32);
            g.pose().scale(2.6f * spin, 2.6f); // width never reaches exactly zero
            g.item(model, -8, -8);
            g.pose().popMatrix();
        }

        // Text starts at x 80, right of the item centred at x 40, and wraps at 420 px or 20 px
        // from the right edge.
        int tx = 80, tw = Math.min(w - tx - 20, 420);
        int y = boxTop + 12;
        for (FormattedCharSequence line :
            font.split(Component.translatable("lore.skyrimcraft.tip." + tip), tw)) {
            g.text(font, line, tx, y, 0xFFE8DCC0, true);
            y += 11;
        }
    }
}
