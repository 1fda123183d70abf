// Stand-in for the game's ParticleProvider: makes the particle for a particle option.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.RandomSource;
import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface ParticleProvider<T extends ParticleOptions> {
    @Nullable
    Particle createParticle(T options, ClientLevel level, double x, double y, double z, double xd, double yd, double zd,
                            RandomSource random);

    @FunctionalInterface
    interface Sprite<T extends ParticleOptions> {
        @Nullable
        SingleQuadParticle createParticle(T options, ClientLevel level, double x, double y, double z, double xd,
                                          double yd, double zd, RandomSource random);
    }
}
