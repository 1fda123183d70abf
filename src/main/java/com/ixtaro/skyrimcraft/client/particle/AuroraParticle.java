/*
 * Draws a large, slow, camera-facing translucent quad at full brightness that fades in, holds,
 * fades out and sways sideways. The Provider passes the spawn call's three speed values to the
 * constructor as red, green and blue, so the particle never takes a velocity from them. Each tick
 * recomputes alpha from age, lifetime and a random peak picked at construction, then shifts x.
 */
package com.ixtaro.skyrimcraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * A slow, drifting curtain of light. The spawn's three speed arguments carry
 * its colour instead of a motion.
 */
public class AuroraParticle extends SingleQuadParticle {

    /**
     * Maximum alpha for this particle, between 0.28 and 0.50; the fade curve and flicker in tick
     * scale down from it.
     */
    private final float peak;

    protected AuroraParticle(ClientLevel level, double x, double y, double z, float r, float g, float b, SpriteSet sprites) {
        super(level, x, y, z, sprites.first());
        this.hasPhysics = false;
        this.gravity = 0f;
        // Velocity is zeroed so the base tick never moves the particle; the only motion is the x
        // shift in tick.
        this.xd = 0.0;
        this.yd = 0.0;
        this.zd = 0.0;
        // Lifetime is 140 to 219 ticks.
        this.lifetime = 140 + this.random.nextInt(80);
        this.quadSize = 7f + this.random.nextFloat() * 4f;
        this.peak = 0.28f + this.random.nextFloat() * 0.22f;
        this.setColor(r, g, b);
        // Starts invisible; tick raises alpha from the first update onward.
        this.setAlpha(0f);
    }

    @Override
    public SingleQuadParticle.FacingCameraMode getFacingCameraMode() {
        return SingleQuadParticle.FacingCameraMode.LOOKAT_Y;
    }

    @Override
    protected SingleQuadParticle.Layer getLayer() {
        return SingleQuadParticle.Layer.TRANSLUCENT;
    }

    @Override
    public int getLightCoords(float partialTick) {
        // full brightness
        return 15728880;
    }

    @Override
    public void tick() {
        super.tick();
        // slow fade in, a long held peak, slow fade out
        float t = (float) this.age / this.lifetime;
        // Linear ramp up over the first quarter of life, flat at 1 until 70%, then linear down to
        // 0, e.g. lifetime 200: age 25 gives 0.5, age 100 gives 1, age 180 gives (1 - 0.9) / 0.3 ≈
        // 0.33.
        float fade = t < 0.25f ? t / 0.25f : t > 0.7f ? (1f - t) / 0.3f : 1f;
        // The sine term makes alpha shimmer between 85% and 100% of fade times peak.
        this.setAlpha(Mth.clamp(fade, 0f, 1f) * this.peak
                * (0.85f + 0.15f * Mth.sin(this.age * 0.15f)));
        // Sways x by up to 0.03 blocks per tick; adding y to the phase puts particles at different
        // heights out of step.
        this.x += Mth.sin((this.age + (float) this.y) * 0.03f) * 0.03;
    }

    /** The particle factory. */
    public static class Provider implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level,
                double x, double y, double z, double xSpeed, double ySpeed, double zSpeed,
                RandomSource random) {
            // The speed arguments become the colour and are not used as motion.
            return new AuroraParticle(level, x, y, z,
                    (float) xSpeed, (float) ySpeed, (float) zSpeed, this.sprites);
        }
    }
}
