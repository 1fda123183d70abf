/*
 * Keeps up to three distinct ingredient items in the order they were added. It marks itself
 * changed whenever they change and saves them as item ids under numbered keys.
 */
package com.ixtaro.skyrimcraft.block;

import com.ixtaro.skyrimcraft.registry.ModBlockEntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** Holds the ingredients placed in the lab. */
public class AlchemyLabBlockEntity extends BlockEntity {

    public static final int MAX_INGREDIENTS = 3;

    /**
     * ingredients() returns this list itself, not a copy, so callers that change it bypass the
     * checks in add and skip setChanged.
     */
    private final List<Item> ingredients = new ArrayList<>();

    public AlchemyLabBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ALCHEMY_LAB.get(), pos, state);
    }

    public List<Item> ingredients() {
        return ingredients;
    }

    /** Tries to add an ingredient; returns false when full or already present. */
    public boolean add(Item item) {
        // A full lab and a duplicate item both return false, so callers have to check themselves
        // to tell the two apart.
        if (ingredients.size() >= MAX_INGREDIENTS || ingredients.contains(item)) return false;
        ingredients.add(item);
        setChanged();
        return true;
    }

    public List<Item> clear() {
        List<Item> copy = new ArrayList<>(ingredients);
        ingredients.clear();
        setChanged();
        return copy;
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Cleared before loading so entries already in memory are not kept alongside the saved
        // ones.
        ingredients.clear();
        // Each slot is stored as an item id under "ingredient0", "ingredient1", ...
        for (int i = 0; i < MAX_INGREDIENTS; i++) {
            input.getString("ingredient" + i).ifPresent(id -> {
                // An id that does not parse or names an unknown item is skipped, but later slots
                // are still read, so the list can come back shorter.
                Identifier key = Identifier.tryParse(id);
                if (key != null) {
                    BuiltInRegistries.ITEM.getOptional(key).ifPresent(ingredients::add);
                }
            });
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        // Writes only the filled slots, numbered from 0 in list order.
        for (int i = 0; i < ingredients.size(); i++) {
            output.putString("ingredient" + i, BuiltInRegistries.ITEM.getKey(ingredients.get(i)).toString());
        }
    }
}
