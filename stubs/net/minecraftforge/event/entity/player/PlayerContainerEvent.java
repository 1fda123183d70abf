// Stand-in for Forge's PlayerContainerEvent: a player opens or closes a container menu; written from the mod's callers.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.eventbus.api.bus.EventBus;

public abstract class PlayerContainerEvent extends PlayerEvent {
    private final AbstractContainerMenu container;

    protected PlayerContainerEvent(Player player, AbstractContainerMenu container) {
        super(player);
        this.container = container;
    }

    public AbstractContainerMenu getContainer() {
        return container;
    }

    public static final class Open extends PlayerContainerEvent {
        public static final EventBus<Open> BUS = EventBus.create(Open.class);

        public Open(Player player, AbstractContainerMenu container) {
            super(player, container);
        }
    }

    public static final class Close extends PlayerContainerEvent {
        public static final EventBus<Close> BUS = EventBus.create(Close.class);

        public Close(Player player, AbstractContainerMenu container) {
            super(player, container);
        }
    }
}
