// Stand-in for the game's SingleQuadParticle: a particle drawn as one textured quad (colour, alpha, size; not drawn).
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class SingleQuadParticle extends Particle {
    protected TextureAtlasSprite sprite;
    protected float quadSize;
    protected float rCol = 1.0F;
    protected float gCol = 1.0F;
    protected float bCol = 1.0F;
    protected float alpha = 1.0F;
    protected float roll;
    protected float oRoll;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, TextureAtlasSprite sprite) {
        super(level, x, y, z);
        this.sprite = sprite;
        this.quadSize = 0.1F * (random.nextFloat() * 0.5F + 0.5F) * 2.0F;
    }

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd,
                                 TextureAtlasSprite sprite) {
        super(level, x, y, z, xd, yd, zd);
        this.sprite = sprite;
        this.quadSize = 0.1F * (random.nextFloat() * 0.5F + 0.5F) * 2.0F;
    }

    public void setColor(float r, float g, float b) {
        this.rCol = r;
        this.gCol = g;
        this.bCol = b;
    }

    protected void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * quadSize never changes after construction, because this stub does not override scale,
     * whereas in the game scale also multiplies quadSize.
     */
    public float getQuadSize(float partialTick) {
        return quadSize;
    }

    protected void setSprite(TextureAtlasSprite sprite) {
        this.sprite = sprite;
    }

    public void setSpriteFromAge(SpriteSet sprites) {
        if (!removed) {
            setSprite(sprites.get(age, lifetime));
        }
    }

    public FacingCameraMode getFacingCameraMode() {
        return FacingCameraMode.LOOKAT_XYZ;
    }

    protected abstract Layer getLayer();

    @Override
    public ParticleRenderType getGroup() {
        return ParticleRenderType.SINGLE_QUADS;
    }

    public enum FacingCameraMode {
        LOOKAT_XYZ,
        LOOKAT_Y
    }

    public record Layer(boolean translucent, String name) {
        public static final Layer OPAQUE = new Layer(false, "opaque");
        public static final Layer TRANSLUCENT = new Layer(true, "translucent");
    }
}
