// Stand-in for Forge's ForgeLayeredDraw: the HUD's named overlay layers, extracted in order.
package net.minecraftforge.client.gui.overlay;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public class ForgeLayeredDraw {
    private final Map<Identifier, Layer> layers = new LinkedHashMap<>();

    public ForgeLayeredDraw add(Identifier id, Layer layer) {
        if (layers.putIfAbsent(id, layer) != null) {
            throw new IllegalArgumentException("Duplicate overlay layer " + id);
        }
        return this;
    }

    public Map<Identifier, Layer> layers() {
        return layers;
    }

    public void extract(GuiGraphicsExtractor graphics, DeltaTracker delta) {
        for (Layer layer : layers.values()) {
            layer.extract(graphics, delta);
        }
    }

    @FunctionalInterface
    public interface Layer {
        void extract(GuiGraphicsExtractor graphics, DeltaTracker delta);
    }
}
