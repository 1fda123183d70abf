// Stand-in for the game's CubeDefinition: one box of a part, before baking.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

public record CubeDefinition(String comment, float x, float y, float z, float width, float height, float depth,
                             CubeDeformation grow, int u, int v, boolean mirror) {
    public ModelPart.Cube bake() {
        return new ModelPart.Cube(x - grow.growX(), y - grow.growY(), z - grow.growZ(), x + width + grow.growX(),
                y + height + grow.growY(), z + depth + grow.growZ(), u, v, mirror);
    }
}
