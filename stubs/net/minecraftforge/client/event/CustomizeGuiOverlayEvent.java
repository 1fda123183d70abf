// Stand-in for Forge's CustomizeGuiOverlayEvent: parts of the HUD as they are drawn (boss bars).
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.BossEvent;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;
import net.minecraftforge.eventbus.api.event.MutableEvent;
import net.minecraftforge.eventbus.api.event.characteristic.Cancellable;

public abstract class CustomizeGuiOverlayEvent extends MutableEvent {
    private final GuiGraphicsExtractor guiGraphics;
    private final float partialTick;

    protected CustomizeGuiOverlayEvent(GuiGraphicsExtractor guiGraphics, float partialTick) {
        this.guiGraphics = guiGraphics;
        this.partialTick = partialTick;
    }

    public GuiGraphicsExtractor getGuiGraphics() {
        return guiGraphics;
    }

    public float getPartialTick() {
        return partialTick;
    }

    /** One boss bar about to be drawn at x,y; the next one goes {@code increment} lower. */
    public static final class BossEventProgress extends CustomizeGuiOverlayEvent implements Cancellable {
        public static final CancellableEventBus<BossEventProgress> BUS =
                CancellableEventBus.create(BossEventProgress.class);

        private final BossEvent bossEvent;
        private final int x;
        private final int y;
        private int increment;

        public BossEventProgress(GuiGraphicsExtractor guiGraphics, float partialTick, BossEvent bossEvent, int x, int y,
                                 int increment) {
            super(guiGraphics, partialTick);
            this.bossEvent = bossEvent;
            this.x = x;
            this.y = y;
            this.increment = increment;
        }

        public BossEvent getBossEvent() {
            return bossEvent;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getIncrement() {
            return increment;
        }

        public void setIncrement(int increment) {
            this.increment = increment;
        }
    }
}
