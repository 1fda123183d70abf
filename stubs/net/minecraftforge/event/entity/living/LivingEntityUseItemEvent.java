// Stand-in for Forge's LivingEntityUseItemEvent: start, tick, stop and finish of using an item (eating, drawing a bow...); written from the mod's callers.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;
import net.minecraftforge.eventbus.api.bus.EventBus;
import net.minecraftforge.eventbus.api.event.characteristic.Cancellable;

public abstract class LivingEntityUseItemEvent extends LivingEvent {
    private final ItemStack item;
    private int duration;

    protected LivingEntityUseItemEvent(LivingEntity entity, ItemStack item, int duration) {
        super(entity);
        this.item = item;
        this.duration = duration;
    }

    public ItemStack getItem() {
        return item;
    }

    /** Ticks of use left. */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /** Use begins (cancel = it does not). */
    public static final class Start extends LivingEntityUseItemEvent implements Cancellable {
        public static final CancellableEventBus<Start> BUS = CancellableEventBus.create(Start.class);

        public Start(LivingEntity entity, ItemStack item, int duration) {
            super(entity, item, duration);
        }
    }

    /** Each tick of use (cancel = use stops). */
    public static final class Tick extends LivingEntityUseItemEvent implements Cancellable {
        public static final CancellableEventBus<Tick> BUS = CancellableEventBus.create(Tick.class);

        public Tick(LivingEntity entity, ItemStack item, int duration) {
            super(entity, item, duration);
        }
    }

    /** Use released early (cancel = nothing happens, e.g. no arrow). */
    public static final class Stop extends LivingEntityUseItemEvent implements Cancellable {
        public static final CancellableEventBus<Stop> BUS = CancellableEventBus.create(Stop.class);

        public Stop(LivingEntity entity, ItemStack item, int duration) {
            super(entity, item, duration);
        }
    }

    /** Use completed; the result stack replaces the used one. */
    public static final class Finish extends LivingEntityUseItemEvent {
        public static final EventBus<Finish> BUS = EventBus.create(Finish.class);

        private ItemStack result;

        public Finish(LivingEntity entity, ItemStack item, int duration, ItemStack result) {
            super(entity, item, duration);
            this.result = result;
        }

        public ItemStack getResultStack() {
            return result;
        }

        public void setResultStack(ItemStack result) {
            this.result = result;
        }
    }
}
