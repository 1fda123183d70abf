// Stand-in for Forge's AddGuiOverlayLayersEvent: mods add named layers to the HUD.
package net.minecraftforge.client.event;

import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;
import net.minecraftforge.eventbus.api.bus.EventBus;
import net.minecraftforge.eventbus.api.event.MutableEvent;

public final class AddGuiOverlayLayersEvent extends MutableEvent {
    public static final EventBus<AddGuiOverlayLayersEvent> BUS = EventBus.create(AddGuiOverlayLayersEvent.class);

    private final ForgeLayeredDraw layeredDraw;

    public AddGuiOverlayLayersEvent(ForgeLayeredDraw layeredDraw) {
        this.layeredDraw = layeredDraw;
    }

    public ForgeLayeredDraw getLayeredDraw() {
        return layeredDraw;
    }
}
