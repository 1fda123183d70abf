// Stand-in for Forge's RegisterKeyMappingsEvent: adds a mod's key mappings to the options (so they get input).
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraftforge.eventbus.api.bus.EventBus;
import net.minecraftforge.eventbus.api.event.MutableEvent;

public final class RegisterKeyMappingsEvent extends MutableEvent {
    public static final EventBus<RegisterKeyMappingsEvent> BUS = EventBus.create(RegisterKeyMappingsEvent.class);

    private final Options options;

    public RegisterKeyMappingsEvent(Options options) {
        this.options = options;
    }

    public void register(KeyMapping mapping) {
        // Throws on a repeated mapping, whereas Forge's event appends the mapping without this
        // check.
        if (options.keyMappings.contains(mapping)) {
            throw new IllegalArgumentException("Key mapping registered twice: " + mapping.getName());
        }
        options.keyMappings.add(mapping);
    }
}
