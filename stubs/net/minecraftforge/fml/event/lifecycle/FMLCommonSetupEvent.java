// Stand-in for Forge's FMLCommonSetupEvent: a loading step posted on each mod's bus group; written from the mod's callers.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;
import net.minecraftforge.eventbus.api.event.MutableEvent;
import net.minecraftforge.fml.ModContainer;

public final class FMLCommonSetupEvent extends MutableEvent {
    private final ModContainer container;

    public FMLCommonSetupEvent(ModContainer container) {
        this.container = container;
    }

    public static EventBus<FMLCommonSetupEvent> getBus(BusGroup modBusGroup) {
        return EventBus.create(modBusGroup, FMLCommonSetupEvent.class);
    }

    public ModContainer getContainer() {
        return container;
    }

    /** Runs the work now (Forge defers it to the main thread). */
    public void enqueueWork(Runnable work) {
        work.run();
    }
}
