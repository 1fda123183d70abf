// Stand-in for the game's AbstractArrow: flies with gravity, hurts what it hits by speed x base damage, sticks in blocks; written from the mod's callers.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractArrow extends Projectile {
    public Pickup pickup = Pickup.DISALLOWED;
    private double baseDamage = 2.0;
    /**
     * This is kept only in this field, whereas the game holds the crit flag in synched entity
     * data.
     */
    private boolean critArrow;
    protected boolean inGround;
    protected int inGroundTime;
    /**
     * This is set to 7 on a block hit but never counted down in this stub, unlike the game, which
     * lowers it each tick, so an arrow stuck in a block here is never picked up by playerTouch.
     */
    public int shakeTime;
    private ItemStack pickupItemStack;
    private @Nullable ItemStack firedFromWeapon;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
        this.pickupItemStack = getDefaultPickupItem();
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level,
                            ItemStack pickupItem, @Nullable ItemStack weapon) {
        this(type, level);
        this.pickupItemStack = pickupItem.copyWithCount(1);
        this.firedFromWeapon = weapon == null ? null : weapon.copy();
        setPos(x, y, z);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level, ItemStack pickupItem,
                            @Nullable ItemStack weapon) {
        this(type, owner.getX(), owner.getEyeY() - 0.1, owner.getZ(), level, pickupItem, weapon);
        setOwner(owner);
        if (owner instanceof Player) pickup = Pickup.ALLOWED;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    protected abstract ItemStack getDefaultPickupItem();

    public ItemStack getPickupItem() { return pickupItemStack.copy(); }

    public ItemStack getPickupItemStackOrigin() { return pickupItemStack; }

    @Override
    public @Nullable ItemStack getWeaponItem() { return firedFromWeapon; }

    public void setBaseDamage(double damage) { this.baseDamage = damage; }

    public double getBaseDamage() { return baseDamage; }

    public void setBaseDamageFromMob(float velocity) {
        setBaseDamage(velocity * 2.0F + random.nextGaussian() * 0.25 + level().getDifficulty().getId() * 0.11F);
    }

    public void setCritArrow(boolean crit) { this.critArrow = crit; }

    public boolean isCritArrow() { return critArrow; }

    public boolean isInGround() { return inGround; }

    @Override
    protected double getDefaultGravity() { return 0.05; }

    @Override
    public void tick() {
        super.tick();
        if (inGround) {
            if (++inGroundTime >= 1200) discard();
            return;
        }
        moveAndHit();
        if (isRemoved() || inGround) return;
        Vec3 motion = getDeltaMovement().scale(isInWater() ? 0.6 : 0.99);
        setDeltaMovement(motion.x, motion.y - getGravity(), motion.z);
        if (getY() < level().getMinY() - 64) discard();
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity target = result.getEntity();
        double speed = getDeltaMovement().length();
        int damage = Mth.ceil(Mth.clamp(speed * baseDamage, 0.0, Integer.MAX_VALUE));
        if (critArrow) damage += random.nextInt(damage / 2 + 2);
        Entity owner = getOwner();
        DamageSource source = damageSources().arrow(this, owner != null ? owner : this);
        if (owner instanceof LivingEntity living) living.setLastHurtMob(target);
        if (isOnFire()) target.igniteForSeconds(5.0F);
        if (level() instanceof ServerLevel server && target.hurtServer(server, source, damage)) {
            if (target instanceof LivingEntity living) doPostHurtEffects(living);
            discard();
        } else {
            setDeltaMovement(getDeltaMovement().scale(-0.1));
            if (getDeltaMovement().lengthSqr() < 1.0E-7) discard();
        }
    }

    protected void doPostHurtEffects(LivingEntity target) { }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        super.onHitBlock(result);
        inGround = true;
        shakeTime = 7;
        setDeltaMovement(Vec3.ZERO);
        critArrow = false;
    }

    @Override
    public void playerTouch(Player player) {
        if (!level().isClientSide() && inGround && shakeTime <= 0) {
            boolean taken = pickup == Pickup.ALLOWED && player.getInventory().add(getPickupItem())
                    || pickup == Pickup.CREATIVE_ONLY && player.hasInfiniteMaterials();
            if (taken) discard();
        }
    }

    /**
     * Only damage and crit are saved here, whereas the game also stores pickup, in-ground state,
     * shake time and the pickup and weapon stacks, so those reset after a reload in this stub.
     */
    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putDouble("damage", baseDamage);
        output.putBoolean("crit", critArrow);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        baseDamage = input.getDoubleOr("damage", 2.0);
        critArrow = input.getBooleanOr("crit", false);
    }

    public enum Pickup {
        DISALLOWED, ALLOWED, CREATIVE_ONLY;

        public static Pickup byOrdinal(int ordinal) {
            if (ordinal < 0 || ordinal > values().length) ordinal = 0;
            return values()[ordinal];
        }
    }
}
