// Stand-in for the game's Stray; written from the mod's callers.
package net.minecraft.world.entity.monster.skeleton;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Stray extends AbstractSkeleton {
    public Stray(EntityType<? extends Stray> type, Level level) {
        super(type, level);
    }
}
