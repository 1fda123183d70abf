// Stand-in for the game's SpectralArrow: makes what it hits glow; written from the mod's callers.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class SpectralArrow extends AbstractArrow {
    /**
     * This is not saved or loaded here, unlike the game, which stores the glow duration with the
     * entity.
     */
    private int duration = 200;

    public SpectralArrow(EntityType<? extends SpectralArrow> type, Level level) {
        super(type, level);
    }

    public SpectralArrow(Level level, LivingEntity owner, ItemStack pickupItem, @Nullable ItemStack weapon) {
        super(EntityTypes.SPECTRAL_ARROW, owner, level, pickupItem, weapon);
    }

    public SpectralArrow(Level level, double x, double y, double z, ItemStack pickupItem, @Nullable ItemStack weapon) {
        super(EntityTypes.SPECTRAL_ARROW, x, y, z, level, pickupItem, weapon);
    }

    @Override
    protected ItemStack getDefaultPickupItem() { return new ItemStack(Items.SPECTRAL_ARROW); }

    @Override
    protected void doPostHurtEffects(LivingEntity target) {
        target.addEffect(new MobEffectInstance(MobEffects.GLOWING, duration, 0), getEffectSource());
    }

    private @Nullable net.minecraft.world.entity.Entity getEffectSource() { return getOwner(); }
}
