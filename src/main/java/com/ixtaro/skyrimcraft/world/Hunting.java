/*
 * Adds extra loot when adult foxes and goats die: one pelt per fox, 1 or 2 legs of goat per goat,
 * and horns half the time. One listener on the drops event appends new item entities to the
 * event's drop list, where they fall with the rest of the loot.
 */
package com.ixtaro.skyrimcraft.world;

import com.ixtaro.skyrimcraft.registry.ModItems;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.fox.Fox;
import net.minecraft.world.entity.animal.goat.Goat;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDropsEvent;

/**
 * Extra drops from hunted animals: a pelt from foxes, meat and
 * sometimes horns from goats. Babies drop nothing extra.
 */
public final class Hunting {
    private Hunting() {
    }

    public static void register() {
        LivingDropsEvent.BUS.addListener(Hunting::onDrops);
    }

    private static boolean onDrops(LivingDropsEvent event) {
        LivingEntity e = event.getEntity();
        if (e.isBaby()) return false;
        RandomSource random = e.getRandom();
        if (e instanceof Fox) {
            add(event, new ItemStack(ModItems.FOX_PELT.get()));
        } else if (e instanceof Goat) {
            // nextInt(2) gives 0 or 1, so the stack holds 1 or 2 legs.
            add(event, new ItemStack(ModItems.LEG_OF_GOAT.get(), 1 + random.nextInt(2)));
            if (random.nextFloat() < 0.5F) {
                add(event, new ItemStack(ModItems.GOAT_HORNS.get()));
            }
        }
        // False leaves the event uncancelled, so vanilla drops and the extras both fall.
        return false;
    }

    private static void add(LivingDropsEvent event, ItemStack stack) {
        LivingEntity e = event.getEntity();
        // Extra items appear half a block above the body's base position.
        event.getDrops().add(new ItemEntity(e.level(),
                e.getX(), e.getY() + 0.5, e.getZ(), stack));
    }
}
