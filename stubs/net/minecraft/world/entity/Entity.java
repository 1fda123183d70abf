// Stand-in for the game's Entity: plain, in memory (position, rotation, motion, tags, data, riding); written from the mod's callers.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public abstract class Entity implements SyncedDataHolder {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;

    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = BlockPos.ZERO;
    public double xo, yo, zo;
    public double xOld, yOld, zOld;
    private float yRot, xRot;
    public float yRotO, xRotO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround;
    public boolean horizontalCollision, verticalCollision;
    public boolean hurtMarked;
    /** Set when the entity's state must be sent to clients (kept, no network here). */
    public boolean needsSync;
    public double fallDistance;
    public int tickCount;
    public int invulnerableTime;
    private EntityDimensions dimensions;
    private AABB bb;

    private @Nullable RemovalReason removalReason;
    private final Set<String> tags = new HashSet<>();
    private @Nullable CompoundTag persistentData;
    private @Nullable Component customName;
    private boolean customNameVisible;
    private @Nullable Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private int remainingFireTicks;
    private int ticksFrozen;
    private boolean noGravity, invulnerable, silent, glowing, invisible, shiftKeyDown, sprinting, swimming;
    protected boolean wasTouchingWater;
    protected boolean firstTick = true;
    private int portalCooldown;
    private Pose pose = Pose.STANDING;
    private boolean isInPowderSnow;
    private final java.util.Map<net.minecraft.core.component.DataComponentType<?>, Object> components = new java.util.HashMap<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        this.bb = dimensions.makeBoundingBox(0, 0, 0);
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        this.defineSynchedData(builder);
        this.entityData = builder.build();
        this.setPos(0.0, 0.0, 0.0);
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
    }

    @Override
    public void onSyncedDataUpdated(List<SynchedEntityData.DataValue<?>> values) {
    }

    // ---- identity ----

    public EntityType<?> getType() { return type; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public String getStringUUID() { return uuid.toString(); }
    public String getScoreboardName() { return getStringUUID(); }
    public RandomSource getRandom() { return random; }

    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public @Nullable MinecraftServer getServer() { return level.getServer(); }
    public RegistryAccess registryAccess() { return level.registryAccess(); }
    public DamageSources damageSources() { return level.damageSources(); }

    /** Forge: mod data kept with the entity. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public Set<String> getTags() { return tags; }
    public boolean addTag(String tag) { return tags.add(tag); }
    public boolean removeTag(String tag) { return tags.remove(tag); }
    public boolean is(Entity other) { return this == other; }
    public boolean is(net.minecraft.tags.TagKey<EntityType<?>> tag) { return type.is(tag); }

    // ---- names ----

    public Component getName() {
        Component custom = getCustomName();
        return custom != null ? custom : getTypeName();
    }

    public Component getTypeName() { return type.getDescription(); }

    public Component getDisplayName() { return getName(); }

    public @Nullable Component getCustomName() { return customName; }
    public void setCustomName(@Nullable Component name) { this.customName = name; }
    public boolean hasCustomName() { return customName != null; }
    public void setCustomNameVisible(boolean visible) { this.customNameVisible = visible; }
    public boolean isCustomNameVisible() { return customNameVisible; }

    // ---- position ----

    public Vec3 position() { return position; }
    public BlockPos blockPosition() { return blockPosition; }
    public BlockPos getOnPos() { return BlockPos.containing(position.x, position.y - 0.2, position.z); }
    public BlockPos getBlockPosBelowThatAffectsMyMovement() { return BlockPos.containing(position.x, position.y - 0.5, position.z); }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public double getX(double scale) { return position.x + getBbWidth() * scale; }
    public double getY(double scale) { return position.y + getBbHeight() * scale; }
    public double getZ(double scale) { return position.z + getBbWidth() * scale; }
    public double getRandomX(double scale) { return getX((2.0 * random.nextDouble() - 1.0) * scale); }
    public double getRandomY() { return getY(random.nextDouble()); }
    public double getRandomZ(double scale) { return getZ((2.0 * random.nextDouble() - 1.0) * scale); }
    public int getBlockX() { return blockPosition.getX(); }
    public int getBlockY() { return blockPosition.getY(); }
    public int getBlockZ() { return blockPosition.getZ(); }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        this.blockPosition = BlockPos.containing(x, y, z);
        this.bb = dimensions.makeBoundingBox(x, y, z);
    }

    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }
    /**
     * Here this also rebuilds the bounding box through setPos; the game's setPosRaw moves only the
     * position and leaves the box to its caller.
     */
    public final void setPosRaw(double x, double y, double z) { setPos(x, y, z); }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        setOldPosAndRot();
    }

    public void snapTo(double x, double y, double z) { snapTo(x, y, z, yRot, xRot); }
    public void snapTo(Vec3 pos) { snapTo(pos.x, pos.y, pos.z); }
    public void snapTo(Vec3 pos, float yRot, float xRot) { snapTo(pos.x, pos.y, pos.z, yRot, xRot); }
    public void snapTo(BlockPos pos, float yRot, float xRot) { snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, xRot); }
    public void moveTo(double x, double y, double z, float yRot, float xRot) { snapTo(x, y, z, yRot, xRot); }

    public void setOldPosAndRot() {
        xo = xOld = position.x;
        yo = yOld = position.y;
        zo = zOld = position.z;
        yRotO = yRot;
        xRotO = xRot;
    }

    public void teleportTo(double x, double y, double z) {
        snapTo(x, y, z);
        for (Entity p : passengers) p.setPos(x, y + getBbHeight(), z);
    }

    public boolean teleportTo(ServerLevel target, double x, double y, double z, Set<Relative> relatives, float yRot,
                              float xRot, boolean setCamera) {
        double nx = relatives.contains(Relative.X) ? getX() + x : x;
        double ny = relatives.contains(Relative.Y) ? getY() + y : y;
        double nz = relatives.contains(Relative.Z) ? getZ() + z : z;
        float ny2 = relatives.contains(Relative.Y_ROT) ? getYRot() + yRot : yRot;
        float nx2 = relatives.contains(Relative.X_ROT) ? getXRot() + xRot : xRot;
        // Crossing levels moves this same object and always reports success; in the game a
        // non-player entity that changes level is replaced by a new copy, and the move can fail.
        if (target != level) {
            Level old = level;
            stopRiding();
            ejectPassengers();
            if (old instanceof ServerLevel oldServer) oldServer.removeEntityForTeleport(this);
            this.level = target;
            snapTo(nx, ny, nz, ny2, nx2);
            target.addDuringTeleport(this);
        } else {
            snapTo(nx, ny, nz, ny2, nx2);
        }
        setYHeadRot(ny2);
        return true;
    }

    public float getYRot() { return yRot; }
    /**
     * A NaN or infinite yaw becomes 0 here, while the game ignores it and keeps the old rotation;
     * setXRot does the same for pitch, after wrapping by 360 and clamping, so 450 gives 90 and
     * -200 gives -90.
     */
    public void setYRot(float yRot) { this.yRot = Float.isFinite(yRot) ? yRot : 0.0F; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = Float.isFinite(xRot) ? Mth.clamp(xRot % 360.0F, -90.0F, 90.0F) : 0.0F; }
    public float getYHeadRot() { return yRot; }
    public void setYHeadRot(float rot) { }
    public void setYBodyRot(float rot) { }
    public float getVisualRotationYInDegrees() { return yRot; }

    protected void setRot(float yRot, float xRot) {
        setYRot(yRot % 360.0F);
        setXRot(xRot % 360.0F);
    }

    public Direction getDirection() { return Direction.fromYRot(getYRot()); }
    public Direction getMotionDirection() { return getDirection(); }

    public Vec3 getLookAngle() { return calculateViewVector(getXRot(), getYRot()); }
    /**
     * The partial tick is ignored here and in the eye and position getters below, so they give the
     * current tick's values only; the game blends them with the previous tick's for smooth
     * rendering.
     */
    public Vec3 getViewVector(float partialTick) { return calculateViewVector(getXRot(), getYRot()); }

    /** The block the entity looks at within the range (a miss past it). */
    public net.minecraft.world.phys.HitResult pick(double range, float partialTick, boolean includeFluids) {
        Vec3 from = getEyePosition(partialTick);
        Vec3 to = from.add(getViewVector(partialTick).scale(range));
        return level().clip(new net.minecraft.world.level.ClipContext(from, to, net.minecraft.world.level.ClipContext.Block.OUTLINE,
                includeFluids ? net.minecraft.world.level.ClipContext.Fluid.ANY : net.minecraft.world.level.ClipContext.Fluid.NONE, this));
    }
    public Vec3 getForward() { return getLookAngle(); }

    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        float pitch = xRot * ((float) Math.PI / 180F);
        float yaw = -yRot * ((float) Math.PI / 180F);
        float cy = (float) Math.cos(yaw);
        float sy = (float) Math.sin(yaw);
        float cp = (float) Math.cos(pitch);
        float sp = (float) Math.sin(pitch);
        return new Vec3(sy * cp, -sp, cy * cp);
    }

    public float getEyeHeight() { return dimensions.eyeHeight(); }
    public float getEyeHeight(Pose pose) { return getDimensions(pose).eyeHeight(); }
    public double getEyeY() { return position.y + getEyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
    public Vec3 getEyePosition(float partialTick) { return getEyePosition(); }
    public Vec3 getPosition(float partialTick) { return position; }
    public Vec3 getBoundingBoxCenter() { return bb.getCenter(); }

    public double distanceToSqr(double x, double y, double z) {
        double dx = getX() - x, dy = getY() - y, dz = getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity other) { return distanceToSqr(other.position()); }
    public double distanceToSqr(Vec3 pos) { return distanceToSqr(pos.x, pos.y, pos.z); }
    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }

    public boolean closerThan(Entity other, double distance) {
        return distanceToSqr(other) < distance * distance;
    }

    // ---- size ----

    public EntityDimensions getDimensions(Pose pose) { return type.getDimensions(); }
    public float getBbWidth() { return dimensions.width(); }
    public float getBbHeight() { return dimensions.height(); }
    public AABB getBoundingBox() { return bb; }
    public void setBoundingBox(AABB box) { this.bb = box; }

    public void refreshDimensions() {
        this.dimensions = getDimensions(getPose());
        this.bb = dimensions.makeBoundingBox(position);
    }

    public Pose getPose() { return pose; }
    /**
     * Stores the pose only; in the game a pose change arrives as synced data and refreshes the
     * entity's size, which here happens only when refreshDimensions is called.
     */
    public void setPose(Pose pose) { this.pose = pose; }
    public boolean hasPose(Pose pose) { return this.pose == pose; }

    // ---- motion ----

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { this.deltaMovement = new Vec3(x, y, z); }
    public void addDeltaMovement(Vec3 add) { this.deltaMovement = deltaMovement.add(add); }

    public void push(double x, double y, double z) {
        this.deltaMovement = deltaMovement.add(x, y, z);
        this.hurtMarked = true;
    }

    public void push(Vec3 v) { push(v.x, v.y, v.z); }

    /**
     * Unlike the game, there is no check that either entity is pushable, a vehicle or riding with
     * the other, and no extra 1/d factor: for dx 4, dz 0, d is 2 and each gets 0.1, where the game
     * gives 0.05.
     */
    public void push(Entity other) {
        double dx = other.getX() - getX();
        double dz = other.getZ() - getZ();
        double d = Math.max(Math.abs(dx), Math.abs(dz));
        if (d >= 0.01) {
            d = Math.sqrt(d);
            dx = dx / d * 0.05;
            dz = dz / d * 0.05;
            push(-dx, 0.0, -dz);
            other.push(dx, 0.0, dz);
        }
    }

    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    protected double getDefaultGravity() { return 0.0; }
    public final double getGravity() { return isNoGravity() ? 0.0 : getDefaultGravity(); }
    public void resetFallDistance() { this.fallDistance = 0.0; }

    /** Moves by the given amount, stopping on the top of solid blocks' collision shapes (no other collision). */
    public void move(MoverType mover, Vec3 movement) {
        double nx = getX() + movement.x;
        double ny = getY() + movement.y;
        double nz = getZ() + movement.z;
        boolean grounded = false;
        if (movement.y <= 0.0 && level != null) {
            BlockPos below = BlockPos.containing(nx, ny - 1.0E-4, nz);
            if (isSolidAt(below)) {
                // The top of the block's collision shape, as the game's collision stops there (a bed is 9/16 high).
                net.minecraft.world.phys.shapes.VoxelShape shape = level.getBlockState(below).getCollisionShape(level, below);
                double top = below.getY() + (shape.isEmpty() ? 1.0 : shape.max(Direction.Axis.Y));
                if (ny - 1.0E-4 < top) {
                    if (ny < top) ny = top;
                    grounded = true;
                }
            }
        }
        if (movement.y < 0.0 && !grounded) fallDistance -= movement.y;
        boolean wasOnGround = this.onGround;
        this.verticalCollision = grounded && movement.y < 0.0;
        setPos(nx, ny, nz);
        this.onGround = grounded;
        if (grounded && !wasOnGround && fallDistance > 0.0) {
            if (level instanceof ServerLevel) causeFallDamage(fallDistance, 1.0F, damageSources().fall());
            resetFallDistance();
        }
        if (grounded && deltaMovement.y < 0.0) deltaMovement = new Vec3(deltaMovement.x, 0.0, deltaMovement.z);
    }

    /**
     * Any non-air block without fluid counts as floor: a block with no collision shape, such as a
     * flower, stops a fall at full block height through the 1.0 fallback in move, and a
     * waterlogged block never does; the game's collision goes by the shapes alone.
     */
    protected boolean isSolidAt(BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return !state.isAir() && state.getFluidState().isEmpty();
    }

    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    /**
     * Only the fluid in the one block at the entity's feet is checked; the game measures fluid
     * height over the whole bounding box.
     */
    public boolean isInWater() {
        return level != null && level.getFluidState(blockPosition).is(net.minecraft.tags.FluidTags.WATER);
    }

    public boolean isUnderWater() {
        BlockPos eye = BlockPos.containing(getX(), getEyeY(), getZ());
        return level != null && level.getFluidState(eye).is(net.minecraft.tags.FluidTags.WATER);
    }

    public boolean isInLava() {
        return level != null && level.getFluidState(blockPosition).is(net.minecraft.tags.FluidTags.LAVA);
    }

    public boolean isInRain() {
        return level != null && level.isRainingAt(blockPosition);
    }

    public boolean isInWaterOrRain() { return isInWater() || isInRain(); }
    public boolean isInWaterOrBubble() { return isInWater(); }
    public boolean isInLiquid() { return isInWater() || isInLava(); }
    public boolean isSwimming() { return swimming; }
    public void setSwimming(boolean swimming) { this.swimming = swimming; }
    public boolean isPushedByFluid() { return true; }
    public boolean isEyeInFluid(net.minecraft.tags.TagKey<net.minecraft.world.level.material.Fluid> fluid) {
        BlockPos eye = BlockPos.containing(getX(), getEyeY(), getZ());
        return level != null && level.getFluidState(eye).is(fluid);
    }

    // ---- flags ----

    public boolean isShiftKeyDown() { return shiftKeyDown; }
    /**
     * Also switches between standing and crouching pose; the game's setShiftKeyDown sets only the
     * flag and leaves the pose to the entity's own pose update.
     */
    public void setShiftKeyDown(boolean down) {
        this.shiftKeyDown = down;
        if (pose == Pose.STANDING || pose == Pose.CROUCHING) this.pose = down ? Pose.CROUCHING : Pose.STANDING;
    }
    public boolean isSteppingCarefully() { return isShiftKeyDown(); }
    public boolean isSuppressingBounce() { return isShiftKeyDown(); }
    public boolean isDiscrete() { return isShiftKeyDown(); }
    public boolean isDescending() { return isShiftKeyDown(); }
    public boolean isCrouching() { return pose == Pose.CROUCHING; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }
    public boolean isInvisible() { return invisible; }
    public void setInvisible(boolean invisible) { this.invisible = invisible; }
    /**
     * Ignores teams and spectators, unlike the game, where a spectator, or a teammate whose team
     * can see friendly invisibles, still sees the entity.
     */
    public boolean isInvisibleTo(Player player) { return isInvisible(); }
    public boolean isCurrentlyGlowing() { return glowing; }
    public void setGlowingTag(boolean glowing) { this.glowing = glowing; }
    public boolean hasGlowingTag() { return glowing; }
    public boolean isInvulnerable() { return invulnerable; }
    public void setInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
    public boolean isSilent() { return silent; }
    public void setSilent(boolean silent) { this.silent = silent; }
    public boolean isSpectator() { return false; }
    public boolean isPickable() { return false; }
    public float getPickRadius() { return 0.0F; }
    public boolean isPassengerOfSameVehicle(Entity other) { return getRootVehicle() == other.getRootVehicle(); }
    public boolean isAttackable() { return true; }
    public boolean canBeHitByProjectile() { return isAlive() && isPickable(); }
    public boolean isPushable() { return false; }
    public boolean fireImmune() { return type.fireImmune(); }
    public boolean canChangeDimensions(Level from, Level to) { return isAlive(); }
    public boolean isAlliedTo(Entity other) { return false; }
    public boolean ignoreExplosion(net.minecraft.world.level.Explosion explosion) { return false; }
    public int getPortalCooldown() { return portalCooldown; }
    public void setPortalCooldown(int cooldown) { this.portalCooldown = cooldown; }
    public void setPortalCooldown() { this.portalCooldown = 300; }
    public boolean isOnPortalCooldown() { return portalCooldown > 0; }

    // ---- fire and frost ----

    public int getRemainingFireTicks() { return remainingFireTicks; }
    public void setRemainingFireTicks(int ticks) { this.remainingFireTicks = ticks; }
    public void igniteForTicks(int ticks) { if (remainingFireTicks < ticks) remainingFireTicks = ticks; }
    public void igniteForSeconds(float seconds) { igniteForTicks(Mth.floor(seconds * 20.0F)); }
    public void clearFire() { this.remainingFireTicks = 0; }
    public void extinguishFire() { clearFire(); }
    public boolean isOnFire() { return remainingFireTicks > 0 && !fireImmune(); }
    public int getTicksFrozen() { return ticksFrozen; }
    public void setTicksFrozen(int ticks) { this.ticksFrozen = ticks; }
    public int getTicksRequiredToFreeze() { return 140; }
    public float getPercentFrozen() { return Math.min(ticksFrozen, getTicksRequiredToFreeze()) / (float) getTicksRequiredToFreeze(); }
    public boolean isFullyFrozen() { return ticksFrozen >= getTicksRequiredToFreeze(); }
    public boolean canFreeze() { return true; }
    public boolean isFreezing() { return isInPowderSnow || ticksFrozen > 0 && isFullyFrozen(); }
    public void setIsInPowderSnow(boolean in) { this.isInPowderSnow = in; }

    // ---- data components (horse colour and the like) ----

    @SuppressWarnings("unchecked")
    public <T> @Nullable T get(net.minecraft.core.component.DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    public <T> void setComponent(net.minecraft.core.component.DataComponentType<T> type, T value) {
        components.put(type, value);
    }

    // ---- messages ----

    /** Entities other than players ignore messages. */
    public void sendSystemMessage(Component message) { }

    // ---- life ----

    public boolean isAlive() { return !isRemoved(); }
    public boolean isRemoved() { return removalReason != null; }
    public @Nullable RemovalReason getRemovalReason() { return removalReason; }

    public void remove(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        // Passengers are let go only when this reason destroys the entity; the game makes
        // passengers dismount on every removal, unloading included.
        if (reason.shouldDestroy()) {
            stopRiding();
            for (Entity p : List.copyOf(passengers)) p.stopRiding();
        }
    }

    public void discard() { remove(RemovalReason.DISCARDED); }
    public void kill(ServerLevel level) { remove(RemovalReason.KILLED); }
    public void onClientRemoval() { }

    /** Brings back a removed entity (the host's respawn). */
    public void unsetRemoved() { this.removalReason = null; }

    /** Damage by the game's rules; the base entity takes none. */
    public abstract boolean hurtServer(ServerLevel level, DamageSource source, float amount);

    public final boolean hurtOrSimulate(DamageSource source, float amount) {
        return level instanceof ServerLevel server && hurtServer(server, source, amount);
    }

    /**
     * Only removal and the invulnerable flag count here; the game also spares fire-immune entities
     * from fire damage and fall-immune types from falls, and lets creative players hurt
     * invulnerable entities.
     */
    public boolean isInvulnerableToBase(DamageSource source) {
        return isRemoved() || (invulnerable && !source.is(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY));
    }

    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) { return isInvulnerableToBase(source); }

    // ---- ticking ----

    public void tick() {
        baseTick();
    }

    public void baseTick() {
        setOldPosAndRot();
        if (portalCooldown > 0) portalCooldown--;
        if (remainingFireTicks > 0) {
            if (fireImmune() || isInWater()) {
                remainingFireTicks = Math.max(0, remainingFireTicks - 4);
                if (isInWater()) remainingFireTicks = 0;
            } else {
                if (remainingFireTicks % 20 == 0 && level instanceof ServerLevel server) {
                    hurtServer(server, damageSources().onFire(), 1.0F);
                }
                remainingFireTicks--;
            }
        }
        if (isInLava() && !fireImmune() && level instanceof ServerLevel server) {
            igniteForSeconds(15.0F);
            hurtServer(server, damageSources().lava(), 4.0F);
        }
        this.wasTouchingWater = isInWater();
        this.firstTick = false;
        this.isInPowderSnow = false;
        if (level instanceof ServerLevel && !isRemoved()) checkInsideBlocks();
        tickCount++;
    }

    private boolean insideShapeTouches(BlockState state, BlockPos pos, AABB box) {
        var shape = state.getEntityInsideCollisionShape(level, pos, this);
        if (shape.isEmpty()) return false;
        for (AABB part : shape.move(pos).toAabbs()) {
            if (part.intersects(box)) return true;
        }
        return false;
    }

    /** Lets the blocks the entity stands in and on act on it (traps, plates, fire). */
    protected void checkInsideBlocks() {
        AABB box = getBoundingBox().deflate(1.0E-5);
        InsideBlockEffectApplier applier = InsideBlockEffectApplier.immediate(this);
        int x0 = Mth.floor(box.minX), x1 = Mth.floor(box.maxX);
        int y0 = Mth.floor(box.minY), y1 = Mth.floor(box.maxY);
        int z0 = Mth.floor(box.minZ), z1 = Mth.floor(box.maxZ);
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = level.getBlockState(pos);
                    if (!state.isAir() && insideShapeTouches(state, pos, box)) {
                        state.entityInside(level, pos, this, applier, true);
                        if (isRemoved()) return;
                    }
                }
            }
        }
        if (onGround) {
            BlockPos below = getOnPos();
            BlockState state = level.getBlockState(below);
            if (!state.isAir()) state.getBlock().stepOn(level, below, state, this);
        }
    }

    /** Whether the host ticks this entity every tick no matter how far it is. */
    public boolean requiresUpdateEveryTick() { return false; }

    public void rideTick() {
        setDeltaMovement(Vec3.ZERO);
        tick();
        if (vehicle != null) vehicle.positionRider(this);
    }

    // ---- riding ----

    public @Nullable Entity getVehicle() { return vehicle; }
    public Entity getRootVehicle() { return vehicle == null ? this : vehicle.getRootVehicle(); }
    public boolean isPassenger() { return vehicle != null; }
    public boolean isVehicle() { return !passengers.isEmpty(); }
    public List<Entity> getPassengers() { return List.copyOf(passengers); }
    public @Nullable Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.get(0); }
    public boolean hasPassenger(Entity entity) { return passengers.contains(entity); }
    public boolean hasPassenger(java.util.function.Predicate<Entity> test) {
        for (Entity p : passengers) if (test.test(p)) return true;
        return false;
    }

    public @Nullable LivingEntity getControllingPassenger() { return null; }
    public boolean hasControllingPassenger() { return getControllingPassenger() != null; }

    public boolean startRiding(Entity mount) { return startRiding(mount, false, true); }

    public boolean startRiding(Entity mount, boolean force) { return startRiding(mount, force, true); }

    public boolean startRiding(Entity mount, boolean force, boolean sendEventAndTriggers) {
        // The game also refuses a mount whose vehicle chain leads back to this entity; this stub
        // has no such check.
        if (mount == vehicle || mount == this) return false;
        if (!force && !mount.canAddPassenger(this)) return false;
        if (isPassenger()) stopRiding();
        this.vehicle = mount;
        mount.addPassenger(this);
        mount.positionRider(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            Entity old = vehicle;
            vehicle = null;
            old.removePassenger(this);
        }
    }

    public void removeVehicle() { stopRiding(); }

    public void ejectPassengers() {
        for (Entity p : List.copyOf(passengers)) p.stopRiding();
    }

    protected void addPassenger(Entity passenger) {
        if (!passengers.contains(passenger)) passengers.add(passenger);
    }

    protected void removePassenger(Entity passenger) {
        passengers.remove(passenger);
    }

    protected boolean canAddPassenger(Entity passenger) { return passengers.isEmpty(); }

    public void positionRider(Entity passenger) {
        Vec3 at = getPassengerRidingPosition(passenger);
        passenger.setPos(at.x, at.y, at.z);
    }

    public Vec3 getPassengerRidingPosition(Entity passenger) {
        return position.add(getPassengerAttachmentPoint(passenger, dimensions, 1.0F));
    }

    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        return new Vec3(0.0, dimensions.height(), 0.0);
    }

    public Vec3 getDismountLocationForPassenger(LivingEntity passenger) {
        return new Vec3(getX(), getBoundingBox().maxY, getZ());
    }

    // ---- interaction ----

    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public InteractionResult interactAt(Player player, Vec3 at, InteractionHand hand) { return InteractionResult.PASS; }

    public boolean skipAttackInteraction(Entity attacker) { return false; }

    public void playerTouch(Player player) { }

    public void startSeenByPlayer(ServerPlayer player) { }

    public void stopSeenByPlayer(ServerPlayer player) { }

    public void handleEntityEvent(byte id) { }

    public void lavaHurt() { }

    public void thunderHit(ServerLevel level, LightningBolt lightning) {
        igniteForSeconds(8.0F);
        hurtServer(level, damageSources().lightningBolt(), 5.0F);
    }

    // ---- sound ----

    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!isSilent()) level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }

    public void playSound(SoundEvent sound) { playSound(sound, 1.0F, 1.0F); }

    // ---- drops ----

    public @Nullable ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        return spawnAtLocation(level, stack, 0.0F);
    }

    public @Nullable ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack, float yOffset) {
        return spawnAtLocation(level, stack, new Vec3(0.0, yOffset, 0.0));
    }

    public @Nullable ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack, Vec3 offset) {
        if (stack.isEmpty()) return null;
        ItemEntity item = new ItemEntity(level, getX() + offset.x, getY() + offset.y, getZ() + offset.z, stack);
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        return item;
    }

    public @Nullable ItemEntity spawnAtLocation(ServerLevel level, ItemLike item) {
        return spawnAtLocation(level, new ItemStack(item));
    }

    /** The weapon this entity hits with, if any. */
    public @Nullable ItemStack getWeaponItem() { return null; }

    // ---- save ----

    public void saveWithoutId(ValueOutput output) {
        // Only the UUID, as text, and the mod data are written before the subclass's data; the
        // game also saves position, motion, rotation, fire, flags, name, tags and passengers, and
        // stores the UUID as four ints.
        output.putString("UUID", uuid.toString());
        if (persistentData != null) output.store("ForgeData", CompoundTag.CODEC, persistentData);
        addAdditionalSaveData(output);
    }

    public void load(ValueInput input) {
        input.getString("UUID").ifPresent(s -> this.uuid = UUID.fromString(s));
        input.read("ForgeData", CompoundTag.CODEC).ifPresent(tag -> this.persistentData = tag);
        readAdditionalSaveData(input);
    }

    protected abstract void readAdditionalSaveData(ValueInput input);

    protected abstract void addAdditionalSaveData(ValueOutput output);

    @Override
    public String toString() {
        return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", x=" + String.format("%.2f", getX())
                + ", y=" + String.format("%.2f", getY()) + ", z=" + String.format("%.2f", getZ()) + "]";
    }

    public enum RemovalReason {
        KILLED(true, false),
        DISCARDED(true, false),
        UNLOADED_TO_CHUNK(false, true),
        UNLOADED_WITH_PLAYER(false, false),
        CHANGED_DIMENSION(false, false);

        private final boolean destroy;
        private final boolean save;

        RemovalReason(boolean destroy, boolean save) {
            this.destroy = destroy;
            this.save = save;
        }

        public boolean shouldDestroy() { return destroy; }
        public boolean shouldSave() { return save; }
    }
}
