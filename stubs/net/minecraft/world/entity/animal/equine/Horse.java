// Stand-in for the game's Horse; its colour is the HORSE_VARIANT component; written from the mod's callers.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Horse extends AbstractHorse {
    public Horse(EntityType<? extends Horse> type, Level level) {
        super(type, level);
    }
}
