// Stand-in for Forge's ViewportEvent: the fog distances and colour of a frame.
package net.minecraftforge.client.event;

import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.world.level.material.FogType;
import net.minecraftforge.eventbus.api.bus.EventBus;
import net.minecraftforge.eventbus.api.event.MutableEvent;

/**
 * Carries only the partial tick, whereas Forge's viewport events also give the camera and the game
 * renderer.
 */
public abstract class ViewportEvent extends MutableEvent {
    private final float partialTick;

    protected ViewportEvent(float partialTick) {
        this.partialTick = partialTick;
    }

    public float getPartialTick() {
        return partialTick;
    }

    public static final class RenderFog extends ViewportEvent {
        public static final EventBus<RenderFog> BUS = EventBus.create(RenderFog.class);

        private final FogType type;
        private final FogData data;

        public RenderFog(FogType type, FogData data, float partialTick) {
            super(partialTick);
            this.type = type;
            this.data = data;
        }

        public FogType getType() {
            return type;
        }

        public FogData getData() {
            return data;
        }
    }

    public static final class ComputeFogColor extends ViewportEvent {
        public static final EventBus<ComputeFogColor> BUS = EventBus.create(ComputeFogColor.class);

        private float red;
        private float green;
        private float blue;

        public ComputeFogColor(float partialTick, float red, float green, float blue) {
            super(partialTick);
            this.red = red;
            this.green = green;
            this.blue = blue;
        }

        public float getRed() {
            return red;
        }

        public float getGreen() {
            return green;
        }

        public float getBlue() {
            return blue;
        }

        public void setRed(float red) {
            this.red = red;
        }

        public void setGreen(float green) {
            this.green = green;
        }

        public void setBlue(float blue) {
            this.blue = blue;
        }
    }
}
