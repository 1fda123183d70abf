// Stand-in for the game's ParticleOptions: what a particle is and its options; written from the mod's callers.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
