// Stand-in for the game's EntityModelSet: the layer definitions (registered by EntityRenderersEvent.
// RegisterLayerDefinitions), baked into ModelParts on request.
package net.minecraft.client.model.geom;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    private final Map<ModelLayerLocation, Supplier<LayerDefinition>> suppliers = new LinkedHashMap<>();
    private final Map<ModelLayerLocation, LayerDefinition> roots = new LinkedHashMap<>();

    public void register(ModelLayerLocation location, Supplier<LayerDefinition> supplier) {
        suppliers.put(location, supplier);
        roots.remove(location);
    }

    public boolean has(ModelLayerLocation location) {
        return suppliers.containsKey(location) || ModelLayers.vanilla(location) != null;
    }

    /**
     * The game's set bakes from definitions that were all built beforehand. Here a definition is
     * built on its first bake, from the registered supplier or else the built-in one, and then
     * reused until register replaces it.
     */
    public ModelPart bakeLayer(ModelLayerLocation location) {
        LayerDefinition definition = roots.get(location);
        if (definition == null) {
            Supplier<LayerDefinition> supplier = suppliers.get(location);
            if (supplier == null) {
                supplier = ModelLayers.vanilla(location);
            }
            if (supplier == null) {
                throw new IllegalArgumentException("No model for layer " + location);
            }
            definition = supplier.get();
            roots.put(location, definition);
        }
        return definition.bakeRoot();
    }
}
