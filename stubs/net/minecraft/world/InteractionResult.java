// Stand-in for the game's InteractionResult: the sealed result of a use/interaction; written from the mod's callers.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public sealed interface InteractionResult permits InteractionResult.Success, InteractionResult.Fail,
        InteractionResult.Pass, InteractionResult.TryEmptyHandInteraction {

    Success SUCCESS = new Success(SwingSource.CLIENT, null);
    Success SUCCESS_SERVER = new Success(SwingSource.SERVER, null);
    Success CONSUME = new Success(SwingSource.NONE, null);
    Fail FAIL = new Fail();
    Pass PASS = new Pass();
    TryEmptyHandInteraction TRY_WITH_EMPTY_HAND = new TryEmptyHandInteraction();

    default boolean consumesAction() { return false; }

    enum SwingSource { NONE, CLIENT, SERVER }

    record Success(SwingSource swingSource, @Nullable ItemStack heldItemTransformedTo) implements InteractionResult {
        @Override public boolean consumesAction() { return true; }

        public Success heldItemTransformedTo(ItemStack stack) { return new Success(swingSource, stack); }

        public Success withoutItem() { return new Success(swingSource, null); }

        /**
         * Gives false for SUCCESS, SUCCESS_SERVER and CONSUME in this stub, as they hold no stack;
         * the game counts those as item interactions until withoutItem() is called.
         */
        public boolean wasItemInteraction() { return heldItemTransformedTo != null; }
    }

    record Fail() implements InteractionResult {}

    record Pass() implements InteractionResult {}

    record TryEmptyHandInteraction() implements InteractionResult {}
}
