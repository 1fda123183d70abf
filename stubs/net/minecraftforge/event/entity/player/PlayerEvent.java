// Stand-in for Forge's PlayerEvent: base of the events about one player, with the player lifecycle events; written from the mod's callers.
package net.minecraftforge.event.entity.player;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.bus.EventBus;

public abstract class PlayerEvent extends LivingEvent {
    private final Player player;

    protected PlayerEvent(Player player) {
        super(player);
        this.player = player;
    }

    @Override
    public Player getEntity() {
        return player;
    }

    /** A player joined the server (after being placed in its level). */
    public static final class PlayerLoggedInEvent extends PlayerEvent {
        public static final EventBus<PlayerLoggedInEvent> BUS = EventBus.create(PlayerLoggedInEvent.class);

        public PlayerLoggedInEvent(Player player) {
            super(player);
        }
    }

    /** A player left the server. */
    public static final class PlayerLoggedOutEvent extends PlayerEvent {
        public static final EventBus<PlayerLoggedOutEvent> BUS = EventBus.create(PlayerLoggedOutEvent.class);

        public PlayerLoggedOutEvent(Player player) {
            super(player);
        }
    }

    /** A player respawned (the new player object). */
    public static final class PlayerRespawnEvent extends PlayerEvent {
        public static final EventBus<PlayerRespawnEvent> BUS = EventBus.create(PlayerRespawnEvent.class);

        private final boolean endConquered;

        public PlayerRespawnEvent(Player player, boolean endConquered) {
            super(player);
            this.endConquered = endConquered;
        }

        /** True when respawning after leaving the End through the exit portal. */
        public boolean isEndConquered() {
            return endConquered;
        }
    }

    /** A player moved to another dimension. */
    public static final class PlayerChangedDimensionEvent extends PlayerEvent {
        public static final EventBus<PlayerChangedDimensionEvent> BUS = EventBus.create(PlayerChangedDimensionEvent.class);

        private final ResourceKey<Level> fromDim;
        private final ResourceKey<Level> toDim;

        public PlayerChangedDimensionEvent(Player player, ResourceKey<Level> fromDim, ResourceKey<Level> toDim) {
            super(player);
            this.fromDim = fromDim;
            this.toDim = toDim;
        }

        public ResourceKey<Level> getFrom() {
            return fromDim;
        }

        public ResourceKey<Level> getTo() {
            return toDim;
        }
    }

    /** A player took the result of a crafting grid. */
    public static final class ItemCraftedEvent extends PlayerEvent {
        public static final EventBus<ItemCraftedEvent> BUS = EventBus.create(ItemCraftedEvent.class);

        private final ItemStack crafting;
        private final Container craftMatrix;

        public ItemCraftedEvent(Player player, ItemStack crafting, Container craftMatrix) {
            super(player);
            this.crafting = crafting;
            this.craftMatrix = craftMatrix;
        }

        public ItemStack getCrafting() {
            return crafting;
        }

        /** The crafting grid. */
        public Container getInventory() {
            return craftMatrix;
        }

        public Container getContainer() {
            return craftMatrix;
        }
    }

    /** A player took items out of a furnace's result slot. */
    public static final class ItemSmeltedEvent extends PlayerEvent {
        public static final EventBus<ItemSmeltedEvent> BUS = EventBus.create(ItemSmeltedEvent.class);

        private final ItemStack smelting;

        public ItemSmeltedEvent(Player player, ItemStack smelting) {
            super(player);
            this.smelting = smelting;
        }

        public ItemStack getSmelting() {
            return smelting;
        }
    }
}
