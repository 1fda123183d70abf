// Stand-in for the game's Containers: drops container contents as item entities; written from the mod's callers.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
    private Containers() {}

    public static void dropContents(Level level, BlockPos pos, Container container) {
        dropContents(level, pos.getX(), pos.getY(), pos.getZ(), container);
    }

    public static void dropContents(Level level, Entity entity, Container container) {
        dropContents(level, entity.getX(), entity.getY(), entity.getZ(), container);
    }

    private static void dropContents(Level level, double x, double y, double z, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) dropItemStack(level, x, y, z, container.getItem(i));
    }

    public static void dropContents(Level level, BlockPos pos, Iterable<ItemStack> stacks) {
        for (ItemStack stack : stacks) dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), stack);
    }

    /** Drops the stack (in random bunches of 10 to 30) as item entities inside the block at x, y, z. */
    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        RandomSource random = level.getRandom();
        double size = 0.25;
        double px = Math.floor(x) + random.nextDouble() * (1.0 - size) + size / 2.0;
        double py = Math.floor(y) + random.nextDouble() * (1.0 - size);
        double pz = Math.floor(z) + random.nextDouble() * (1.0 - size) + size / 2.0;
        while (!stack.isEmpty()) {
            ItemEntity item = new ItemEntity(level, px, py, pz, stack.split(random.nextInt(21) + 10));
            item.setDeltaMovement(random.triangle(0.0, 0.11485), random.triangle(0.2, 0.11485), random.triangle(0.0, 0.11485));
            level.addFreshEntity(item);
        }
    }
}
