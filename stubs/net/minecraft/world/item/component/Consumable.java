// Stand-in for the game's Consumable: how long an item takes to eat or drink, and what doing so does; written from the mod's callers.
package net.minecraft.world.item.component;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.consume_effects.ConsumeEffect;
import net.minecraft.world.level.Level;

public record Consumable(float consumeSeconds, ItemUseAnimation animation, Holder<SoundEvent> sound, boolean hasConsumeParticles,
                         List<ConsumeEffect> onConsumeEffects) {
    public static final float DEFAULT_CONSUME_SECONDS = 1.6F;

    public static Builder builder() { return new Builder(); }

    public int consumeTicks() { return (int) (consumeSeconds * 20.0F); }

    public boolean canConsume(LivingEntity entity, ItemStack stack) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food != null && entity instanceof Player player) return player.canEat(food.canAlwaysEat());
        return true;
    }

    public InteractionResult startConsuming(LivingEntity entity, ItemStack stack, InteractionHand hand) {
        if (!canConsume(entity, stack)) return InteractionResult.FAIL;
        if (consumeTicks() > 0) {
            entity.startUsingItem(hand);
            return InteractionResult.CONSUME;
        }
        ItemStack result = onConsume(entity.level(), entity, stack);
        return InteractionResult.CONSUME.heldItemTransformedTo(result);
    }

    /** Eats or drinks one of the stack: its food, potion and consume effects apply, then it shrinks. */
    public ItemStack onConsume(Level level, LivingEntity entity, ItemStack stack) {
        // The sound plays at fixed volume and pitch 1, and no item particles appear even when
        // hasConsumeParticles is set. The game varies the sound and spawns those particles. It
        // also gives server players the item-used stat and the consume-item advancement trigger,
        // which this stub skips.
        level.playSound(null, entity.getX(), entity.getY(), entity.getZ(), sound.value(), entity.getSoundSource(), 1.0F, 1.0F);
        for (DataComponentType<?> type : stack.getComponents().keySet()) {
            if (stack.get(type) instanceof ConsumableListener listener) listener.onConsume(level, entity, stack, this);
        }
        if (!level.isClientSide()) {
            for (ConsumeEffect effect : onConsumeEffects) effect.apply(level, stack, entity);
        }
        stack.consume(1, entity);
        return stack;
    }

    public static final class Builder {
        private float consumeSeconds = DEFAULT_CONSUME_SECONDS;
        private ItemUseAnimation animation = ItemUseAnimation.EAT;
        private Holder<SoundEvent> sound = SoundEvents.GENERIC_EAT;
        private boolean hasConsumeParticles = true;
        private final List<ConsumeEffect> onConsumeEffects = new ArrayList<>();

        public Builder consumeSeconds(float seconds) { this.consumeSeconds = seconds; return this; }

        public Builder animation(ItemUseAnimation animation) { this.animation = animation; return this; }

        public Builder sound(Holder<SoundEvent> sound) { this.sound = sound; return this; }

        public Builder hasConsumeParticles(boolean value) { this.hasConsumeParticles = value; return this; }

        public Builder onConsume(ConsumeEffect effect) { this.onConsumeEffects.add(effect); return this; }

        public Consumable build() {
            return new Consumable(consumeSeconds, animation, sound, hasConsumeParticles, List.copyOf(onConsumeEffects));
        }
    }
}
