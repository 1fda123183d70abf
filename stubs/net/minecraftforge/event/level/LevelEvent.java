// Stand-in for Forge's LevelEvent: a level is loaded or unloaded; written from the mod's callers.
package net.minecraftforge.event.level;

import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.eventbus.api.bus.EventBus;
import net.minecraftforge.eventbus.api.event.MutableEvent;

public abstract class LevelEvent extends MutableEvent {
    private final LevelAccessor level;

    protected LevelEvent(LevelAccessor level) {
        this.level = level;
    }

    public LevelAccessor getLevel() {
        return level;
    }

    public static final class Load extends LevelEvent {
        public static final EventBus<Load> BUS = EventBus.create(Load.class);

        public Load(LevelAccessor level) {
            super(level);
        }
    }

    public static final class Unload extends LevelEvent {
        public static final EventBus<Unload> BUS = EventBus.create(Unload.class);

        public Unload(LevelAccessor level) {
            super(level);
        }
    }
}
