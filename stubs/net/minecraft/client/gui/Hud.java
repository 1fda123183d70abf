// Stand-in for the game's Hud: the in-game overlay (its layers, added by AddGuiOverlayLayersEvent), chat and the
// hidden flag. Drawing records text like a screen does.
package net.minecraft.client.gui;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;

public class Hud {
    private final Minecraft minecraft;
    private final ChatComponent chat;
    private final ForgeLayeredDraw layers = new ForgeLayeredDraw();
    private boolean hidden;
    private int tickCount;

    public Hud(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.chat = new ChatComponent();
    }

    public ChatComponent getChat() {
        return chat;
    }

    public ForgeLayeredDraw layers() {
        return layers;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void toggle() {
        hidden = !hidden;
    }

    public int getGuiTicks() {
        return tickCount;
    }

    public void tick() {
        tickCount++;
    }

    /** Extracts every overlay layer (nothing while hidden). */
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        if (!hidden && !minecraft.options.hideGui) {
            layers.extract(graphics, delta);
        }
    }
}
