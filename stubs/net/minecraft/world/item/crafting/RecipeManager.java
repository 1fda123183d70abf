// Stand-in for the game's RecipeManager: the recipes a server knows, matched in memory; written from the mod's callers.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.world.level.Level;

public class RecipeManager implements RecipeAccess {
    private final List<RecipeHolder<?>> recipes = new ArrayList<>();

    /** Not part of the game's API (it reads data packs): adds a recipe. */
    public void add(RecipeHolder<?> recipe) { recipes.add(recipe); }

    public List<RecipeHolder<?>> getRecipes() { return List.copyOf(recipes); }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        for (RecipeHolder<?> holder : recipes) {
            if (holder.value().getType() != type) continue;
            RecipeHolder<T> typed = (RecipeHolder<T>) holder;
            if (typed.value().matches(input, level)) return Optional.of(typed);
        }
        return Optional.empty();
    }
}
