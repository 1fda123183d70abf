// Stand-in for the game's BlocksAttacks: how a raised shield reduces damage and wears; written from the mod's callers.
package net.minecraft.world.item.component;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Nothing here reads disableCooldownScale or disableSound; the game's BlocksAttacks has a disable
 * method that uses both to put the shield on cooldown and play that sound.
 */
public record BlocksAttacks(float blockDelaySeconds, float disableCooldownScale, List<DamageReduction> damageReductions,
                           ItemDamageFunction itemDamage, Optional<HolderSet<DamageType>> bypassedBy,
                           Optional<Holder<SoundEvent>> blockSound, Optional<Holder<SoundEvent>> disableSound) {

    public int blockDelayTicks() { return Math.round(blockDelaySeconds * 20.0F); }

    public boolean bypasses(DamageSource source) {
        return bypassedBy.isPresent() && bypassedBy.get().contains(source.typeHolder());
    }

    /** How much of the damage the shield takes away (angle in radians between the hit and the look). */
    public float resolveBlockedDamage(DamageSource source, float damage, double angle) {
        float blocked = 0.0F;
        for (DamageReduction reduction : damageReductions) blocked += reduction.resolve(source, damage, angle);
        return Math.max(0.0F, Math.min(damage, blocked));
    }

    public void onBlocked(ServerLevel level, LivingEntity entity) {
        blockSound.ifPresent(sound -> level.playSound(null, entity.getX(), entity.getY(), entity.getZ(), sound.value(),
                entity.getSoundSource(), 1.0F, 0.8F + level.getRandom().nextFloat() * 0.4F));
    }

    public void hurtBlockingItem(Level level, ItemStack stack, LivingEntity entity, InteractionHand hand, float damage) {
        int amount = itemDamage.apply(damage);
        if (amount > 0) stack.hurtAndBreak(amount, entity, hand);
    }

    public record DamageReduction(float horizontalBlockingAngle, Optional<HolderSet<DamageType>> type, float base, float factor) {
        public float resolve(DamageSource source, float damage, double angle) {
            if (angle > Math.toRadians(horizontalBlockingAngle)) return 0.0F;
            if (type.isPresent() && !type.get().contains(source.typeHolder())) return 0.0F;
            return Math.max(0.0F, Math.min(damage, base + factor * damage));
        }
    }

    public record ItemDamageFunction(float threshold, float base, float factor) {
        public int apply(float damage) { return damage < threshold ? 0 : (int) Math.floor(base + factor * damage); }
    }
}
