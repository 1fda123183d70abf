// Stand-in for the game's CubeListBuilder: collects a part's boxes.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    private final List<CubeDefinition> cubes = new ArrayList<>();
    private int xTexOffs;
    private int yTexOffs;
    private boolean mirror;

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(int u, int v) {
        this.xTexOffs = u;
        this.yTexOffs = v;
        return this;
    }

    public CubeListBuilder mirror() {
        return mirror(true);
    }

    public CubeListBuilder mirror(boolean mirror) {
        this.mirror = mirror;
        return this;
    }

    public CubeListBuilder addBox(String comment, float x, float y, float z, int w, int h, int d,
                                  CubeDeformation grow, int u, int v) {
        texOffs(u, v);
        cubes.add(new CubeDefinition(comment, x, y, z, w, h, d, grow, xTexOffs, yTexOffs, mirror));
        return this;
    }

    public CubeListBuilder addBox(String comment, float x, float y, float z, int w, int h, int d, int u, int v) {
        return addBox(comment, x, y, z, w, h, d, CubeDeformation.NONE, u, v);
    }

    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d) {
        return addBox(x, y, z, w, h, d, CubeDeformation.NONE);
    }

    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d, boolean mirror) {
        cubes.add(new CubeDefinition(null, x, y, z, w, h, d, CubeDeformation.NONE, xTexOffs, yTexOffs, mirror));
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d, CubeDeformation grow) {
        cubes.add(new CubeDefinition(null, x, y, z, w, h, d, grow, xTexOffs, yTexOffs, mirror));
        return this;
    }

    public CubeListBuilder addBox(String comment, float x, float y, float z, float w, float h, float d) {
        cubes.add(new CubeDefinition(comment, x, y, z, w, h, d, CubeDeformation.NONE, xTexOffs, yTexOffs, mirror));
        return this;
    }

    public CubeListBuilder addBox(String comment, float x, float y, float z, float w, float h, float d,
                                  CubeDeformation grow) {
        cubes.add(new CubeDefinition(comment, x, y, z, w, h, d, grow, xTexOffs, yTexOffs, mirror));
        return this;
    }

    public List<CubeDefinition> getCubes() {
        return List.copyOf(cubes);
    }
}
