// Stand-in for the game's Gui: the screen in front (setScreen calls removed() on the screen it replaces and init
// on the new one, posting Forge's ScreenEvent.Opening/Closing) and the HUD.
package net.minecraft.client.gui;

import host.Host;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraftforge.client.event.ScreenEvent;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps the open screen and the HUD and ticks both. setScreen lets Forge's Opening event cancel or
 * replace the new screen before the old one is closed.
 */
public class Gui {
    private final Minecraft minecraft;
    public final Hud hud;
    @Nullable
    private Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.hud = new Hud(minecraft);
    }

    @Nullable
    public Screen screen() {
        return screen;
    }

    public void setScreen(@Nullable Screen newScreen) {
        if (newScreen == null && minecraft.level == null) {
            newScreen = new TitleScreen();
        }
        Screen old = screen;
        if (newScreen != null) {
            ScreenEvent.Opening opening = new ScreenEvent.Opening(old, newScreen);
            if (ScreenEvent.Opening.BUS.post(opening)) {
                return;
            }
            newScreen = opening.getNewScreen();
        }
        if (old != null && newScreen != old) {
            ScreenEvent.Closing.BUS.post(new ScreenEvent.Closing(old));
            old.removed();
        }
        screen = newScreen;
        if (newScreen == null) {
            if (old != null) {
                Host.print("screen", "closed " + describe(old));
            }
            return;
        }
        newScreen.added();
        newScreen.init(minecraft.guiWidth(), minecraft.guiHeight());
        if (screen == newScreen) {
            Host.print("screen", "opened " + describe(newScreen));
        }
    }

    private static String describe(Screen screen) {
        return screen.getClass().getSimpleName() + " \"" + screen.getTitle().getString() + "\"";
    }

    public void tick() {
        hud.tick();
        if (screen != null) {
            screen.tick();
        }
    }
}
