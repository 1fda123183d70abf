// Stand-in for Forge's LivingDropsEvent: the item entities a dead entity drops (editable; cancel = none dropped); written from the mod's callers.
package net.minecraftforge.event.entity.living;

import java.util.Collection;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;
import net.minecraftforge.eventbus.api.event.characteristic.Cancellable;

public final class LivingDropsEvent extends LivingEvent implements Cancellable {
    public static final CancellableEventBus<LivingDropsEvent> BUS = CancellableEventBus.create(LivingDropsEvent.class);

    private final DamageSource source;
    private final Collection<ItemEntity> drops;
    private final boolean recentlyHit;

    public LivingDropsEvent(LivingEntity entity, DamageSource source, Collection<ItemEntity> drops, boolean recentlyHit) {
        super(entity);
        this.source = source;
        this.drops = drops;
        this.recentlyHit = recentlyHit;
    }

    public DamageSource getSource() {
        return source;
    }

    /** The drops; listeners may add or remove. */
    public Collection<ItemEntity> getDrops() {
        return drops;
    }

    /** Whether a player hit the entity recently (player-kill loot applies). */
    public boolean isRecentlyHit() {
        return recentlyHit;
    }
}
