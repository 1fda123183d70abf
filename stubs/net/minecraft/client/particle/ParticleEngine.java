// Stand-in for the game's ParticleEngine: makes particles through the registered providers and ticks them (up to
// 16384; nothing is drawn).
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.util.RandomSource;
import org.jetbrains.annotations.Nullable;

public class ParticleEngine {
    private static final int MAX = 16384;

    public final ParticleResources resources = new ParticleResources();
    private final List<Particle> particles = new ArrayList<>();
    private final RandomSource random = RandomSource.create();

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle createParticle(T options, double x, double y, double z, double xd,
                                                              double yd, double zd) {
        ClientLevel level = Minecraft.getInstance().level;
        ParticleProvider<T> provider = (ParticleProvider<T>) resources.provider((ParticleType<?>) options.getType());
        if (level == null || provider == null) {
            return null;
        }
        Particle particle = provider.createParticle(options, level, x, y, z, xd, yd, zd, random);
        if (particle != null) {
            add(particle);
        }
        return particle;
    }

    public void add(Particle particle) {
        // A single list for all particles drops its oldest one at the cap, whereas the game keeps
        // a separate queue of this size for each render group.
        if (particles.size() >= MAX) {
            particles.remove(0);
        }
        particles.add(particle);
    }

    public void tick() {
        for (Particle particle : List.copyOf(particles)) {
            particle.tick();
            if (!particle.isAlive()) {
                particles.remove(particle);
            }
        }
    }

    public List<Particle> particles() {
        return particles;
    }

    public int countParticles() {
        return particles.size();
    }

    public void clearParticles() {
        particles.clear();
    }
}
