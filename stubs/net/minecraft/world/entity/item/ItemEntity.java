// Stand-in for the game's ItemEntity: a dropped stack; players near it pick it up; written from the mod's callers.
package net.minecraft.world.entity.item;

import java.util.UUID;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class ItemEntity extends Entity {
    private static final int LIFETIME = 6000;
    private ItemStack item = ItemStack.EMPTY;
    private int age;
    private int pickupDelay;
    private float health = 5.0F;
    private @Nullable UUID thrower;
    private @Nullable UUID target;
    public final float bobOffs;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
        this.bobOffs = random.nextFloat() * (float) Math.PI * 2.0F;
        setYRot(random.nextFloat() * 360.0F);
    }

    /**
     * The game gives a random sideways push of up to 0.1 each way here; this stub drops the stack
     * straight up at 0.2.
     */
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack, 0.0, 0.2, 0.0);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityTypes.ITEM, level);
        setPos(x, y, z);
        setDeltaMovement(dx, dy, dz);
        setItem(stack);
    }

    /**
     * The game syncs the stack so clients can draw it; here the stack lives only in a field, so
     * clients never see setItem.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public ItemStack getItem() { return item; }

    public void setItem(ItemStack stack) { this.item = stack; }

    public int getAge() { return age; }

    public void setUnlimitedLifetime() { this.age = -32768; }

    public void setExtendedLifetime() { this.age = -6000; }

    public void setPickUpDelay(int ticks) { this.pickupDelay = ticks; }

    public void setDefaultPickUpDelay() { this.pickupDelay = 10; }

    public void setNoPickUpDelay() { this.pickupDelay = 0; }

    public void setNeverPickUp() { this.pickupDelay = 32767; }

    public boolean hasPickUpDelay() { return pickupDelay > 0; }

    public void setThrower(Entity thrower) { this.thrower = thrower.getUUID(); }

    public @Nullable Entity getOwner() { return thrower == null ? null : level().getEntity(thrower); }

    public void setTarget(@Nullable UUID target) { this.target = target; }

    @Override
    protected double getDefaultGravity() { return 0.04; }

    @Override
    public void tick() {
        if (item.isEmpty()) {
            discard();
            return;
        }
        super.tick();
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        // The game also merges nearby equal stacks and floats items in water and lava; this tick
        // does neither.
        Vec3 motion = getDeltaMovement();
        if (!onGround() || motion.horizontalDistanceSqr() > 1.0E-5 || (tickCount + getId()) % 4 == 0) {
            if (!onGround()) motion = motion.add(0.0, -getGravity(), 0.0);
            move(MoverType.SELF, motion);
            float friction = onGround() ? 0.54F : 0.98F;
            Vec3 after = getDeltaMovement();
            setDeltaMovement(after.x * friction, after.y * 0.98, after.z * friction);
            if (onGround() && getDeltaMovement().y < 0.0) setDeltaMovement(getDeltaMovement().multiply(1.0, -0.5, 1.0));
        }
        if (age != -32768) age++;
        if (!level().isClientSide() && age >= LIFETIME) discard();
        // In the game the player finds nearby items and calls playerTouch; here the item scans for
        // players instead, in its box grown by 1, 0.5 and 1.
        if (!level().isClientSide() && pickupDelay == 0) {
            for (Player player : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(1.0, 0.5, 1.0), p -> p.isAlive() && !p.isSpectator())) {
                playerTouch(player);
                if (isRemoved()) break;
            }
        }
    }

    @Override
    public void playerTouch(Player player) {
        if (level().isClientSide() || pickupDelay > 0 || target != null && !target.equals(player.getUUID())) return;
        int before = item.getCount();
        if (player.getInventory().add(item)) {
            discard();
        } else if (item.getCount() != before && item.isEmpty()) {
            discard();
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerableToBase(source)) return false;
        health -= amount;
        if (health <= 0.0F) discard();
        return true;
    }

    @Override
    public boolean isAttackable() { return false; }

    @Override
    public net.minecraft.network.chat.Component getName() {
        return getCustomName() != null ? getCustomName() : net.minecraft.network.chat.Component.translatable(item.getItem().getDescriptionId());
    }

    /**
     * The game also saves health, thrower and target; here only age, pickup delay and the stack
     * are stored.
     */
    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putInt("Age", age);
        output.putInt("PickupDelay", pickupDelay);
        if (!item.isEmpty()) output.store("Item", ItemStack.CODEC, item);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        age = input.getIntOr("Age", 0);
        pickupDelay = input.getIntOr("PickupDelay", 0);
        item = input.read("Item", ItemStack.CODEC).orElse(ItemStack.EMPTY);
    }
}
