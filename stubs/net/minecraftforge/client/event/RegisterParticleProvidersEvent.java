// Stand-in for Forge's RegisterParticleProvidersEvent: the provider of each particle type.
package net.minecraftforge.client.event;

import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleResources;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.eventbus.api.bus.EventBus;
import net.minecraftforge.eventbus.api.event.MutableEvent;

public final class RegisterParticleProvidersEvent extends MutableEvent {
    public static final EventBus<RegisterParticleProvidersEvent> BUS =
            EventBus.create(RegisterParticleProvidersEvent.class);

    private final ParticleResources resources;

    public RegisterParticleProvidersEvent(ParticleResources resources) {
        this.resources = resources;
    }

    /** A provider that needs no sprites. */
    public <T extends ParticleOptions> void registerSpecial(ParticleType<T> type, ParticleProvider<T> provider) {
        resources.register(type, provider);
    }

    /** A provider made from the type's sprite set. */
    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type,
                                                              ParticleResources.SpriteParticleRegistration<T> registration) {
        resources.register(type, registration.create(ParticleResources.spritesFor(type)));
    }

    /** A sprite particle made from one sprite of the type's set. */
    public <T extends ParticleOptions> void registerSprite(ParticleType<T> type, ParticleProvider.Sprite<T> sprite) {
        resources.register(type, sprite::createParticle);
    }
}
