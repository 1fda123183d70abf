// Stand-in for the game's PotionContents: a potion stack's potion, colour, extra effects and name; written from the mod's callers.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.ConsumableListener;
import net.minecraft.world.level.Level;

public record PotionContents(Optional<Holder<Potion>> potion, Optional<Integer> customColor, List<MobEffectInstance> customEffects,
                             Optional<String> customName) implements ConsumableListener {
    public static final PotionContents EMPTY = new PotionContents(Optional.empty(), Optional.empty(), List.of(), Optional.empty());
    public static final int BASE_POTION_COLOR = 0xFF385DC6;

    public PotionContents {
        customEffects = List.copyOf(customEffects);
    }

    public PotionContents(Holder<Potion> potion) { this(Optional.of(potion), Optional.empty(), List.of(), Optional.empty()); }

    public static ItemStack createItemStack(Item item, Holder<Potion> potion) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.POTION_CONTENTS, new PotionContents(potion));
        return stack;
    }

    public boolean is(Holder<Potion> other) { return potion.isPresent() && potion.get().value() == other.value(); }

    public PotionContents withPotion(Holder<Potion> other) { return new PotionContents(Optional.of(other), customColor, customEffects, customName); }

    public PotionContents withEffectAdded(MobEffectInstance effect) {
        List<MobEffectInstance> list = new ArrayList<>(customEffects);
        list.add(effect);
        return new PotionContents(potion, customColor, list, customName);
    }

    public Iterable<MobEffectInstance> getAllEffects() {
        List<MobEffectInstance> all = new ArrayList<>();
        potion.ifPresent(p -> all.addAll(p.value().getEffects()));
        all.addAll(customEffects);
        return all;
    }

    public boolean hasEffects() { return getAllEffects().iterator().hasNext(); }

    public int getColor() { return getColorOr(BASE_POTION_COLOR); }

    public int getColorOr(int fallback) {
        if (customColor.isPresent()) return customColor.get();
        int r = 0, g = 0, b = 0, n = 0;
        for (MobEffectInstance effect : getAllEffects()) {
            if (!effect.isVisible()) continue;
            int color = effect.getEffect().value().getColor();
            int weight = effect.getAmplifier() + 1;
            r += weight * ((color >> 16) & 0xFF);
            g += weight * ((color >> 8) & 0xFF);
            b += weight * (color & 0xFF);
            n += weight;
        }
        return n == 0 ? fallback : 0xFF000000 | (r / n) << 16 | (g / n) << 8 | (b / n);
    }

    /** The potion's name key: prefix + custom name, else prefix + potion name. */
    public Component getName(String prefix) {
        String name = customName.orElseGet(() -> potion.map(p -> p.value().name()).orElse("empty"));
        return Component.translatable(prefix + name);
    }

    /**
     * Lists only the effects; the game's potion tooltip also adds a section with the effects'
     * attribute modifiers after them.
     */
    public void addPotionTooltip(Consumer<Component> lines) {
        boolean any = false;
        for (MobEffectInstance effect : getAllEffects()) {
            any = true;
            MutableComponent line = Component.translatable(effect.getDescriptionId());
            if (effect.getAmplifier() > 0) {
                line = Component.translatable("potion.withAmplifier", line, Component.translatable("potion.potency." + effect.getAmplifier()));
            }
            if (!effect.endsWithin(20)) {
                // Minutes are not wrapped into hours here, so 72000 ticks reads 60:00; the game's
                // duration format shows hours, as 1:00:00.
                int seconds = effect.getDuration() / 20;
                line = Component.translatable("potion.withDuration", line,
                        effect.isInfiniteDuration() ? Component.translatable("effect.duration.infinite")
                                : Component.literal(String.format("%d:%02d", seconds / 60, seconds % 60)));
            }
            lines.accept(line.withStyle(effect.getEffect().value().getCategory().getTooltipFormatting()));
        }
        if (!any) lines.accept(Component.translatable("effect.none").withStyle(ChatFormatting.GRAY));
    }

    /** Drinking: every effect applies (instant ones at once). */
    @Override public void onConsume(Level level, LivingEntity entity, ItemStack stack, Consumable consumable) {
        // Applies every effect at its full duration; the game scales the durations by the stack's
        // POTION_DURATION_SCALE component.
        if (!(level instanceof ServerLevel serverLevel)) return;
        for (MobEffectInstance effect : getAllEffects()) {
            if (effect.getEffect().value().isInstantenous()) {
                effect.getEffect().value().applyInstantenousEffect(serverLevel, entity, entity, entity, effect.getAmplifier(), 1.0);
            } else {
                entity.addEffect(new MobEffectInstance(effect));
            }
        }
    }

    /** Not part of the game's API (it uses a codec): the contents as a plain tag. */
    public static Tag save(PotionContents contents) {
        CompoundTag tag = new CompoundTag();
        contents.potion().ifPresent(p -> tag.putString("potion", String.valueOf(BuiltInRegistries.POTION.getKey(p.value()))));
        contents.customColor().ifPresent(c -> tag.putInt("custom_color", c));
        contents.customName().ifPresent(n -> tag.putString("custom_name", n));
        ListTag effects = new ListTag();
        for (MobEffectInstance effect : contents.customEffects()) effects.add(effect.save());
        if (!effects.isEmpty()) tag.put("custom_effects", effects);
        return tag;
    }

    public static PotionContents load(Tag tag) {
        CompoundTag compound = (CompoundTag) tag;
        Optional<Holder<Potion>> potion = compound.getString("potion").map(Identifier::tryParse)
                .flatMap(id -> BuiltInRegistries.POTION.get(id).map(h -> (Holder<Potion>) h));
        Optional<Integer> color = compound.getInt("custom_color");
        Optional<String> name = compound.getString("custom_name");
        List<MobEffectInstance> effects = new ArrayList<>();
        for (Tag t : compound.getListOrEmpty("custom_effects")) {
            if (t instanceof CompoundTag c) {
                MobEffectInstance effect = MobEffectInstance.load(c);
                if (effect != null) effects.add(effect);
            }
        }
        return new PotionContents(potion, color, effects, name);
    }
}
