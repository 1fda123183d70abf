// Stand-in for the game's EnchantmentHelper: reading stack enchantments and rolling table enchantments; written from the mod's callers.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class EnchantmentHelper {
    private EnchantmentHelper() {}

    public static int getItemEnchantmentLevel(Holder<Enchantment> enchantment, ItemStack stack) {
        return stack.getEnchantments().getLevel(enchantment);
    }

    public static ItemEnchantments getEnchantmentsForCrafting(ItemStack stack) {
        return stack.getOrDefault(stack.is(Items.ENCHANTED_BOOK) ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS,
                ItemEnchantments.EMPTY);
    }

    public static boolean hasAnyEnchantments(ItemStack stack) {
        return !stack.getEnchantments().isEmpty() || !stack.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY).isEmpty();
    }

    public static boolean isEnchantmentCompatible(Collection<Holder<Enchantment>> present, Holder<Enchantment> candidate) {
        for (Holder<Enchantment> other : present) {
            if (!Enchantment.areCompatible(other, candidate)) return false;
        }
        return true;
    }

    /** Rolls enchantments at the given table level from the options and puts them on the stack (a book becomes an enchanted book). */
    public static ItemStack enchantItem(RandomSource random, ItemStack stack, int level, RegistryAccess registries,
                                        Optional<? extends HolderSet<Enchantment>> options) {
        List<Holder<Enchantment>> pool = new ArrayList<>();
        // An empty options gives an empty pool in this stub, so nothing is rolled and the
        // registries argument is never read; the game instead falls back to every enchantment in
        // the registry.
        options.ifPresent(set -> set.stream().forEach(pool::add));
        return enchantItem(random, stack, level, pool.stream());
    }

    public static ItemStack enchantItem(RandomSource random, ItemStack stack, int level, Stream<Holder<Enchantment>> options) {
        List<EnchantmentInstance> chosen = selectEnchantment(random, stack, level, options);
        if (stack.is(Items.BOOK)) stack = stack.transmuteCopy(Items.ENCHANTED_BOOK, stack.getCount());
        for (EnchantmentInstance e : chosen) stack.enchant(e.enchantment(), e.level());
        return stack;
    }

    public static List<EnchantmentInstance> selectEnchantment(RandomSource random, ItemStack stack, int level,
                                                              Stream<Holder<Enchantment>> options) {
        List<EnchantmentInstance> out = new ArrayList<>();
        Enchantable enchantable = stack.get(DataComponents.ENCHANTABLE);
        if (enchantable == null) return out;
        int value = enchantable.value();
        level += 1 + random.nextInt(value / 4 + 1) + random.nextInt(value / 4 + 1);
        float f = (random.nextFloat() + random.nextFloat() - 1.0F) * 0.15F;
        level = Mth.clamp(Math.round(level + level * f), 1, Integer.MAX_VALUE);
        List<EnchantmentInstance> available = getAvailableEnchantmentResults(level, stack, options);
        if (available.isEmpty()) return out;
        pick(random, available).ifPresent(out::add);
        while (random.nextInt(50) <= level) {
            if (!out.isEmpty()) {
                EnchantmentInstance last = out.getLast();
                available.removeIf(e -> !Enchantment.areCompatible(last.enchantment(), e.enchantment()));
            }
            if (available.isEmpty()) break;
            pick(random, available).ifPresent(out::add);
            level /= 2;
        }
        return out;
    }

    public static List<EnchantmentInstance> getAvailableEnchantmentResults(int level, ItemStack stack, Stream<Holder<Enchantment>> options) {
        List<EnchantmentInstance> out = new ArrayList<>();
        boolean book = stack.is(Items.BOOK);
        options.filter(h -> book || h.value().isPrimaryItem(stack)).forEach(h -> {
            Enchantment e = h.value();
            for (int lvl = e.getMaxLevel(); lvl >= e.getMinLevel(); lvl--) {
                if (level >= e.getMinCost(lvl) && level <= e.getMaxCost(lvl)) {
                    out.add(new EnchantmentInstance(h, lvl));
                    break;
                }
            }
        });
        return out;
    }

    private static Optional<EnchantmentInstance> pick(RandomSource random, List<EnchantmentInstance> list) {
        int total = 0;
        for (EnchantmentInstance e : list) total += Math.max(0, e.weight());
        if (total <= 0) return Optional.empty();
        int roll = random.nextInt(total);
        for (EnchantmentInstance e : list) {
            roll -= Math.max(0, e.weight());
            if (roll < 0) return Optional.of(e);
        }
        return Optional.empty();
    }
}
