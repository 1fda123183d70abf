// Stand-in for the game's Llama: a horse-like animal that can carry a chest and be led; written from the mod's callers.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Llama extends AbstractHorse {
    private boolean chest;

    public Llama(EntityType<? extends Llama> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return AbstractHorse.createBaseHorseAttributes().add(Attributes.MAX_HEALTH, 22.0).add(Attributes.FOLLOW_RANGE, 40.0);
    }

    public boolean hasChest() { return chest; }

    public void setChest(boolean chest) { this.chest = chest; }
}
