// Stand-in for the game's ConsumableListener: a component told when its stack is eaten or drunk; written from the mod's callers.
package net.minecraft.world.item.component;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface ConsumableListener {
    void onConsume(Level level, LivingEntity entity, ItemStack stack, Consumable consumable);
}
