// Stand-in for the game's EquipmentLayerRenderer: draws equipment layers (nothing is drawn).
package net.minecraft.client.renderer.entity.layers;

public class EquipmentLayerRenderer {
}
