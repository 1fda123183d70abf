// Stand-in for Forge's ItemEvent: base of the events about one item entity; written from the mod's callers.
package net.minecraftforge.event.entity.item;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.event.entity.EntityEvent;

public abstract class ItemEvent extends EntityEvent {
    private final ItemEntity itemEntity;

    protected ItemEvent(ItemEntity itemEntity) {
        super(itemEntity);
        this.itemEntity = itemEntity;
    }

    @Override
    public ItemEntity getEntity() {
        return itemEntity;
    }
}
