// Stand-in for the game's ProjectileWeaponItem: shared shooting of bows and crossbows; written from the mod's callers.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import org.jetbrains.annotations.Nullable;

public abstract class ProjectileWeaponItem extends Item {
    public static final Predicate<ItemStack> ARROW_ONLY = stack -> stack.getItem() instanceof ArrowItem;

    protected ProjectileWeaponItem(Item.Properties properties) {
        super(properties);
    }

    public Predicate<ItemStack> getSupportedHeldProjectiles() { return getAllSupportedProjectiles(); }

    public Predicate<ItemStack> getAllSupportedProjectiles() { return ARROW_ONLY; }

    /**
     * Fixed at 15 here for every weapon; in the game this method is abstract and each weapon gives
     * its own range.
     */
    public int getDefaultProjectileRange() { return 15; }

    /** Forge's hook: lets a weapon change each arrow it looses. */
    public AbstractArrow customArrow(AbstractArrow arrow) { return arrow; }

    public AbstractArrow customArrow(AbstractArrow arrow, ItemStack projectile, ItemStack weapon) { return customArrow(arrow); }

    protected AbstractArrow createProjectile(ServerLevel level, LivingEntity shooter, ItemStack weapon, ItemStack ammo, boolean crit) {
        ArrowItem arrowItem = ammo.getItem() instanceof ArrowItem a ? a : (ArrowItem) Items.ARROW;
        AbstractArrow arrow = arrowItem.createArrow(level, ammo, shooter, weapon);
        if (crit) arrow.setCritArrow(true);
        return customArrow(arrow, ammo, weapon);
    }

    /** Shoots each projectile along the shooter's look, fanned out when there are several. */
    protected void shoot(ServerLevel level, LivingEntity shooter, InteractionHand hand, ItemStack weapon, List<ItemStack> projectiles,
                         float velocity, float inaccuracy, boolean crit, @Nullable LivingEntity target) {
        // Aims every arrow itself and ignores target, whereas the game leaves the aiming to each
        // weapon's shootProjectile, where crossbows use the target.
        float spread = projectiles.size() == 1 ? 0.0F : 20.0F / (projectiles.size() - 1);
        float start = (projectiles.size() - 1) % 2 * spread / 2.0F;
        float sign = 1.0F;
        for (int i = 0; i < projectiles.size(); i++) {
            ItemStack ammo = projectiles.get(i);
            if (ammo.isEmpty()) continue;
            float angle = start + sign * ((i + 1) / 2) * spread;
            sign = -sign;
            AbstractArrow arrow = createProjectile(level, shooter, weapon, ammo, crit);
            arrow.shootFromRotation(shooter, shooter.getXRot(), shooter.getYRot() + angle, 0.0F, velocity, inaccuracy);
            level.addFreshEntity(arrow);
            weapon.hurtAndBreak(getDurabilityUse(ammo), shooter, hand);
            if (weapon.isEmpty()) break;
        }
    }

    protected int getDurabilityUse(ItemStack ammo) { return 1; }

    /** Takes the ammunition for one shot (a copy for players with infinite materials). */
    protected static List<ItemStack> draw(ItemStack weapon, ItemStack ammo, LivingEntity shooter) {
        // Always yields one item; the game's draw takes the count from the weapon's enchantments,
        // so multishot yields several.
        List<ItemStack> out = new ArrayList<>();
        if (ammo.isEmpty()) return out;
        if (shooter.hasInfiniteMaterials()) out.add(ammo.copyWithCount(1));
        else out.add(ammo.split(1));
        return out;
    }
}
