// Stand-in for the game's PartDefinition: a part's boxes, pose and children, before baking.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
    private final List<CubeDefinition> cubes;
    private final PartPose partPose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(List<CubeDefinition> cubes, PartPose partPose) {
        this.cubes = cubes;
        this.partPose = partPose;
    }

    public PartDefinition addOrReplaceChild(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition(cubes.getCubes(), pose);
        PartDefinition old = children.put(name, child);
        if (old != null) {
            child.children.putAll(old.children);
        }
        return child;
    }

    public PartDefinition clearChild(String name) {
        PartDefinition old = children.get(name);
        PartDefinition child = new PartDefinition(List.of(), PartPose.ZERO);
        if (old != null) {
            child.children.putAll(old.children);
        }
        children.put(name, child);
        return child;
    }

    public PartDefinition getChild(String name) {
        PartDefinition child = children.get(name);
        if (child == null) {
            throw new IllegalArgumentException("No child " + name);
        }
        return child;
    }

    public boolean hasChild(String name) {
        return children.containsKey(name);
    }

    public PartPose getPartPose() {
        return partPose;
    }

    public ModelPart bake(int texWidth, int texHeight) {
        Map<String, ModelPart> baked = new LinkedHashMap<>();
        for (Map.Entry<String, PartDefinition> entry : children.entrySet()) {
            baked.put(entry.getKey(), entry.getValue().bake(texWidth, texHeight));
        }
        List<ModelPart.Cube> bakedCubes = new ArrayList<>();
        for (CubeDefinition cube : cubes) {
            // Unlike the game, where each cube is baked against the texture width and height to
            // work out its face UVs, this stub bakes cubes without them, so the sizes only pass
            // down to the children.
            bakedCubes.add(cube.bake());
        }
        ModelPart part = new ModelPart(bakedCubes, baked);
        part.setInitialPose(partPose);
        part.loadPose(partPose);
        return part;
    }
}
