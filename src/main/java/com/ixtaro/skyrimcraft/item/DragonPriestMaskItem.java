package com.ixtaro.skyrimcraft.item;

import com.ixtaro.skyrimcraft.registry.ModEffects;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

import org.jetbrains.annotations.Nullable;

/**
 * Mask item. This class applies only the mask's effect list, while worn on the head. The magicka
 * bonus and the regen and spell cost multipliers are only exposed through the accessors.
 */
public class DragonPriestMaskItem extends Item {

    private final Mask mask;

    /**
     * The dragon priest masks and the bonuses each grants when worn.
     */
    public enum Mask {
        /** Konahrik: +50 magicka, faster regen, fire resistance and resistance. */
        KONAHRIK("konahrik",   50, 1.25f, 1.0f, List.of(() -> MobEffects.FIRE_RESISTANCE, () -> MobEffects.RESISTANCE)),
        /** Morokei: doubled magicka regen. */
        MOROKEI("morokei",     0,  2.0f,  1.0f, List.of()),
        /** Nahkriin: +50 magicka and Fortify Destruction. */
        NAHKRIIN("nahkriin",   50, 1.0f,  1.0f, List.of(() -> ModEffects.holder(ModEffects.FORTIFY_DESTRUCTION))),
        /** Vokun: cheaper spells. */
        VOKUN("vokun",   0,  1.0f, 0.8f,  List.of()),
        /** Hevnoraak: water breathing. */
        HEVNORAAK("hevnoraak", 0,  1.0f,  1.0f, List.of(() -> MobEffects.WATER_BREATHING)),
        /** Krosis: night vision. */
        KROSIS("krosis",   0,  1.0f,  1.0f, List.of(() -> MobEffects.NIGHT_VISION)),
        /** Otar: resist fire, frost and shock. */
        OTAR("otar",   0,  1.0f,  1.0f, List.of(() -> ModEffects.holder(ModEffects.RESIST_FIRE), () -> ModEffects.holder(ModEffects.RESIST_FROST), () -> ModEffects.holder(ModEffects.RESIST_SHOCK))),
        /** Rahgot: restore stamina. */
        RAHGOT("rahgot", 0,  1.0f,  1.0f, List.of(() -> ModEffects.holder(ModEffects.RESTORE_STAMINA))),
        /** Volsung: luck and water breathing. */
        VOLSUNG("volsung",   0, 1.0f,  1.0f,  List.of(() -> MobEffects.LUCK, () -> MobEffects.WATER_BREATHING));

        public final String id;
        /** Bonus added to the wearer's max magicka. */
        public final int bonusMagicka;
        /** Multiplier on magicka regeneration (1.0 = none). */
        public final float regenMultiplier;
        /** Multiplier on spell magicka cost (1.0 = none). */
        public final float spellCostMultiplier;
        /** Effects kept on the wearer while the mask is worn on the head. */
        public final List<Supplier<Holder<MobEffect>>> effects;

        /**
         * effects holds suppliers, so each holder is fetched on every refresh rather than when the
         * enum loads.
         */
        Mask(String id, int bonusMagicka, float regenMultiplier, float spellCostMultiplier, List<Supplier<Holder<MobEffect>>> effects) {
            this.id = id;
            this.bonusMagicka = bonusMagicka;
            this.regenMultiplier = regenMultiplier;
            this.spellCostMultiplier = spellCostMultiplier;
            this.effects = effects;
        }
    }

    public DragonPriestMaskItem(Mask mask, Properties properties) {
        super(properties);
        this.mask = mask;
    }

    public Mask mask() {
        return mask;
    }

    public int bonusMagicka() {
        return mask.bonusMagicka;
    }

    public float magickaRegenMultiplier() {
        return mask.regenMultiplier;
    }

    public float spellCostMultiplier() {
        return mask.spellCostMultiplier;
    }

    // { WORN EFFECT }

    @Override
    public void inventoryTick(ItemStack stack, ServerLevel level, Entity owner, @Nullable EquipmentSlot slot) {
        // Only the head slot counts. Hands, other armour slots and plain inventory, where slot is
        // null, do nothing.
        if (slot != EquipmentSlot.HEAD || !(owner instanceof LivingEntity living)) return;

        // Refreshes once every 20 ticks (one second), timed by the wearer's tickCount. A 60-tick
        // effect outlasts the gap by two seconds, so it never lapses while worn and ends two to
        // three seconds after the mask comes off.
        if (owner.tickCount % 20 == 0) {
            for (Supplier<Holder<MobEffect>> effect : this.mask.effects) {
                Holder<MobEffect> holder = effect.get();
                // Night vision is given a longer duration than the other effects.
                int duration = holder.equals(MobEffects.NIGHT_VISION) ? 260 : 60;
                // Vanilla night vision flickers in its last 200 ticks. Refreshing to 260 every 20
                // ticks keeps at least 240 left. The effect is at level 0 and ambient, with no
                // particles and its icon shown.
                living.addEffect(new MobEffectInstance(holder, duration, 0, true, false, true));
            }
        }
    }

    // { TOOLTIP }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, TooltipDisplay d, Consumer<Component> tip, TooltipFlag flag) {
        tip.accept(Component.translatable("mask.skyrimcraft." + mask.id + ".desc").withStyle(ChatFormatting.GOLD));
    }
}
