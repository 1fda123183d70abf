// Stand-in for the game's particle providers table (ParticleResources): provider per particle type, filled by
// RegisterParticleProvidersEvent.
package net.minecraft.client.particle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.util.RandomSource;
import org.jetbrains.annotations.Nullable;

public class ParticleResources {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();

    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) {
        providers.put(type, provider);
    }

    @Nullable
    public ParticleProvider<?> provider(ParticleType<?> type) {
        return providers.get(type);
    }

    /** A sprite set for a particle type: one sprite named after the type (textures are not loaded). */
    public static SpriteSet spritesFor(ParticleType<?> type) {
        TextureAtlasSprite sprite = new TextureAtlasSprite(String.valueOf(
                net.minecraft.core.registries.BuiltInRegistries.PARTICLE_TYPE.getKey(type)));
        List<TextureAtlasSprite> sprites = List.of(sprite);
        return new SpriteSet() {
            @Override
            public TextureAtlasSprite get(int age, int lifetime) {
                // Always the single sprite, whereas the game's sprite set picks one from its list
                // by how far age has gone towards lifetime.
                return sprites.get(0);
            }

            @Override
            public TextureAtlasSprite get(RandomSource random) {
                return sprites.get(0);
            }

            @Override
            public TextureAtlasSprite first() {
                return sprites.get(0);
            }
        };
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
