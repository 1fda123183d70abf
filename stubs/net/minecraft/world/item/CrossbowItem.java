// Stand-in for the game's CrossbowItem: loaded by holding use, fires its charged bolt on the next use; written from the mod's callers.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.level.Level;

public class CrossbowItem extends ProjectileWeaponItem {
    public static final int DEFAULT_CHARGE_DURATION = 25;

    public CrossbowItem(Item.Properties properties) {
        super(properties);
    }

    public static boolean isCharged(ItemStack stack) {
        ChargedProjectiles charged = stack.getOrDefault(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY);
        return !charged.isEmpty();
    }

    @Override public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        ChargedProjectiles charged = stack.get(DataComponents.CHARGED_PROJECTILES);
        if (charged != null && !charged.isEmpty()) {
            // The game fires at 1.6 instead of 3.15 when a firework is loaded; this stub always
            // uses 3.15.
            performShooting(level, player, hand, stack, 3.15F, 1.0F);
            return InteractionResult.CONSUME;
        }
        if (!player.getProjectile(stack).isEmpty()) {
            player.startUsingItem(hand);
            return InteractionResult.CONSUME;
        }
        return InteractionResult.FAIL;
    }

    public void performShooting(Level level, LivingEntity shooter, InteractionHand hand, ItemStack weapon, float velocity, float inaccuracy) {
        ChargedProjectiles charged = weapon.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY);
        if (charged == null || charged.isEmpty()) return;
        if (level instanceof ServerLevel serverLevel) {
            shoot(serverLevel, shooter, hand, weapon, charged.getItems(), velocity, inaccuracy, shooter instanceof Player, null);
        }
        level.playSound(null, shooter.getX(), shooter.getY(), shooter.getZ(), SoundEvents.CROSSBOW_SHOOT, shooter.getSoundSource(), 1.0F, 1.0F);
    }

    @Override public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        int held = getUseDuration(stack, entity) - timeLeft;
        // The game's charge time shrinks with the Quick Charge enchantment; here 25 ticks is
        // fixed.
        if (held < DEFAULT_CHARGE_DURATION || isCharged(stack)) return false;
        // The game asks any shooter's own getProjectile; here every non-player loads an arrow.
        ItemStack ammo = entity instanceof Player player ? player.getProjectile(stack) : new ItemStack(Items.ARROW);
        if (ammo.isEmpty()) return false;
        List<ItemStack> loaded = draw(stack, ammo, entity);
        stack.set(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.of(loaded));
        level.playSound(null, entity.getX(), entity.getY(), entity.getZ(), SoundEvents.CROSSBOW_LOADING_END.value(), SoundSource.PLAYERS, 1.0F, 1.0F);
        return true;
    }

    @Override public int getUseDuration(ItemStack stack, LivingEntity entity) { return 72000; }

    @Override public ItemUseAnimation getUseAnimation(ItemStack stack) { return ItemUseAnimation.CROSSBOW; }

    @Override public int getDefaultProjectileRange() { return 8; }
}
