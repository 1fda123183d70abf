// Stand-in for the game's ModelPart: a baked part with its boxes, pose and children (nothing is drawn).
package net.minecraft.client.model.geom;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.function.Function;
import java.util.stream.Stream;
import org.jetbrains.annotations.Nullable;

public final class ModelPart {
    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    public float xScale = 1.0F;
    public float yScale = 1.0F;
    public float zScale = 1.0F;
    public boolean visible = true;
    public boolean skipDraw;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public PartPose storePose() {
        return new PartPose(x, y, z, xRot, yRot, zRot, xScale, yScale, zScale);
    }

    public PartPose getInitialPose() {
        return initialPose;
    }

    public void setInitialPose(PartPose pose) {
        this.initialPose = pose;
    }

    public void resetPose() {
        loadPose(initialPose);
    }

    public void loadPose(PartPose pose) {
        x = pose.x();
        y = pose.y();
        z = pose.z();
        xRot = pose.xRot();
        yRot = pose.yRot();
        zRot = pose.zRot();
        xScale = pose.xScale();
        yScale = pose.yScale();
        zScale = pose.zScale();
    }

    public void copyFrom(ModelPart other) {
        loadPose(other.storePose());
    }

    public boolean hasChild(String name) {
        return children.containsKey(name);
    }

    public ModelPart getChild(String name) {
        ModelPart part = children.get(name);
        if (part == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return part;
    }

    public Map<String, ModelPart> children() {
        return children;
    }

    public List<Cube> cubes() {
        return cubes;
    }

    public boolean isEmpty() {
        return cubes.isEmpty();
    }

    public void setPos(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setRotation(float xRot, float yRot, float zRot) {
        this.xRot = xRot;
        this.yRot = yRot;
        this.zRot = zRot;
    }

    public void offsetPos(org.joml.Vector3f offset) {
        x += offset.x();
        y += offset.y();
        z += offset.z();
    }

    public void offsetRotation(org.joml.Vector3f offset) {
        xRot += offset.x();
        yRot += offset.y();
        zRot += offset.z();
    }

    public void offsetScale(org.joml.Vector3f offset) {
        xScale += offset.x();
        yScale += offset.y();
        zScale += offset.z();
    }

    /** This part and every part under it. */
    public List<ModelPart> getAllParts() {
        List<ModelPart> out = new ArrayList<>();
        out.add(this);
        for (ModelPart child : children.values()) {
            out.addAll(child.getAllParts());
        }
        return out;
    }

    public Stream<ModelPart> getAllPartsStream() {
        return getAllParts().stream();
    }

    /** Looks a part up by name anywhere under this one (null when none). */
    public Function<String, ModelPart> createPartLookup() {
        return this::find;
    }

    @Nullable
    private ModelPart find(String name) {
        ModelPart direct = children.get(name);
        if (direct != null) {
            return direct;
        }
        for (ModelPart child : children.values()) {
            ModelPart found = child.find(name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** One box: its corner, size and texture offset. */
    public record Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ, int u, int v,
                       boolean mirror) {
    }
}
