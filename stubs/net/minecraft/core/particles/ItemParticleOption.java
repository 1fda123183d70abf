// Stand-in for the game's ItemParticleOption: an item-stack particle; written from the mod's callers.
package net.minecraft.core.particles;

import net.minecraft.world.item.ItemStack;

public class ItemParticleOption implements ParticleOptions {
    private final ParticleType<ItemParticleOption> type;
    private final ItemStack stack;

    public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack stack) {
        this.type = type;
        this.stack = stack.copy();
    }

    public ItemStack getItem() { return stack; }

    @Override public ParticleType<ItemParticleOption> getType() { return type; }
}
